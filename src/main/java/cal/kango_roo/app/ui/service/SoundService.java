/*
 * Plays the alarm sound and vibration on behalf of AlarmService. ACTION_PLAY reads a file name and
 * a vibration flag. Sound is skipped when SQLHelper reports the file as silent; otherwise it loops
 * on the alarm stream, and the default file is used when the chosen one cannot be loaded.
 * ACTION_STOP and onDestroy both go through stopSound. The player and vibrator are static, so
 * every instance shares them.
 */
package cal.kango_roo.app.ui.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.utils.AudioUtil;
import cal.kango_roo.app.utils.LogUtil;

import java.io.IOException;

@SuppressLint("Registered")
public class SoundService extends Service {
	/**
	 * Waits 300 ms, vibrates 700 ms; the repeat index 0 loops the pattern until cancel.
	 */
	private static final long[] VIBRATE_PATTERN = {300, 700};

	public static final String EXTRA_FILE_NAME = "fileName";
	public static final String EXTRA_VIBRATION = "vibration";

	public static final String ACTION_PLAY = "play";
	public static final String ACTION_STOP = "stop";

	private static Vibrator mVibrator;
	private static MediaPlayer mMediaPlayer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		LogUtil.d("onCreate");
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.d("onStartCommand");
		final String action = intent.getAction();

		if (ACTION_PLAY.equals(action)) {
			// Without extras, the file name stays empty and vibration stays off.
			String fileName = "";
			boolean vibration = false;

			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				fileName = bundle.getString(EXTRA_FILE_NAME, "");
				vibration = bundle.getBoolean(EXTRA_VIBRATION, false);
			}

			if(!SQLHelper.getInstance().isSoundSilent(fileName)) {
				// soundContains decides whether the name is opened as an app asset or resolved to
				// a content URI.
				playSound(fileName,
						SQLHelper.getInstance().soundContains(fileName),
						SQLHelper.getInstance().getDefaultSoundFileName());
			}

			if (vibration) {
				mVibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
				mVibrator.vibrate(VIBRATE_PATTERN, 0);
			}
		} else if (ACTION_STOP.equals(action)) {
			stopSound();
		}

		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		LogUtil.d("onDestroy");
		super.onDestroy();
		stopSound();
	}

	private void playSound(String fileName, boolean isRawFile, String defaultFileName) {
		if (!playSound(fileName, isRawFile)) {
			// The default is always opened as an asset; if that fails too, nothing plays.
			playSound(defaultFileName, true);
		}
	}

	private boolean playSound(String fileName, boolean isRawFile) {
		LogUtil.d("playSound -> " + fileName);
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		}
		// The player is reused; stop then reset return it to idle so a new data source can be set.
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}

		mMediaPlayer.reset();
		boolean ok;
		if (isRawFile) {
			ok = setDataSource(mMediaPlayer, fileName);
		} else {
			Uri contentUri = AudioUtil.getSoundUri(fileName);
			LogUtil.d("uri -> " + contentUri);
			// A null URI fails without setting any data source.
			ok = contentUri != null && setExternalFileDataSource(mMediaPlayer, contentUri);
		}
		if (!ok) {
			return false;
		}

		try {
			// The stream type is set before prepare. Looping keeps the sound going until
			// stopSound.
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
			mMediaPlayer.setLooping(true);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (IOException e) {
			LogUtil.i(e);
			return false;
		}
		return true;
	}

	private boolean setDataSource(MediaPlayer mediaPlayer, String fileName) {
		boolean ok = true;
		try {
			AssetManager assetManager = NsCalendarApplication.getInstance().getAssets();
			AssetFileDescriptor afd = assetManager.openFd(fileName);
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
		} catch (IOException e) {
			LogUtil.i(e);
			ok = false;
		}
		return ok;
	}

	private boolean setExternalFileDataSource(MediaPlayer mediaPlayer, Uri uri) {
		boolean ok = true;
		try {
			mediaPlayer.setDataSource(getApplicationContext(), uri);
		} catch (Exception e) {
			LogUtil.i(e);
			ok = false;
		}
		return ok;
	}

	/**
	 * Releasing and nulling the player makes the next play create a fresh one. The vibrator is
	 * only cancelled.
	 */
	void stopSound() {
		LogUtil.d("stopSound");
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if(mVibrator != null) {
			mVibrator.cancel();
		}
	}
}
