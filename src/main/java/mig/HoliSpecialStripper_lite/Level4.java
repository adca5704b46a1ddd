/*
 * Runs level four of a tile game as an Android activity. A java.util.Timer task ticks on a
 * background thread, reads the shared life, score and clock, and posts message codes to a Handler
 * that refreshes the labels, shows the game-over dialog or opens the level-complete screen. The
 * four direction buttons and the D-pad keys apply the same turning rule to the tile view. The
 * play/pause button and the lifecycle callbacks cancel the timer and replace it with a new one,
 * and the state string decides whether input is accepted.
 */
package mig.HoliSpecialStripper_lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.engine.AddManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

// Direction codes of the tile view: 0 stand, 1 up, 2 down, 3 left, 4 right
public class Level4 extends Activity {
	/**
	 * The board, whose direction, counter and clock fields are read and written by both the timer
	 * thread and the UI thread.
	 */
	TileView4 tileView;
	TextView life, score, timer;
	Timer mTimer;
	TabHost tabHost;
	Button playPause;
	Context context;
	MyApp myApp;
	private AddManager addManager;
	/**
	 * Holds either "Playing" or "Paused"; the buttons, the arrow keys and the play button all
	 * branch on it.
	 */
	String state = "Playing";
	/**
	 * Each run is one tick: low life or a zero clock ends the game with message 0, reaching the
	 * target score sends message 3, and otherwise every gameSpead-th tick redraws and asks for a
	 * label refresh, so with gameSpead 5 the counter values 0, 5 and 10 trigger updates.
	 */
	class gameTimer extends TimerTask
	{
		public void run()
		{
			if (MainMenu.life > 0 && tileView.timer > 0)
			{
				if (MainMenu.score >= MainMenu.level4Target)
				{
					Log.v(TileView1.tag, "tileView.unCoveredRects = " + tileView.unCoveredRects + " target = " + tileView.target);
					// Cancelling inside run lets this tick finish but stops later ones, so the end
					// message is posted only once.
					mTimer.cancel();
					handler.sendEmptyMessage(3);
				}
				else
				{
					if (tileView.counter % tileView.gameSpead == 0)
					{
						tileView.postInvalidate();
						handler.sendEmptyMessage(2);
					}
				}
			}
			else
			{
				mTimer.cancel();
				handler.sendEmptyMessage(0);
			}
			tileView.counter++;
		}
	}
	/**
	 * Built on the UI thread, so handleMessage runs there; views are changed only here, never from
	 * the timer thread.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message m)
		{
			switch (m.what)
			{
				case 0:
				{
					myApp.showGameOverDlg();
				}break;
				case 1:
				{
					tileView.speedIncreased = false;
					Toast.makeText(Level4.this, "Speed increased speed = " + tileView.gameSpead, Toast.LENGTH_LONG).show();
				}break;
				case 2:
				{
					updateText();
				}break;
				case 3:
				{
					tileView.speedDecreased = false;
					// The extra tells the next screen that level 4 was cleared, and finish drops
					// this level from the back stack.
					Intent intent = new Intent(Level4.this, LevelComplete.class);
					intent.putExtra("CurrentLevel", 4);
					startActivity(intent);
					finish();
				}break;
			}
		}
	};
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.level4);
        myApp = new MyApp(this,4);
        addManager = new AddManager(this);
        tileView = (TileView4) findViewById(R.id.stripper);
        life = (TextView) findViewById(R.id.textView2);
		score = (TextView) findViewById(R.id.textView3);
		timer = (TextView) findViewById(R.id.textView4);
        mTimer = new Timer();
        // Each direction listener saves the current heading, reverses through go2Start if the new
        // direction is opposite, and otherwise turns only when not already on the edge row or
        // column (1 or count-2); with yTileCount 20 and currentY 18, pressing down is ignored.
        Button directionButton = (Button) findViewById(R.id.Button_up);
		directionButton.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				if (state.equals("Playing"))
				{
					if (tileView.direction != tileView.noDirection)
						tileView.prevDirection = tileView.direction;
					if (tileView.direction == tileView.DOWN)
						tileView.go2Start();
					else if (tileView.direction == tileView.RIGHT || tileView.direction == tileView.LEFT || tileView.direction == tileView.noDirection)
					{
						if (tileView.currentY != 1)
							tileView.direction = tileView.UP;
					}
				}							
			}});
          
		directionButton = (Button) findViewById(R.id.button_down);
		directionButton.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				if (state.equals("Playing"))
				{
					if (tileView.direction != tileView.noDirection)
						tileView.prevDirection = tileView.direction;
					if (tileView.direction == tileView.UP)
						tileView.go2Start();
					else if (tileView.direction == tileView.RIGHT || tileView.direction == tileView.LEFT || tileView.direction == tileView.noDirection)
					{
						if (tileView.currentY != tileView.yTileCount - 2)
							tileView.direction = tileView.DOWN;
					}
				}
			}});
		
		directionButton = (Button) findViewById(R.id.Button_right);
		directionButton.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				if (state.equals("Playing"))
				{
					if (tileView.direction != tileView.noDirection)
						tileView.prevDirection = tileView.direction;
					if (tileView.direction == tileView.LEFT)
						tileView.go2Start();
					else if (tileView.direction == tileView.DOWN || tileView.direction == tileView.UP || tileView.direction == tileView.noDirection)
					{
						if (tileView.currentX != tileView.xTileCount - 2)
							tileView.direction = tileView.RIGHT;
					}
				}
			}});
		
		directionButton = (Button) findViewById(R.id.Button_left);
		directionButton.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				if (state.equals("Playing"))
				{
					if (tileView.direction != tileView.noDirection)
						tileView.prevDirection = tileView.direction;
					if (tileView.direction == tileView.RIGHT)
						tileView.go2Start();
					else if (tileView.direction == tileView.DOWN || tileView.direction == tileView.UP || tileView.direction == tileView.noDirection)
					{
						if (tileView.currentX != 1)
							tileView.direction = tileView.LEFT;
					}
				}
			}});
        
        playPause = (Button)findViewById(R.id.button_play_pause);
        playPause.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(state.equals("Playing"))
					pauseGame();
				else 
					startGame();
			}
		});
        // The first tick comes after 100 ms, then one every millisecond at a fixed rate.
        mTimer.scheduleAtFixedRate(new gameTimer(), 100, 1);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    
    	// Like the buttons, the arrows do nothing while paused; Back still asks.
    	if (!state.equals("Playing") && keyCode != KeyEvent.KEYCODE_BACK)
    		return super.onKeyDown(keyCode, event);
    	// Unlike the buttons, the previous direction is saved here for any key, even when the
    	// current direction is noDirection.
    	tileView.prevDirection = tileView.direction;
        switch(keyCode){

          	case KeyEvent.KEYCODE_DPAD_UP: {
          		
          		if (tileView.direction == tileView.DOWN)
					tileView.go2Start();
				else if (tileView.direction == tileView.RIGHT || tileView.direction == tileView.LEFT || tileView.direction == tileView.noDirection)
				{
					if (tileView.currentY != 1)
						tileView.direction = tileView.UP;
				}
            } break;
            
          	case KeyEvent.KEYCODE_DPAD_DOWN: {
					
          		if (tileView.direction == tileView.UP)
					tileView.go2Start();
				else if (tileView.direction == tileView.RIGHT || tileView.direction == tileView.LEFT || tileView.direction == tileView.noDirection)
				{
					if (tileView.currentY != tileView.yTileCount - 2)
						tileView.direction = tileView.DOWN;
				}
					
            } break;
            
          	case KeyEvent.KEYCODE_DPAD_LEFT: {
				if (tileView.direction == tileView.RIGHT)
					tileView.go2Start();
				else if (tileView.direction == tileView.DOWN || tileView.direction == tileView.UP || tileView.direction == tileView.noDirection)
				{
					if (tileView.currentX != 1)
						tileView.direction = tileView.LEFT;
				}
				
            } break;
          	case KeyEvent.KEYCODE_DPAD_RIGHT: {
					
          		if (tileView.direction == tileView.LEFT)
					tileView.go2Start();
				else if (tileView.direction == tileView.DOWN || tileView.direction == tileView.UP || tileView.direction == tileView.noDirection)
				{
					if (tileView.currentX != tileView.xTileCount - 2)
						tileView.direction = tileView.RIGHT;
				}
            } break;
            
          	// Back pauses first so the clock stops while the dialog is open, then returns without
          	// calling the superclass handler.
          	case KeyEvent.KEYCODE_BACK:
          	{
          		pauseGame();
          		myApp.showBackPressedDlg();
          	}
          	return false;
            
        }
         
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onResume() {
    	super.onResume();
		AddManager.activityState = "Resumed";
    	addManager.init(9);
    }
    @Override
    protected void onPause() 
    {
    	AddManager.activityState = "Paused";
    	// Out of sight (Home, a call) the level waits, and its play button goes on.
    	pauseGame();
    	// Records "4" as the saved progress unless the stored value is "-1".
    	if (!myApp.getGameInfo().equals("-1"))
        	myApp.setGameInfo("4");
        super.onPause();
    }
    @Override
    protected void onDestroy() 
    {
    	// Stops the ticks so nothing more is posted to a finished activity.
    	mTimer.cancel();
    	myApp.onDestroy();
    	super.onDestroy();
    }
    public void updateText()
	{
		life.setText("Life : " + MainMenu.life);
		// Shows progress as score over target, for example "120/300".
		score.setText(MainMenu.score + "/" + MainMenu.level4Target);
		timer.setText(tileView.timer + "");
	}
    public void pauseGame()
    {
    	state = "Paused";
    	playPause.setBackgroundResource(R.drawable.play);
    	// A cancelled Timer cannot be scheduled again, so startGame builds a new one.
    	mTimer.cancel();
    }
    public void startGame()
    {
    	state = "Playing";
    	playPause.setBackgroundResource(R.drawable.pause_button);
    	mTimer = new Timer();
    	// Resumes with no delay, and tileView.counter carries on from its last value.
    	mTimer.scheduleAtFixedRate(new gameTimer(), 0, 1);
    }
}
