/*
 * Provides a base for screens that inflate their own root layout and configure the window before
 * content is set. Clicks on chosen views are routed to one subclass method together with the
 * clicked view's id. A Handler on the main looper is created for subclasses to use.
 */
package com.admin.sole.raiskid.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.utils.StatusBarUtils;

public abstract class VideoBaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected View mRootView;

    protected Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window setup runs before setContentView, because window feature requests must come
        // first.
        initWindow(savedInstanceState);
        // A root view that is already assigned, for example by an initWindow override, is reused
        // instead of inflated.
        if (mRootView == null)
            mRootView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(mRootView);
        mHandler = new Handler(getMainLooper());
        initViews(mRootView);
        initData();
    }

    protected void initWindow( Bundle savedInstanceState){
        supportRequestWindowFeature(1);
        StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.imagepicker_statusbar));
    }

    protected <T extends View> T findView(int viewId) {
        return mRootView != null ? mRootView.findViewById(viewId) : null;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView);

    protected abstract void initData();

    protected void setViewClickListener(View view) {
        if (view != null)
            view.setOnClickListener(this);
    }

    /**
     * The view is looked up in the whole activity, and an id that is not found is skipped without
     * error.
     */
    protected void bindClickById(int viewId) {
        View view = findViewById(viewId);
        setViewClickListener(view);
    }

    @Override
    public void onClick(View v) {
        onViewClicked(v, v.getId());
    }

    protected abstract void onViewClicked(View view, int viewId);
}
