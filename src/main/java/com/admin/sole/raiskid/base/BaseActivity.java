/*
 * Provides a common screen shell: a base layout with a toolbar, a centered title and optional
 * right-side text and icons, into which each subclass's own layout is inflated. onCreate fixes the
 * order: base layout, subclass content, view binding and toolbar setup, then the initViews and
 * initData hooks, and finally an analytics event named after the visible title. Subclasses can
 * show and hide a lazily created loading dialog, which is dismissed on destroy. Resume and pause
 * are reported to YandexMetrica.
 */
package com.admin.sole.raiskid.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.dialog.LoadingDialog;
import com.admin.sole.raiskid.utils.AppUtils;
import com.yandex.metrica.YandexMetrica;

public abstract class BaseActivity extends AppCompatActivity {

    protected LinearLayout mLlBaseRoot;
    protected Unbinder mUnbinder;
    protected AppCompatActivity mActivity;
    @BindView(R.id.tl_bar)
    Toolbar mTlBar;
    @BindView(R.id.tv_mid_title)
    TextView mTvMidTitle;
    @BindView(R.id.tv_right_text)
    protected TextView mTvRightText;
    @BindView(R.id.iv_right_icon)
    protected ImageView mIvRightIcon;
    @BindView(R.id.iv_right_icon2)
    protected ImageView mIvRigjtIcon2;
    @BindView(R.id.iv_right_icon3)
    protected ImageView mIvRigjtIcon3;
    @BindView(R.id.tv_right_text2)
    protected TextView mTvRightText2;
    @BindView(R.id.ll_right_icon_layout)
    protected LinearLayout ll_right_layout;

    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // Content goes in before binding, so the bound fields are looked up in a hierarchy that
        // already holds both layouts.
        inflateContent();
        mUnbinder = ButterKnife.bind(this);
        mActivity = this;
        initToolbar();
        initViews();
        initData();
        // The title is read after the hooks run, so a title set through getTitleResId, or through
        // setMidTitle during initViews or initData, is the one reported.
        AppUtils.reportYandexEvent(mTvMidTitle.getText().toString());
    }

    /**
     * 设置Toolbar信息
     */
    private void initToolbar() {
        setSupportActionBar(mTlBar);
        /**隐藏原生Title*/
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_menu_back);

        // A result of 0 means no title resource, so the title text is left unchanged here.
        if (getTitleResId() != 0) {
            mTvMidTitle.setText(getTitleResId());
        }
    }

    private void inflateContent() {
        mLlBaseRoot = (LinearLayout) findViewById(R.id.ll_base_root);
        // If inflation throws InflateException or runs out of memory, the error is printed and the
        // screen keeps only the base layout and toolbar.
        if (getLayoutId() != 0) {
            try {
                View child = View.inflate(this, getLayoutId(), null);
                mLlBaseRoot.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (InflateException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected void initData() {

    }

    protected int getTitleResId() {
        return 0;
    }

    public void hideToolbar(){
        mTlBar.setVisibility(View.GONE);
    }

    protected void setMidTitle(String title) {
        if (mTvMidTitle != null) {
            mTvMidTitle.setText(title == null ? "" : title);
        }
    }

    protected void setRightText(String text) {
        // Titles longer than 18 characters are cut to make room for the right text; a 25-character
        // title becomes its first 18 characters plus three dots.
        String string = mTvMidTitle.getText().toString();
        if (string.length() > 18)
            mTvMidTitle.setText(string.substring(0,18)+"...");
        mTvRightText.setText(text == null ? "" : text);
        mTvRightText.setVisibility(View.VISIBLE);
    }

    protected void setRightIcon(int resId) {
        mIvRightIcon.setBackgroundResource(resId);
        mIvRightIcon.setVisibility(View.VISIBLE);
    }

    protected void setRightIcon2(int resId) {
        mIvRigjtIcon2.setBackgroundResource(resId);
        mIvRigjtIcon2.setVisibility(View.VISIBLE);
    }

    protected void setRightIcon3(int resId) {
        mIvRigjtIcon3.setBackgroundResource(resId);
        ll_right_layout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is torn down, so it is not left showing on a
        // window that is being destroyed.
        hideLoading();
        super.onDestroy();
        mUnbinder.unbind();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void showLoading() {
        // The dialog is created once and reused. It is shown only while the activity is not
        // finishing and the dialog is not already showing, so repeated calls do not stack dialogs.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        if (!isFinishing() && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        YandexMetrica.onResumeActivity(this);
    }

    @Override
    protected void onPause() {
        YandexMetrica.onPauseActivity(this);
        super.onPause();
    }
}
