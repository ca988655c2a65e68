/*
 * Plays raw audio tracks bundled with the app, one at a time, on a player screen, and lets the
 * user save the current track to external storage or make it the ringtone, message, alarm or
 * notification sound. onCreate reads the starting index from the launching intent's "position"
 * extra, builds the views through initViews, and calls playTrack. playTrack creates or resumes the
 * shared mediaPlayer and schedules progressUpdater on the handler, which refreshes the seek bar
 * and time labels every 100 ms while audio plays. The four tone tiles store a code in
 * selectedOption and go through requestPermissionsForSelection, which runs the matching setAs
 * method only once both storage permissions are granted. Each setAs method copies the raw resource
 * to a file, registers it in MediaStore and points the system setting at the new entry.
 */
package bellavan.bestringtone.freearabictones.latestarabicsaound.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import bellavan.bestringtone.freearabictones.latestarabicsaound.AdManager;
import bellavan.bestringtone.freearabictones.latestarabicsaound.AnimationProperty;
import bellavan.bestringtone.freearabictones.latestarabicsaound.R;
import bellavan.bestringtone.freearabictones.latestarabicsaound.ViewAnimator;
import bellavan.bestringtone.freearabictones.latestarabicsaound.TimeFormatter;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class music extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener{
	String currentSound;
	/**
	 * playFromStart is set to 1 by forward and rewind, which makes playTrack reload the track even
	 * when the seek bar is mid-track, and to 0 by the play button, which makes playTrack resume
	 * instead. selectedOption is 1 for ringtone, 2 for message, 3 for alarm and 4 for
	 * notification, and stays 0 until a tile is tapped.
	 */
	int playFromStart = 0,selectedOption = 0;

	/**
	 * Holds the last write-settings dialog so that its CANCEL handler can dismiss it.
	 */
	AlertDialog permissionDialog;
	/**
	 * Backed by the "permissionStatus" preferences. Keys are permission names, and a key is set to
	 * true once that permission has been requested, which lets a later call tell a first request
	 * from a repeat.
	 */
	private SharedPreferences permissionPrefs;

	/**
	 * requestPermissionsForSelection and the result handler check only entries 0 and 1. The whole
	 * array is passed to requestPermissions with request code 100.
	 */
	String[] permissions= new String[]{
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_SETTINGS};


	/**
	 * Set to this activity in onCreate and used as the context for permission checks and dialogs,
	 * so those must not run before onCreate.
	 */
	Context activityContext;

	TextView elapsedText,durationView,titleText;
	SeekBar musicSeekBar;
	/**
	 * playTrack replaces this instance, and other methods call stop, seekTo or release on
	 * whichever instance the field holds at that moment.
	 */
	MediaPlayer mediaPlayer = new MediaPlayer();
	TimeFormatter timeFormatter;
	ImageView playButton,coverImage,downloadButton;
	LinearLayout callerLayout,messageLayout,alarmLayout,notificationLayout,contentLayout;
	RelativeLayout rootLayout;
	View albumArtView, gradientView, placeholderViewA, placeholderViewB, titleView, rewindButton, forwardButton;
	/**
	 * Created while the activity is constructed on the main thread, so progressUpdater runs on the
	 * UI thread and may update views.
	 */
	private Handler handler = new Handler();
	private boolean isReady = true;
	private List<View> viewList = new ArrayList<>();

	private int pendingIndex = -1;

	/**
	 * trackIndex indexes SplashScreen.soundNames; forward and rewind keep it on the playing track at
	 * either end.
	 */
	int trackIndex,resourceId;


	/**
	 * Must run after setContentView, because every lookup here reads the inflated layout. It binds
	 * the views, queues their staggered entrance animations and attaches all click and seek
	 * listeners. titleText is bound afterwards in onCreate.
	 */
	private void initViews() {
		albumArtView = findViewById(R.id.image);
		gradientView = findViewById(R.id.gradient);
		titleView = findViewById(R.id.title);
		playButton = findViewById(R.id.play);
		forwardButton = findViewById(R.id.forward);
		rewindButton = findViewById(R.id.rewind);
		coverImage = findViewById(R.id.image1);
		elapsedText= findViewById(R.id.repeat);
		durationView= findViewById(R.id.random);
		musicSeekBar= findViewById(R.id.music_bar);
		callerLayout= findViewById(R.id.caller);
		messageLayout= findViewById(R.id.message);
		alarmLayout= findViewById(R.id.alaram);
		notificationLayout= findViewById(R.id.notification);
		rootLayout= findViewById(R.id.relative);
		contentLayout= findViewById(R.id.fds);
		downloadButton = findViewById(R.id.download);

		viewList.add(placeholderViewA);
		viewList.add(placeholderViewB);
		viewList.add(playButton);

		// The delays grow from tile to tile, so the layouts scale in one after another instead of
		// all at once.
		animateScale(contentLayout,900);
		animateScale(rootLayout,1000);
		animateScale(callerLayout,1100);
		animateScale(messageLayout,1200);
		animateScale(alarmLayout,1400);
		animateScale(notificationLayout,1500);
		animateEntrance(albumArtView, 200);
		animateEntrance(gradientView, 300);
		animateEntrance(titleView, 700);
		animateEntrance(forwardButton, 1100);
		animateEntrance(rewindButton, 1100);
		animateScale(playButton,1200);
		animateScale(coverImage,1400);
		animateScale(musicSeekBar,1200);

		// Tapping the cover stops playback and closes the screen.
		coverImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mediaPlayer.stop();
				finish();
			}
		});
		// Each tile records its option code before the permission check, because
		// requestPermissionsForSelection reads selectedOption to choose which setAs method to run.
		callerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				animateScale(callerLayout,200);
				selectedOption = 1;
				requestPermissionsForSelection();
			}
		});
		// Seek bar events go to the three SeekBar callbacks that this activity implements.
		musicSeekBar.setOnSeekBarChangeListener(this);
		messageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				animateScale(messageLayout,200);
				selectedOption = 2;
				requestPermissionsForSelection();
			}
		});
		alarmLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				animateScale(alarmLayout,200);
				selectedOption = 3;
				requestPermissionsForSelection();
			}
		});
		notificationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				animateScale(notificationLayout,200);
				selectedOption = 4;
				requestPermissionsForSelection();
			}
		});
		forwardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forces playTrack to rebuild the player for the new index rather than resume the
				// old one.
				playFromStart =1;
				rewindButton.setEnabled(true);

				// Starting from -1, this step and the next one together give 1.
				if (trackIndex==-1) {
					trackIndex = trackIndex + 1;
				}
				trackIndex = trackIndex + 1;

				// Example with 10 names: moving from 8 to 9 reaches the last index, stops playback
				// and disables forward, but still falls through to playTrack(9).
				if (trackIndex == SplashScreen.soundNames.length - 1 ) {

					mediaPlayer.stop();
					animateEntrance(forwardButton, 20);
					forwardButton.setEnabled(false);
				}
                 else if (trackIndex > SplashScreen.soundNames.length-1)
				{

					{

						// Example with 10 names: an index of 10 is clamped back to 9, and the
						// method returns without calling playTrack.
						trackIndex = SplashScreen.soundNames.length - 1;
						animateEntrance(forwardButton, 20);
						forwardButton.setEnabled(false);
						return;
					}
				}
				else {

					if (trackIndex>=0)
					{
						rewindButton.setEnabled(true);
						rewindButton.setClickable(true);
					}
					else if (trackIndex < 0)
					{
						rewindButton.setEnabled(false);
						rewindButton.setClickable(false);
					}
					mediaPlayer.stop();
					forwardButton.setEnabled(true);

					animateEntrance(forwardButton, 20);
				}

				// The player was stopped above, so isPlaying is false here. Whether the seek bar
				// is at 0 or not, playFromStart being 1 sends playTrack down a path that releases
				// the player and builds a new one for trackIndex.
				playTrack(trackIndex);
			}
		});


		// Copies the current track's raw bytes into the "Arabic Ringtone" folder on external
		// storage. Example: the name rain becomes the title "Rain " through capitalizeWords, so
		// the file is named "Arabic Rain .mp3", with the trailing space.
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			     animateScale(downloadButton,200);
				// getIdentifier returns 0 when no raw resource has that name. openRawResource then
				// throws, and the catch below reports "File Not Saved".
				int resID = getResources().getIdentifier(SplashScreen.soundNames[trackIndex] , "raw", getPackageName());
				String selectedFilePath;
				try
				{
					File file =  new File(Environment.getExternalStorageDirectory().toString() + "/" +"Arabic Ringtone");
					if (!file.exists()){
						file.mkdirs();
					}
					File destinationFile = new File(file , "Arabic " +
							capitalizeWords(SplashScreen.soundNames[trackIndex])+".mp3");
					selectedFilePath = destinationFile.getPath();
					InputStream inputStream = music.this.getResources().openRawResource(resID);
					BufferedInputStream bis = new BufferedInputStream(inputStream);
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					// The loop reads one byte per call through the buffered stream and keeps the
					// whole track in memory before any of it is written.
					for (int result = bis.read(); result != -1; result = bis.read()) {
						buf.write(result);
					}
					FileOutputStream saveFileOutputStream = new FileOutputStream(destinationFile);
					saveFileOutputStream.write(buf.toByteArray());
					saveFileOutputStream.flush();
					saveFileOutputStream.close();
					inputStream.close();
				}catch (Exception e){
					e.printStackTrace();
					Toast.makeText(getApplicationContext(),"File Not Saved", Toast.LENGTH_SHORT).show();
					return;
				}
				// The scan broadcast makes the saved file show up in media apps; it and the toast
				// run only once the copy above has succeeded.
				Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				scanIntent.setData(Uri.fromFile(new File(selectedFilePath)));
				sendBroadcast(scanIntent);
				Toast.makeText(getApplicationContext(),"File Saved Successfully", Toast.LENGTH_SHORT).show();
			}
		});


		// Rewind also sets playFromStart to 1, so a valid new index always reloads from the start.
		rewindButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){

			 playFromStart=1;
				trackIndex = trackIndex - 1;
				// Going below 0 disables rewind, keeps the first track and returns before playTrack,
				// so the player never gets a negative index.
				if (trackIndex <= -1) {
                   trackIndex = 0;
                   rewindButton.setEnabled(false);
                   rewindButton.setClickable(false);
                   return;
				}
				if (trackIndex >0) {
					mediaPlayer.stop();
					rewindButton.setEnabled(true);
					animateEntrance(rewindButton, 20);
					rewindButton.setEnabled(true);
				}
				else
				{
					mediaPlayer.stop();
					rewindButton.setEnabled(true);
					animateEntrance(rewindButton, 20);
				}
				// Playback was stopped just above, so playTrack rebuilds the player for the new
				// index.
				playTrack(trackIndex);
			}
		});



		// With playFromStart at 0, playTrack toggles the current track: it pauses if audio is
		// playing, otherwise it resumes, or loads from the start when the seek bar is at 0.
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				playFromStart =0;

				playButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
				playTrack(trackIndex);
			}
		});
	}
	/**
	 * Schedules the first progress tick 100 ms later. It is used after a seek, once dragging has
	 * ended.
	 */
	private void startProgressUpdates() {
		handler.postDelayed(progressUpdater, 100);
	}
	/**
	 * Reposts itself only while the player is playing, so pausing or finishing ends the loop.
	 * playTrack and startProgressUpdates start it again.
	 */
	public Runnable progressUpdater = new Runnable() {
		public void run() {
			if (mediaPlayer.isPlaying()) {
				long duration = mediaPlayer.getDuration();
				long currentPosition = mediaPlayer.getCurrentPosition();
				durationView.setText(timeFormatter.formatTime(duration));
				elapsedText.setText(timeFormatter.formatTime(currentPosition));
				// playTrack sets the seek bar maximum to 100, and the value returned here is
				// placed on that scale.
				musicSeekBar.setProgress(timeFormatter.getProgressPercentage(currentPosition, duration));
				handler.postDelayed(this, 100);

				// Reset the display once the elapsed time reaches the total duration
				if (elapsedText.getText().toString().equals(durationView.getText().toString())&& musicSeekBar.getProgress()>0) {
					musicSeekBar.setProgress(0);
					elapsedText.setText("0:00");
				}

			}

		}

	};

	/**
	 * Decides between pause, resume and reload. While playing, it pauses and ignores i. When
	 * stopped with the seek bar at 0, it releases the old player and loads track i. When stopped
	 * mid-track, it reloads if playFromStart is 1 and resumes otherwise. The paths that do not
	 * return early then post progressUpdater and attach a completion listener to the current
	 * player.
	 */
	private void playTrack(int i){
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				playButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
			} else {
				// A seek bar at 0 means nothing is in progress: either the screen was just opened
				// or the completion listener reset the bar. In that case the track is loaded
				// fresh.
				if (musicSeekBar.getProgress() == 0) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
					} else {

						if (mediaPlayer != null) {
							mediaPlayer.release();
							mediaPlayer = null;
						}

						// Addresses the raw resource by name inside this package, so MediaPlayer
						// reads it straight from the app.
						Uri mp3 = Uri.parse("android.resource://" + getPackageName() + "/raw/" + SplashScreen.soundNames[i]);
						// capitalizeWords runs twice, on the name and then on the whole title, so
						// each pass adds its trailing space after every word.
						titleText.setText(capitalizeWords("Arabic " + capitalizeWords(SplashScreen.soundNames[i])));
						mediaPlayer = new MediaPlayer();
						mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						mediaPlayer.setDataSource(getApplicationContext(), mp3);
						// prepare is synchronous, so calling start right after it is valid.
						mediaPlayer.prepare();
						// Sets the 0 to 100 range that progressUpdater and the seek callbacks
						// depend on.
						musicSeekBar.setProgress(0);
						musicSeekBar.setMax(100);
						mediaPlayer.start();
						playButton.setImageResource(R.drawable.icon_pause);


						}
					}

					else {
					// Forward and rewind reach this branch when the bar is mid-track. The player
					// is rebuilt so the new index starts from its beginning.
					if (playFromStart == 1) {
                        mediaPlayer.release();
						Uri mp3 = Uri.parse("android.resource://"+getPackageName()+"/raw/"+SplashScreen.soundNames[i]);
						titleText.setText(capitalizeWords("Arabic "+capitalizeWords(SplashScreen.soundNames[i])));
						mediaPlayer = new MediaPlayer();
						mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						mediaPlayer.setDataSource(getApplicationContext(), mp3);
						mediaPlayer.prepare();
						musicSeekBar.setProgress(0);
						musicSeekBar.setMax(100);
						mediaPlayer.start();
						playButton.setImageResource(R.drawable.icon_pause);

					}
					else {
						// Resume the paused track
						if (mediaPlayer != null) {
							// start continues from the paused position. The early return skips the
							// listener setup below, because the same instance already has its
							// completion listener.
							mediaPlayer.start();
							playButton.setImageResource(R.drawable.icon_pause);
							handler.postDelayed(progressUpdater, 100);
							return;
						}

						// Reached only when mediaPlayer is null, which happens when an earlier
						// rebuild threw after the old player had been released and cleared.
						Uri mp3 = Uri.parse("android.resource://" + getPackageName() + "/raw/" + SplashScreen.soundNames[i]);
						titleText.setText(capitalizeWords("Arabic " + capitalizeWords(SplashScreen.soundNames[i])));
						mediaPlayer = new MediaPlayer();
						mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						mediaPlayer.setDataSource(getApplicationContext(), mp3);
						mediaPlayer.prepare();
						musicSeekBar.setProgress(0);
						musicSeekBar.setMax(100);
						mediaPlayer.start();
						playButton.setImageResource(R.drawable.icon_pause);

					}
				}

			}
		}catch(Exception exception){
			exception.printStackTrace();
		}
		// Also runs after a pause. In that case the runnable finds the player stopped and does not
		// repost.
		handler.postDelayed(progressUpdater, 100);
		// Resetting the bar to 0 here means the next press of play takes the load-fresh path and
		// restarts the track.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				musicSeekBar.setProgress(0);
				playButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
				elapsedText.setText("0:00");
			}
		});
	}

	/**
	 * Stops the timed updates while the user drags, so they do not move the thumb under the
	 * finger.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
		handler.removeCallbacks(progressUpdater);
	}

	/**
	 * Converts the released bar value back into a player position using the duration, seeks there,
	 * and restarts the timed updates.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {

		handler.removeCallbacks(progressUpdater);
		int duration = mediaPlayer.getDuration();
		mediaPlayer.seekTo(timeFormatter.progressToPosition(seekBar.getProgress(), duration));
		startProgressUpdates();
	}

	/**
	 * The fromUser check ignores the setProgress calls made by progressUpdater, which would
	 * otherwise seek the player on every tick.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser)
			mediaPlayer.seekTo(timeFormatter.progressToPosition(progress, mediaPlayer.getDuration()));
	}
	/**
	 * Each run of ASCII letters gets its first letter in upper case, the rest in lower case, and
	 * one trailing space. Digits, underscores and other characters pass through unchanged.
	 * Example: RAIN_drop gives "Rain _Drop ", and an empty string gives an empty string.
	 */
	private String capitalizeWords(String string){
		StringBuffer stringBuffer = new StringBuffer();
		Matcher matcher = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(string);
		while(matcher.find()){
			matcher.appendReplacement(stringBuffer,
					matcher.group(1).toUpperCase() + matcher.group(2).toLowerCase() + " ");}
		return matcher.appendTail(stringBuffer).toString();
	}

	/**
	 * Shows nothing for empty text: the reference test and the equalsIgnoreCase test together
	 * return for any empty string. Otherwise it shows a long snackbar on the activity's content
	 * view, and the callback only defers to the default handling.
	 */
	public static void showSnackbar( Activity act, String text) {
		if (text != "") {
			if (text.equalsIgnoreCase(""))
				return;
		} else
			return;
		Snackbar snackbar = Snackbar.make(act.findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG);
		snackbar.addCallback(new Snackbar.Callback() {
			@Override
			public void onDismissed(Snackbar transientBottomBar, int event) {
					super.onDismissed(transientBottomBar, event);
			}
		});
		snackbar.show();
	}
	/**
	 * Every call builds a fresh ViewAnimator with the same SCALEXY settings and only the delay
	 * changes. The tiles reuse it with a delay of 200 as a tap effect.
	 */
	private void animateScale(View view, int delay) {
		ViewAnimator zoomAnimation = new ViewAnimator(
				AnimationProperty.SCALEXY,
				15, 4, 0, 1);

		zoomAnimation.setDelay(delay);
		zoomAnimation.start(view);
	}

	/**
	 * Chooses settings by view id and returns without animating for any id not listed. Forward and
	 * rewind slide in from opposite sides by the play button's layout width. The gradient uses the
	 * full screen height, and the title uses one eighth of it, for example 240 on a
	 * 1920-pixel-tall screen.
	 */
	private void animateEntrance(View view, int delay) {
		ViewAnimator entranceAnimation;

		switch (view.getId()) {
			case R.id.forward:
				entranceAnimation = new ViewAnimator(
						AnimationProperty.TRANSLATEX,
						8, 3, -playButton.getLayoutParams().width, 0);
				break;

			case R.id.gradient:
				entranceAnimation = new ViewAnimator(
						AnimationProperty.TRANSLATEY,
						40, 10, getResources().getDisplayMetrics().heightPixels, 0);
				break;

			case R.id.image:
				entranceAnimation = new ViewAnimator(
						AnimationProperty.ALPHA,
						10, 5, 0, 1);
				break;

			case R.id.rewind:
				entranceAnimation = new ViewAnimator(
						AnimationProperty.TRANSLATEX,
						8, 3, playButton.getLayoutParams().width, 0);
				break;

			case R.id.title:
				entranceAnimation = new ViewAnimator(
						AnimationProperty.TRANSLATEY,
						15, 5, getResources().getDisplayMetrics().heightPixels / 8, 0);
				break;

			default:
				return;
		}

		entranceAnimation.setDelay(delay);
		entranceAnimation.start(view);
	}
	// Before Android M the permission is granted at install time
	private boolean checkWriteSettingsPermission() {
		boolean permission=true;
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
		{
			permission= Settings.System.canWrite(this);
			Log.d("TAGSETTNG","Can Write Settings: "+permission);
			if (!permission) {
				showWriteSettingsDialog();
			}

		}
		return  permission;

	}

	@Override
	public boolean onSupportNavigateUp() {
		mediaPlayer.stop();
		finish();
		return super.onSupportNavigateUp();
	}
	/**
	 * ALLOW opens the system write-settings page for this package. The built dialog is kept in
	 * permissionDialog so that the CANCEL handler can dismiss it.
	 */
	public void showWriteSettingsDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(music.this);

		LayoutInflater inflater = getLayoutInflater();
		builder.setView(inflater.inflate(R.layout.allow_modify_dialog, null));
		builder.setTitle("Allow Write Setting");
		builder.setMessage("Please Allow to Write Settings");
		builder.setPositiveButton("ALLOW", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
				intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
				startActivity(intent);
			}
		});
		builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				permissionDialog.dismiss();
			}
		});
		permissionDialog = builder.create();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = 0, height = 0;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			width = wm.getDefaultDisplay().getWidth();
			height = wm.getDefaultDisplay().getHeight();
		} else {
			Point size = new Point();
			wm.getDefaultDisplay().getSize(size);
			width = size.x;
			height = size.y;
		}

		permissionDialog.show();

	}
	private void onPermissionGranted(){

	}
	/**
	 * Runs the chosen tone action when both storage permissions are held. Otherwise it picks one
	 * of three cases. If a rationale should be shown, a dialog asks again. If preferences record
	 * an earlier request, a dialog sends the user to the app settings page. Otherwise it makes a
	 * first request.
	 */
	public void requestPermissionsForSelection() {
		if (ContextCompat.checkSelfPermission(activityContext, permissions[0])
				== PackageManager.PERMISSION_GRANTED&&
				ContextCompat.checkSelfPermission(activityContext, permissions[1])==PackageManager.PERMISSION_GRANTED){
			onPermissionGranted();
			// Codes 1 to 4 map to ringtone, message, alarm and notification. A code of 0 does
			// nothing.
			if(selectedOption==1){

				setAsRingtone();

			}else if(selectedOption==2){

				setAsMessageTone();

			}else if(selectedOption==3){

				setAsAlarmTone();

			}else if(selectedOption==4){
				setAsNotificationTone();

			}
		} else {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])|| ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1])) {

				AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
				builder.setCancelable(false);
				builder.setTitle("Required Permissions");
				builder.setMessage("This app needs permissions for \n better working app.");
				builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						ActivityCompat.requestPermissions(music.this,
								permissions,
								100);

					}
				});
				builder.show();

			} else if (permissionPrefs.getBoolean(permissions[0],false)||permissionPrefs.getBoolean(permissions[1],false)) {
				// Permissions were asked before, so send the user to the app settings
				AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
				builder.setCancelable(false);
				builder.setTitle("Need Permissions");
				builder.setMessage("This app needs permissions for \n better working app.");
				builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", getPackageName(), null);
						intent.setData(uri);
						// Request code 101 is the one onActivityResult checks when the user
						// returns from the settings page.
						startActivityForResult(intent, 101);
						showSnackbar(music.this,"Go to App Settings to Grant Permission");
					}
				});
				builder.show();

			} else {

				ActivityCompat.requestPermissions(this, permissions, 100);
			}

			// Runs in every not-granted case, before the user answers any dialog. From the first
			// denied tap on, both permissions are therefore recorded as requested.
			showSnackbar(this,"Permissions Required");
			SharedPreferences.Editor editor = permissionPrefs.edit();
			editor.putBoolean(permissions[0], true);
			editor.putBoolean(permissions[1], true);
			editor.commit();

		}

	}

	/**
	 * Copies the current track to a file, replaces any MediaStore row with the same path, inserts
	 * a new row and makes it the default ringtone. A folder is created, but the copy is written to
	 * the storage root as the capitalized name plus ".mp3".
	 */
	public void setAsRingtone() {
		checkWriteSettingsPermission();
		int resID = getResources().getIdentifier(SplashScreen.soundNames[trackIndex], "raw", this.getPackageName());
		File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + "Arabic Ringtone");
		if (!file.exists()) {
			file.mkdirs();
		}
		String fpath = Environment.getExternalStorageDirectory().getAbsolutePath();
		File destinationFile = new File(fpath + "/" + capitalizeWords(SplashScreen.soundNames[trackIndex]) + ".mp3");
		// Addresses the resource by its numeric id rather than by its name.
		Uri r = Uri.parse("android.resource://" + getPackageName() + "/raw/" + resID);
		ContentResolver cr = getContentResolver();
		AssetFileDescriptor assetFileDescriptor = null;
		try {
			// A resource that cannot be opened ends the method silently, with no toast.
			assetFileDescriptor = cr.openAssetFileDescriptor(r, "r");
		} catch (FileNotFoundException e) {
			return;
		}

		// Copies in 1024-byte chunks and writes only the count each read returns. An IOException
		// ends the method silently.
		try {
			byte[] readData = new byte[1024];
			FileInputStream fis = assetFileDescriptor.createInputStream();
			FileOutputStream fos = new FileOutputStream(destinationFile);
			int i = fis.read(readData);

			while (i != -1)

			{
				fos.write(readData, 0, i);

				i = fis.read(readData);
			}

			fos.close();
			fis.close();
		} catch (IOException io) {
			return;
		}

		ContentValues values = new ContentValues();
		// All four tone flags are set, so the same row can serve as any kind of tone.
		values.put(MediaStore.MediaColumns.DATA, destinationFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, "Arabic Ringtone");
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		// Read after the copy, so it holds the bytes just written.
		values.put(MediaStore.MediaColumns.SIZE, destinationFile.length());
		values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, true);

		Uri uri = MediaStore.Audio.Media.getContentUriForPath(destinationFile.getAbsolutePath());
		// Deleting any row with this path before the insert keeps repeated taps from piling up
		// duplicate entries. The path is placed inside double quotes in the selection.
		getApplicationContext().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + destinationFile.getAbsolutePath() + "\"", null);

		// insert returns the content URI of the new row, which the settings calls below use.
		Uri newUri = getApplicationContext().getContentResolver().insert(uri, values);

		// Any failure in this block, such as a refused settings write or a null newUri, is
		// swallowed, and the toast is skipped.
		try {
			RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE,
					newUri);
			Settings.System.putString(cr, Settings.System.RINGTONE, newUri.toString());
			Toast.makeText(getApplicationContext(), "Ringtone is set", Toast.LENGTH_SHORT).show();

		} catch (Throwable th) {

		}
	}

	/**
	 * Same copy and MediaStore steps as setAsRingtone, but it sets the notification default and
	 * NOTIFICATION_SOUND. Apart from the toast text, it matches setAsNotificationTone.
	 */
	public void setAsMessageTone() {
		checkWriteSettingsPermission();
		int resID = getResources().getIdentifier(SplashScreen.soundNames[trackIndex], "raw", this.getPackageName());
		File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + "Arabic Ringtone");
		if (!file.exists()) {
			file.mkdirs();
		}
		String fpath = Environment.getExternalStorageDirectory().getAbsolutePath();
		File destinationFile = new File(fpath + "/" + capitalizeWords(SplashScreen.soundNames[trackIndex]) + ".mp3");
		Uri r = Uri.parse("android.resource://" + getPackageName() + "/raw/" + resID);
		ContentResolver cr = getContentResolver();
		AssetFileDescriptor assetFileDescriptor = null;
		try {
			assetFileDescriptor = cr.openAssetFileDescriptor(r, "r");
		} catch (FileNotFoundException e) {
			return;
		}


		try {
			byte[] readData = new byte[1024];
			FileInputStream fis = assetFileDescriptor.createInputStream();
			FileOutputStream fos = new FileOutputStream(destinationFile);
			int i = fis.read(readData);

			while (i != -1) {
				fos.write(readData, 0, i);
				i = fis.read(readData);
			}

			fos.close();
			fis.close();
		} catch (IOException io) {
			return;
		}

		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, destinationFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, "Arabic Ringtone");
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		values.put(MediaStore.MediaColumns.SIZE, destinationFile.length());
		values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, true);

		Uri uri = MediaStore.Audio.Media.getContentUriForPath(destinationFile.getAbsolutePath());
		getApplicationContext().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + destinationFile.getAbsolutePath() + "\"", null);

		Uri newUri = getApplicationContext().getContentResolver().insert(uri, values);

		try {
			RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION,
					newUri);
			Settings.System.putString(cr, Settings.System.NOTIFICATION_SOUND, newUri.toString());
			Toast.makeText(getApplicationContext(), "Message Tone is set", Toast.LENGTH_SHORT).show();

		} catch (Throwable th) {

		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==101){
			if (ActivityCompat.checkSelfPermission(activityContext, permissions[0])
					== PackageManager.PERMISSION_GRANTED&&
					ActivityCompat.checkSelfPermission(activityContext, permissions[1])==PackageManager.PERMISSION_GRANTED)
				onPermissionGranted();
		}
	}

	@Override
	public void onBackPressed() {

		mediaPlayer.stop();
		finish();
		super.onBackPressed();


	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music);
		AdManager.loadBanner(findViewById(R.id.bannerad),getApplicationContext());
		activityContext= music.this;
		// Show an interstitial on the first open, then on every third open
		if (SplashScreen.firstLaunch) {
			AdManager.showInterstitial(activityContext);
			SplashScreen.firstLaunch = false;
		} else if (HomeActivity.adCounter == 2) {
			AdManager.showInterstitial(activityContext);
			HomeActivity.adCounter = 0;
		} else {
			HomeActivity.adCounter++;
		}
		permissionPrefs = getSharedPreferences("permissionStatus",
				Context.MODE_PRIVATE);
		this.trackIndex = getIntent().getExtras().getInt("position");
		currentSound = SplashScreen.soundNames[trackIndex];
		initViews();
		this.timeFormatter = new TimeFormatter();
		titleText= findViewById(R.id.title);
		this.resourceId = getResources().getIdentifier(
				SplashScreen.soundNames[this.trackIndex], "raw",
				getApplicationContext().getPackageName());
		playTrack(trackIndex);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		mediaPlayer.stop();
		handler.removeCallbacks(progressUpdater);
		mediaPlayer.release();
		finish();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 100) {

			// True only when every requested permission was granted
			boolean check = false;
			for (int grant : grantResults) {
				if (grant == PackageManager.PERMISSION_GRANTED) {
					check = true;
				} else {
					check = false;
					break;
				}
			}

			if (check) {
				onPermissionGranted();
			} else if (ActivityCompat.shouldShowRequestPermissionRationale(this,this.permissions[0])
					|| ActivityCompat.shouldShowRequestPermissionRationale(this,this.permissions[1])) {
				showSnackbar(this,"Permissions Required");
				AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
				builder.setCancelable(false);
				builder.setTitle("Need Permissions");
				builder.setMessage("This app needs permissions for \n better working app.");
				builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						ActivityCompat.requestPermissions(music.this,
								music.this.permissions,
								100);

					}
				});
				builder.show();

			} else {
				showSnackbar(this,"Unable to get Permission");
				requestPermissionsForSelection();
			}
		}
	}
	@Override
	protected void onStop() {

		super.onStop();
		mediaPlayer.stop();
		finish();
	}

	/**
	 * Same copy and MediaStore steps as setAsRingtone, but it sets the alarm default and
	 * ALARM_ALERT.
	 */
	public void setAsAlarmTone() {
		checkWriteSettingsPermission();
		int resID = getResources().getIdentifier(SplashScreen.soundNames[trackIndex], "raw", this.getPackageName());
		File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + "Arabic Ringtone");
		if (!file.exists()) {
			file.mkdirs();
		}
		String fpath = Environment.getExternalStorageDirectory().getAbsolutePath();
		File destinationFile = new File(fpath + "/" + capitalizeWords(SplashScreen.soundNames[trackIndex]) + ".mp3");
		Uri r = Uri.parse("android.resource://" + getPackageName() + "/raw/" + resID);
		ContentResolver cr = getContentResolver();
		AssetFileDescriptor assetFileDescriptor = null;
		try {
			assetFileDescriptor = cr.openAssetFileDescriptor(r, "r");
		} catch (FileNotFoundException e) {
			return;
		}


		try {
			byte[] readData = new byte[1024];
			FileInputStream fis = assetFileDescriptor.createInputStream();
			FileOutputStream fos = new FileOutputStream(destinationFile);
			int i = fis.read(readData);

			while (i != -1) {
				fos.write(readData, 0, i);
				i = fis.read(readData);
			}

			fos.close();
			fis.close();
		} catch (IOException io) {
			return;
		}

		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, destinationFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, "Arabic Ringtone");
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		values.put(MediaStore.MediaColumns.SIZE, destinationFile.length());
		values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, true);

		Uri uri = MediaStore.Audio.Media.getContentUriForPath(destinationFile.getAbsolutePath());
		getApplicationContext().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + destinationFile.getAbsolutePath() + "\"", null);

		Uri newUri = getApplicationContext().getContentResolver().insert(uri, values);
		try {
			RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM,
					newUri);

			Settings.System.putString(cr, Settings.System.ALARM_ALERT, newUri.toString());
			Toast.makeText(getApplicationContext(), "alaram Tone is set", Toast.LENGTH_SHORT).show();

		} catch (Throwable th) {

		}
	}

	/**
	 * Same copy and MediaStore steps as setAsRingtone, but it sets the notification default and
	 * NOTIFICATION_SOUND, exactly as setAsMessageTone does.
	 */
	public void setAsNotificationTone() {
		checkWriteSettingsPermission();
		int resID = getResources().getIdentifier(SplashScreen.soundNames[trackIndex], "raw", this.getPackageName());
		File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + "Arabic Ringtone");
		if (!file.exists()) {
			file.mkdirs();
		}
		String fpath = Environment.getExternalStorageDirectory().getAbsolutePath();
		File destinationFile = new File(fpath + "/" + capitalizeWords(SplashScreen.soundNames[trackIndex]) + ".mp3");
		Uri r = Uri.parse("android.resource://" + getPackageName() + "/raw/" + resID);
		ContentResolver cr = getContentResolver();
		AssetFileDescriptor assetFileDescriptor = null;
		try {
			assetFileDescriptor = cr.openAssetFileDescriptor(r, "r");
		} catch (FileNotFoundException e) {
			return;
		}


		try {
			byte[] readData = new byte[1024];
			FileInputStream fis = assetFileDescriptor.createInputStream();
			FileOutputStream fos = new FileOutputStream(destinationFile);
			int i = fis.read(readData);

			while (i != -1) {
				fos.write(readData, 0, i);
				i = fis.read(readData);
			}

			fos.close();
			fis.close();
		} catch (IOException io) {
			return;
		}

		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, destinationFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, "Arabic Ringtone");
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		values.put(MediaStore.MediaColumns.SIZE, destinationFile.length());
		values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, true);

		Uri uri = MediaStore.Audio.Media.getContentUriForPath(destinationFile.getAbsolutePath());
		getApplicationContext().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + destinationFile.getAbsolutePath() + "\"", null);

		Uri newUri = getApplicationContext().getContentResolver().insert(uri, values);


		try {
			RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION,
					newUri);
			Settings.System.putString(cr, Settings.System.NOTIFICATION_SOUND, newUri.toString());
			Toast.makeText(getApplicationContext(), "Notification Tone set ", Toast.LENGTH_SHORT).show();

		} catch (Throwable th) {

		}
	}
}
