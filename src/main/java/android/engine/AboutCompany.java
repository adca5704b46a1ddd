/*
 * Shows a full-screen, untitled page with a fixed layout and passes screen code 7 to AddManager on
 * each resume. It closes itself when UpdateDialog's static exitApp or installUpdate flag is set.
 */
package android.engine;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import mig.HoliSpecialStripper_lite.R;

public class AboutCompany extends Activity{

	EngineIO engineIO;
	AddManager addManager;
	// AboutProduct shows its own layout under its own screen code
	int layout = R.layout.engine_abt_comp, screen = 7;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(layout);
		addManager = new AddManager(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// AddManager.activityState is static, so this one value is shared by every screen that
		// sets it.
		AddManager.activityState = "Paused";
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if(UpdateDialog.exitApp || UpdateDialog.installUpdate){
			// finish() does not end this method, so init below still runs with code 7 while the
			// screen closes.
			finish();
		}
		addManager.init(screen);
	}
}
