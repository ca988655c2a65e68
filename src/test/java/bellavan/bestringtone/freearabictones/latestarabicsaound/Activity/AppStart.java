package bellavan.bestringtone.freearabictones.latestarabicsaound.Activity;

import static bellavan.bestringtone.freearabictones.latestarabicsaound.Activity.Device.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import bellavan.bestringtone.freearabictones.latestarabicsaound.R;

/**
 * Starts the app as the device would and writes what each screen shows to target/screens: the
 * launcher, the list it opens, and the player that a tap on the first sound opens. Not a test; run
 * by the start command in the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Device.install();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		idle(100);
		shot(splash, "1-splash");
		idle(1500);
		Intent home = shadowOf(splash).getNextStartedActivity();
		HomeActivity list = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
		idle(100);
		shot(list, "2-home");
		ListView sounds = list.findViewById(R.id.list);
		sounds.performItemClick(sounds.getChildAt(0), 0, 0);
		music player = Robolectric.buildActivity(music.class, shadowOf(list).getNextStartedActivity()).setup().get();
		idle(2500);
		shot(player, "3-player");
	}

	private static void shot(Activity activity, String name) throws Exception {
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote " + file.getAbsolutePath());
	}
}
