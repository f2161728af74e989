/*
 * Shows whether the system allows this app's notifications and lets the user switch three
 * server-side push categories: orders, coupons and version updates. When the application instance
 * is ready, initData fetches the current settings and sets the switches from the first entry
 * returned. Otherwise all switches are set open and no request is sent. Each switch change posts
 * an Add or Cancel endpoint for its category. One progress dialog is shared by all requests: it is
 * shown before each one and dismissed in its callbacks unless the activity is finishing.
 */
package com.admin.sole.raiskid.ui;

import android.support.v4.app.NotificationManagerCompat;
import android.widget.TextView;

import butterknife.BindView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.BaseBean;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.PushStatusBean;
import com.admin.sole.raiskid.dialog.CustomProgressDialog;
import com.admin.sole.raiskid.callback.Callbacks;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.ToastUtils;
import com.admin.sole.raiskid.view.SlipButtonMes;

public class PushSettingActivity extends BaseActivity {

    @BindView(R.id.tv_notification_status)
    TextView mTvNotificationStatus;

    @BindView(R.id.sbm_order)
    SlipButtonMes mSbmOrder;

    @BindView(R.id.sbm_discount_info)
    SlipButtonMes mSbmDiscountInfo;

    @BindView(R.id.sbm_version_update)
    SlipButtonMes mSbmVersionUpdate;

    CustomProgressDialog progressDialog;

    @Override
    protected void initViews() {
        progressDialog = new CustomProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));

        // Reflects only the system-level notification permission for the app; it is shown as text
        // and is independent of the three server-side switches.
        boolean isUserPush = NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();
        mTvNotificationStatus.setText(getResources().getString(isUserPush ? R.string.has_open : R.string.has_close));
        mSbmOrder.setOnChangedListener(new Callbacks.BoolCallback() {
            @Override
            public void onStateChanged(boolean isOpen) {
                // Maps the new switch state to an endpoint name. Turning the order switch on posts
                // AddOrderPush, turning it off posts CancelOrderPush; the other two switches
                // follow the same pattern.
                updatePushSetting(isOpen ? "AddOrderPush" : "CancelOrderPush");
            }
        });
        mSbmDiscountInfo.setOnChangedListener(new Callbacks.BoolCallback() {
            @Override
            public void onStateChanged(boolean isOpen) {
                updatePushSetting(isOpen ? "AddCouponPush" : "CancelCouponPush");
            }
        });
        mSbmVersionUpdate.setOnChangedListener(new Callbacks.BoolCallback() {
            @Override
            public void onStateChanged(boolean isOpen) {
                updatePushSetting(isOpen ? "AddVersionPush" : "CancelVersionPush");
            }
        });

    }

    @Override
    protected void initData() {
        // Without a ready application instance, no fetch is made and all three switches show as
        // open.
        if (!MChatApplication.getInstance().ready) {
            mSbmOrder.setOpen(true, false);
            mSbmDiscountInfo.setOpen(true, false);
            mSbmVersionUpdate.setOpen(true, false);
            return;
        }
        progressDialog.show();
        String url = ApiUrls.getAllPushUrl + AppUtils.buildLoginParams();
        HttpManager.getWithCallBack(url, new CallBack<PushStatusBean>() {
            @Override
            public void onSuccess(HttpResponseEntity entity, PushStatusBean result) {
                handleStatus(entity, result);
            }

            @Override
            public void onError(HttpResponseEntity entity) {
                // Skips dismissing once the activity is finishing, so the callback does not touch
                // a dialog that is being torn down.
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
            }

            public void handleStatus(HttpResponseEntity entity, PushStatusBean result) {
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
                // A missing or empty list leaves the switches as they were.
                if (result == null || result.getTypes() == null || result.getTypes().getList() == null || result.getTypes().getList().size() <= 0) {
                    return;
                }
                // Only the first list entry is read; any further entries are ignored.
                final PushStatusBean.TypesBean.ListBean bean = result.getTypes().getList().get(0);
                mSbmOrder.setOpen(bean.isOrderPush());
                mSbmDiscountInfo.setOpen(bean.isCouponPush());
                mSbmVersionUpdate.setOpen(bean.isVersionPush());
            }
        });
    }

    private void updatePushSetting(String subUrl) {
        progressDialog.show();
        // Builds the URL from the push base URL, the endpoint name and the login parameters, for
        // example base + "AddCouponPush" + login parameters.
        String url = ApiUrls.jgpushMethodUrl + subUrl + ApiUtils.buildLoginParams();
        HttpManager.postWithCallBack(url, new CallBack<BaseBean>() {
            @Override
            public void onSuccess(HttpResponseEntity entity, BaseBean result) {
                handleResult(entity, result);
            }

            @Override
            public void onError(HttpResponseEntity entity) {
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
            }

            public void handleResult(HttpResponseEntity entity, BaseBean result) {
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
                if (result == null) {
                    return;
                }
                // Any return code other than "1" shows the server's message as a toast; the switch
                // keeps its new position.
                if (!"1".equals(result.getReturnCode())) {
                    ToastUtils.show(result.getMessage());
                }

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_setting;
    }

    @Override
    protected int getTitleResId() {
        return R.string.notification_setting;
    }
}
