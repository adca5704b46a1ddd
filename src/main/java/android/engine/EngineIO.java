/*
 * Opens its own database handle, creates the two-column table if needed, and parses the saved
 * response row into a map of plain fields plus nine parallel per-app vectors. The getters answer
 * from that parsed copy, but the purchase row is read from the database again on each ads or buy
 * query. saveMasterResponse stores a new response and parses it again in place, and each instance
 * is closed by whoever made it. The class also shows the engine's prompts and exit dialog, and
 * runs the purchase check and the update download on threads of their own.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

/**
 * Keeps the last master response, and the purchase, in the SQLite database "EngineDB", and
 * answers the engine's settings from them. The response is key=value fields separated by '#'; a
 * missing key reads as 0 or empty, and with no response saved everything is off.
 */
public class EngineIO {

	// Database Name
	private static final String DATABASE_NAME = "EngineDB";

	// Table Name
	private static final String engineTable = "EngineTable";

	// Field Names of the Table, and the names of its two rows
	String name_key = "name";
	String value_key = "value";
	/**
	 * These two strings are the name-column values of the only rows this class writes; since name
	 * is the primary key and write replaces on conflict, each row holds just its latest value.
	 */
	String masterResponse = "masterResponse";
	String purchase = "purchase";

	// table creation script
	String createTable = "create table if not exists " + engineTable + "(" + name_key
			+ " text primary key," + value_key + " text);";

	private SQLiteDatabase db;
	Context ctx;

	/**
	 * Every non-app key=value of the last parsed response; a repeated key keeps its last value,
	 * because put overwrites.
	 */
	HashMap<String, String> fields = new HashMap<String, String>();
	/**
	 * The nine vectors are parallel: parse adds exactly one entry to each for every app= field, so
	 * index i in any of them belongs to the same app.
	 */
	Vector<String> appName = new Vector<String>();
	Vector<String> appIcon = new Vector<String>();
	Vector<String> smallDesc = new Vector<String>();
	Vector<String> longDesc = new Vector<String>();
	Vector<String> screenShot1 = new Vector<String>();
	Vector<String> screenShot2 = new Vector<String>();
	Vector<String> price = new Vector<String>();
	Vector<String> rating = new Vector<String>();
	Vector<String> buyLinks = new Vector<String>();

