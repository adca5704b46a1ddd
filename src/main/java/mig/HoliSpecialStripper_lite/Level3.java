/*
 * Runs the third level of a tile game as an Android activity: a java.util.Timer task ticks about
 * every millisecond, checks MainMenu.life and MainMenu.score against MainMenu.level3Target, and
 * every gameSpead ticks redraws the layout's TileView3 and asks for a label refresh. The timer
 * runs off the UI thread, so the game-over dialog, the speed toast, the label updates and the
 * switch to LevelComplete all go through the Handler's message codes 0 to 3. The on-screen arrows
 * and the D-pad change tileView.direction only while state is "Playing". pauseGame and startGame
 * flip that state and cancel or rebuild the timer.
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

public class Level3 extends Activity{  
	
	//------------------variables for ads------------------
	private AddManager addManager;
    //-------------------------------------------------------
	
	MyApp myApp;
	
	TileView3 tileView;
	
	TextView life,score;
	
	TabHost tabHost;
		
	Timer mTimer;
	
	Button playPause;
	
	/**
	 * Holds either "Playing" or "Paused"; every check compares it with equals, so the exact
	 * spelling matters.
	 */
	String state = "Playing";
	
	Context context;
		
	/**
	 * Built during field setup on the UI thread, so handleMessage runs there even when the timer
	 * thread sends the message.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			
			switch(msg.what)
			{
				case 0:
				{
					myApp.showGameOverDlg();					
					break;
				}
				// Clears the view's speedIncreased flag and shows the current gameSpead value in a
				// toast.
				case 1:
				{
					tileView.speedIncreased = false;					
					Toast.makeText(Level3.this, "Speed increased speed = " + tileView.gameSpead ,Toast.LENGTH_LONG).show();
					break;
				}
				case 2:
				{
					updateText();					
					break;
				}
				// Finishing after the launch means Back from LevelComplete does not return to this
				// completed level.
				case 3:
				{
					tileView.speedDecreased = false;
					
					Intent i  = new Intent(Level3.this, LevelComplete.class);
					i.putExtra("CurrentLevel", 3);
					startActivity(i);
					finish();
					break;
				}
			}
		}
	};
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //-------------------making full screen------------------
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //-------------------------------------------------------
        
        setContentView(R.layout.level3);   
        
        // Passes the level number 3, the same value onPause stores as game info.
        myApp = new MyApp(this,3);
        
        addManager = new AddManager(this);
        
        tileView = (TileView3) findViewById(R.id.stripper);
        life = (TextView) findViewById(R.id.textView2);
        score = (TextView) findViewById(R.id.textView3);  
                
        Button Button_up = (Button) findViewById(R.id.Button_up);
		Button_up.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A press in the opposite direction (here while going DOWN) calls go2Start instead
				// of turning. A turn is only taken from LEFT, RIGHT or STOP, and not when currentY
				// is already 1.
				if(state.equals("Playing"))
				{					
					// STOP is never copied, so prevDirection keeps the last real heading across a
					// stop.
					if(tileView.direction != tileView.STOP)
					{
						tileView.prevDirection = tileView.direction;
					}
					
					if(tileView.direction == tileView.DOWN)
					{
						tileView.go2Start(); 
					}
					else if((tileView.direction == tileView.LEFT || tileView.direction == tileView.RIGHT || tileView.direction == tileView.STOP) && (tileView.currentY != 1))
					tileView.direction =  tileView.UP;
				}
			}
		});
        
        Button button_down = (Button) findViewById(R.id.button_down);
        button_down.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The lower edge is yTileCount - 2. With yTileCount 20, a turn down is refused on
				// row 18.
				if(state.equals("Playing"))
				{					
					if(tileView.direction != tileView.STOP)
					{
						tileView.prevDirection = tileView.direction;
					}
					
					if(tileView.direction == tileView.UP)
					{
						tileView.go2Start();
					}
					else if((tileView.direction == tileView.LEFT || tileView.direction == tileView.RIGHT || tileView.direction == tileView.STOP) && (tileView.currentY != tileView.yTileCount - 2))
					tileView.direction =  tileView.DOWN;
				}
			}
		});
        
        Button Button_right = (Button) findViewById(R.id.Button_right);
        Button_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirrors the up button on the x axis, with the right edge at xTileCount - 2.
				if(state.equals("Playing"))
				{					
					if(tileView.direction != tileView.STOP)
					{
						tileView.prevDirection = tileView.direction;
					}
					
					if(tileView.direction == tileView.LEFT)
					{
						tileView.go2Start(); 
					}
					else if((tileView.direction == tileView.DOWN || tileView.direction == tileView.UP || tileView.direction == tileView.STOP) && (tileView.currentX != tileView.xTileCount - 2))
					tileView.direction =  tileView.RIGHT;
				}
			}
		});
        
        Button Button_left = (Button) findViewById(R.id.Button_left);
        Button_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirrors the right button, refusing a turn left when currentX is 1.
				if(state.equals("Playing"))
				{					
					if(tileView.direction != tileView.STOP)
					{
						tileView.prevDirection = tileView.direction;
					}
					
					if(tileView.direction == tileView.RIGHT)
					{
						tileView.go2Start(); 
					}
					else if((tileView.direction == tileView.DOWN || tileView.direction == tileView.UP || tileView.direction == tileView.STOP) && (tileView.currentX != 1))
					tileView.direction =  tileView.LEFT;
				}
			}
		});
              
        playPause = (Button) findViewById(R.id.button_play_pause);
        playPause.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(state.equals("Playing"))
				{
					pauseGame();
				}
				else
				{
					startGame();
				}
				
			}
		});
              
        startGame();                
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
    	// Unlike the on-screen buttons, the keys store the heading even when it is STOP; like
    	// them, they do nothing while the game is paused, but Back still asks.
    	if(!state.equals("Playing") && keyCode != KeyEvent.KEYCODE_BACK)
    		return super.onKeyDown(keyCode, event);
    	tileView.prevDirection = tileView.direction;
    	
    	// Each arrow case uses the same reversal and edge rules as the matching on-screen button.
    	switch (keyCode) {
		
		case KeyEvent.KEYCODE_DPAD_UP:
			if(tileView.direction == tileView.DOWN)
			{
				tileView.go2Start(); 
			}
			else if((tileView.direction == tileView.LEFT || tileView.direction == tileView.RIGHT || tileView.direction == tileView.STOP) && (tileView.currentY != 1))
			tileView.direction =  tileView.UP;
			break;
			
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if(tileView.direction == tileView.UP)
			{
				tileView.go2Start();
			}
			else if((tileView.direction == tileView.LEFT || tileView.direction == tileView.RIGHT || tileView.direction == tileView.STOP) && (tileView.currentY != tileView.yTileCount - 2))
			tileView.direction =  tileView.DOWN;
			break;
			
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if(tileView.direction == tileView.RIGHT)
			{
				tileView.go2Start(); 
			}
			else if((tileView.direction == tileView.DOWN || tileView.direction == tileView.UP || tileView.direction == tileView.STOP) && (tileView.currentX != 1))
			tileView.direction =  tileView.LEFT;
			break;
			
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if(tileView.direction == tileView.LEFT)
			{
				tileView.go2Start();
			}
			else if((tileView.direction == tileView.DOWN || tileView.direction == tileView.UP || tileView.direction == tileView.STOP) && (tileView.currentX != tileView.xTileCount - 2))
			tileView.direction =  tileView.RIGHT;
			break;
			
		case KeyEvent.KEYCODE_BACK:
		{	
			// Pauses first, so the timer is stopped while the dialog is open. The method then
			// returns without calling super, so this method does not hand Back to the default
			// handling.
			pauseGame();
			myApp.showBackPressedDlg();
			return false; 
		}	
		}
    	
		return super.onKeyDown(keyCode, event);
	}

  @Override
  protected void onResume() {
      super.onResume();
      // Sets the static activityState flag and starts the ad manager with the value 5 each time
      // the level comes to the front.
      AddManager.activityState = "Resumed";
	  addManager.init(5);
  }
  
  @Override
	protected void onPause() {
	  
	  AddManager.activityState = "Paused";
	  // Out of sight (Home, a call) the level waits, and its play button goes on.
	  pauseGame();
	  
	  // A stored value of "-1" is left in place; any other value is replaced with this level's
	  // number.
	  if(!myApp.getGameInfo().equals("-1"))
	  {
		  myApp.setGameInfo("3");
	  }
	  
	  super.onPause();
  }
  
	@Override
	protected void onDestroy() {
		   
		// mTimer is set by startGame in onCreate, so it exists here; cancel also stops a timer
		// that is already cancelled.
		mTimer.cancel();
		
		myApp.onDestroy();
		
		super.onDestroy();
	}
	
	
	  /**
	   * Reads the shared MainMenu counters. With life 3, score 12 and target 50, it shows "Life :
	   * 3" and "12/50".
	   */
	  public void updateText()
	  {
		  life.setText("Life : " + MainMenu.life);		  
		  score.setText(""+MainMenu.score + "/" + MainMenu.level3Target);		  
	  }
	  
	  public void pauseGame()
	  {
		  state = "Paused";
		  playPause.setBackgroundResource(R.drawable.play);
		  // A cancelled Timer cannot be scheduled again, which is why startGame builds a new one.
		  mTimer.cancel();
	  }

	  public void startGame()
	  {
		 
		  state = "Playing";
		  playPause.setBackgroundResource(R.drawable.pause_button);
		  
		  // No delay and a one-millisecond period, so the first tick runs at once and later ticks
		  // fire at a fixed rate.
		  mTimer = new Timer(); 
		  mTimer.scheduleAtFixedRate(new gameTimer(), 0, 1);
		  
	  }
	  
	  /**
	   * Life is checked before the target, so if the last life is lost on the same tick the target
	   * is reached, the game-over message wins.
	   */
	  class gameTimer extends TimerTask
	  {
		  public void run()
		  {
			  if(MainMenu.life <= 0)
			  {
			    mTimer.cancel();			    
			    handler.sendEmptyMessage(0);					    	  
			  }				
			  else if(MainMenu.score >= MainMenu.level3Target)
			  {
				  // Logs with the tag from TileView1 and prints the view's uncovered count next to
				  // its target.
				  Log.v(TileView1.tag, "tileView.unCoveredRects = " + tileView.unCoveredRects + " target = " + tileView.target);
			    mTimer.cancel();
			    handler.sendEmptyMessage(3);  
			    				    			  
			  }
			  else
			  {
				  // gameSpead sets the frame pace. With gameSpead 20, redraws and label messages
				  // happen on counter 0, 20, 40 and so on, about every 20 ms. A larger value makes
				  // the game slower.
				  if((tileView.counter % tileView.gameSpead) == 0)
				  {				    					    
    					// postInvalidate is used because this runs on the timer thread, where
    					// invalidate cannot be called.
    					tileView.postInvalidate();	    					  											
											
						handler.sendEmptyMessage(2);													
				  }
					 
			  }
				  // Runs on every tick, including the one that cancels the timer, so counter also
				  // counts ticks that drew nothing.
				  tileView.counter++;  
  		}
  	  }
	  
}
