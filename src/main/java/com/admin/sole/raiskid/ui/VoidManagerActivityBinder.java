/*
 * Binds the voice-recording screen. A hint image, three buttons, a time label and a bottom
 * container are stored on the activity, and the three buttons plus tv_right_text get debouncing
 * listeners that all call the activity's OnClick. tv_right_text has no activity field and is held
 * only by this binder. unbind clears the six activity fields, then detaches and drops the four
 * listener views.
 */
package com.admin.sole.raiskid.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;
import com.admin.sole.raiskid.view.MyTextView;

public class VoidManagerActivityBinder<T extends VoidManagerActivity> extends BaseActivityUnbinder<T> {
    /**
     * Listener views are kept here so unbind can remove their listeners; rightTextView is the only
     * reference to tv_right_text.
     */
    private View voiceButtonView;
    private View voidTv3View;
    private View audioPlayerView;
    private View rightTextView;

    public VoidManagerActivityBinder(final T target, Finder finder, Object source) {
        super(target, finder, source);

        target.voiceHintFlash = finder.findRequiredViewAsType(source, R.id.voice_hint_flash, "field 'voiceHintFlash'", ImageView.class);
        // The field voiceButton is bound from the id void_tv0, so its name does not follow the id.
        voiceButtonView = finder.findRequiredView(source, R.id.void_tv0, "field 'voiceButton' and method 'OnClick'");
        target.voiceButton = finder.castView(voiceButtonView, R.id.void_tv0, "field 'voiceButton'", Button.class);
        // All four listeners share OnClick and hand over the tapped view, which is what separates
        // voiceButton, voidTv3, audioPlayerBtn and the right-hand text.
        voiceButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        voidTv3View = finder.findRequiredView(source, R.id.void_tv3, "field 'voidTv3' and method 'OnClick'");
        target.voidTv3 = finder.castView(voidTv3View, R.id.void_tv3, "field 'voidTv3'", Button.class);
        voidTv3View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        audioPlayerView = finder.findRequiredView(source, R.id.audio_player_btn, "field 'audioPlayerBtn' and method 'OnClick'");
        target.audioPlayerBtn = finder.castView(audioPlayerView, R.id.audio_player_btn, "field 'audioPlayerBtn'", Button.class);
        audioPlayerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        target.audioPlayerTimeTv = finder.findRequiredViewAsType(source, R.id.audio_player_time_tv, "field 'audioPlayerTimeTv'", MyTextView.class);
        target.boom_lin_layout = finder.findRequiredViewAsType(source, R.id.boom_lin_layout, "field 'boom_lin_layout'", LinearLayout.class);
        // Bound for its click only: nothing is written to the activity, so unbind has no activity
        // field to clear for it.
        rightTextView = finder.findRequiredView(source, R.id.tv_right_text, "method 'OnClick'");
        rightTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        VoidManagerActivity target = this.mTarget;
        super.unbind();
        target.voiceHintFlash = null;
        target.voiceButton = null;
        target.voidTv3 = null;
        target.audioPlayerBtn = null;
        target.audioPlayerTimeTv = null;
        target.boom_lin_layout = null;

        // Each view's listener is set to null before the reference is dropped, which releases the
        // captured target.
        voiceButtonView.setOnClickListener(null);
        voiceButtonView = null;
        voidTv3View.setOnClickListener(null);
        voidTv3View = null;
        audioPlayerView.setOnClickListener(null);
        audioPlayerView = null;
        rightTextView.setOnClickListener(null);
        rightTextView = null;
    }
}
