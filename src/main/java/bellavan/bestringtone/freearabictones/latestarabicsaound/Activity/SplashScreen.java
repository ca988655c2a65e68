package bellavan.bestringtone.freearabictones.latestarabicsaound.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import bellavan.bestringtone.freearabictones.latestarabicsaound.R;

/**
 * Launcher: shows the app's name for a moment, then opens HomeActivity. Holds the raw sound names
 * that every screen indexes.
 */
public class SplashScreen extends AppCompatActivity {
	/** One entry per sound in res/raw, in list order. */
	public static String[] soundNames = {"song1", "song2", "song3"};
	/** True until the first player opens; music shows an interstitial then. */
	public static boolean firstLaunch = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(SplashScreen.this, HomeActivity.class));
				finish();
			}
		}, 1500);
	}
}
