/*
 * Binds the video playback screen. The video view and thumbnail image are stored on the activity,
 * and the close and play images are stored and also given debouncing listeners that call the
 * activity's lowercase onClick. unbind nulls the four activity fields, then detaches both
 * listeners.
 */
package com.admin.sole.raiskid.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;
import com.admin.sole.raiskid.view.CustomVideoView;

public class VedioPlayActivityBinder<T extends VedioPlayActivity> extends BaseActivityUnbinder<T> {
    /**
     * closeView and playView hold the same instances as closeImg and imgPlay, so the listeners can
     * be removed after the activity's fields are cleared.
     */
    private View closeView;
    private View playView;

    public VedioPlayActivityBinder(final T target, Finder finder, Object source) {
        super(target, finder, source);

        target.videoView = finder.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", CustomVideoView.class);
        closeView = finder.findRequiredView(source, R.id.close_img, "field 'closeImg' and method 'onClick'");
        target.closeImg = finder.castView(closeView, R.id.close_img, "field 'closeImg'", ImageView.class);
        // The tapped view is the only argument onClick receives, so it is what separates a close
        // tap from a play tap.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.imgThumb = finder.findRequiredViewAsType(source, R.id.img_thumb, "field 'imgThumb'", ImageView.class);
        playView = finder.findRequiredView(source, R.id.img_play, "field 'imgPlay' and method 'onClick'");
        target.imgPlay = finder.castView(playView, R.id.img_play, "field 'imgPlay'", ImageView.class);
        playView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        VedioPlayActivity target = this.mTarget;
        super.unbind();
        target.videoView = null;
        target.closeImg = null;
        target.imgThumb = null;
        target.imgPlay = null;

        // Listeners are removed last because each one captures target. Both fields must be
        // non-null here, so unbind has to follow a finished constructor.
        closeView.setOnClickListener(null);
        closeView = null;
        playView.setOnClickListener(null);
        playView = null;
    }
}
