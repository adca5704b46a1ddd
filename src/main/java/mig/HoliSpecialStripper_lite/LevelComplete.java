/*
 * Shows the results screen after a level. It reads "CurrentLevel" from the intent, shows lives and
 * score from MainMenu's static fields, picks that level's picture and fades in a cover and a text
 * block. When the fade ends, showButtons hides both and reveals Next and Main Menu; their
 * listeners are attached only at that point. Next opens the following level, Main Menu writes "1"
 * to GameInfo.txt and resets score and lives, and Back does nothing.
 */
package mig.HoliSpecialStripper_lite;

import android.app.Activity;
import android.content.Intent;
import android.engine.AddManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class LevelComplete extends Activity{

	TextView life, score, bonus;
	Button mainMenu, next;
	int currentLevel;
	ImageView levelImage, upperCover;
	LinearLayout textContainer;
	Animation fadeInAnimation;
	int animationRepeat=1;
	AddManager addManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.level_complete);
        
        Bundle gameBundle = getIntent().getExtras();

		// The level number selects both the picture and which level Next opens. A value outside
		// 1–5 leaves the picture unset.
		currentLevel = gameBundle.getInt("CurrentLevel");
        addManager = new AddManager(this);
        upperCover = (ImageView)findViewById(R.id.ImageView01);
        levelImage = (ImageView)findViewById(R.id.imageView1);
        life = (TextView)findViewById(R.id.textView1);
        score = (TextView)findViewById(R.id.textView2);
        bonus = (TextView)findViewById(R.id.textView3);
        life.setText("Life : "+MainMenu.life);
        score.setText("Score : "+MainMenu.score);
        textContainer = (LinearLayout)findViewById(R.id.linearLayout2);
        next = (Button)findViewById(R.id.button1);
        mainMenu = (Button)findViewById(R.id.button2);
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
	    textContainer.startAnimation(fadeInAnimation);
	    // The same Animation instance runs on both views, so both finish together and the end
	    // callback fires for that one instance.
	    upperCover.startAnimation(fadeInAnimation);
	    switch(currentLevel)
	    {
	    case 1: 
	    	levelImage.setBackgroundResource(R.drawable.one );
	    	break;
	    case 2: 
	    	levelImage.setBackgroundResource(R.drawable.two );
	    	break;
	    case 3: 
	    	levelImage.setBackgroundResource(R.drawable.three );
	    	break;
	    case 4: 
	    	levelImage.setBackgroundResource(R.drawable.four );
	    	break;
	    case 5: 
	    	levelImage.setBackgroundResource(R.drawable.five );
	    	break;
	    }
   	 	
	    // The listener is attached after the animations have started. It still receives
	    // onAnimationEnd, because the end comes later, during drawing.
	    fadeInAnimation.setAnimationListener(new AnimationListener() {

	        public void onAnimationStart(Animation animation) {}

	        public void onAnimationRepeat(Animation animation) {}

	        public void onAnimationEnd(Animation animation) {
	        	showButtons();
	        }
	    });
    }
	
	public void showButtons()
	{
		// The overlays are removed so the buttons underneath can be seen and tapped.
		textContainer.setVisibility(View.GONE);
		upperCover.setVisibility(View.GONE);
		mainMenu.setVisibility(View.VISIBLE);		
        next.setVisibility(View.VISIBLE);
        next.setOnClickListener(new OnClickListener() 
        {		
  	  		public void onClick(View v) 
  	  		{
  	  			// Only levels 1–4 have a case. For 5 or any other value, Next does nothing.
  	  			switch(currentLevel)
  	  		    {
  	  		    case 1: 
  	  		    	Intent level2 = new Intent(LevelComplete.this, Level2.class);
  	  		    	startActivity(level2);
  	  		    	// Finishing here means Back from the next level does not return to this
  	  		    	// screen.
  	  		    	finish();
  	  		    	break;
  	  		    case 2: 
  	  		    	Intent level3 = new Intent(LevelComplete.this, Level3.class);
  	  		    	startActivity(level3);
  	  		    	finish();
  	  		    	break;
  	  		    case 3: 
  	  		    	Intent level4 = new Intent(LevelComplete.this, Level4.class);
  	  		    	startActivity(level4);
  	  		    	finish();
  	  		    	break;
  	  		    case 4: 
  	  		    	Intent level5 = new Intent(LevelComplete.this, Level5.class);
  	  		    	startActivity(level5);
  	  		    	finish();
  	  		    	break;
  	  		    }
  	  			
  	  		}		});    
 
  	  	 	
  	  	mainMenu.setOnClickListener(new OnClickListener() 
  	  	{		
  	  		public void onClick(View v) 
  	  		{
  	  			// delete previous gameInfo and set default
  	  			setGameInfo("1");
  	  			// Resets the shared statics to new-game values: score 0 and 5 lives.
  	  			MainMenu.score = 0;
  	  			MainMenu.life  = 5;
  	  			finish();
 	  			
  	  		}		});
    
	}
	public void setGameInfo(String data)
	{
		try
		{
			// MODE_PRIVATE overwrites the file, so afterwards it holds only `data`.
			FileOutputStream fOut = openFileOutput("GameInfo.txt",MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);

			osw.write(data);
			osw.flush();
			osw.close();			
		}
		catch(Exception e)
		{
			// A write failure is only printed; the caller's reset of score and lives still goes
			// ahead.
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AddManager.activityState = "Resumed";
        addManager.init(11);
	}
	@Override
	protected void onPause() {
		AddManager.activityState = "Paused";
		super.onPause();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		switch (keyCode){
		case KeyEvent.KEYCODE_BACK:
	    // Consuming Back without calling super keeps the screen open, so the player has to choose
	    // Next or Main Menu.
	    return false;
		}
			return super.onKeyDown(keyCode, event);
	}
}
