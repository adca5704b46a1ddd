/*
 * Keeps the activity it is given; nothing else in it runs.
 */
package android.engine;

import android.app.Activity;

public class FacebookHandler {

	Activity activity;

	public FacebookHandler(Activity activity) {
		this.activity = activity;
	}
}
