package mig.HoliSpecialStripper_lite;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.engine.AppConstants;
import android.engine.UpdateDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Drives the app's screens under Robolectric as a player would, and stands in for the renderer.
 * Each test starts as a fresh start of the app and ends with its screens and servers closed.
 */
public abstract class Screens {

	// The master server's stand-in, as the README starts it, unless something serves there already
	static {
		if (!answers())
			try {
				Process server = new ProcessBuilder("python3", "-m", "http.server", "8642", "--bind", "127.0.0.1",
						"--directory", "stubs/master").redirectErrorStream(true).redirectOutput(new File("target/stand-in.log")).start();
				Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
				for (int i = 0; i < 100 && !answers(); i++)
					Thread.sleep(100);
			} catch (Exception e) {
				throw new ExceptionInInitializerError(e);
			}
	}

	static boolean answers() {
		try {
			new Socket("127.0.0.1", 8642).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
	static final List<HttpServer> servers = new ArrayList<HttpServer>();
	static final String[] links = { AppConstants.primaryMasterLink, AppConstants.secondaryMasterLink,
			AppConstants.thirdMasterLink, AppConstants.buyAppLink };

	@Before
	public void freshStart() {
		reset();
	}

	@After
	public void closeScreens() {
		closeAll();
	}

	/** The state a fresh start of the app has. */
	public static void reset() {
		MainMenu.score = 0;
		MainMenu.life = 5;
		MainMenu.gameStarted = false;
		MainMenu.masterAdsPageShown = false;
		AppConstants.appPurchased = false;
		UpdateDialog.exitApp = UpdateDialog.installUpdate = false;
	}

	/** Destroys every screen opened (the level timers stop with them) and every test server. */
	public static void closeAll() {
		for (ActivityController<?> controller : opened)
			if (!controller.get().isDestroyed())
				controller.pause().stop().destroy();
		opened.clear();
		for (HttpServer server : servers)
			server.stop(0);
		servers.clear();
		AppConstants.primaryMasterLink = links[0];
		AppConstants.secondaryMasterLink = links[1];
		AppConstants.thirdMasterLink = links[2];
		AppConstants.buyAppLink = links[3];
		reset();
	}

	public static <T extends Activity> ActivityController<T> controller(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		opened.add(controller);
		return controller;
	}

	public static <T extends Activity> T open(Class<T> screen) {
		return controller(screen, null).get();
	}

	/** Opens the screen that activity started last, after checking that it is of that class. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T openNext(Activity activity, Class<T> screen) {
		Intent intent = started(activity);
		assertNotNull(screen + " not started", intent);
		org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
		return controller(screen, intent).get();
	}

	public static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the view and lets its click animation end, where the menus act. */
	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Runs the main looper until the condition holds, as background threads finish. */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			idle();
			Thread.sleep(20);
		}
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out waiting for " + what);
	}

	public static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	public static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/** Waits for the dialog that says message, as a prompt from a background thread comes later. */
	public static AlertDialog waitForDialog(final String message) throws InterruptedException {
		waitFor("\"" + message + "\"", () -> dialog() != null && dialog().isShowing()
				&& shadowOf(dialog()).getMessage() != null && message(dialog()).equals(message));
		return dialog();
	}

	/** Draws frames of a game view, the part a device's renderer does. */
	public static void frames(View view, int count) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < count; i++)
			view.draw(canvas);
	}

	/** A server of the test's own on this machine that answers path with body (404 elsewhere). */
	public static String serve(String path, String body) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] answer = body.getBytes();
			boolean found = exchange.getRequestURI().getPath().equals(path);
			exchange.sendResponseHeaders(found ? 200 : 404, found ? answer.length : -1);
			if (found)
				exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		servers.add(server);
		return "http://localhost:" + server.getAddress().getPort() + path;
	}
}
