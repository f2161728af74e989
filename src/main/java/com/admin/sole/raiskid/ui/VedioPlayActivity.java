/*
 * Plays one video full screen, from an http address or a local file path given in the launch
 * intent, shown over a thumbnail and a play icon. initViews reads the extras and shows the
 * thumbnail. onResume and the play icon both call initToolbar, which sets the source, starts
 * playback and installs the error, completion and prepared listeners. Pausing and onStop save the
 * position in lastPosition, and the prepared listener seeks back to it, so playback resumes where
 * it stopped. The two overlay images fade in whenever playback stops and fade out shortly after
 * playback starts.
 */
package com.admin.sole.raiskid.ui;

import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.ImagePickerFileProvider;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.view.CustomVideoView;
import com.bumptech.glide.Glide;

import java.io.File;

public class VedioPlayActivity extends BaseActivity {


    private String videoPath;
    private String thumbUrl;
    /**
     * Saved in onStop and on pause, and restored in onPrepared. A value of 0 means start from the beginning, so
     * no seek is made.
     */
    private int lastPosition;

    @BindView(R.id.videoView)
    CustomVideoView videoView;

    @BindView(R.id.img_play)
    ImageView imgPlay;

    @BindView(R.id.img_thumb)
    ImageView imgThumb;

    @BindView(R.id.close_img)
    ImageView closeImg;

    private boolean playing = true;

    @Override
    protected void initViews() {

        // Either extra may be missing; a videoPath that ApiUtils.isEmpty rejects makes initToolbar
        // skip setting a source, but it still calls start.
        videoPath = getIntent().getStringExtra("strurl");

        thumbUrl = getIntent().getStringExtra("imgurl");

        LogUtils.log("msg",">>>>>>>>=="+videoPath);

        hideToolbar();

        Glide.with(mActivity)
                .load(thumbUrl)
                .into(imgThumb);
    }

    @OnClick({R.id.close_img,R.id.img_play})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_img:
                finish();
                break;
            case R.id.img_play:
                // Tapping while playing saves the position and pauses. Tapping otherwise reloads
                // the source through initToolbar, and its prepared listener seeks back: a pause at
                // 12000 ms saves 12000, and the next tap resumes from 12000 ms.
                if (videoView.isPlaying()) {
                    imgPlay.animate().alpha(1f).start();
                    lastPosition = videoView.getCurrentPosition();
                    videoView.pause();
                    playing = false;
                } else {
                    imgPlay.animate().alpha(0f).start();
                    initToolbar();
                    playing = true;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show and on every return after onStop, which released the player, so
        // the source has to be set again here.
        initToolbar();
    }

    @Override
    protected void onStop() {
        super.onStop();
        imgPlay.animate().alpha(1f).start();
        imgThumb.animate().alpha(1f).start();
        // Records the position before stopPlayback releases the player, so the next onResume can
        // seek back to it.
        if (videoView != null) {
            lastPosition = videoView.getCurrentPosition();
            videoView.stopPlayback();
        }
    }

    private void initToolbar() {
        videoView.setKeepScreenOn(true);
        if (!ApiUtils.isEmpty(videoPath)) {

            // Addresses starting with "http" are streamed as given; anything else is treated as a
            // local file path.
            if (videoPath.startsWith("http")) {
                videoView.setVideoPath(videoPath);
            } else {
                File file = new File(videoPath);
                Uri uri;
                // Android N and later get a content Uri from the app's FileProvider authority
                // instead of a file Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this,
                            ImagePickerFileProvider.getAuthority(this), file);
                } else {
                    uri = Uri.fromFile(file);
                }
                videoView.setVideoURI(uri);
            }
        }
        videoView.requestFocus();
        // VideoView prepares asynchronously, so the listeners set after start are in place when
        // preparation finishes.
        videoView.start();
        //错误监听
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                videoView.stopPlayback();
                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Playback reached its end, so the position is reset and the overlays are shown
                // again.
                inflateContent();
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Seeks only for a nonzero saved position; after completion it is 0, so playback
                // starts at the beginning.
                if (lastPosition != 0)
                    videoView.seekTo(lastPosition);
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // For info code 3 the thumbnail and play icon fade out after a 100 ms
                        // delay; any other code returns false and is left unhandled.
                        if (what == 3) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    imgThumb.animate().alpha(0f).start();
                                    imgPlay.animate().alpha(0f).start();
                                }
                            }, 100);
                            return true;
                        }
                        return false;
                    }
                });

            }
        });
    }

    private void inflateContent() {
        // The video ended, so the next play starts from the beginning.
        lastPosition = 0;
        // stopPlayback releases the player and resume reopens the same source, so a later start
        // begins from the beginning.
        videoView.stopPlayback();
        videoView.resume();
        imgThumb.animate().alpha(1f).start();
        imgPlay.animate().alpha(1f).start();
    }

    @Override
    protected int getLayoutId() {
        // Besides returning the layout, this sets full-screen window flags with no status bar and
        // a translucent pixel format for the video surface.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        return R.layout.vedioplay_main_layout;
    }
}
