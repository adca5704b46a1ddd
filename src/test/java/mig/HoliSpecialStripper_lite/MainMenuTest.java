/*
 * Checks the main menu and the screens it leads to. It covers the buttons and their font, the
 * moving background, and Play's choice between a new game and a saved level. It also covers Back's
 * exit question, and the buttons and pages that depend on a saved master-server response. A
 * response must be saved through saveResponse before the menu opens, because each test opens the
 * menu only afterwards. The Buy App tests point AppConstants.buyAppLink at a server from
 * Screens.serve; closeAll stops that server and restores the link.
 */
package mig.HoliSpecialStripper_lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.engine.AppConstants;
import android.engine.EngineIO;
import android.engine.Master_Adds;
import android.engine.UpgradedApps;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends Screens {

	/**
	 * A saved response whose upgraded=1 part makes the menu open UpgradedApps on entry and on
	 * Back.
	 */
	static final String APPS = "#upgraded=1#app=A|http://localhost:8642/icon1.png|s|l|x|y|0|4|http://localhost:8642/a";

	/**
	 * Uses its own EngineIO and closes it, so the menu opened afterwards finds the response
	 * already stored.
	 */
	static void saveResponse(String response) {
		EngineIO engineIO = new EngineIO(RuntimeEnvironment.getApplication());
		engineIO.saveMasterResponse(response);
		engineIO.close();
	}

	/**
	 * The start: the launcher's menu in the Plok font, with MainMenuBG playing behind it, drawn to
	 * target/MainMenu.png.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void start() throws Exception {
		MainMenu menu = open(MainMenu.class);

		// All four main buttons must be visible and in a font other than the default.
		for (int id : new int[] { R.id.play, R.id.settings, R.id.help, R.id.about }) {
			Button button = menu.findViewById(id);
			assertEquals(View.VISIBLE, button.getVisibility());
			assertNotEquals(Typeface.DEFAULT, button.getTypeface());
		}
		// Nothing saved from the master server yet: no Buy App, no Free Apps
		assertEquals(View.GONE, menu.findViewById(R.id.buyapp).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.freeapps).getVisibility());

		// MainMenuBG is the first child of the scroll view's parent, drawn beneath the buttons.
		MainMenuBG background = (MainMenuBG) ((ViewGroup) menu.findViewById(R.id.ScrollView01).getParent()).getChildAt(0);
		// Twelve frames stand in for the renderer's steps. After them the head is at column 10,
		// heading down, with a line drawn.
		frames(background, 12);
		assertEquals(10, background.currentX);
		assertEquals(background.DOWN, background.direction);
		assertTrue(background.lineDrawn());

		View screen = menu.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// FileOutputStream does not create directories, so target must already exist or the test
		// fails here.
		FileOutputStream out = new FileOutputStream("target/MainMenu.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** Closing the menu stops the timer that redraws MainMenuBG. */
	@Test
	public void closingTheMenuStopsTheBackgroundsTimer() throws Exception {
		// Snapshotting the threads first lets the check ignore any Timer- thread left over from
		// earlier tests.
		java.util.Set<Thread> before = new java.util.HashSet<Thread>(Thread.getAllStackTraces().keySet());
		controller(MainMenu.class, null).pause().stop().destroy();
		// java.util.Timer names its threads "Timer-" plus a number, so a new such thread still
		// alive means the background's timer was not cancelled.
		waitFor("the timer to stop", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getName().startsWith("Timer-") && !before.contains(t)));
	}

	@Test
	public void playStartsLevel1WhenNoLevelIsSaved() {
		MainMenu menu = open(MainMenu.class);
		click(menu, R.id.play);
		openNext(menu, Level1.class);
		// With nothing saved, Play saves level 1 and marks the game as started.
		assertEquals("1", menu.myApp.getGameInfo());
		assertTrue(MainMenu.gameStarted);
	}

	@Test
	public void playOffersResumeNewGameCancelForASavedLevel() {
		MainMenu menu = open(MainMenu.class);
		menu.myApp.setGameInfo("3");
		click(menu, R.id.play);
		AlertDialog choice = dialog();
		assertArrayEquals(new CharSequence[] { "Resume", "New Game", "Cancel" }, shadowOf(choice).getItems());
		shadowOf(choice).clickOnItem(0);
		openNext(menu, Level3.class);
		// Resume at level 3 sets the score to the target of the level before it.
		assertEquals(MainMenu.level2Target, MainMenu.score);

		click(menu, R.id.play);
		shadowOf(dialog()).clickOnItem(1);
		openNext(menu, Level1.class);
		assertEquals(0, MainMenu.score);
		assertEquals("1", menu.myApp.getGameInfo());
	}

	@Test
	public void playResumesAtOnceWhenTheScoreMeetsTheSavedLevelsTarget() {
		MainMenu menu = open(MainMenu.class);
		menu.myApp.setGameInfo("4");
		MainMenu.score = MainMenu.level4Target;
		click(menu, R.id.play);
		// A score already at level 4's target skips the choice dialog and goes straight to the
		// level, with the score set back to level 3's target.
		assertNull(dialog());
		openNext(menu, Level4.class);
		assertEquals(MainMenu.level3Target, MainMenu.score);
	}

	@Test
	public void freeAppsShowsTheResponsesTextAndOpensThePage() {
		saveResponse("freeApps=1#freeAppsText=More Games");
		MainMenu menu = open(MainMenu.class);
		Button freeApps = menu.findViewById(R.id.freeapps);
		assertEquals(View.VISIBLE, freeApps.getVisibility());
		assertEquals("More Games", freeApps.getText().toString());
		click(menu, R.id.freeapps);
		Intent page = started(menu);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(AppConstants.free_apps_url, page.getDataString());
	}

	@Test
	public void masterAddsShowsOnceWhenTheMenuReturnsAfterAGame() throws Exception {
		ActivityController<MainMenu> controller = controller(MainMenu.class, null);
		MainMenu menu = controller.get();
		// On first entry the menu starts nothing.
		assertNull(started(menu));
		click(menu, R.id.play);
		openNext(menu, Level1.class);
		// The first return after a game opens Master_Adds. The second starts nothing, because
		// masterAdsPageShown stays set until reset clears it.
		controller.pause().resume();
		Master_Adds page = openNext(menu, Master_Adds.class);
		controller.pause().resume();
		assertNull(started(menu));

		click(page, R.id.master_adds_remove_adds);
		// The purchase answer arrives off the main thread, so the test waits for its dialog.
		waitForDialog("Your purchase was not completed.");
		click(page, R.id.master_adds_free_apps);
		assertEquals(AppConstants.free_apps_url, started(page).getDataString());
		click(page, R.id.master_adds_continue);
		assertTrue(page.isFinishing());
	}

	@Test
	public void backAsksToExit() {
		MainMenu menu = open(MainMenu.class);
		// Back returns false yet keeps the menu open behind the exit question; only Yes finishes
		// it.
		assertFalse(menu.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null));
		AlertDialog exit = dialog();
		assertEquals("Do you want to exit?", message(exit));
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(menu.isFinishing());
		menu.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void upgradedAppsShowOnEntryAndOnBack() {
		saveResponse(APPS);
		MainMenu menu = open(MainMenu.class);
		assertEquals("Entry", openNext(menu, UpgradedApps.class).getIntent().getStringExtra("AppState"));

		menu.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals("Exit", openNext(menu, UpgradedApps.class).getIntent().getStringExtra("AppState"));
		// Back with upgraded apps shows UpgradedApps in its Exit state and finishes the menu
		// without asking.
		assertTrue(menu.isFinishing());
	}

	/** Buy App asks the billing stand-in, which answers unpaid. */
	@Test
	public void buyAppUnpaid() throws Exception {
		// With the default buy link, the answer is not a purchase, so the flag stays false.
		saveResponse("auth=1#buyApp=1");
		MainMenu menu = open(MainMenu.class);
		click(menu, R.id.buyapp);
		waitForDialog("Your purchase was not completed.");
		assertFalse(AppConstants.appPurchased);
	}

	/** A paid answer, from the test's own server: the menu turns to mmenu_full without Buy App or ads. */
	@Test
	public void buyAppPaid() throws Exception {
		saveResponse("auth=1#ads=1#adPositions=1#buyApp=1");
		// serve returns the address of a local server that answers /buy with "paid".
		AppConstants.buyAppLink = serve("/buy", "paid");
		ActivityController<MainMenu> controller = controller(MainMenu.class, null);
		MainMenu menu = controller.get();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.buyapp).getVisibility());
		click(menu, R.id.buyapp);
		waitForDialog("Thank you for buying the full version.");
		assertTrue(AppConstants.appPurchased);

		// On resume the menu turns to the full version. It clears the purchase flag, hides Buy
		// App, turns ads off in its EngineIO, and leaves a single child in the content view.
		controller.pause().resume();
		assertFalse(AppConstants.appPurchased);
		assertEquals(View.GONE, menu.findViewById(R.id.buyapp).getVisibility());
		assertFalse(menu.engineIO.isAddEnable());
		assertEquals(1, ((ViewGroup) menu.findViewById(android.R.id.content)).getChildCount());
	}
}
