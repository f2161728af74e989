/*
 * Binds an image pager screen: top and bottom bars, indicator and info texts, a thumbnail list and
 * three tap targets (back, confirm and select) that all call the activity's OnClick(View). It
 * implements ButterKnife's Unbinder directly and keeps the activity in its own target field
 * instead of extending the shared base. unbind clears every activity field, detaches the three
 * listeners through the binder's view references, then nulls target, so the binder is single-use.
 */
package com.admin.sole.raiskid.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.admin.sole.raiskid.R;

public class ImagePagerBinder<T extends ImagePagerActivity> implements Unbinder {
    /**
     * Set in the constructor and nulled at the end of unbind; a null value means the bindings are
     * already gone.
     */
    protected T target;

    private View backView;
    private View confirmView;
    private View selectView;

    public ImagePagerBinder(final T target, butterknife.internal.Finder finder, Object source) {
        // The listeners below capture the constructor parameter, not this field, so nulling the
        // field later leaves them unaffected until they are detached.
        this.target = target;

        target.imageViewBack = finder.findRequiredViewAsType(source, R.id.imageView_back, "field 'imageViewBack'", ImageView.class);
        // The back button is found as a View for the listener and cast to FrameLayout for the
        // field; a view of any other type with this id throws here.
        backView = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'OnClick'");
        target.btnBack = finder.castView(backView, R.id.btn_back, "field 'btnBack'", FrameLayout.class);
        backView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        target.tvIndicator = finder.findRequiredViewAsType(source, R.id.tv_indicator, "field 'tvIndicator'", TextView.class);
        // tvConfirm is only a field; the confirm click is wired on btn_confirm, a separate view.
        target.tvConfirm = finder.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        confirmView = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'OnClick'");
        target.btnConfirm = finder.castView(confirmView, R.id.btn_confirm, "field 'btnConfirm'", FrameLayout.class);
        confirmView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        target.rlTopBar = finder.findRequiredViewAsType(source, R.id.rl_top_bar, "field 'rlTopBar'", RelativeLayout.class);
        target.rlBottomBar = finder.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'rlBottomBar'", LinearLayout.class);
        target.bottom_rv = finder.findRequiredViewAsType(source, R.id.rv_bottom_recyclerview, "field 'bottom_rv'", RecyclerView.class);
        target.infoshowTv = finder.findRequiredViewAsType(source, R.id.infoshow_tv, "field 'infoshowTv'", TextView.class);
        // The select text is the last click target and, like back and confirm, is kept in a binder
        // field so unbind can detach it.
        selectView = finder.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'OnClick'");
        target.tvSelect = finder.castView(selectView, R.id.tv_select, "field 'tvSelect'", TextView.class);
        selectView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeat call fails here: the first unbind ends by nulling target, so a second call
        // raises IllegalStateException before touching the already-nulled view references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imageViewBack = null;
        target.btnBack = null;
        target.tvIndicator = null;
        target.tvConfirm = null;
        target.btnConfirm = null;
        target.rlTopBar = null;
        target.rlBottomBar = null;
        target.bottom_rv = null;
        target.infoshowTv = null;
        target.tvSelect = null;
        backView.setOnClickListener(null);
        backView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        selectView.setOnClickListener(null);
        selectView = null;
        // Cleared last so the guard above trips only after every field and listener has been
        // released.
        this.target = null;
    }
}
