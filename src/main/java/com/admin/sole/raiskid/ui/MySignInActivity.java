/*
 * Daily sign-in screen showing the user's points and a 7-column grid of sign-in days. initViews
 * sizes the background and restores cached points. initData first checks whether this user already
 * signed in today, using a stored timestamp, then loads the day statuses. Tapping the sign-in
 * image while it is selected calls the add-points endpoint. On success, the screen updates the
 * points, stores today's timestamp, sets signedToday and reloads the grid. Back reports RESULT_OK
 * only after a successful sign-in during this visit, and a guide popup appears on the first window
 * focus while the "guide_my_sign" flag is still true.
 */
package com.admin.sole.raiskid.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.SignRelativeBean;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.PrefUtils;
import com.admin.sole.raiskid.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MySignInActivity extends BaseActivity {

    @BindView(R.id.iv_bg)
    ImageView mIvBg;

    @BindView(R.id.tv_current_integral)
    TextView mTvCurrentIntegral;

    @BindView(R.id.iv_do_sign_in)
    ImageView mIvDoSignIn;

    @BindView(R.id.rv_sign_in_date)
    RecyclerView mRvSignInDate;

    @BindView(R.id.rl_sign_in_root)
    RelativeLayout mRlSignRoot;

    private List<SignDateItem> signDates = new ArrayList<>();
    private BaseQuickAdapter<SignDateItem, BaseViewHolder> adapter;

    /**
     * Set only by a successful sign-in in this session; read by onBackPressed.
     */
    private boolean signedToday;
    private boolean guideShown = true;

    @Override
    public void initViews() {
        adjustBackground();
        // Selected means sign-in is still possible today; checkSignStatus and a successful sign-in
        // clear it, and onClick signs in only while it is set.
        mIvDoSignIn.setSelected(true);
        // Points cached by the last successful sign-in; if none are stored, the layout's own text
        // stays.
        String currentIntegral = PrefUtils.getInstance().getStringOrEmpty("currentIntegral");
        if (!TextUtils.isEmpty(currentIntegral)) {
            mTvCurrentIntegral.setText(currentIntegral);
        }
        // Seven columns, so the day statuses lay out one row per week.
        mRvSignInDate.setLayoutManager(new GridLayoutManager(this, 7));
        adapter = new BaseQuickAdapter<SignDateItem, BaseViewHolder>(R.layout.item_sign_in_date, signDates) {

            @Override
            protected void convert(BaseViewHolder helper, SignDateItem item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, SignDateItem item) {
                helper.setText(R.id.tv_date, item.getDayLabel());

                // Only a status of exactly "1" shows the day's marker.
                helper.setVisible(R.id.iv_date_selected, "1".equals(item.getStatus()));
            }
        };
        mRvSignInDate.setAdapter(adapter);
    }

    /**
     * Shows the sign-in guide as a full-screen focusable popup, closed by tapping its root view.
     */
    private void initToolbar() {

        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_guide_my_sign, null);
        PopupWindow pw = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        View rlPopupRoot = contentView.findViewById(R.id.rl_popup_root);
        rlPopupRoot.setOnClickListener(v -> {
            pw.dismiss();
        });
        pw.setTouchable(true);

        // Anchored to mIvBg; this runs from onWindowFocusChanged, by which point the window is
        // attached and can host the popup.
        pw.showAtLocation(mIvBg, Gravity.CENTER, 0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_sign_in;
    }

    @Override
    protected int getTitleResId() {
        return R.string.my_sign_in;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void initData() {
        // Status is checked first so the sign-in button state is set before the grid request
        // returns.
        checkSignStatus();
        inflateContent();
    }

    private void inflateContent() {
        HttpManager.getWithCallBack(ApiUrls.signDateUrl + ApiUtils.buildLoginParams(), new CallBack<SignRelativeBean>() {
            @Override
            public void onSuccess(HttpResponseEntity entity, SignRelativeBean response) {
                handleSignDates(entity, response);
            }

            // A failed request leaves the grid as it is.
            @Override
            public void onError(HttpResponseEntity entity) {

            }

            private void handleSignDates(HttpResponseEntity entity, SignRelativeBean response) {
                if (response != null && response.getTypes() != null
                        && !TextUtils.isEmpty(response.getTypes().getStrValue())) {
                    String strValues = response.getTypes().getStrValue();
                    // The comma-separated statuses become one cell each, labeled by 1-based
                    // position; e.g. "1,0,1" gives days "1", "2" and "3", with markers on days 1
                    // and 3.
                    String[] values = strValues.split(",");
                    signDates.clear();
                    for (int i = 0; i < values.length; i++) {
                        SignDateItem item = new SignDateItem(i + 1 + "", values[i], 0);
                        signDates.add(item);
                    }

                    // Rebinds the adapter to the same signDates list after refilling it.
                    adapter.setNewData(signDates);
                }
            }
        });
    }

    private void checkSignStatus() {
        // The key includes the user's InfoID, so each user on the device has their own last
        // sign-in time; 0 is returned if none is stored.
        long signStatus = PrefUtils.getInstance().getLong("signStatus" + LoginInfo.getInstance().InfoID, 0);
        long timeMillis = signStatus;
        // A stored time that falls on today disables the sign-in button.
        if (ApiUtils.isToday(timeMillis)) {
            mIvDoSignIn.setSelected(false);
        }
    }

    private void adjustBackground() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        //只进行图片测量
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.mipmap.sign_in_bg, options);
        //图片原尺寸
        int picHeight = options.outHeight;
        int picWidth = options.outWidth;
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        // Keeps the image's aspect ratio at screen width, e.g. a 750×400 image on a 1080-wide
        // screen gives 400 × 1080 / 750 = 576; multiplying before dividing avoids losing precision
        // to integer division.
        int height = picHeight * width / picWidth;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        mIvBg.setLayoutParams(params);
        AppUtils.setBackgroundSafe(mIvBg, R.mipmap.sign_in_bg);
    }


    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_current_integral:
            case R.id.tv_current_integral:
                startActivity(new Intent(this, IntegralListActivity.class));
                break;
            case R.id.iv_do_sign_in: {
                // The selected check stops a second request once today's sign-in is done or known.
                if (mIvDoSignIn.isSelected()) {
                    doSignIn();
                }
                break;
            }
            case R.id.iv_sign_in_rule: {
                Intent intent = new Intent(this, WebPageActivity.class);
                intent.putExtra("url", ApiUrls.interruleUrl);
                intent.putExtra("title", getResources().getString(R.string.integral_rule));
                intent.putExtra("isFix", true);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    private void doSignIn() {

        CallBack<SignRelativeBean> callBack = new CallBack<SignRelativeBean>() {
            @Override
            public void onSuccess(HttpResponseEntity entity, SignRelativeBean response) {
                handleSignIn(entity, response);
            }

            @Override
            public void onError(HttpResponseEntity entity) {

            }

            private void handleSignIn(HttpResponseEntity entity, SignRelativeBean response) {
                if (response != null) {
                    String code = response.getReturnCode();
                    // Return code "1" is success; any other code shows the server's message and
                    // leaves the button as it is.
                    if ("1".equals(code)) {
                        String addInteger = "";
                        if (response.getTypes() != null && response.getTypes().getAddIntegral() > 0) {
                            addInteger = response.getTypes().getAddIntegral() + "";
                        }
                        mIvDoSignIn.setSelected(false);
                        if (response.getTypes() != null) {
                            mTvCurrentIntegral.setText(response.getTypes().getUserIntegral() + "");
                            PrefUtils.getInstance().putString("currentIntegral", "" + response.getTypes().getUserIntegral());
                        }
                        // Saves the time so checkSignStatus disables the button on later visits
                        // today.
                        PrefUtils.getInstance().putLong("signStatus" + LoginInfo.getInstance().InfoID, System.currentTimeMillis());
                        signedToday = true;
                        // Reloads the grid so today's new status appears.
                        inflateContent();
                    } else {
                        ToastUtils.show(response.getMessage());
                    }
                }
            }
        };
        HttpManager.getWithCallBack(ApiUrls.addIntegralUrl + ApiUtils.buildLoginParams(), callBack);
    }

    /**
     * One grid cell: the day label and its status string, as read by bindItem.
     */
    private class SignDateItem {
        String dayLabel;
        String status;
        int score;

        public SignDateItem(String dayLabel, String status, int score) {
            this.dayLabel = dayLabel;
            this.status = status;
            this.score = score;
        }

        public String getDayLabel() {
            return dayLabel;
        }

        public String getStatus() {
            return status;
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, and only after a
        // successful sign-in.
        if (signedToday) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // The flag defaults to true and is set false before the popup opens, so later focus
            // changes do not show the guide again.
            if (PrefUtils.getInstance().getBoolean("guide_my_sign", true)) {
                guideShown = false;
                PrefUtils.getInstance().putBoolean("guide_my_sign", false);
                initToolbar();
            }
        }
    }
}
