/*
 * Menu screen with five buttons that share one scale animation; when the animation ends, the last
 * clicked button's code picks the action: company page, product page, EngineIO's update handling,
 * upgraded apps, or the feedback form. The update and upgrade actions may first fetch a master
 * response on a background thread, trying up to three links in order and saving the first usable
 * one through EngineIO. A downloaded package is installed through a system view intent, and the
 * outcome is reported in onActivityResult. On each resume the screen closes if an UpdateDialog
 * flag is set, then passes screen code 6 to AddManager.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import java.io.File;

import mig.HoliSpecialStripper_lite.R;

public class AboutUsMenu extends Activity {

	Button comp;
	Button prod;
	Button updateAppButton,upgradeAppButton,feedbackButton;
	EngineIO engineIO;
	AddManager addManager;
	NetHandler netHandler;
	ProgressDialog myProgressDialog;
	Animation itemClickAnimation;
	/**
	 * Holds the code of the last clicked button, 1 to 5; it is read only when the shared animation
	 * ends, so a second click before then replaces the first action.
	 */
	int buttonClicked=0;
	
	private ProgressDialog progressDialog;
	private Dialog dialog;
	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult.
	 */
	private int installationCode = 1;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_about);
		engineIO =new EngineIO(this);
		netHandler = new NetHandler(this);
		addManager = new AddManager(this);
		comp = (Button) findViewById(R.id.comp);
		prod = (Button) findViewById(R.id.prod);
		updateAppButton = (Button)findViewById(R.id.update_app);
		upgradeAppButton = (Button)findViewById(R.id.upgrade_app);
		feedbackButton =(Button)findViewById(R.id.feedback);
		
		comp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				buttonClicked=1;
				v.startAnimation(itemClickAnimation);
			}
		});
		prod.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buttonClicked=2;
				v.startAnimation(itemClickAnimation);
			}
		});
		updateAppButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buttonClicked=3;
				v.startAnimation(itemClickAnimation);
			}
		});
		upgradeAppButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buttonClicked=4;
				v.startAnimation(itemClickAnimation);
			}
		});
		
		feedbackButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buttonClicked=5;
				v.startAnimation(itemClickAnimation);
			}
		});
		// Must run after the listeners are attached but before any click, since each listener
		// starts itemClickAnimation, which is null until this method assigns it.
		handleButtonAnimation();
	}
	
	public void handleButtonAnimation(){
		Typeface typeface=Typeface.createFromAsset(getAssets(), "Plok.ttf");
		comp.setTypeface(typeface);
		prod.setTypeface(typeface);
		updateAppButton.setTypeface(typeface);
		upgradeAppButton.setTypeface(typeface);
		feedbackButton.setTypeface(typeface);
		
		// The clicked button's action runs once its click animation ends
		itemClickAnimation=AnimationUtils.loadAnimation(AboutUsMenu.this, R.anim.scale_out);
		itemClickAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// For example, tapping prod sets buttonClicked to 2, and once scale_out finishes,
				// AboutProduct is started.
				switch (buttonClicked) {
				case 1:{
						Intent intent = new Intent(getApplicationContext(), AboutCompany.class);
						startActivity(intent);
					}
					break;
				case 2:{
						Intent intent = new Intent(getApplicationContext(), AboutProduct.class);
						startActivity(intent);
					}
					break;
				// Only hitMasterLink depends on the check; handleUpdateButton always runs, and it
				// runs before the background fetch has saved a new response.
				case 3:if(!engineIO.getForceUpdateEnableStatus())
						hitMasterLink();
						engineIO.handleUpdateButton(AboutUsMenu.this);
					break;
				// showUpgradedApps runs at once, so it reads the status saved before the fetch
				// started, not the one being fetched.
				case 4:if(!engineIO.getUpgradedVirsionAvlStatus())
						hitMasterLink();
						showUpgradedApps();
					break;
				case 5:{
						Intent intent = new Intent(AboutUsMenu.this,FeedBackForm.class);
						startActivity(intent);
					}
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Opens UpgradedApps only when the status flag is true and the count is above zero; a true
	 * flag with a count of 0 still shows the prompt.
	 */
	public void showUpgradedApps(){
		if(engineIO.getUpgradedVirsionAvlStatus() && engineIO.getUpgradedAppCount()>0)
		{
			Intent intent = new Intent(this, UpgradedApps.class);
			intent.putExtra("AppState", "Entry");
			startActivity(intent);
		}else
			engineIO.showPrompt(this, "No upgraded version available now, please try later.");
	}
	
	/**
	 * Any message, whatever its contents, shows the install prompt; the Handler is bound to the
	 * thread that creates the activity.
	 */
	public Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
				showInstallDialog("Download Complete ,Install Now ?");
		}
	};
     
    private void showInstallDialog(String msg) {
        AlertDialog prompt = new AlertDialog.Builder(this).create();
        prompt.setTitle("Note:");
        prompt.setMessage(msg);
        prompt.setButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
                installUpdatedFile();
            }
        });
        // The No button has an empty listener, so tapping it only closes the dialog.
        prompt.setButton2("No", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
                
            }
        });
        prompt.show();
    }
    
    public void installUpdatedFile() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW); 
        // The package is read from the root of external storage under
        // AppConstants.updatedFileName, the same path named in the cancel message below.
        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), AppConstants.updatedFileName)),
            "application/vnd.android.package-archive"); 
        startActivityForResult(intent,installationCode);
    }
    
    @Override
    protected void onActivityResult(int requestCode,int resultCode , Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored, and result codes other than OK or CANCELED show no
        // prompt.
        if(requestCode == installationCode)
        {
            if(resultCode == Activity.RESULT_OK)
            {   
                engineIO.showPrompt(this, "Application Sucessfully installed.");
            }
            else if(resultCode == Activity.RESULT_CANCELED)
            {
                engineIO.showPrompt(this, "Please uninstall current version to install updated version and install updated version from SD Card/"+AppConstants.updatedFileName);
            }
        }
    }
    
	@Override
	protected void onResume()
	{
		super.onResume();
		if(UpdateDialog.exitApp || UpdateDialog.installUpdate){
			finish();
		}
		// As in the check above, init still runs even when finish() was just called.
		addManager.init(6);
	}
	
	
	// Tries the master links in turn until one returns a response containing "#"
	public synchronized void hitMasterLink(){		
		  // synchronized only covers starting the thread, so two quick calls can run their fetches
		  // at the same time.
		  new Thread(){
			  private String masterResponse;
					@Override
					public void run() {
						super.run();
						// An exception from any fetch ends the run at once, so the later links are
						// not tried.
						try{
							masterResponse = netHandler.getDataFrmUrl(AppConstants.primaryMasterLink);
							// A null response or one without "#" counts as a failure; if all three
							// fail, nothing new is saved.
							if(masterResponse != null && masterResponse.indexOf("#") != -1){
								engineIO.saveMasterResponse(masterResponse);
								return;
							}else{
								System.out.println("fails first time and masterResponse = "+masterResponse);
								masterResponse = netHandler.getDataFrmUrl(AppConstants.secondaryMasterLink);
								if(masterResponse != null && masterResponse.indexOf("#") != -1){
									engineIO.saveMasterResponse(masterResponse);
									return;
								}else{
									System.out.println("fails second time time and masterResponse = "+masterResponse);
									masterResponse = netHandler.getDataFrmUrl(AppConstants.thirdMasterLink);
									if(masterResponse != null && masterResponse.indexOf("#") != -1){
										engineIO.saveMasterResponse(masterResponse);
									}
								}
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						
					}
				}.start();
	}	
}
