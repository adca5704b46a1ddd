/*
 * Shows the forced-update question, which cannot be cancelled, and starts the package installer
 * for the downloaded file. The dialog's only results are the two static flags: each button sets
 * one and then finishes the activity that showed it. installUpdatedFile opens the same
 * external-storage path that EngineIO.handleUpdateButton downloads to.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * The forced update: Install or Exit finishes the screen, and every screen finishes on resume
 * back to MainMenu, which installs the downloaded file or leaves.
 */
public class UpdateDialog {

	/**
	 * Static, so they outlive the finished screen and every later screen sees them; nothing in
	 * this class resets them.
	 */
	public static boolean exitApp, installUpdate;

	public static void show(final Activity activity) {
		AlertDialog prompt = new AlertDialog.Builder(activity).create();
		prompt.setTitle("Note");
		prompt.setMessage("A new version must be installed to go on.");
		prompt.setCancelable(false);
		prompt.setButton("Install", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				installUpdate = true;
				activity.finish();
			}
		});
		prompt.setButton2("Exit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				exitApp = true;
				activity.finish();
			}
		});
		prompt.show();
	}

	public static void installUpdatedFile(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), AppConstants.updatedFileName)),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
	}
}
