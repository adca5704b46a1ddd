/*
 * Runs one level of a tile-grid game. A java.util.Timer ticks about once per millisecond on its
 * own thread, checks the life and score held as statics on MainMenu, and posts numbered messages
 * to a Handler on the activity's thread, which shows dialogs, refreshes the labels or opens
 * LevelComplete. The on-screen arrow buttons and the D-pad both steer tileView by setting its
 * direction: pressing the way opposite to the current heading calls go2Start, and moves past the
 * inner border are refused. The state string gates input, pauseGame cancels the timer, and
 * startGame builds a new one.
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

public class Level1 extends Activity {

	TileView1 tileView;
	Timer mTimer;
	TextView life ,score;
	String state= "Playing";
	MyApp myApp;
	TabHost tabHost;
	Button playPause;
	Context context;
	AddManager addManager;
	/**
	 * Built while the activity is created, so it runs on the UI thread; gameTimer sends it codes 0
	 * to 3 so that dialogs, toasts, labels and activity changes happen off the timer thread.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what)
			{
			case 0:		//gameover
				myApp.showGameOverDlg();
				break;

			case 1:	//speed increased
				tileView.speedIncreased= false;
				Toast.makeText(Level1.this, "Speed increased speed = "+tileView.gameSpead, Toast.LENGTH_LONG).show();
				break;
				
			case 2:
				updateText();
				break;
				
			case 3:		//level complete
				tileView.speedDecreased= false;
				Intent intent = new Intent(Level1.this,LevelComplete.class);
				// LevelComplete is told which level ended; finish() then drops this level from the
				// back stack.
				intent.putExtra("CurrentLevel", 1);
				startActivity(intent);
				finish();
				break;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//Full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.level1);
		myApp = new MyApp(Level1.this, 1);
		addManager = new AddManager(Level1.this);
		
		life = (TextView)findViewById(R.id.textView2);
		score = (TextView)findViewById(R.id.textView3);
		tileView = (TileView1)findViewById(R.id.stripper);

		Button btnUp = (Button)findViewById(R.id.Button_up);
		btnUp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(state.equals("Playing"))
				{
					// prevDirection keeps the last real heading, so a press while stopped leaves
					// it unchanged.
					if(tileView.direction!=tileView.noDirection)
						tileView.prevDirection = tileView.direction;
					if(tileView.direction == tileView.DOWN)
					{
						tileView.go2Start();

					}
					else if(tileView.direction == tileView.RIGHT || tileView.direction == tileView.LEFT || tileView.direction == tileView.noDirection)
					{
						// Up is refused on row 1 and down on row yTileCount-2, so with yTileCount
						// 20 the reachable rows are 1 to 18.
						if(tileView.currentY != 1)
							tileView.direction = tileView.UP;
					}
				}
			}
		});
		Button btnDown = (Button)findViewById(R.id.button_down);
		btnDown.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(state.equals("Playing"))
				{
					if(tileView.direction!=tileView.noDirection)
						tileView.prevDirection = tileView.direction;
					if(tileView.direction == tileView.UP)
					{
						tileView.go2Start();

					}
					else if(tileView.direction == tileView.RIGHT || tileView.direction == tileView.LEFT || tileView.direction == tileView.noDirection)
					{
						if(tileView.currentY != tileView.yTileCount-2)
							tileView.direction = tileView.DOWN;
					}
				}
			}
		});
		Button btnRight = (Button)findViewById(R.id.Button_right);
		btnRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(state.equals("Playing"))
				{
					if(tileView.direction!=tileView.noDirection)
						tileView.prevDirection = tileView.direction;
					if(tileView.direction == tileView.LEFT)
					{
						tileView.go2Start();

					}
					else if(tileView.direction == tileView.UP || tileView.direction == tileView.DOWN || tileView.direction == tileView.noDirection)
					{
						// Columns are bounded the same way, 1 to xTileCount-2.
						if(tileView.currentX != tileView.xTileCount-2)
							tileView.direction = tileView.RIGHT;
					}
				}
			}
		});
		Button btnLeft = (Button)findViewById(R.id.Button_left);
		btnLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(state.equals("Playing"))
				{
					if(tileView.direction!=tileView.noDirection)
						tileView.prevDirection = tileView.direction;
					if(tileView.direction == tileView.RIGHT)
					{
						tileView.go2Start();

					}
					else if(tileView.direction == tileView.UP || tileView.direction == tileView.DOWN || tileView.direction == tileView.noDirection)
					{
						if(tileView.currentX != 1)
							tileView.direction = tileView.LEFT;
					}
				}
			}
		});

		playPause = (Button)findViewById(R.id.button_play_pause);
		playPause.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				// One button toggles both ways, with state as the switch.
				if(state.equals("Playing"))
					pauseGame();
				else
					startGame();
				
			}
		});
		
		// Play starts at once; after onPause the level stays paused until the button is pressed.
		startGame();
	}
	/**
	 * Runs on the Timer's thread, so it only calls postInvalidate and sends messages instead of
	 * touching views. Loss is checked before the target, and the timer is cancelled before
	 * posting, so no further tick sends a second end message.
	 */
	class gameTimer extends TimerTask {
		@Override
		public void run() {
			if(MainMenu.life<=0)
			{
				mTimer.cancel();
				handler.sendEmptyMessage(0);
			}
			else if(MainMenu.score >= MainMenu.level1Target) {
				Log.v(TileView1.tag, "tileView.unCoveredRects = "+tileView.unCoveredRects + " target = "+tileView.target);
				mTimer.cancel();
				handler.sendEmptyMessage(3);
			}
			else
			{
				// With a 1 ms period, a gameSpead of 5 redraws and refreshes the labels on counter
				// 0, 5, 10, and so on, about every 5 ms.
				if(tileView.counter % tileView.gameSpead == 0){
					tileView.postInvalidate();
					handler.sendEmptyMessage(2);

				}
			}
			// Counts every tick, the ending ones included, and is never reset here, so the redraw
			// phase carries over a pause.
			tileView.counter++;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Like the buttons, the arrows do nothing while paused; Back still asks.
		if(!state.equals("Playing") && keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		// Unlike the buttons, any key overwrites prevDirection, even while stopped, for Back, and
		// for keys that are ignored.
		tileView.prevDirection = tileView.direction;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			if(tileView.direction == tileView.DOWN)
			{
				tileView.go2Start();

			}
			else if(tileView.direction == tileView.RIGHT || tileView.direction == tileView.LEFT || tileView.direction == tileView.noDirection)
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
			else if(tileView.direction == tileView.RIGHT || tileView.direction == tileView.LEFT || tileView.direction == tileView.noDirection)
			{
				if(tileView.currentY != tileView.yTileCount-2)
				tileView.direction = tileView.DOWN;
			}
			
			break;

		case KeyEvent.KEYCODE_DPAD_LEFT:
			if(tileView.direction == tileView.RIGHT)
			{
				tileView.go2Start();

			}
			else if(tileView.direction == tileView.UP || tileView.direction == tileView.DOWN || tileView.direction == tileView.noDirection)
			{
				if(tileView.currentX != 1)
				tileView.direction = tileView.LEFT;
			}
			
			break;

		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if(tileView.direction == tileView.LEFT)
			{
				tileView.go2Start();

			}
			else if(tileView.direction == tileView.UP || tileView.direction == tileView.DOWN || tileView.direction == tileView.noDirection)
			{
				if(tileView.currentX != tileView.xTileCount-2)
				tileView.direction = tileView.RIGHT;
			}
			
			break;
		case KeyEvent.KEYCODE_BACK:
			pauseGame();
			// Pausing first stops the timer behind the dialog, and returning before
			// super.onKeyDown keeps the default Back handling from running.
			myApp.showBackPressedDlg();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AddManager.activityState= "Resumed";
		addManager.init(3);

	}
	@Override
	protected void onPause() {
		AddManager.activityState= "Paused";
		// Out of sight (Home, a call) the level waits, and its play button goes on.
		pauseGame();
		myApp.setGameInfo("1");
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// Timer.cancel has no effect on a timer that is already cancelled, so running it after
		// pauseGame does no harm.
		mTimer.cancel();
		myApp.onDestroy();
		super.onDestroy();
	}
	/**
	 * Reached through message 2 on the UI thread; the score reads like "12/40", score over the
	 * level target.
	 */
	public void updateText(){
		life.setText("Life : " + MainMenu.life);
		score.setText("" + MainMenu.score+"/"+MainMenu.level1Target);

	}

	public void pauseGame()
	{
		state = "Paused";
		playPause.setBackgroundResource(R.drawable.play);
		// A cancelled Timer cannot be scheduled again, which is why startGame makes a fresh one.
		mTimer.cancel();
	}

	public void startGame()
	{
		state = "Playing";
		playPause.setBackgroundResource(R.drawable.pause_button);
		mTimer = new Timer();
		// A new gameTimer is needed each time because a TimerTask can be scheduled only once; the
		// delay is 0 and the period is 1 ms at a fixed rate.
		mTimer.scheduleAtFixedRate(new gameTimer(), 0, 1);
	}
}
