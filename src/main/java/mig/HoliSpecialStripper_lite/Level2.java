/*
 * Runs level 2 of a tile game. The activity wires four arrow buttons, the D-pad and a play/pause
 * button to a TileView2, and reads and writes that view's direction, position and counter fields
 * directly. A java.util.Timer ticks every millisecond on its own thread, redraws the board every
 * gameSpead ticks, and ends the level from the static life and score held in MainMenu. That thread
 * can't touch views, so it posts numbered messages to a Handler, which shows dialogs, refreshes
 * the labels or opens LevelComplete. The string state gates all input, and pauseGame and startGame
 * keep it in step with the timer, which is cancelled on pause and rebuilt on play.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class Level2 extends Activity 
{
	TileView2 tileView;
	TextView  life, score;
	Timer     mTimer;
	MyApp     myApp;
	Context   context;
	private AddManager addManager;
	Button    playPause;
	TabHost tabHost;
	
	String state = "Playing";//Playing | Paused
	
	// Tile view directions: 0 = none, 1 = up, 2 = down, 3 = left, 4 = right
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);   
		
		setContentView(R.layout.level2);
		
		// MyApp gets the level number 2; it supplies the back-pressed and game-over dialogs and
		// the saved game info written in onPause.
		myApp = new MyApp(this, 2);
		addManager = new AddManager(this);
		
	    tileView = (TileView2) findViewById(R.id.stripper);
	    life = (TextView) findViewById(R.id.textView2);
	    score = (TextView) findViewById(R.id.textView3);
	    
	    Button l2Up = (Button) findViewById(R.id.Button_up);
		l2Up.setOnClickListener(new View.OnClickListener() 
		{
	        public void onClick(View v) 
	        {
	        	// Pressing the opposite of the current heading calls go2Start instead of
	        	// reversing. A perpendicular press, or a press while stopped, turns up unless
	        	// currentY is already 1, the top row a move may reach. Pressing the current
	        	// heading changes nothing but prevDirection.
	        	if(state.equals("Playing"))
	        	{
	        		// prevDirection is only overwritten while moving, so stopping keeps the last
	        		// real heading.
	        		if(tileView.direction != tileView.noDirection)
	        			tileView.prevDirection = tileView.direction;
	        		
	        		if(tileView.direction == tileView.DOWN)
	        		{
	        			tileView.go2Start();
	        		}
	        		else if(tileView.direction == tileView.RIGHT
	        				|| tileView.direction == tileView.LEFT
	        				||  tileView.direction == tileView.noDirection)
	        		{
	        			if(tileView.currentY != 1)
	        				tileView.direction = tileView.UP;
	        		}
	        	}
	        }//End onClick method
	    });
		
	    Button l2Down = (Button) findViewById(R.id.button_down);
		l2Down.setOnClickListener(new View.OnClickListener() 
		{
	        public void onClick(View v) 
	        {
	        	if(state.equals("Playing"))
	        	{
	        		if(tileView.direction != tileView.noDirection)
	        			tileView.prevDirection = tileView.direction;
	        		
	        		if(tileView.direction == tileView.UP)
	        		{
	        			tileView.go2Start();
	        		}
	        		else if(tileView.direction == tileView.RIGHT
	        				|| tileView.direction == tileView.LEFT
	        				||  tileView.direction == tileView.noDirection)
	        		{
	        			// The lower edge is yTileCount - 2: with 20 rows, a down press is ignored
	        			// once currentY is 18, matching row 1 at the top.
	        			if(tileView.currentY != tileView.yTileCount - 2)
	        				tileView.direction = tileView.DOWN;
	        		}
	        	}
	        }//End onClick method
	    });
		
	    Button l2Right = (Button) findViewById(R.id.Button_right);
		l2Right.setOnClickListener(new View.OnClickListener() 
		{
	        public void onClick(View v) 
	        {
	        	if(state.equals("Playing"))
	        	{
	        		if(tileView.direction != tileView.noDirection)
	        			tileView.prevDirection = tileView.direction;
	        		
	        		if(tileView.direction == tileView.LEFT)
	        		{
	        			tileView.go2Start();
	        		}
	        		else if(tileView.direction == tileView.UP
	        				|| tileView.direction == tileView.DOWN
	        				||  tileView.direction == tileView.noDirection)
	        		{
	        			// The same edge rule holds on the x axis: with xTileCount 12, a right
	        			// press is ignored at column 10, and a left press at column 1.
	        			if(tileView.currentX != tileView.xTileCount - 2)
	        				tileView.direction = tileView.RIGHT;
	        		}
	        	}
	        }//End onClick method
	    });
		
	    Button l2Left = (Button) findViewById(R.id.Button_left);
		l2Left.setOnClickListener(new View.OnClickListener() 
		{
	        public void onClick(View v) 
	        {
	        	if(state.equals("Playing"))
	        	{
	        		if(tileView.direction != tileView.noDirection)
	        			tileView.prevDirection = tileView.direction;
	        		
	        		if(tileView.direction == tileView.RIGHT)
	        		{
	        			tileView.go2Start();
	        		}
	        		else if(tileView.direction == tileView.UP
	        				|| tileView.direction == tileView.DOWN
	        				||  tileView.direction == tileView.noDirection)
	        		{
	        			if(tileView.currentX !=  1)
	        				tileView.direction = tileView.LEFT;
	        		}	
	        	}
	        }//End onClick method
	    });
		
		playPause = (Button) findViewById(R.id.button_play_pause);
		playPause.setOnClickListener(new View.OnClickListener() 
		{
	        public void onClick(View v) 
	        {
	        	if(state.equals("Playing"))
        			pauseGame();
        		else
        			startGame();
	        }//End onClick method
	    });	
		
		// This call also creates mTimer, which pauseGame and onDestroy cancel without a null
		// check, so it must run before either of them can.
		startGame();
	}
    
	 public boolean onKeyDown(int keyCode, KeyEvent event) 
	 {
		// Like the buttons, the arrows do nothing while paused; Back still asks.
		if(!state.equals("Playing") && keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		// Unlike the buttons, a key press copies direction into prevDirection even while stopped,
		// and even for keys the switch does not handle.
		tileView.prevDirection = tileView.direction;
		switch (keyCode) 
		{
		case KeyEvent.KEYCODE_DPAD_UP:
			
			if(tileView.direction == tileView.DOWN)
			{
				tileView.go2Start();
			}
			else if(tileView.direction == tileView.RIGHT
					|| tileView.direction == tileView.LEFT
					||  tileView.direction == tileView.noDirection)
			{
				if(tileView.currentY != 1)
					tileView.direction = tileView.UP;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if(tileView.direction == tileView.UP)
			{
				tileView.go2Start();
			}
			else if(tileView.direction == tileView.RIGHT
					|| tileView.direction == tileView.LEFT
					||  tileView.direction == tileView.noDirection)
			{
				if(tileView.currentY != tileView.yTileCount - 2)
					tileView.direction = tileView.DOWN;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if(tileView.direction == tileView.RIGHT)
			{
				tileView.go2Start();
			}
			else if(tileView.direction == tileView.UP
					|| tileView.direction == tileView.DOWN
					||  tileView.direction == tileView.noDirection)
			{
				if(tileView.currentX !=  1)
					tileView.direction = tileView.LEFT;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if(tileView.direction == tileView.LEFT)
			{
				tileView.go2Start();
			}
			else if(tileView.direction == tileView.UP
					|| tileView.direction == tileView.DOWN
					||  tileView.direction == tileView.noDirection)
			{
				if(tileView.currentX != tileView.xTileCount - 2)
					tileView.direction = tileView.RIGHT;
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			// Pausing first stops the timer while the dialog from myApp is open; super.onKeyDown
			// is not called for Back.
			pauseGame();
			myApp.showBackPressedDlg();
			return false;
		}
		
		
		return super.onKeyDown(keyCode, event);
	 }//end method
    

   @Override
   protected void onResume() 
   {
		super.onResume();
		// activityState is static on AddManager, so it is shared by every instance; it is set
		// before init(4).
		AddManager.activityState = "Resumed";
		addManager.init(4);
		
	}
   
    @Override
    protected void onPause()
    {
    	AddManager.activityState = "Paused";
    	// Out of sight (Home, a call) the level waits, and its play button goes on.
    	pauseGame();
    	// A stored "-1" is left as it is; any other value is replaced with "2", this level's
    	// number.
    	if(!myApp.getGameInfo().equals("-1"))
    		myApp.setGameInfo("2");
    	super.onPause();
    }
    
    @Override
    protected void onDestroy()
    {
    	// mTimer is the timer from the latest startGame; cancelling a Timer that is already
    	// cancelled has no effect, so this also works after a pause.
    	mTimer.cancel();
    	myApp.onDestroy();
    	super.onDestroy();
    }
    
    /**
     * Handles game events posted from the timer thread.
     */
    Handler handler = new Handler() 
    {
    	@Override
        public void handleMessage(Message msg) 
    	{
    		// The Handler is created with the activity, so these cases run on the UI thread. The
    		// codes are 0 for game over, 1 for a speed-up notice, 2 to refresh the labels and 3
    		// for level complete.
    		switch (msg.what) 
    		{
    		case 0:
    			myApp.showGameOverDlg();
    			break;
    		case 1:
    			tileView.speedIncreased = false;
    			Toast.makeText(Level2.this, "Speed increased speed = " + tileView.gameSpead, Toast.LENGTH_LONG).show();
    			break;
    		case 2:
    			updateText();
    			break;
    		case 3:
    			tileView.speedDecreased = false;
    			// Finishing after starting LevelComplete removes this level from the back stack.
    			Intent intent = new Intent(Level2.this, LevelComplete.class);
		        intent.putExtra("CurrentLevel", 2);
		        startActivity(intent);
	    		finish();
    			break;
			}
        }
    };
    
    public void updateText()
    {
    	life.setText("Life : " + MainMenu.life);
		// Progress shows as score over target, for example 12/40.
		score.setText(MainMenu.score + "/" + MainMenu.level2Target );
    }
    
    public void pauseGame()
    {
    	state = "Paused";
    	playPause.setBackgroundResource(R.drawable.play);
    	// A cancelled Timer can't be scheduled again, so startGame builds a new one rather than
    	// reusing this one.
    	mTimer.cancel();
    }
    
    public void startGame()
    {
    	state = "Playing";
		playPause.setBackgroundResource(R.drawable.pause_button);
		mTimer = new Timer(); //A Timer is a Java facility for scheduling one-shot or recurring TimerTasks for execution.
		// The timer ticks every millisecond with no initial delay; the pace of play comes from
		// gameSpead in gameTimer, not from this period.
		mTimer.scheduleAtFixedRate(new gameTimer(), 0, 1);
    }
    
    
    class gameTimer extends java.util.TimerTask 
    { 
    	public void run() 
    	{
    		// This runs on the timer thread. Life is checked before score, so if both limits are
    		// reached in one tick, the level is failed.
    		if(MainMenu.life <= 0)
    		{
    			mTimer.cancel();
    			handler.sendEmptyMessage(0);//Level Failed
    		}
    		else if(MainMenu.score >= MainMenu.level2Target)
    		{
    			android.util.Log.v(TileView1.tag, "tileView.unCoveredRects = "+ tileView.unCoveredRects + " target = " + tileView.target );
    			mTimer.cancel();
    			handler.sendEmptyMessage(3);//Level complete
    		}	
    		else
    		{
    			// The board redraws only every gameSpead ticks: with gameSpead 30, counters 0, 30
    			// and 60 trigger a redraw, about every 30 ms. postInvalidate is used because this
    			// is not the UI thread.
    			if(tileView.counter % tileView.gameSpead == 0)
    			{
    				tileView.postInvalidate();
    				handler.sendEmptyMessage(2);//update text info
    			}
    		}
    		
    		// counter also advances in the tick that cancels the timer.
    		tileView.counter++;
    	} 
    }
    
    
    
}
