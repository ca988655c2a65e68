package bellavan.bestringtone.freearabictones.latestarabicsaound;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad network, which is not rebuilt here: the banner slot gets a plain grey
 * placeholder and an interstitial is only logged under the tag "AdManager".
 */
public class AdManager {

	public static void loadBanner(LinearLayout bannerSlot, Context context) {
		TextView banner = new TextView(context);
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setBackgroundColor(Color.LTGRAY);
		banner.setTextColor(Color.BLACK);
		bannerSlot.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (50 * context.getResources().getDisplayMetrics().density)));
	}

	public static void showInterstitial(Context context) {
		Log.i("AdManager", "interstitial shown");
	}
}
