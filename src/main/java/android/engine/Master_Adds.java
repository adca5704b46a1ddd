/*
 * Offers three choices: buying through EngineIO.handleBuyApp, opening the free apps page in a
 * browser, or closing the screen. Its EngineIO serves the purchase and is closed in onDestroy.
 */
package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import mig.HoliSpecialStripper_lite.R;

// The page MainMenu shows once after a game: remove the ads, see the free apps, or go on
public class Master_Adds extends Activity {

	EngineIO engineIO;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.engine_master_adds);
		engineIO = new EngineIO(this);

		findViewById(R.id.master_adds_remove_adds).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The purchase check runs on its own thread and does not close this screen; its
				// result arrives later as a prompt.
				engineIO.handleBuyApp(Master_Adds.this);
			}
		});
		findViewById(R.id.master_adds_free_apps).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.free_apps_url)));
			}
		});
		findViewById(R.id.master_adds_continue).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		engineIO.close();
	}
}
