/*
 * Looks up each view of the settings screen by resource id, stores it in the matching activity
 * field, and sends taps on eleven of them to the activity's single OnClick through debouncing
 * listeners. Every lookup is a required one, so the constructor must run once the layout is in
 * place. unbind undoes the work: it nulls the activity's sixteen view fields, then detaches and
 * drops the listener views held in this binder's own fields.
 */
package com.admin.sole.raiskid.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;
import com.admin.sole.raiskid.view.MyTextView;

public class SettingActivityBinder<T extends SettingActivity> extends BaseActivityUnbinder<T> {
    /**
     * Views that carry a listener are kept here as well as on the activity, so unbind can still
     * reach them after the activity fields are nulled; pushView exists only here because rl_push
     * has no activity field.
     */
    private View clearCacheView;
    private View aboutView;
    private View exitView;
    private View scoreView;
    private View personInfoView;
    private View versionUpdateView;
    private View logisticsView;
    private View exchangeGoodsView;
    private View treatiesView;
    private View privacyPolicyView;
    private View pushView;

    /**
     * Each clickable row follows the same steps: one findRequiredView call, then castView into the
     * activity field, then the listener. The stored view and the listened-to view are therefore
     * the same instance. The quoted strings are descriptions the finder puts in its error when a
     * view is missing or has the wrong type.
     */
    public SettingActivityBinder(final T target, Finder finder, Object source) {
        super(target, finder, source);

        // Display-only views use findRequiredViewAsType, which does the lookup and the type check
        // in one call and attaches no listener.
        target.myinfoClearCacheTv = finder.findRequiredViewAsType(source, R.id.myinfo_clear_cache_tv, "field 'myinfoClearCacheTv'", MyTextView.class);
        target.myinfoClearCacheSizeTv = finder.findRequiredViewAsType(source, R.id.myinfo_clear_cache_size_tv, "field 'myinfoClearCacheSizeTv'", MyTextView.class);
        clearCacheView = finder.findRequiredView(source, R.id.clear_cache, "field 'clearCache' and method 'OnClick'");
        target.clearCache = finder.castView(clearCacheView, R.id.clear_cache, "field 'clearCache'", RelativeLayout.class);
        // Every listener here forwards to the same OnClick, passing the tapped view, which is the
        // only argument the handler gets to tell the rows apart. DebouncingOnClickListener drops a
        // tap that arrives while an earlier one is still pending, so a quick double tap reaches
        // OnClick once.
        clearCacheView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        target.tvAbout = finder.findRequiredViewAsType(source, R.id.tv_about, "field 'tvAbout'", MyTextView.class);
        aboutView = finder.findRequiredView(source, R.id.rl_about, "field 'rlAbout' and method 'OnClick'");
        target.rlAbout = finder.castView(aboutView, R.id.rl_about, "field 'rlAbout'", RelativeLayout.class);
        aboutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        exitView = finder.findRequiredView(source, R.id.exit_tv, "field 'exitTv' and method 'OnClick'");
        // exit_tv is cast to MyTextView, not RelativeLayout, so a different view type at that id
        // makes construction fail here.
        target.exitTv = finder.castView(exitView, R.id.exit_tv, "field 'exitTv'", MyTextView.class);
        exitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        target.tvScore = finder.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", MyTextView.class);
        scoreView = finder.findRequiredView(source, R.id.rl_score, "field 'rlScore' and method 'OnClick'");
        target.rlScore = finder.castView(scoreView, R.id.rl_score, "field 'rlScore'", RelativeLayout.class);
        scoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        personInfoView = finder.findRequiredView(source, R.id.rl_person_info, "field 'mRlPersonInfo' and method 'OnClick'");
        target.mRlPersonInfo = finder.castView(personInfoView, R.id.rl_person_info, "field 'mRlPersonInfo'", RelativeLayout.class);
        personInfoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });

        // The version row stores its text and image children on the activity, but only the
        // container rl_version_update receives taps.
        target.tvVersionUpdate = finder.findRequiredViewAsType(source, R.id.tv_version_update, "field 'tvVersionUpdate'", MyTextView.class);
        target.ivVersionUpdate = finder.findRequiredViewAsType(source, R.id.iv_version_update, "field 'ivVersionUpdate'", ImageView.class);
        versionUpdateView = finder.findRequiredView(source, R.id.rl_version_update, "field 'rlVersionUpdate' and method 'OnClick'");
        target.rlVersionUpdate = finder.castView(versionUpdateView, R.id.rl_version_update, "field 'rlVersionUpdate'", RelativeLayout.class);
        versionUpdateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        logisticsView = finder.findRequiredView(source, R.id.rl_logistics, "field 'rlLogistics' and method 'OnClick'");
        target.rlLogistics = finder.castView(logisticsView, R.id.rl_logistics, "field 'rlLogistics'", RelativeLayout.class);
        logisticsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        exchangeGoodsView = finder.findRequiredView(source, R.id.rl_exchange_goods, "field 'rlExchangeGoods' and method 'OnClick'");
        target.rlExchangeGoods = finder.castView(exchangeGoodsView, R.id.rl_exchange_goods, "field 'rlExchangeGoods'", RelativeLayout.class);
        exchangeGoodsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        treatiesView = finder.findRequiredView(source, R.id.rl_treaties, "field 'rlTreaties' and method 'OnClick'");
        target.rlTreaties = finder.castView(treatiesView, R.id.rl_treaties, "field 'rlTreaties'", RelativeLayout.class);
        treatiesView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        privacyPolicyView = finder.findRequiredView(source, R.id.rl_privacy_policy, "field 'rlPrivacyPolicy' and method 'OnClick'");
        target.rlPrivacyPolicy = finder.castView(privacyPolicyView, R.id.rl_privacy_policy, "field 'rlPrivacyPolicy'", RelativeLayout.class);
        privacyPolicyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        // rl_push is bound for its click only. The description names no field, nothing is written
        // to the activity, and pushView holds the only reference.
        pushView = finder.findRequiredView(source, R.id.rl_push, "method 'OnClick'");
        pushView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read from mTarget before super.unbind() runs, so this method keeps the
        // activity for the nulling below.
        SettingActivity target = this.mTarget;
        super.unbind();
        target.myinfoClearCacheTv = null;
        target.myinfoClearCacheSizeTv = null;
        target.clearCache = null;
        target.tvAbout = null;
        target.rlAbout = null;
        target.exitTv = null;
        target.tvScore = null;
        target.rlScore = null;
        target.mRlPersonInfo = null;
        target.tvVersionUpdate = null;
        target.ivVersionUpdate = null;
        target.rlVersionUpdate = null;
        target.rlLogistics = null;
        target.rlExchangeGoods = null;
        target.rlTreaties = null;
        target.rlPrivacyPolicy = null;

        // Each listener is removed before its view field is dropped, because the anonymous
        // listeners capture target and would keep the activity reachable through the view. These
        // fields are used without null checks, so unbind must follow a completed constructor and
        // run once.
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
        exitView.setOnClickListener(null);
        exitView = null;
        scoreView.setOnClickListener(null);
        scoreView = null;
        personInfoView.setOnClickListener(null);
        personInfoView = null;
        versionUpdateView.setOnClickListener(null);
        versionUpdateView = null;
        logisticsView.setOnClickListener(null);
        logisticsView = null;
        exchangeGoodsView.setOnClickListener(null);
        exchangeGoodsView = null;
        treatiesView.setOnClickListener(null);
        treatiesView = null;
        privacyPolicyView.setOnClickListener(null);
        privacyPolicyView = null;
        pushView.setOnClickListener(null);
        pushView = null;
    }
}
