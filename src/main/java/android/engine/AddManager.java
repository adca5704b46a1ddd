package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airpush.android.Airpush;

import java.io.FileOutputStream;
import java.util.Arrays;

import mig.HoliSpecialStripper_lite.R;

/**
 * The house ad: a banner at the bottom of the screens whose codes the master response lists, when
 * ads are on. It opens the free apps page and swaps its two pictures while the screen is resumed.
 */
public class AddManager {

	public static String activityState;
	public static String addPosions;

	// How often the banner swaps its picture, in ms
	static final int SWAP_DELAY = 5000;

	Activity activity;
	ImageView banner;
	Handler handler = new Handler();
	boolean firstAdd = true;

	Runnable swapAdds = new Runnable() {
		public void run() {
			if (!"Resumed".equals(activityState) || activity.isFinishing())
				return;
			firstAdd = !firstAdd;
			banner.setImageResource(firstAdd ? R.drawable.staticadd1 : R.drawable.staticadd2);
			handler.postDelayed(this, SWAP_DELAY);
		}
	};

	public AddManager(Activity activity) {
		this.activity = activity;
	}

	public void init(int screen) {
		EngineIO engineIO = new EngineIO(activity);
		boolean addEnable = engineIO.isAddEnable();
		addPosions = engineIO.getAddPosions();
		engineIO.close();
		if (!addEnable || !Arrays.asList(addPosions.split(",")).contains(String.valueOf(screen)))
			return;

		if (banner == null) {
			banner = new ImageView(activity);
			banner.setImageResource(R.drawable.staticadd1);
			banner.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.free_apps_url)));
				}
			});
			activity.addContentView(banner, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			// The screen's own content keeps the banner's height free, so no control is under it
			View content = ((ViewGroup) banner.getParent()).getChildAt(0);
			((MarginLayoutParams) content.getLayoutParams()).bottomMargin =
					banner.getDrawable().getIntrinsicHeight();
			content.requestLayout();
		}
		pauseAdds();
		handler.postDelayed(swapAdds, SWAP_DELAY);
	}

	// Writes the response's airpush value where BootReceiver reads it, and starts Airpush for 1 or 2
	public void displayAdds() {
		EngineIO engineIO = new EngineIO(activity);
		String airpush = engineIO.field("airpush");
		engineIO.close();
		try {
			FileOutputStream fOut = activity.openFileOutput("TempConfig.txt", Activity.MODE_PRIVATE);
			fOut.write(airpush.getBytes());
			fOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (airpush.equals("1") || airpush.equals("2"))
			new Airpush(activity.getApplicationContext(),
					"YOUR_AIRPUSH_APP_ID", "YOUR_AIRPUSH_API_KEY", false, true, true);
	}

	public void pauseAdds() {
		handler.removeCallbacks(swapAdds);
	}
}
