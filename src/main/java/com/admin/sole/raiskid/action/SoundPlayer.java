/*
 * Singleton that plays short raw sound resources on one MediaPlayer, skipping them when the
 * sound_switch config value is "0".
 */
package com.admin.sole.raiskid.action;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;

import com.admin.sole.raiskid.database.ConfigManager;

public class SoundPlayer {
	/**
	 * Read when the singleton is built, so getInstance must not run before the application's
	 * onCreate has set its instance.
	 */
	Resources resources = MChatApplication.getInstance().getResources();
	static SoundPlayer instance;
	MediaPlayer mediaPlayer;

	private SoundPlayer() {
		mediaPlayer = new MediaPlayer();
	}

	public static SoundPlayer getInstance() {
		if (instance == null) {
			instance = new SoundPlayer();
		}
		return instance;
	}

	private synchronized void playRawResource(int rawFileId) {
		// A request that arrives while a sound is playing is dropped, not queued, and does not
		// interrupt it.
		if (mediaPlayer.isPlaying()) {
			return;
		}
		try {
			AssetFileDescriptor afd = resources.openRawResourceFd(rawFileId);

			try {
				mediaPlayer.reset();
				mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
			} finally {
				// The descriptor can be closed once setDataSource returns. An error in any step is
				// printed and that sound is skipped.
				afd.close();
			}

			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playSound(int rawFileId) {
		if ("0".equals(ConfigManager.getInstance().getConfig().get("sound_switch")))
			return;
		playRawResource(rawFileId);
	}

}
