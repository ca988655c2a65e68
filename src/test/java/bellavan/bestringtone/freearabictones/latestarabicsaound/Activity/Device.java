package bellavan.bestringtone.freearabictones.latestarabicsaound.Activity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import bellavan.bestringtone.freearabictones.latestarabicsaound.DeviceMediaStore;

/** What a device brings that Robolectric lacks: a decoder that knows each sound, and the media store. */
class Device {
	static final int DURATION = 3000;

	static void install() {
		// Frames come with the clock, as on a device, instead of moving it on while animations run.
		ShadowChoreographer.setPaused(true);
		Context context = RuntimeEnvironment.getApplication();
		for (String name : SplashScreen.soundNames) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, sound(name)),
					new ShadowMediaPlayer.MediaInfo(DURATION, 0));
		}
		ShadowContentResolver.registerProviderInternal("media", new DeviceMediaStore());
	}

	/** Lets time pass frame by frame, as on a device. */
	static void idle(long ms) {
		for (long passed = 0; passed < ms; passed += 16) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	static Uri sound(String name) {
		return Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/raw/" + name);
	}
}
