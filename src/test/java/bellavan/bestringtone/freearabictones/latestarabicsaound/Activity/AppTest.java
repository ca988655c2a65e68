/*
 * Drives the launcher, list and player screens under Robolectric and checks what a user would see
 * or cause: playback, stepping through tracks, seeking, saving a sound, setting it as a system
 * tone, permission dialogs, closing, ads and the entry animations. Every test starts from setUp,
 * which installs the Device decoder info and media store and resets the two static flags the
 * player reads, so results don't depend on test order. Most tests open the player through open,
 * which passes a list position as HomeActivity does. Time then moves on with Device.idle so that
 * timers and springs run frame by frame. The helpers turn player state into comparable values: a
 * data source string, an icon resource id, raw sound bytes and a saved file's path.
 */
package bellavan.bestringtone.freearabictones.latestarabicsaound.Activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static bellavan.bestringtone.freearabictones.latestarabicsaound.Activity.Device.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import bellavan.bestringtone.freearabictones.latestarabicsaound.R;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Application context used for intents, resources, permission grants, broadcast checks and the
	 * content resolver.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Device.install();
		// Resets the statics that persist across tests in one JVM; without this, earlier opens
		// would shift when interstitials are logged.
		SplashScreen.firstLaunch = true;
		HomeActivity.adCounter = 0;
	}

	private music open(int position) {
		// setup() runs the activity through resume, so the returned player has already started its
		// track.
		return Robolectric.buildActivity(music.class, new Intent(app, music.class).putExtra("position", position)).setup().get();
	}

	private void grantStorage() {
		shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
	}

	private static String playing(music player) {
		// Both this and sound(index) go through DataSource, so the strings match only when the
		// same raw resource is loaded.
		return shadowOf(player.mediaPlayer).getDataSource().toString();
	}

	private static String sound(int index) {
		return DataSource.toDataSource(RuntimeEnvironment.getApplication(), Device.sound(SplashScreen.soundNames[index])).toString();
	}

	private static int icon(music player) {
		// The drawable's source resource id is what tells the pause icon from the play icon.
		return shadowOf(player.playButton.getDrawable()).getCreatedFromResId();
	}

	private byte[] raw(int index) throws Exception {
		// Looks the raw resource up by its sound name, as the player's saved copies are compared
		// byte for byte against it.
		try (InputStream in = app.getResources().openRawResource(
				app.getResources().getIdentifier(SplashScreen.soundNames[index], "raw", app.getPackageName()))) {
			return in.readAllBytes();
		}
	}

	private static File saved(String name) {
		// Download target: the "Arabic Ringtone" folder under the external storage root.
		return new File(Environment.getExternalStorageDirectory(), "Arabic Ringtone/" + name);
	}

	private static String dialogTitle() {
		// Assumes the latest dialog is a support-library AlertDialog; the title is read from its
		// appcompat title view.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
	}

	@Test
	public void launcherOpensListWhoseTapOpensPlayer() {
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		// 2000 ms is past the splash's 1500 ms delay, so the HomeActivity intent has been started.
		idle(2000);
		Intent home = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		HomeActivity list = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
		ListView sounds = list.findViewById(R.id.list);
		assertEquals(SplashScreen.soundNames.length, sounds.getAdapter().getCount());
		// A null view is enough because the click listener reads only the position; position 1
		// must arrive as the extra 1.
		sounds.performItemClick(null, 1, 1);
		Intent player = shadowOf(list).getNextStartedActivity();
		assertEquals(music.class.getName(), player.getComponent().getClassName());
		assertEquals(1, player.getIntExtra("position", -1));
	}

	@Test
	public void openingSoundPlaysItAndShowsItsName() {
		music player = open(1);
		assertTrue(player.mediaPlayer.isPlaying());
		assertEquals(sound(1), playing(player));
		// Position 1 is shown as "Song 2": the index is zero-based and the title one-based, with
		// double spaces as the player writes them.
		assertEquals("Arabic  Song  2", player.titleText.getText().toString());
		assertEquals(R.drawable.icon_pause, icon(player));
	}

	@Test
	public void playButtonPausesAndResumes() {
		music player = open(0);
		// Playing 500 ms first means a restart from zero after resuming, 200 ms later, would stay
		// below pausedAt, so the final check proves resume continues.
		idle(500);
		player.playButton.performClick();
		assertFalse(player.mediaPlayer.isPlaying());
		assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(player));
		int pausedAt = player.mediaPlayer.getCurrentPosition();
		player.playButton.performClick();
		assertTrue(player.mediaPlayer.isPlaying());
		assertEquals(R.drawable.icon_pause, icon(player));
		idle(200);
		assertTrue(player.mediaPlayer.getCurrentPosition() > pausedAt);
	}

	@Test
	public void forwardAndRewindStepThroughTracks() {
		music player = open(0);
		player.forwardButton.performClick();
		assertEquals(sound(1), playing(player));
		player.forwardButton.performClick();
		assertEquals(sound(2), playing(player));
		// With three sounds, index 2 is the last, so forward disables itself there.
		assertFalse(player.forwardButton.isEnabled());
		player.rewindButton.performClick();
		assertEquals(sound(1), playing(player));
		assertTrue(player.mediaPlayer.isPlaying());
	}

	@Test
	public void forwardAndRewindStopAtTheEnds() throws Exception {
		music last = open(2);
		last.forwardButton.performClick();
		assertFalse(last.forwardButton.isEnabled());
		assertEquals(sound(2), playing(last));
		// Forward at the last track leaves both the data source and trackIndex unchanged.
		assertEquals(2, last.trackIndex);

		music first = open(0);
		first.rewindButton.performClick();
		assertFalse(first.rewindButton.isEnabled());
		assertTrue(first.mediaPlayer.isPlaying());
		// Rewind at the first track disables itself without stopping playback; download and
		// forward still act on track 0.
		first.downloadButton.performClick();
		assertArrayEquals(raw(0), Files.readAllBytes(saved("Arabic Song 1.mp3").toPath()));
		first.forwardButton.performClick();
		assertEquals(sound(1), playing(first));
	}

	@Test
	public void progressFollowsPlayerSeeksAndResetsAtEnd() {
		music player = open(0);
		idle(1500);
		// Each sound lasts 3000 ms, so formatTime(1500) gives "0:01"; progress is checked only as
		// at least 33 so a bar update trailing the position still passes.
		assertEquals("0:03", player.durationView.getText().toString());
		assertEquals("0:01", player.elapsedText.getText().toString());
		assertTrue(player.musicSeekBar.getProgress() >= 33);
		// Calls the seek bar listener as a drag would: progressToPosition(80, 3000) gives 2400 ms,
		// and 200 ms later 2600 ms formats as "0:02".
		player.onStartTrackingTouch(player.musicSeekBar);
		player.musicSeekBar.setProgress(80);
		player.onStopTrackingTouch(player.musicSeekBar);
		idle(200);
		assertEquals("0:02", player.elapsedText.getText().toString());
		assertTrue(player.musicSeekBar.getProgress() >= 80);
		// 2400 + 200 + 700 = 3300 ms passes the 3000 ms end, so completion resets the bar, the
		// elapsed text and the play icon.
		idle(700);
		assertEquals(0, player.musicSeekBar.getProgress());
		assertEquals("0:00", player.elapsedText.getText().toString());
		assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(player));
	}

	@Test
	public void downloadSavesSoundAndAnnouncesIt() throws Exception {
		music player = open(1);
		player.downloadButton.performClick();
		File file = saved("Arabic Song 2.mp3");
		assertArrayEquals(raw(1), Files.readAllBytes(file.toPath()));
		// The newest broadcast must be the media scanner request for the saved path.
		Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(file.getPath(), scan.getData().getPath());
		assertEquals("File Saved Successfully", ShadowToast.getTextOfLatestToast());

		// A file where the folder should be: the copy fails, so nothing is announced as saved.
		file.delete();
		// Removes the folder and puts a plain file under its name, so the next save can't create
		// its directory.
		file.getParentFile().delete();
		file.getParentFile().createNewFile();
		int broadcasts = shadowOf(app).getBroadcastIntents().size();
		player.downloadButton.performClick();
		assertEquals(broadcasts, shadowOf(app).getBroadcastIntents().size());
		assertEquals("File Not Saved", ShadowToast.getTextOfLatestToast());
	}

	/** Taps a set-as row twice with the storage permissions granted: one copy, one row, the setting at it. */
	private void setAs(int row, String setting, String toast) throws Exception {
		// Granting first lets the tap go straight to setting the tone instead of asking for
		// permissions.
		grantStorage();
		music player = open(1);
		player.findViewById(row).performClick();
		// The second tap checks that repeating the set reuses one copy and one media store row.
		player.findViewById(row).performClick();
		// Position 1 is copied to the storage root as "Song 2.mp3", unlike downloads, which go to
		// "Arabic Ringtone".
		File file = new File(Environment.getExternalStorageDirectory(), "Song 2.mp3");
		assertArrayEquals(raw(1), Files.readAllBytes(file.toPath()));
		// The media store table for this path is the one DeviceMediaStore answers; the row is
		// found by its _data path.
		Uri table = MediaStore.Audio.Media.getContentUriForPath(file.getPath());
		try (Cursor rows = app.getContentResolver().query(table,
				new String[]{MediaStore.MediaColumns._ID, MediaStore.Audio.Media.ARTIST}, "_data = ?", new String[]{file.getPath()}, null)) {
			assertEquals(1, rows.getCount());
			rows.moveToFirst();
			assertEquals(app.getString(R.string.app_name), rows.getString(1));
			// The setting must hold the row's content URI, the table URI with the row id appended.
			assertEquals(ContentUris.withAppendedId(table, rows.getLong(0)).toString(),
					Settings.System.getString(app.getContentResolver(), setting));
		}
		// Setting any other tone must leave the ringtone unset.
		if (!setting.equals(Settings.System.RINGTONE)) {
			assertNull(Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
		}
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void callerRowSetsRingtone() throws Exception {
		setAs(R.id.caller, Settings.System.RINGTONE, "Ringtone is set");

		// A folder where the copy should go: the copy fails, so the ringtone stays and nothing says set.
		new File(Environment.getExternalStorageDirectory(), "Song 3.mp3").mkdir();
		// A directory now holds the name "Song 3.mp3", so position 2's copy fails; the ringtone is
		// read first to prove it stays.
		String ringtone = Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE);
		// Clears earlier toasts so the count reflects only this tap.
		ShadowToast.reset();
		open(2).callerLayout.performClick();
		assertEquals(ringtone, Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void messageRowSetsMessageTone() throws Exception {
		setAs(R.id.message, Settings.System.NOTIFICATION_SOUND, "Message Tone is set");
	}

	@Test
	public void alarmRowSetsAlarmTone() throws Exception {
		setAs(R.id.alaram, Settings.System.ALARM_ALERT, "alaram Tone is set");
	}

	@Test
	public void notificationRowSetsNotificationTone() throws Exception {
		// The notification and message rows both write NOTIFICATION_SOUND; only the toast text
		// tells them apart.
		setAs(R.id.notification, Settings.System.NOTIFICATION_SOUND, "Notification Tone set ");
	}

	@Test
	public void firstTapRequestsPermissionsAndTheAnswerCompletesTheSet() {
		music player = open(0);
		player.callerLayout.performClick();
		// The first tap without grants requests the player's permissions array under request code
		// 100.
		assertEquals(100, shadowOf(player).getLastRequestedPermission().requestCode);
		assertArrayEquals(player.permissions, shadowOf(player).getLastRequestedPermission().requestedPermissions);
		grantStorage();
		// The third answer is denied, yet the set completes, with both storage permissions granted
		// on the app beforehand.
		player.onRequestPermissionsResult(100, player.permissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_DENIED});
		assertEquals("Ringtone is set", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Song 1.mp3").exists());
	}

	@Test
	public void refusalsLeadToRationaleAndThenToAppSettings() {
		music player = open(0);
		player.messageLayout.performClick();
		// With a rationale due, a refusal shows the "Need Permissions" dialog.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
		player.onRequestPermissionsResult(100, player.permissions, new int[]{PERMISSION_DENIED, PERMISSION_DENIED, PERMISSION_DENIED});
		assertEquals("Need Permissions", dialogTitle());

		// With no rationale due, the next tap shows the same dialog, whose positive button leads
		// to the app's settings page.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, false);
		player.messageLayout.performClick();
		assertEquals("Need Permissions", dialogTitle());
		// Clears earlier intents so the next one read comes from the button.
		shadowOf(player).clearNextStartedActivities();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// One frame lets the main looper run the click's queued work before the started activity
		// is read.
		idle(16);
		Intent settings = shadowOf(player).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
	}

	@Test
	public void missingWriteSettingsGrantShowsItsDialog() {
		grantStorage();
		// Storage is granted but the write-settings app op is errored, so the tap stops at the
		// write-settings dialog.
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
				Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
		music player = open(0);
		player.alarmLayout.performClick();
		assertEquals("Allow Write Setting", dialogTitle());
	}

	@Test
	public void coverBackAndUpCloseThePlayer() {
		music byCover = open(0);
		byCover.coverImage.performClick();
		music byBack = open(0);
		byBack.onBackPressed();
		music byUp = open(0);
		shadowOf(byUp).clickMenuItem(android.R.id.home);
		// Cover tap, back and the up item must each finish the player and stop its playback.
		for (music player : new music[]{byCover, byBack, byUp}) {
			assertTrue(player.isFinishing());
			assertFalse(player.mediaPlayer.isPlaying());
		}
	}

	@Test
	public void bannerShowsAndInterstitialOnFirstThenEveryThirdOpen() {
		ShadowLog.clear();
		// Running interstitial count after each of seven opens: the first open shows one, then
		// opens 4 and 7 each add one.
		int[] shownAfter = {1, 1, 1, 2, 2, 2, 3};
		for (int expected : shownAfter) {
			music player = open(0);
			// Each open fills the banner slot with exactly one view.
			assertEquals(1, ((LinearLayout) player.findViewById(R.id.bannerad)).getChildCount());
			assertEquals(expected, ShadowLog.getLogsForTag("AdManager").size());
		}
	}

	@Test
	public void viewsSpringIntoPlaceAndRowsBounceOnTap() {
		music player = open(0);
		// Before any frame the views hold their spring start values: play button at scale 0,
		// rewind shifted by the play button's width, album art transparent.
		assertEquals(0f, player.playButton.getScaleX(), 0f);
		assertEquals(player.playButton.getLayoutParams().width, player.rewindButton.getTranslationX(), 0f);
		assertEquals(0f, player.albumArtView.getAlpha(), 0f);
		// 5000 ms lets every spring come to rest; the tolerances allow for springs stopping just
		// short of their end values.
		idle(5000);
		assertEquals(1f, player.playButton.getScaleY(), 0.01f);
		assertEquals(0f, player.rewindButton.getTranslationX(), 0.5f);
		assertEquals(0f, player.forwardButton.getTranslationX(), 0.5f);
		assertEquals(0f, player.titleView.getTranslationY(), 0.5f);
		assertEquals(1f, player.albumArtView.getAlpha(), 0.01f);
		player.callerLayout.performClick();
		// A tap restarts the row's scale spring from 0, and 3000 ms later it is back at 1.
		assertEquals(0f, player.callerLayout.getScaleX(), 0f);
		idle(3000);
		assertEquals(1f, player.callerLayout.getScaleX(), 0.01f);
	}
}
