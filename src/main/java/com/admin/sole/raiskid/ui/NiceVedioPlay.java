/*
 * Plays one video whose URL arrives in the strurl extra, with the toolbar hidden and the imgurl
 * image loaded into the player controller's image view. Views are bound in onCreate. The player is
 * released in onStop, and the player manager gets the first chance to handle a back press.
 */
package com.admin.sole.raiskid.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

public class NiceVedioPlay extends BaseActivity {
    private String imageUrl;
    private String videoUrl;
    @BindView(R.id.nice_video_player)
    NiceVideoPlayer mNiceVideoPlayer;


    @Override
    protected void initViews() {
        videoUrl=getIntent().getStringExtra("strurl");
        imageUrl=getIntent().getStringExtra("imgurl");

        hideToolbar();
        initToolbar();
    }
    /**
     * Despite its name, sets up the player: IJK engine, the video URL, and a controller showing
     * the image from imageUrl, with a placeholder until it loads.
     */
    private void initToolbar() {

        mNiceVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_IJK);
        //设置视频地址，传null就可以了
        mNiceVideoPlayer.setUp(videoUrl, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setLenght(98000);
        Glide.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.img_default)
                .crossFade()
                .into(controller.imageView());
        mNiceVideoPlayer.setController(controller);

    }
    /**
     * While the player is idle it only shows a toast asking the user to start playback, because
     * the tiny window is entered only once playback has begun.
     */
    public void enterTinyWindow(View view) {
        if (mNiceVideoPlayer.isIdle()) {
            Toast.makeText(this, "要点击播放后才能进入小窗口", Toast.LENGTH_SHORT).show();
        } else {
            mNiceVideoPlayer.enterTinyWindow();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the manager's current player each time the screen stops, so it does not keep
        // playing out of view.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the player manager does not consume the back press.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.nice_vedioplay_layout;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
    }

}
