package android.engine;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import mig.HoliSpecialStripper_lite.R;

public class AboutCompany extends Activity{

	EngineIO engineIO;
	AddManager addManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_abt_comp);
		addManager = new AddManager(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		AddManager.activityState = "Paused";
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if(UpdateDialog.exitApp || UpdateDialog.installUpdate){
			finish();
		}
		addManager.init(7);
	}
}
