/*
 * Runs the game's main menu: it picks a layout based on ad and authorization status from EngineIO,
 * styles and wires the menu buttons, and routes each tap through one shared scale-out animation.
 * The route is chosen when that animation ends. Each click listener stores a code in
 * buttonClicked, and the animation listener switches on that code to buy, play, show scores, help,
 * about or free apps. The public static fields hold the game state shared with the level
 * activities and MyApp, including score, life, level targets and the started flags. Starting a
 * game reads the saved level through MyApp and either resumes a level or begins at Level1.
 */
package mig.HoliSpecialStripper_lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.engine.AboutUsMenu;
import android.engine.AddManager;
import android.engine.AdsWebService;
import android.engine.AppConstants;
import android.engine.Config;
import android.engine.EngineIO;
import android.engine.FacebookHandler;
import android.engine.Master_Adds;
import android.engine.UpdateDialog;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ScrollView;

// -----------------------------------------------------------------------------------------------------------------------

public class MainMenu extends Activity {

	/**
	 * Created last in onCreate with activity code 0, which matches no case in MyApp's
	 * finishActivity or resumeGame switches; here it is used only to read and write the saved
	 * level.
	 */
	MyApp myApp;

	/**
	 * Items of the resume dialog: index 0 resumes the saved level, index 1 starts a new game, and
	 * "Cancel" has no branch, so choosing it only closes the list.
	 */
	String options[] = { "Resume", "New Game", "Cancel" };

	/**
	 * Code of the last tapped button, read once the click animation ends: 1 buy, 2 play, 3 scores,
	 * 4 free apps, 5 help, 6 about.
	 */
	int buttonClicked;

	Button play;
	Button help;
	Button scores;
	Button about;
	Button buyApp;
	Button freeApps;

	ScrollView scrollView;
	Animation itemClickAnimation;

	/**
	 * These statics belong to the class, not the activity instance, so their values outlive any
	 * one menu instance; onDestroy clears the flags.
	 */
	public static boolean mainMenuStarted;
	public static boolean gameStarted;
	public static boolean masterAdsPageShown;
	/**
	 * Running game score; MyApp reads and resets it directly, and resumeLevel overwrites it.
	 */
	public static int score;
	public static int life = 5;

	/**
	 * Cumulative score thresholds per level; resumeLevel seeds score with the previous level's
	 * value, and isLevelFinished compares against the current one.
	 */
	public static int level1Target = 65;
	public static int level2Target = 140;
	public static int level3Target = 220;
	public static int level4Target = 410;
	public static int level5Target = 500;

	EngineIO engineIO;
	AdsWebService adsWebService;
	AddManager addManager;
	FacebookHandler facebookHandler;
	ProgressDialog myProgressDialog;

	// ---------------------------------------------------------------------------------------------------------------

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes EngineIO and clears the shared flags, so a later launch shows the master ads page
		// again and treats no game as started.
		engineIO.close();
		Config.isAppRunning = false;
		
