// Stand-in for NiceVideoPlayer 2.x (not served on Maven Central): only the members this app calls, playing through Android's MediaPlayer.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

/** Controller over the video: cover image, a play/pause button and the video length. */
public class TxVideoPlayerController extends FrameLayout implements View.OnClickListener {
    private final ImageView mImage;
    private final ImageView mCenterStart;
    private final TextView mLength;
    private NiceVideoPlayer mNiceVideoPlayer;

    public TxVideoPlayerController(Context context) {
        super(context);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCenterStart = new ImageView(context);
        mCenterStart.setImageResource(android.R.drawable.ic_media_play);
        mCenterStart.setOnClickListener(this);
        addView(mCenterStart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mLength = new TextView(context);
        mLength.setTextColor(Color.WHITE);
        addView(mLength, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setOnClickListener(this);
    }

    void setNiceVideoPlayer(NiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    /** The cover image view, shown until playback starts. */
    public ImageView imageView() {
        return mImage;
    }

    /** Video length in milliseconds, shown as mm:ss. */
    public void setLenght(long length) {
        long seconds = length / 1000;
        mLength.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    /**
     * Only the cover, the length and the centre button change with the state here, unlike the
     * library's controller, which also shows loading, error and completion views.
     */
    void onPlayStateChanged(int state) {
        boolean started = state != NiceVideoPlayer.STATE_IDLE;
        mImage.setVisibility(started ? View.GONE : View.VISIBLE);
        mLength.setVisibility(started ? View.GONE : View.VISIBLE);
        mCenterStart.setImageResource(state == NiceVideoPlayer.STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    public void onClick(View v) {
        if (mNiceVideoPlayer == null) {
            return;
        }
        if (mNiceVideoPlayer.isPlaying()) {
            mNiceVideoPlayer.pause();
        } else {
            mNiceVideoPlayer.start();
        }
    }
}
