/*
 * Runs level 5. Four on-screen buttons and the D-pad steer the board view, and a java.util.Timer
 * task drives redraws and checks for a win or game over. The timer thread does not touch widgets;
 * it sends message codes to the Handler, which runs on the main thread and updates labels or shows
 * dialogs. The `state` string gates all steering. pauseGame cancels the Timer and startGame
 * creates a new one, because a cancelled Timer cannot take new tasks. Lives and score are read
 * from static fields on MainMenu.
 */
package mig.HoliSpecialStripper_lite;

import android.app.Activity;
import android.content.Context;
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

public class Level5 extends Activity {
	MyApp myApp;
	Context context;
	TileView5 tileView;
	/**
	 * Holds "Playing" or "Paused". Every listener and key handler compares it with equals, so
	 * steering only works while it is exactly "Playing".
	 */
	String  state = "Playing";
	Button playPause;
	TextView life, score, timer;
	TabHost tabHost;
	/**
	 * Replaced on each resume, because after cancel() this Timer rejects further scheduling.
	 */
	Timer mTimer;
	private AddManager addManager;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.level5);
		// Built with level number 5. It supplies the dialogs and the game-info storage used below.
		myApp = new MyApp(this, 5);
		
		addManager = new AddManager(this);
		
		tileView  = (TileView5) findViewById(R.id.stripper);
		life      = (TextView) findViewById(R.id.textView2);
		score     = (TextView) findViewById(R.id.textView3);
		timer     = (TextView)findViewById(R.id.textView4);
		mTimer    = new Timer();
		
		final Button Button_up = (Button) findViewById(R.id.Button_up);
		Button_up.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if (state.equals("Playing"))
				{	
					// The last real heading is saved before it changes; STOP is never stored here,
					// so prevDirection keeps the last movement.
					if (tileView.direction != tileView.STOP) tileView.prevDirection = tileView.direction;	
					// Pressing the direction opposite to the current one calls go2Start
					if ((tileView.direction==tileView.DOWN)) {tileView.go2Start();}
					else {
						// Only a perpendicular heading or STOP can become UP, so pressing Up while
						// already moving up changes nothing.
						if (((tileView.direction == tileView.RIGHT) || (tileView.direction == tileView.LEFT)||(tileView.direction == tileView.STOP))) 
						{
							// Row 1 is the top limit, so the turn is refused when the tile is
							// already there.
							if (tileView.currentY != 1) tileView.direction = tileView.UP;
						}
					}
				}
			}
		});
		final Button button_down   = (Button) findViewById(R.id.button_down);
		button_down.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if (state.equals("Playing"))
				{	
					if (tileView.direction != tileView.STOP) tileView.prevDirection = tileView.direction;
					// Reversing straight into the opposite direction resets through go2Start, just
					// as Up does against DOWN.
					if ((tileView.direction==tileView.UP)) {tileView.go2Start();}
					else {
						if (((tileView.direction == tileView.RIGHT) || (tileView.direction == tileView.LEFT)||(tileView.direction == tileView.STOP))) 
						{
							// The bottom limit is yTileCount - 2. With yTileCount 20, Down is
							// refused once currentY is 18.
							if (tileView.currentY != tileView.yTileCount - 2) tileView.direction = tileView.DOWN;
						}
					}
				}
			}
		});
		
		final Button button_right = (Button) findViewById(R.id.Button_right);
		button_right.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if (state.equals("Playing"))
				{	
					if (tileView.direction != tileView.STOP) tileView.prevDirection = tileView.direction;
					if ((tileView.direction==tileView.LEFT)) {tileView.go2Start();}
					else {
						if ((((tileView.direction == tileView.UP) ||(tileView.direction == tileView.DOWN))||(tileView.direction == tileView.STOP))) 
						{
							// With xTileCount 12, Right is refused once currentX is 10.
							if (tileView.currentX != tileView.xTileCount - 2) tileView.direction = tileView.RIGHT;
						}
					}
				}
			}
		});
		final Button button_left = (Button) findViewById(R.id.Button_left);
		button_left.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if (state.equals("Playing"))
				{	
					if (tileView.direction != tileView.STOP) tileView.prevDirection = tileView.direction;
					if ((tileView.direction==tileView.RIGHT)) {tileView.go2Start();}
					else {
						if (((tileView.direction == tileView.UP)||(tileView.direction == tileView.DOWN) || (tileView.direction == tileView.STOP))) 
						{
							if (tileView.currentX != 1) tileView.direction = tileView.LEFT;
						}
					}
				}
			}		
		});
		playPause = (Button) findViewById(R.id.button_play_pause);								
		playPause.setOnClickListener(new OnClickListener() {		
			public void onClick(View v) {
				if (state.equals("Playing"))
				{
					pauseGame();
				}
				else
				{
					startGame();
				}
			}		
		});
		// The first tick comes after 100 ms, then one every 1 ms. gameTimer thins these ticks into
		// redraws using counter % gameSpead.
		mTimer.scheduleAtFixedRate(new gameTimer(), 100, 1);		
	}	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Like the buttons, the arrows do nothing while paused, but Back still asks; prevDirection
		// is overwritten even when direction is STOP.
		if (!state.equals("Playing") && keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		tileView.prevDirection = tileView.direction;
		
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_DPAD_UP:
			if (tileView.direction==tileView.DOWN) {tileView.go2Start();}
			else {
				if (((tileView.direction == tileView.RIGHT) || (tileView.direction == tileView.LEFT)||(tileView.direction == tileView.STOP))) 
				{
					if (tileView.currentY != 1) tileView.direction = tileView.UP;
				}
			}
			break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
			if (tileView.direction==tileView.UP) {tileView.go2Start();}
			else {
				if (((tileView.direction == tileView.RIGHT) || (tileView.direction == tileView.LEFT)||(tileView.direction == tileView.STOP))) 
				{
					if (tileView.currentY != tileView.yTileCount - 2) tileView.direction = tileView.DOWN;
				}
			}
			break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
			if (tileView.direction==tileView.RIGHT) {tileView.go2Start();}
			else {
				if (((tileView.direction == tileView.UP)||(tileView.direction == tileView.DOWN) || (tileView.direction == tileView.STOP))) 
				{
					if (tileView.currentX != 1) tileView.direction = tileView.LEFT;
				}
			}
			break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (tileView.direction==tileView.LEFT) {tileView.go2Start();}
			else {
				if ((((tileView.direction == tileView.UP) ||(tileView.direction == tileView.DOWN))||(tileView.direction == tileView.STOP))) 
				{
					if (tileView.currentX != tileView.xTileCount - 2) tileView.direction = tileView.RIGHT;
				}
			}
			break; 
			case KeyEvent.KEYCODE_BACK:
				// Pausing first stops the timer while the dialog is open.
				pauseGame();
				myApp.showBackPressedDlg();
		// Returns before super.onKeyDown, so the default Back handling never runs and the dialog
		// decides what happens next.
		return false;
		}
		return super.onKeyDown(keyCode, event);

	}
	/**
	 * Message codes: 0 is game over, 1 is the speed toast, 2 refreshes the labels, 3 is the win.
	 * Created as a field, it is bound to the main thread's looper.
	 */
	Handler handler  = new Handler(){
	    @Override
	    public void handleMessage(Message msg) {
	        switch (msg.what) {
	    
	        case 0: // game over
	        	myApp.showGameOverDlg();
	              break;
	              
	        case 1:
	        	tileView.speedIncreased = false;
	        	// Shows gameSpead as it is when the message is handled, not when it was sent.
	        	Toast.makeText(Level5.this, "Speed increased speed = " + tileView.gameSpead, Toast.LENGTH_LONG).show();
	        	break;
	        	 case 2: // Update status
	        	 updateText();
	        	 break;
	        	 
	        	 case 3: // game won
	        	 tileView.speedDecreased = false;
	        	 myApp.showGameWonDlg("Congrats, you have won the game!");
	        	 break;
	        	 		default:
	        	 break;
	        	 		}
	    }
	};
		
	public void updateText()
	{
		life.setText("Life : "+MainMenu.life);
		// Shows score against target, for example "12/40".
		score.setText(MainMenu.score+"/"+MainMenu.level5Target);
		timer.setText(tileView.timer+"");
	}	
	
	public void pauseGame()
	{		
		state = "Paused";
		playPause.setBackgroundResource(R.drawable.play);
		// Stops the ticks. The Timer is dead after this, which is why startGame builds a new one.
		mTimer.cancel();
	}
	public void startGame()
	{
		state = "Playing";
		playPause.setBackgroundResource(R.drawable.pause_button);
		mTimer = new Timer();
		// Restarts with no delay, unlike the 100 ms first delay used in onCreate.
		mTimer.scheduleAtFixedRate(new gameTimer(), 0, 1);
	}
	/**
	 * Game loop task which redraws the board and checks for game over or win
	 */
	class gameTimer extends TimerTask
	{
	
		public void run()
		{
			// Play continues only while both lives and time are positive. Either one reaching zero
			// falls to the game-over branch.
			if(MainMenu.life > 0 && tileView.timer > 0)
			{
				if(MainMenu.score >= MainMenu.level5Target) // level threshold reached
				{
					Log.v(TileView1.tag, "tileView.unCoveredRects = "+ tileView.unCoveredRects +" target = "+ tileView.target);
					// The Timer is cancelled before message 3 is sent, so no later tick can send
					// it again. The current run still finishes and increments counter.
					mTimer.cancel();
					handler.sendEmptyMessage(3);	
				}
				else
				{	
					// With gameSpead 5, a redraw happens at counter 0, 5, 10 and so on, which is
					// every fifth 1 ms tick.
					if(tileView.counter % tileView.gameSpead == 0)
					{
						// postInvalidate is used because run executes on the Timer's thread, not
						// the UI thread.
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
			// The counter advances on every tick, including the final one.
			tileView.counter++;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		AddManager.activityState = "Resumed";
		addManager.init(10);
	}
	@Override
	protected void onPause() {
		AddManager.activityState = "Paused";
		// Out of sight (Home, a call) the level waits, and its play button goes on.
		pauseGame();
		// A saved "-1" is kept; any other value is overwritten with "5".
		if(!myApp.getGameInfo().equals("-1"))
			myApp.setGameInfo("5");
		super.onPause();
	}
	protected void onDestroy()
	{
		// Stops the ticks so none reach the view after the activity is gone.
		mTimer.cancel();
		myApp.onDestroy();
		super.onDestroy();
	}	
}