		addManager.pauseAdds();
		mainMenuStarted = false;
		gameStarted = false;
		masterAdsPageShown = false;
	}

	// ---------------------------------------------------------------------------------------------------------------

	@Override
	protected void onResume() {
		super.onResume();

		// Records the state in AddManager's static field; onPause sets it back to "Paused".
		AddManager.activityState = "Resumed";
		mainMenuStarted = true;

		// Checked on every resume, so returning from a started game opens the master ads page
		// once.
		handleMasterAdsPage();

		// finish() does not end this method, so the rest of onResume still runs after either
		// branch.
		if (UpdateDialog.exitApp) {
			finish();
		} else if (UpdateDialog.installUpdate) {
			UpdateDialog.installUpdatedFile(this);
			finish();
		}

		// After a purchase the full layout replaces the current views, so init must run again to
		// rebind the buttons before any visibility change; the flag is cleared so this happens
		// once per purchase.
		if (AppConstants.appPurchased) {
			setContentView(R.layout.mmenu_full);
			init();
			AppConstants.appPurchased = false;
			buyApp.setVisibility(View.GONE);
			
			doEngineWork();

			AddManager.addPosions = engineIO.getAddPosions();
		}		
		
		// Runs on every resume, after any layout swap above.
		addManager.init(1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AddManager.activityState = "Paused";
	}

	// ---------------------------------------------------------------------------------------------------------------------

	public void setScrollViewHeight() {
		// Sizes the scroll view to 45% of the display height when ads are on, and 50% otherwise;
		// for example, an 800 px display gives 360 or 400. Multiplying before dividing keeps
		// integer precision. Any exception is only printed, and the layout keeps its old height.
		try {
			ScrollView scrollView = (ScrollView) findViewById(R.id.ScrollView01);
			Display display = getWindowManager().getDefaultDisplay();
			int phight = display.getHeight();

			ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();

			if (engineIO.isAddEnable()) 
				layoutParams.height = (phight * 45) / 100;
			else
				layoutParams.height = (phight * 50) / 100;

			scrollView.setLayoutParams(layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------------------------------------------------------

	public void doEngineWork() {
		// Buy App button
		if (engineIO.getBuyAppEnableStatus())
			buyApp.setVisibility(View.VISIBLE);
		else
			buyApp.setVisibility(View.GONE);

		// Free App button
		if (engineIO.getFreeAppEnableStatus()) {
			// The free-apps button takes its label from EngineIO whenever it is shown.
			freeApps.setVisibility(View.VISIBLE);
			freeApps.setText(engineIO.getFreeAppButtonText());
		} else
			freeApps.setVisibility(View.GONE);

		// Upgraded apps
		engineIO.showUpgradedAppList(this);
	}

	// ---------------------------------------------------------------------------------------------------------------

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows EngineIO's dialog and skips super, so the default back handling that would
		// close the activity never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			engineIO.showBackPressedDialog(this);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// ---------------------------------------------------------------------------------------------------------------------

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature has to be requested before setContentView, which is why these steps
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// EngineIO must exist before the layout choice and before init, because
		// setScrollViewHeight queries it.
		engineIO = new EngineIO(this);

		// The ads layout is used when ads are enabled or authorization failed; only an authorized,
		// ad-free state gets the full layout.
		if (engineIO.isAddEnable() || engineIO.getAuthorizationStatus() == false)
			setContentView(R.layout.mmenu_ads2);		
		else
			setContentView(R.layout.mmenu_full);

		addManager = new AddManager(this);
		addManager.displayAdds();
		
		facebookHandler = new FacebookHandler(this);
		
		masterAdsPageShown = false;

		// One animation serves every button; navigation waits until the scale-out ends, and
		// buttonClicked decides where to go.
		itemClickAnimation = AnimationUtils.loadAnimation(MainMenu.this,
				R.anim.scale_out);
		itemClickAnimation.setAnimationListener(new AnimationListener() {

			public void onAnimationEnd(Animation arg0) {
				switch (buttonClicked) {
				case 1:	 
					engineIO.handleBuyApp(MainMenu.this);
					break;

				case 2:
					showPlayGamePrompt();
					break;

				case 3:
					Intent intent2 = new Intent(getApplicationContext(),
							ScoreList.class);
					startActivity(intent2);
					break;

				case 4:
					// Opens the free-apps address with the generic VIEW action, leaving the choice
					// of handler to the system.
					Intent intent = new Intent("android.intent.action.VIEW",
							Uri.parse(AppConstants.free_apps_url));
					startActivity(intent);
					break;

				case 5:
					intent = new Intent(getApplicationContext(), Help1.class);
					startActivity(intent);
					break;

				case 6:
					intent = new Intent(getApplicationContext(),
							AboutUsMenu.class);
					startActivity(intent);
					break;
				}
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});

		// This field is not read by setScrollViewHeight, which looks the view up again on its own.
		scrollView = (ScrollView) findViewById(R.id.ScrollView01);

		adsWebService = new AdsWebService();

		init();
		doEngineWork();

		// Created after init, and reached only by a play tap through showPlayGamePrompt.
		myApp = new MyApp(this, 0);
	}

	// ---------------------------------------------------------------------------------------------------------------------

	public void showPlayGamePrompt() {
		// The saved level comes back trimmed, or as "1" when the file can't be read; "-1", written
		// by MyApp after a game ends, is not above 1 and so starts a fresh Level1.
		String result = myApp.getGameInfo();
		final int level = Integer.parseInt(result);

		// For a saved level of 2 to 5, the game resumes at once if the current score already meets
		// that level's target; otherwise the player chooses between resuming and a new game.
		if (level > 1) {
			if (isLevelFinished(level))
				resumeLevel(level);
			else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Select View");
				builder.setItems(options, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						if (item == 0) {
							resumeLevel(level);
						} else if (item == 1) {
							// A new game resets score and life, then saves level 1 before marking
							// the game started.
							score = 0;
							life = 5;
							Intent intent = new Intent(getApplicationContext(), Level1.class);
							startActivity(intent);
							myApp.setGameInfo("1");
							gameStarted = true;
						}
					}
				});
				builder.show();
			}
		} else {
			Intent intent = new Intent(getApplicationContext(), Level1.class);
			startActivity(intent);
			myApp.setGameInfo("1");
			gameStarted = true;				
		}
	}

	// ---------------------------------------------------------------------------------------------------------------------
	
	public boolean isLevelFinished(int level) {
		// True only for levels 2 to 5 whose target the static score has reached: level 3 with
		// score 230 gives true, since 230 ≥ 220. Level 1 always gives false.
		return (level == 2 && score >= level2Target) 
				|| (level == 3 && score >= level3Target) 
				|| (level == 4 && score >= level4Target) 
				|| (level == 5 && score >= level5Target);
	}

	// ---------------------------------------------------------------------------------------------------------------------

	public void resumeLevel(int level) {
		// Seeds score with the previous level's target so the level starts from the cumulative
		// threshold; level 3, for example, sets score to 140. Case 1 leaves score untouched, and a
		// value outside 1 to 5 starts nothing but still marks the game started.
		switch (level) {
		case 1:
			Intent intent = new Intent(getApplicationContext(),
					Level1.class);
			startActivity(intent);
			break;

		case 2:
			score = level1Target;
			intent = new Intent(getApplicationContext(), Level2.class);
			startActivity(intent);
			break;

		case 3:
			score = level2Target;
			intent = new Intent(getApplicationContext(), Level3.class);
			startActivity(intent);
			break;

		case 4:
			score = level3Target;
			intent = new Intent(getApplicationContext(), Level4.class);
			startActivity(intent);
			break;

		case 5:
			score = level4Target;
			intent = new Intent(getApplicationContext(), Level5.class);
			startActivity(intent);
			break;
		}
		
		gameStarted = true;
	}

	// ---------------------------------------------------------------------------------------------------------------------

	public void init() {
		// Loads the custom font asset once and applies it to every menu button.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "Plok.ttf");

		// These lookups have to follow setContentView; after the purchase layout swap they bind to
		// the new views.
		play = (Button) findViewById(R.id.play);
		play.setTypeface(typeface);

		buyApp = (Button) findViewById(R.id.buyapp);
		buyApp.setTypeface(typeface);

		// The scores button uses the settings view id in both layouts.
		scores = (Button) findViewById(R.id.settings);
		scores.setTypeface(typeface);

		help = (Button) findViewById(R.id.help);
		help.setTypeface(typeface);

		about = (Button) findViewById(R.id.about);
		about.setTypeface(typeface);

		freeApps = (Button) findViewById(R.id.freeapps);
		freeApps.setTypeface(typeface);

		// --------------------------------------------------------------------------------

		play.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				buttonClicked = 2;
				arg0.startAnimation(itemClickAnimation);
			}
		});

		scores.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				buttonClicked = 3;
				arg0.startAnimation(itemClickAnimation);
			}
		});

		buyApp.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				buttonClicked = 1;
				arg0.startAnimation(itemClickAnimation);

			}
		});

		help.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				buttonClicked = 5;
				arg0.startAnimation(itemClickAnimation);
			}
		});

		about.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				buttonClicked = 6;
				arg0.startAnimation(itemClickAnimation);
			}
		});

		freeApps.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				buttonClicked = 4;
				arg0.startAnimation(itemClickAnimation);
			}
		});

		// Depends on engineIO, so init may run only after onCreate has created it.
		setScrollViewHeight();
	}
	
	// ---------------------------------------------------------------------------------------------------------------

	public void handleMasterAdsPage() {
		// Opens at most once until masterAdsPageShown is reset, which happens in onCreate and
		// onDestroy.
		if (gameStarted && masterAdsPageShown == false) {
			masterAdsPageShown = true;
			
			Intent intent = new Intent(this, Master_Adds.class);
			startActivity(intent);
		}
	}
	
	// ---------------------------------------------------------------------------------------------------------------------
}

// -----------------------------------------------------------------------------------------------------------------------