	public EngineIO(Context ctx) {
		this.ctx = ctx;
		try {
			db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
			db.execSQL(createTable);
			// Parses the stored response straight away, so a new instance answers from the last
			// save; with no row, read gives null and parse leaves everything empty.
			parse(read(masterResponse));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each instance holds its own handle, so every new EngineIO needs its own close.
	 */
	public void close() {
		db.close();
	}

	/**
	 * Writes before parsing so that later instances see the response too; field waits while a
	 * parse runs on the same instance, since both are synchronized.
	 */
	public synchronized void saveMasterResponse(String response) {
		write(masterResponse, response);
		parse(response);
	}

	private void write(String name, String value) {
		ContentValues values = new ContentValues();
		values.put(name_key, name);
		values.put(value_key, value);
		// With name as primary key, CONFLICT_REPLACE makes a second write of the same name replace
		// the row instead of failing.
		db.insertWithOnConflict(engineTable, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private String read(String name) {
		Cursor cursor = db.query(engineTable, new String[] { value_key }, name_key + "=?",
				new String[] { name }, null, null, null);
		String value = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return value;
	}

	/**
	 * Clears everything first so no stale key or app survives; for example "auth=1#app=A|i#x"
	 * gives fields {auth=1}, skips x for lacking '=', and adds A and i to appName and appIcon and
	 * "" to the other seven vectors.
	 */
	private synchronized void parse(String response) {
		fields.clear();
		Vector<?>[] apps = { appName, appIcon, smallDesc, longDesc, screenShot1, screenShot2,
				price, rating, buyLinks };
		for (Vector<?> app : apps)
			app.clear();
		if (response == null)
			return;
		for (String field : response.trim().split("#")) {
			// Splits at the first '=' only, so a value may itself contain '=': "u=a=b" gives key u
			// and value "a=b".
			int equals = field.indexOf('=');
			if (equals == -1)
				continue;
			String key = field.substring(0, equals).trim();
			String value = field.substring(equals + 1).trim();
			if (key.equals("app")) {
				// The -1 limit keeps trailing empty parts, and parts past the end are padded with
				// "", so "B|j" still adds one entry to all nine vectors.
				String[] parts = value.split("\\|", -1);
				for (int i = 0; i < apps.length; i++)
					((Vector<String>) apps[i]).add(i < parts.length ? parts[i] : "");
			} else
				fields.put(key, value);
		}
	}

	// The field's value, "" when the response has no such key
	synchronized String field(String key) {
		String value = fields.get(key);
		return value == null ? "" : value;
	}

	/**
	 * Read from the table on each call, so a purchase written by another instance counts at once.
	 */
	private boolean isPurchased() {
		return "paid".equals(read(purchase));
	}

	public boolean getAuthorizationStatus() {
		// Only the exact text 1, after parse's trimming, switches a flag on; a missing key reads
		// as "" and so stays off.
		return field("auth").equals("1");
	}

	/**
	 * A recorded purchase turns ads, and below the buy offer, off even when the response switches
	 * them on.
	 */
	public boolean isAddEnable() {
		return field("ads").equals("1") && !isPurchased();
	}

	public String getAddPosions() {
		return field("adPositions");
	}

	public boolean getBuyAppEnableStatus() {
		return field("buyApp").equals("1") && !isPurchased();
	}

	public boolean getFreeAppEnableStatus() {
		return field("freeApps").equals("1");
	}

	public String getFreeAppButtonText() {
		return field("freeAppsText");
	}

	public boolean getForceUpdateEnableStatus() {
		return field("forceUpdate").equals("1");
	}

	public boolean getUpgradedVirsionAvlStatus() {
		return field("upgraded").equals("1");
	}

	public int getUpgradedAppCount() {
		return appName.size();
	}

	/**
	 * These getters return the live vectors, which the next parse on this instance clears and
	 * refills.
	 */
	public Vector<String> getAppName() {
		return appName;
	}

	public Vector<String> getAppIcon() {
		return appIcon;
	}

	public Vector<String> getSmallDesc() {
		return smallDesc;
	}

	public Vector<String> getLongDesc() {
		return longDesc;
	}

	public Vector<String> getScreenShot1() {
		return screenShot1;
	}

	public Vector<String> getScreenShot2() {
		return screenShot2;
	}

	public Vector<String> getPrice() {
		return price;
	}

	public Vector<String> getRating() {
		return rating;
	}

	public Vector<String> getUpgradedAppBuyLinks() {
		return buyLinks;
	}

	public void showPrompt(final Activity activity, final String message) {
		// Posted to the UI thread so that the background threads of handleBuyApp and
		// handleUpdateButton can call it; it cannot be cancelled, so only OK closes it.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog prompt = new AlertDialog.Builder(activity).create();
				prompt.setTitle("Note");
				prompt.setMessage(message);
				prompt.setCancelable(false);
				prompt.setButton2("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dia, int which) {
						dia.dismiss();
					}
				});
				prompt.show();
			}
		});
	}

	public void showUpgradedAppList(Activity activity) {
		if (getUpgradedVirsionAvlStatus() && getUpgradedAppCount() > 0)
			startUpgradedApps(activity, "Entry");
	}

	public void showBackPressedDialog(final Activity activity) {
		// With upgraded apps listed, back opens the list as Exit and finishes this screen without
		// asking; otherwise a Yes/No dialog asks first.
		if (getUpgradedVirsionAvlStatus() && getUpgradedAppCount() > 0) {
			startUpgradedApps(activity, "Exit");
			activity.finish();
			return;
		}
		AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setTitle("Note");
		alertDialog.setMessage("Do you want to exit?");
		alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		});
		alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}

	private void startUpgradedApps(Activity activity, String appState) {
		Intent intent = new Intent(activity, UpgradedApps.class);
		intent.putExtra("AppState", appState);
		activity.startActivity(intent);
	}

	// Asks the buy link off the UI thread; only a "paid" answer counts as bought.
	public void handleBuyApp(final Activity activity) {
		// A null answer, which NetHandler gives for any failure, counts as not paid; the purchase
		// row and the flag are set on this thread before the thank-you prompt.
		new Thread() {
			public void run() {
				String answer = new NetHandler(activity).getDataFrmUrl(AppConstants.buyAppLink);
				if (answer != null && answer.trim().equals("paid")) {
					write(purchase, "paid");
					AppConstants.appPurchased = true;
					showPrompt(activity, "Thank you for buying the full version.");
				} else
					showPrompt(activity, "Your purchase was not completed.");
			}
		}.start();
	}

	// Downloads the update off the UI thread, then asks to install it (or, when forced, shows
	// UpdateDialog).
	public void handleUpdateButton(final AboutUsMenu activity) {
		// update and updateUrl are read now on the calling thread, so the download thread works
		// with fixed values even if a later parse changes the fields.
		if (!field("update").equals("1")) {
			showPrompt(activity, "No update available now, please try later.");
			return;
		}
		final String updateUrl = field("updateUrl");
		final boolean forceUpdate = getForceUpdateEnableStatus();
		new Thread() {
			public void run() {
				// Each download overwrites the file at this path, and
				// UpdateDialog.installUpdatedFile opens that same file.
				File file = new File(Environment.getExternalStorageDirectory(), AppConstants.updatedFileName);
				// A failure shows a prompt; a success either shows the forced dialog on the UI
				// thread or sends message 0 to the AboutUsMenu handler.
				if (!new NetHandler(activity).downloadFile(updateUrl, file))
					showPrompt(activity, "Download failed, please try later.");
				else if (forceUpdate)
					activity.runOnUiThread(new Runnable() {
						public void run() {
							UpdateDialog.show(activity);
						}
					});
				else
					activity.handler.sendEmptyMessage(0);
			}
		}.start();
	}
}
