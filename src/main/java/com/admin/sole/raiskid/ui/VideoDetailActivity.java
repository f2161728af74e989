/*
 * Shows a local video's thumbnail with a play button and an action bar, and plays the file when
 * the button is tapped. initWindow reads the video path, the thumbnail and the preview flag from
 * the intent. initViews wires the views and shows the thumbnail, and onViewClicked either starts
 * playback or finishes. The video path is always opened as a local file and never streamed.
 */
package com.admin.sole.raiskid.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.VideoBaseActivity;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.ImagePickerFileProvider;
import com.admin.sole.raiskid.view.ImagePickerActionBar;
import com.admin.sole.raiskid.view.MyVideoView;
import com.bumptech.glide.Glide;

import java.io.File;

/**
 * <pre>
 *     description : 视频播放页面
 * <pre>
 */

public class VideoDetailActivity extends VideoBaseActivity {
    private ImagePickerActionBar actionBar;
    private MyVideoView videoView;
    private ImageView playButton;
    private ImageView thumbView;

    private String videoUrl;
    private String imageUrl;
    private boolean callBack;

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        Intent intent = getIntent();
        // An exception while reading the extras is printed and ignored, leaving the fields at
        // whatever was read so far, otherwise null or false.
        try {
            videoUrl = intent.getStringExtra("video_url");
            imageUrl = intent.getStringExtra("imageBean");
            // call_back defaults to true, so the preview action is shown unless the caller passes
            // false.
            callBack = intent.getBooleanExtra("call_back", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void initViews(View contentView) {
        actionBar = (ImagePickerActionBar) findView(R.id.acb_image_data);
        playButton = (ImageView) findView(R.id.iv_play);
        videoView = (MyVideoView) findView(R.id.iv_video_view);
        thumbView = (ImageView) findView(R.id.video_bg);
        actionBar.setEnabled(true);
        actionBar.enablePreview(true);
        actionBar.setOnPreviewClickListener(this);

        thumbView.setVisibility(View.VISIBLE);
        // The thumbnail address goes through ApiUtils.getFileUrl, while the video itself is read
        // directly as a file path.
        Glide.with(this).load(ApiUtils.getFileUrl(imageUrl)).into(thumbView);
        if (callBack) {
            actionBar.showPreview();
        } else {
            actionBar.hidePreview();
        }

        // Only the play button is registered here; any other id that reaches onViewClicked
        // finishes the activity.
        bindClickById(R.id.iv_play);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClicked(View v, int resId) {
        if (resId == R.id.iv_play) {
            // The path is wrapped as a File; from Android N it is exposed through the FileProvider
            // authority as a content Uri, and older versions use a file Uri.
            File file = new File(videoUrl);
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, ImagePickerFileProvider.getAuthority(this), file);
            } else {
                uri = Uri.fromFile(file);
            }
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoURI(uri);
            // Clearing the background lets the video surface show. The thumbnail and play button
            // are then hidden, so only the video and its MediaController remain.
            videoView.setBackground(null);
            videoView.start();
            thumbView.setVisibility(View.GONE);
            videoView.requestFocus();
            if (playButton.getVisibility() == View.VISIBLE) {
                playButton.setVisibility(View.GONE);
            }
        } else {
            finish();
        }

    }
}
