// Stand-in for the Airpush push-ad SDK, which is not served here: it shows no ads, it only logs
// that they were started.
package com.airpush.android;

import android.content.Context;
import android.util.Log;

public class Airpush {

	public Airpush(Context context, String appId, String apiKey, boolean testMode,
			boolean enableNotificationAds, boolean enableIconAds) {
		Log.i("Airpush", "push ads started for " + context.getPackageName());
	}
}
