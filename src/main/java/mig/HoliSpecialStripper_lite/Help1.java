/*
 * Shows a fullscreen help screen with the game's rules as text, and keeps the shared
 * AddManager.activityState field set to "Resumed" or "Paused" as the screen comes and goes.
 * onCreate builds the views and the AddManager that onResume later initialises with init(2);
 * Android always calls onCreate before onResume, so the field is set by then. On each resume the
 * screen closes itself when either UpdateDialog flag is set.
 */
package mig.HoliSpecialStripper_lite;

import android.app.Activity;
import android.engine.AddManager;
import android.engine.UpdateDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

public class Help1 extends Activity{
	
	TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9,tv10,tv11,tv12,txtView;
	ScrollView sv;
	AddManager addManager;
	  @Override
	   protected void onResume() {
	      super.onResume();
	      AddManager.activityState="Resumed";
	      // finish() does not return early, so init(2) below still runs on this same resume.
	      if(UpdateDialog.exitApp||UpdateDialog.installUpdate)
	      finish();
	      addManager.init(2);
	   }

	   @Override
	   protected void onPause() {
	      super.onPause();
	      AddManager.activityState="Paused";
	   }
	  
	  
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before setContentView, or Android throws when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
         
        setContentView(R.layout.help1);
         
        tv1=(TextView)findViewById(R.id.TextView01);
        tv2=(TextView)findViewById(R.id.TextView02);
        // GONE drops tv2 from the layout, so it takes no space and only tv1 shows text.
        tv2.setVisibility(View.GONE);
        addManager =new AddManager(this);
        tv1.setText("In this application you need to work your way out to uncover a vibrant Holi image! The rules are as follows:\n\n"+
        		"  > -   Clear the covered picture to get the image.\n\n" + 
        		"  > -   Avoid the Killer moving balls to save your life. \n\n\n"+
                "  > -   To reveal the picture you need to cut the covered image into sections by giving direction to the ball using the given controls.\n\n"+
                "  > -   Grab the bonuses and avoid the killer baits!\n\n"+                
                    "  > -   There are five levels and each level contains a different image.\n\n"+                          
                    "  > -   The Killer moving Balls get more intensive with each increasing level.\n\n"+
                    "  > -   The last two levels force you to move strategically, and to act fast as they are time bound.\n\n"+
                    "  > -   The game must be completed in five minutes."
                 );                   
         
	}
	
}
