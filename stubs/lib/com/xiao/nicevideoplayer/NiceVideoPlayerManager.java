// Stand-in for NiceVideoPlayer 2.x (not served on Maven Central): only the members this app calls, playing through Android's MediaPlayer.
package com.xiao.nicevideoplayer;

/** Keeps the one player that is playing, so the screen can release it or leave its tiny window. */
public class NiceVideoPlayerManager {
    private static NiceVideoPlayerManager sInstance;
    private NiceVideoPlayer mVideoPlayer;

    private NiceVideoPlayerManager() {
    }

    public static synchronized NiceVideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new NiceVideoPlayerManager();
        }
        return sInstance;
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer videoPlayer) {
        if (mVideoPlayer != videoPlayer) {
            releaseNiceVideoPlayer();
            mVideoPlayer = videoPlayer;
        }
    }

    public void releaseNiceVideoPlayer() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
    }

    /** True when the back press was used to leave the tiny window. */
    public boolean onBackPressd() {
        return mVideoPlayer != null && mVideoPlayer.isTinyWindow() && mVideoPlayer.exitTinyWindow();
    }
}
