/*
 * Singleton that plays one audio track at a time on a single MediaPlayer, from a file or a URL,
 * and reports progress to a PlaybackListener. playFile prepares synchronously and starts in the
 * seek-complete callback. playUrl prepares asynchronously, then seeks and starts in onPrepared.
 * progressUpdater reposts itself every second while playing. pause stores the rounded second so
 * the next play call resumes there.
 */
package com.admin.sole.raiskid.action;

import android.media.MediaPlayer;
import android.os.Handler;

import com.admin.sole.raiskid.utils.LogUtils;

import java.io.File;

public class MusicPlayer implements MediaPlayer.OnCompletionListener {
    MediaPlayer mediaPlayer;

    PlaybackListener listener;

    static MusicPlayer instance;

    /**
     * Whole seconds; kept between play calls only while paused is true, otherwise reset to 0.
     */
    int position = 0;
    boolean paused = false;
    Handler handler = new Handler();
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // The play check comes before reporting, so the pass after playback stops still
            // reports the final second once and then stops rescheduling.
            if (mediaPlayer.isPlaying())
                handler.postDelayed(progressUpdater, 1000);
            else
                handler.removeCallbacks(progressUpdater);
            listener.OnCurTime(getCurrentSecond());
            System.out.println("当前播放位置:" + getCurrentSecond());
        }

    };

    private MusicPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
    }


    public static MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    public void playFile(File file, PlaybackListener playbackListener) {
        listener = playbackListener;
        if (!paused) position = 0;
        try {
            handler.removeCallbacks(progressUpdater);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            // Cleared so an onPrepared start left by playUrl does not apply here; this path starts
            // from the seek-complete callback instead.
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.prepare();
            // Resume example: a pause at 12 s gives seekTo(12000), while a fresh play seeks to 0.
            // The listener can be set after this call because seeking completes asynchronously.
            mediaPlayer.seekTo(position * 1000);
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    mp.start();
                    paused = false;
                    handler.postDelayed(progressUpdater, 1000);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("msg", ">>>>>>>>>>>eee====" + e.toString());
        }
    }

    /**
     * 播放指定地址
     *
     * @param url
     * @param playbackListener
     */
    public void playUrl(String url, PlaybackListener playbackListener) {
        listener = playbackListener;
        if (!paused) position = 0;
        try {
            handler.removeCallbacks(progressUpdater);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            // Cleared so the seekTo in onPrepared does not also fire a seek-complete listener left
            // by playFile.
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.prepareAsync();
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.seekTo(position * 1000);
                    mp.start();
                    paused = false;
                    handler.postDelayed(progressUpdater, 1000);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("msg", ">>>>>>>>>>>eee====" + e.toString());
        }
    }

    public void pause() {
        if (mediaPlayer.isPlaying()) {
            paused = true;
            listener.onPause();
            System.out.println("暂停当前位置为:" + position);
            // Stores the rounded second, which the next playFile or playUrl seeks to.
            position = getCurrentSecond();
            mediaPlayer.pause();
            handler.removeCallbacks(progressUpdater);
        }
    }

    public void stop() {
        // Also works from the paused state. Clearing paused makes the next play start at 0, and
        // dropping the listener means the next play call must supply one.
        if (mediaPlayer.isPlaying() || paused) {
            paused = false;
            mediaPlayer.stop();
            listener.onStop();
            listener = null;
            handler.removeCallbacks(progressUpdater);
        }

    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null)
            listener.onCompletion(mp);

    }

    private int getCurrentSecond() {
        // Rounds to the nearest second, with exact halves rounding down: 12501 ms gives 13, 12500
        // ms gives 12.
        if (mediaPlayer.getCurrentPosition() % 1000 > 500) {
            return mediaPlayer.getCurrentPosition()/1000 +1;
        }
        return mediaPlayer.getCurrentPosition()/1000;
    }

    public interface PlaybackListener {
        void OnCurTime(long time);

        void onCompletion(MediaPlayer mp);

        void onPause();

        void onStop();
    }
}
