/*
 * Robolectric tests of EngineIO's parsing and storing, of AddManager's house banner, and of the
 * Airpush start at boot. Responses are saved through saveMasterResponse or
 * MainMenuTest.saveResponse; then screens are opened and the main looper is advanced in simulated
 * time, so delayed work can be seen to happen.
 */
package mig.HoliSpecialStripper_lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.engine.AboutUsMenu;
import android.engine.AppConstants;
import android.engine.BootReceiver;
import android.engine.EngineIO;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EngineTest extends Screens {

	Context context = RuntimeEnvironment.getApplication();

	/** With nothing saved all is off; a saved response answers at once and from then on. */
	@Test
	public void masterResponse() {
		EngineIO engineIO = new EngineIO(context);
		assertFalse(engineIO.getAuthorizationStatus() || engineIO.isAddEnable() || engineIO.getBuyAppEnableStatus()
				|| engineIO.getFreeAppEnableStatus() || engineIO.getUpgradedVirsionAvlStatus());
		assertEquals("", engineIO.getAddPosions());
		assertEquals(0, engineIO.getUpgradedAppCount());

		// ads=0 and the missing freeApps key keep those off; the second app, B|j, gives only a
		// name and an icon.
		engineIO.saveMasterResponse("auth=1#ads=0#adPositions=1,3#buyApp=1#app=A|i|s|l|x|y|0|4|b#app=B|j");
		assertTrue(engineIO.getAuthorizationStatus());
		assertFalse(engineIO.isAddEnable());
		assertFalse(engineIO.getFreeAppEnableStatus());
		engineIO.close();

		// A new instance gives the same answers from the database, so the response was stored and
		// not only parsed.
		engineIO = new EngineIO(context);
		assertEquals("1,3", engineIO.getAddPosions());
		assertTrue(engineIO.getBuyAppEnableStatus());
		assertEquals(2, engineIO.getUpgradedAppCount());
		assertEquals("b", engineIO.getUpgradedAppBuyLinks().get(0));
		assertEquals("j", engineIO.getAppIcon().get(1));
		// B's missing price is padded to an empty string rather than left out.
		assertEquals("", engineIO.getPrice().get(1));
		engineIO.close();
	}

	/** The house banner on the screens the response lists, swapping its two pictures. */
	@Test
	public void adsOnListedScreens() {
		// Help1 is among the listed screens and AboutUsMenu is not, which the check further down
		// relies on.
		MainMenuTest.saveResponse("ads=1#adPositions=2,12");
		Help1 help = open(Help1.class);
		ViewGroup content = help.findViewById(android.R.id.content);
		// Two children: the screen's own content and the banner added after it.
		assertEquals(2, content.getChildCount());
		ImageView banner = (ImageView) content.getChildAt(1);
		assertEquals(R.drawable.staticadd1, shadowOf(banner.getDrawable()).getCreatedFromResId());
		// Five seconds of looper time run one swap, which brings up the second picture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(R.drawable.staticadd2, shadowOf(banner.getDrawable()).getCreatedFromResId());
		banner.performClick();
		assertEquals(AppConstants.free_apps_url, started(help).getDataString());

		assertEquals(1, ((ViewGroup) open(AboutUsMenu.class).findViewById(android.R.id.content)).getChildCount());
		// With ads=0 the same listed screen gets no banner.
		MainMenuTest.saveResponse("ads=0#adPositions=2,12");
		assertEquals(1, ((ViewGroup) open(Help1.class).findViewById(android.R.id.content)).getChildCount());
	}

	/** On a listed screen the banner covers none of its controls: Main Menu stays above it. */
	@Test
	public void bannerLeavesControlsClear() {
		MainMenuTest.saveResponse("ads=1#adPositions=11");
		// Screen 11 is listed; after the looper idles, the bottom of button2 must sit at or above
		// the banner's top.
		LevelComplete complete = controller(LevelComplete.class, new Intent().putExtra("CurrentLevel", 1)).get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		int[] button = new int[2], banner = new int[2];
		complete.findViewById(R.id.button2).getLocationInWindow(button);
		((ViewGroup) complete.findViewById(android.R.id.content)).getChildAt(1).getLocationInWindow(banner);
		assertTrue(banner[1] > 0);
		assertTrue(button[1] + complete.findViewById(R.id.button2).getHeight() <= banner[1]);
	}

	/** On boot, Airpush starts when the menu last saved airpush 1 or 2 to TempConfig.txt. */
	@Test
	public void bootStartsAirpush() throws Exception {
		// Opening MainMenu writes the airpush value to TempConfig.txt; the boot broadcast then
		// logs one Airpush start for 2 and none for 0.
		MainMenuTest.saveResponse("airpush=2");
		open(MainMenu.class);
		ShadowLog.clear();
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertEquals(1, ShadowLog.getLogsForTag("Airpush").size());

		MainMenuTest.saveResponse("airpush=0");
		open(MainMenu.class);
		ShadowLog.clear();
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertTrue(ShadowLog.getLogsForTag("Airpush").isEmpty());

		// an empty TempConfig.txt reads as no setting, and the boot goes on
		context.openFileOutput("TempConfig.txt", 0).close();
		// Runs the receiver on a daemon thread joined for at most five seconds, so a hang fails
		// the assert instead of blocking the test run.
		Thread boot = new Thread(() -> new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED)));
		boot.setDaemon(true);
		boot.start();
		boot.join(5000);
		assertFalse(boot.isAlive());
	}
}
