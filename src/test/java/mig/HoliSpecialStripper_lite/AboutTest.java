/*
 * Robolectric tests that drive the about menu from MainMenu and check the screen, dialog or
 * outgoing intent each button gives. Each test picks what the engine answers by saving a master
 * response through MainMenuTest.saveResponse, then clicks through with the helpers from Screens.
 * Buttons that do network work are checked by waiting for a dialog or for saved data, because the
 * engine does that work on background threads.
 */
package mig.HoliSpecialStripper_lite;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.engine.AboutCompany;
import android.engine.AboutProduct;
import android.engine.AboutUsMenu;
import android.engine.AppConstants;
import android.engine.EngineIO;
import android.engine.FeedBackForm;
import android.engine.UpdateDialog;
import android.engine.UpgradedApps;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The about menu's five buttons. Update and Upgraded apps reach the master server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest extends Screens {

	/**
	 * An update with its download URL but no forceUpdate, so the plain install path is taken.
	 */
	static final String UPDATE = "update=1#updateUrl=http://localhost:8642/update.apk";

	/**
	 * Clicks About on the given menu and returns the AboutUsMenu that the click started.
	 */
	static AboutUsMenu aboutMenu(MainMenu menu) {
		click(menu, R.id.about);
		return openNext(menu, AboutUsMenu.class);
	}

	@Test
	public void aboutCompanyAndProduct() {
		AboutUsMenu about = aboutMenu(open(MainMenu.class));
		click(about, R.id.comp);
		openNext(about, AboutCompany.class);
		click(about, R.id.prod);
		// Checks that the product page is actually shown, not just started.
		assertTrue(openNext(about, AboutProduct.class).findViewById(android.R.id.content).isShown());
	}

	@Test
	public void updateWithNoUpdatePrompts() throws Exception {
		AboutUsMenu about = aboutMenu(open(MainMenu.class));
		click(about, R.id.update_app);
		// With no update=1 saved, handleUpdateButton prompts at once and downloads nothing.
		waitForDialog("No update available now, please try later.");
	}

	/** An update downloads to external storage, then asks to install it; a failed download says so. */
	@Test
	public void updateDownloadsThenAsksToInstall() throws Exception {
		MainMenuTest.saveResponse(UPDATE);
		AboutUsMenu about = aboutMenu(open(MainMenu.class));
		click(about, R.id.update_app);
		AlertDialog install = waitForDialog("Download Complete ,Install Now ?");
		File update = new File(Environment.getExternalStorageDirectory(), AppConstants.updatedFileName);
		// The saved file must match the served file byte for byte, so downloadFile wrote the whole
		// body.
		assertArrayEquals(Files.readAllBytes(new File("stubs/master/update.apk").toPath()), Files.readAllBytes(update.toPath()));
		// The positive button must start the package installer on that same path.
		install.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent request = started(about);
		assertEquals(Intent.ACTION_VIEW, request.getAction());
		assertEquals(update.getPath(), request.getData().getPath());
		assertEquals("application/vnd.android.package-archive", request.getType());

		// The URL points one character past the served path, so the GET fails and the failure
		// prompt shows.
		MainMenuTest.saveResponse("update=1#updateUrl=" + serve("/update.apk", "") + "x");
		AboutUsMenu again = aboutMenu(open(MainMenu.class));
		click(again, R.id.update_app);
		waitForDialog("Download failed, please try later.");
	}

	/** A forced update: Install finishes every screen back to MainMenu, which installs; Exit leaves. */
	@Test
	public void forcedUpdateUnwindsToMainMenu() throws Exception {
		MainMenuTest.saveResponse(UPDATE + "#forceUpdate=1");
		// Kept as a controller so the menu can be paused and resumed by hand later, which is when
		// it acts on the flags.
		ActivityController<MainMenu> controller = controller(MainMenu.class, null);
		MainMenu menu = controller.get();
		AboutUsMenu about = aboutMenu(menu);
		click(about, R.id.update_app);
		AlertDialog forced = waitForDialog("A new version must be installed to go on.");
		forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(UpdateDialog.installUpdate);
		assertTrue(about.isFinishing());
		// A screen opened after Install finishes at once, so the flag reaches screens beyond the
		// one that showed the dialog.
		assertTrue(open(Help1.class).isFinishing());

		// Resuming MainMenu must start the installer and finish the menu.
		controller.pause().resume();
		Intent request = started(menu);
		assertEquals("application/vnd.android.package-archive", request.getType());
		assertTrue(menu.isFinishing());

		// After reset, the second half takes Exit: resuming MainMenu must finish it and start
		// nothing.
		reset();
		ActivityController<MainMenu> second = controller(MainMenu.class, null);
		click(aboutMenu(second.get()), R.id.update_app);
		waitForDialog("A new version must be installed to go on.").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(UpdateDialog.exitApp);
		second.pause().resume();
		assertNull(started(second.get()));
		assertTrue(second.get().isFinishing());
	}

	/**
	 * The first press fetches the master response, the primary link failing, the secondary
	 * answering without '#', the third (the stand-in) answering; the next lists the apps.
	 */
	@Test
	public void upgradedAppsFetchedThenListed() throws Exception {
		// AppConstants links are plain statics, so changing them here changes the links the app
		// code uses.
		AppConstants.primaryMasterLink = serve("/elsewhere", "");
		AppConstants.secondaryMasterLink = serve("/master.txt", "not a response");
		AboutUsMenu about = aboutMenu(open(MainMenu.class));
		click(about, R.id.upgrade_app);
		// The first press only fetches, so it still prompts; a count of 2 then proves that the
		// third link's response was saved.
		waitForDialog("No upgraded version available now, please try later.");
		// Polls with a fresh EngineIO each time, because an instance parses the stored response
		// only when it is constructed.
		waitFor("the saved response", () -> {
			EngineIO engineIO = new EngineIO(about);
			int count = engineIO.getUpgradedAppCount();
			engineIO.close();
			return count == 2;
		});

		click(about, R.id.upgrade_app);
		UpgradedApps apps = openNext(about, UpgradedApps.class);
		assertEquals("Back", ((TextView) apps.findViewById(R.id.Button_cancel_upgraded_app)).getText().toString());
		ExpandableListView list = apps.findViewById(R.id.ExpandableListView_upgraded_apps);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());
		// Icons arrive in the background into UpgradedApps' static icon array; the rows are read
		// only once both icons are 48 pixels wide.
		waitFor("the icons", AboutTest::iconsFetched);
		ViewGroup free = (ViewGroup) adapter.getGroupView(0, false, null, list);
		assertEquals("Tile Cutter Deluxe", ((TextView) free.getChildAt(1)).getText().toString());
		// The first app's price column reads Free; the second shows 1.99 as given.
		assertEquals("Free", ((TextView) free.getChildAt(3)).getText().toString());
		ViewGroup paid = (ViewGroup) adapter.getGroupView(1, false, null, list);
		assertEquals("1.99", ((TextView) paid.getChildAt(3)).getText().toString());

		View details = adapter.getChildView(1, 0, true, null, list);
		assertEquals("All pictures unlocked", ((TextView) details.findViewById(R.id.TextView_upgraded_app_sdesc)).getText().toString());
		details.findViewById(R.id.Button_buy_upgraded_app).performClick();
		// Buy on a child row opens the free apps page.
		assertEquals("http://localhost:8642/free_apps.html", started(apps).getDataString());

		// a price under one unit is no zero
		MainMenuTest.saveResponse("upgraded=1#app=Cheap|i|s|l|x|y|0.99|4|b");
		// Opened directly with AppState Entry, as EngineIO.showUpgradedAppList starts it.
		list = controller(UpgradedApps.class, new Intent().putExtra("AppState", "Entry")).get().findViewById(R.id.ExpandableListView_upgraded_apps);
		paid = (ViewGroup) list.getExpandableListAdapter().getGroupView(0, false, null, list);
		assertEquals("0.99", ((TextView) paid.getChildAt(3)).getText().toString());
	}

	/**
	 * Reads the private static icon field by reflection; any reflection failure fails the test at
	 * once instead of leaving it waiting.
	 */
	static boolean iconsFetched() {
		try {
			java.lang.reflect.Field field = UpgradedApps.class.getDeclaredField("icon");
			field.setAccessible(true);
			android.graphics.Bitmap[] icons = (android.graphics.Bitmap[]) field.get(null);
			return icons[0].getWidth() == 48 && icons[1].getWidth() == 48;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void feedbackRefusesAnEmptyFieldThenMails() throws Exception {
		AboutUsMenu about = aboutMenu(open(MainMenu.class));
		click(about, R.id.feedback);
		FeedBackForm form = openNext(about, FeedBackForm.class);
		// An empty form must prompt for the email first, then, with only the email filled, for the
		// feedback.
		click(form, R.id.Button_submit_feedback);
		waitForDialog("Please enter your email.");
		((EditText) form.findViewById(R.id.EditText_feedback_email)).setText("me@localhost");
		click(form, R.id.Button_submit_feedback);
		waitForDialog("Please enter your feedback.");
		((EditText) form.findViewById(R.id.EditText_feedback_text)).setText("Great game");
		click(form, R.id.Button_submit_feedback);
		// The started intent is the chooser, so the mail intent is found in its EXTRA_INTENT.
		Intent mail = started(form).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Great game", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertArrayEquals(new String[] { AppConstants.feedbackMailId }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(form.isFinishing());
	}
}
