/*
 * Drives the account screen: onCreateView inflates the layout, binds views with Butter Knife,
 * registers with EventBus and wires every clickable view to the single onClick dispatcher. Whether
 * the login/register row or the user row is shown follows MChatApplication's ready flag, both at
 * creation and when the tagged login and logout events arrive. Each onResume requests the order
 * badge counts and then the integral total, but only while ready is set. Screens started for a
 * result come back through onActivityResult, which picks the refresh by request code (256, 512,
 * 1024, 2048). Views are usable only between ButterKnife.bind in onCreateView and unbind in
 * onDestroy, which also unregisters from EventBus.
 */
package com.admin.sole.raiskid.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.ImageHelper;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.IntegralListBean;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.OrderCountBean;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.ui.FeedbackActivity;
import com.admin.sole.raiskid.ui.IntegralListActivity;
import com.admin.sole.raiskid.ui.LoginActivity;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.MessageListActivity;
import com.admin.sole.raiskid.ui.MyBonusActivity;
import com.admin.sole.raiskid.ui.MyCouponActivity;
import com.admin.sole.raiskid.ui.MyOrderListActivity;
import com.admin.sole.raiskid.ui.PersonalInformationActivity;
import com.admin.sole.raiskid.ui.ProductDetialActivity;
import com.admin.sole.raiskid.ui.RefundAfterSaleActivity;
import com.admin.sole.raiskid.ui.RegisterActivity;
import com.admin.sole.raiskid.ui.ServiceOnLineActivity;
import com.admin.sole.raiskid.ui.SettingActivity;
import com.admin.sole.raiskid.ui.WishListActivity;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.utils.PrefsManager;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我的页面
 *
 */

public class MineFragment extends Fragment implements View.OnClickListener {


    @BindView(R.id.tv_login)
    TextView mTvLogin;

    @BindView(R.id.tv_register)
    TextView mTvRegister;

    @BindView(R.id.ll_all_order)
    LinearLayout mLlAllOrder;

    @BindView(R.id.ll_wait_pay)
    LinearLayout mLlWaitPay;

    @BindView(R.id.ll_wait_send_out)
    LinearLayout mLlWaitSendOut;

    @BindView(R.id.ll_wait_receipt_goods)
    LinearLayout mLlWaitReceiptGoods;

    @BindView(R.id.ll_refund_after_sale)
    LinearLayout mLlRefundAfterSale;

    @BindView(R.id.ll_wish_list)
    LinearLayout mLlWishList;

    @BindView(R.id.ll_online_service)
    LinearLayout mLlOnlineService;

    @BindView(R.id.ll_feedback)
    LinearLayout mLlFeedback;

    @BindView(R.id.ll_setting)
    LinearLayout mLlSetting;

    @BindView(R.id.iv_head)
    ImageView mIvHead;

    @BindView(R.id.tv_user_name)
    TextView mTvUserName;

    @BindView(R.id.ll_login_register)
    LinearLayout mLlLoginRegister;

    @BindView(R.id.ll_user_name)
    LinearLayout mLlUserName;

    @BindView(R.id.top_left_btn)
    TextView top_left_btn;

    @BindView(R.id.ll_my_message)
    LinearLayout mLlMyMessage;

    @BindView(R.id.tv_promote_code)
    TextView mTvPromoteCode;

    @BindView(R.id.ll_sign_in)
    LinearLayout mLlSignIn;

    @BindView(R.id.ll_integral)
    LinearLayout mLlIntegral;

    @BindView(R.id.tv_current_integral)
    TextView mTvCurrentIntegral;

    @BindView(R.id.iv_sign_in_status)
    ImageView mIvSignInStatus;

    /**
     * Container that AppUtils.showGoldAnim receives when the login event reports a first login.
     */
    @BindView(R.id.mineTopLayout)
    RelativeLayout mineTopLayout;

    @BindView(R.id.tv_dot_wait_receive_goods)
    TextView mTvDotWaitReceiveGoods;

    @BindView(R.id.tv_dot_wait_send_out)
    TextView mTvDotWaitSendOut;

    @BindView(R.id.tv_dot_wait_pay)
    TextView mTvDotWaitPay;

    @BindView(R.id.tv_dot_refund)
    TextView mTvDotRefund;

    /**
     * Clicking this row opens MyBonusActivity with request code 2048, whose OK result switches
     * MainActivity to its home tab.
     */
    @BindView(R.id.ll_share)
    LinearLayout mL1SharePoint;

    @BindView(R.id.ll_my_coupon)
    LinearLayout mLlMyCoupon;

    /**
     * Takes no arguments and puts no Bundle on the fragment; all state comes from singletons and
     * preferences.
     */
    public static MineFragment newInstance() {
        return new MineFragment();
    }

    /**
     * Inflated view, also used to look up the message red dot, which is not a Butter Knife
     * binding.
     */
    private View rootView;
    /**
     * Returned by ButterKnife.bind and released in onDestroy.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.mine_fragment_layout, container, false);
        // Must run before bindClickListeners, which calls methods on the bound fields without null
        // checks.
        unbinder = ButterKnife.bind(this, rootView);
        // Lets the @Subscriber methods receive the "loginActivityRefurbish" and "loginOut" events;
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Stored in the public static field so it can be reached without a reference to this
        // fragment; cleared again in onDestroy.
        messageRedDot = (ImageView) rootView.findViewById(R.id.iv_message_red_dot);

        AppUtils.reportYandexEvent(getResources().getString(R.string.mythis));
        bindClickListeners();
        return rootView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * 请求订单数量
     */
    private void refreshOrderCount() {
        // When not logged in nothing is requested, and the integral refresh is skipped too,
        // because its only call is at the end of this method.
        if (!MChatApplication.getInstance().ready) {
            return;
        }

        // The URL is the order base URL, the method name getOrderCount and the login query
        // parameters from ApiUtils, joined as strings.
        String url1 = ApiUrls.orderV3MethodUrl + "getOrderCount" + ApiUtils.buildLoginParams();
        LogUtils.log("msg", ">>>>>>>>>>>>url1====" + url1);
        HttpManager.getWithCallBack(url1, new CallBack<OrderCountBean>() {
            @Override
            public void onSuccess(HttpResponseEntity responseEntity, OrderCountBean result) {
                OrderCountBean orderCountBean = (OrderCountBean) result;
                handleOrderCount(responseEntity, orderCountBean);
            }

            // Leaves the badges unchanged when the bean, its types, the list is null, or the list
            // is empty; otherwise only the first list entry is used, so DFK=2, DFH=0, DSH=5 shows
            // "2" on wait-pay, hides wait-send-out and shows "5" on wait-receipt.
            public void handleOrderCount(HttpResponseEntity responseEntity, OrderCountBean orderCountBean) {
                if (orderCountBean == null) {
                    return;
                }

                if (orderCountBean.getTypes() == null) {
                    return;
                }

                if (orderCountBean.getTypes().getList() == null) {
                    return;
                }

                if (orderCountBean.getTypes().getList().size() <= 0) {
                    return;
                }

                OrderCountBean.TypesBean.ListBean data = orderCountBean.getTypes().getList().get(0);
                // Only mTvDotWaitPay is checked; the other two badges are set in the same step, so
                // they are treated as bound whenever it is.
                if (data != null && mTvDotWaitPay != null) {
                    setBadgeCount(mTvDotWaitPay, data.getDFK());
                    setBadgeCount(mTvDotWaitSendOut, data.getDFH());
                    setBadgeCount(mTvDotWaitReceiveGoods, data.getDSH());
                }
            }

            // Failures are ignored, so the badges keep whatever they last showed.
            @Override
            public void onError(HttpResponseEntity responseEntity) {

            }
        });


        // Issued right after the order-count request is dispatched, not from its callback, so the
        // two requests do not wait on each other.
        refreshIntegral();
    }

    /**
     * 刷新积分
     */
    private void refreshIntegral() {
        // Has no ready check of its own; it relies on its caller refreshOrderCount.
        String url1 = ApiUrls.integralListUrl + ApiUtils.buildLoginParams();
        HttpManager.getWithCallBack(url1, new CallBack<IntegralListBean>() {
            @Override
            public void onSuccess(HttpResponseEntity responseEntity, IntegralListBean result) {
                IntegralListBean bean = (IntegralListBean) result;
                handleIntegral(responseEntity, bean);
            }

            // Writes the integral to the label when the view exists and caches it in PrefsManager
            // under "currentIntegral" even when it does not; bindClickListeners shows that cached
            // text on the next view creation before any network reply.
            public void handleIntegral(HttpResponseEntity responseEntity, IntegralListBean bean) {

                if (bean == null) {
                    return;
                }

                if (bean.getTypes() == null) {
                    return;
                }

                if (mTvCurrentIntegral != null) {
                    // Concatenating with "" turns the integral into a string for setText and for
                    // the preference.
                    mTvCurrentIntegral.setText(bean.getTypes().getIntegral() + "");
                }
                PrefsManager.getInstance().putString("currentIntegral", bean.getTypes().getIntegral() + "");
            }

            @Override
            public void onError(HttpResponseEntity responseEntity) {

            }
        });
    }

    /**
     * 设置未读标记数
     */
    private void setBadgeCount(TextView tv, int value) {
        // A count of 3 shows "3"; zero or a negative count hides the badge with INVISIBLE, which
        // keeps its layout space, whereas the logout handler uses GONE.
        if (value > 0) {
            tv.setText(String.valueOf(value));
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Points every listed view at this fragment's onClick, then chooses the logged-in or
     * logged-out layout from MChatApplication's ready flag.
     */
    private void bindClickListeners() {
        mTvLogin.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        mLlAllOrder.setOnClickListener(this);
        mLlWaitPay.setOnClickListener(this);
        mLlWaitSendOut.setOnClickListener(this);
        mLlWaitReceiptGoods.setOnClickListener(this);
        mLlRefundAfterSale.setOnClickListener(this);
        mLlWishList.setOnClickListener(this);

        mLlOnlineService.setOnClickListener(this);
        mLlFeedback.setOnClickListener(this);
        mLlSetting.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mLlMyMessage.setOnClickListener(this);
        mLlSignIn.setOnClickListener(this);
        mLlIntegral.setOnClickListener(this);
        mL1SharePoint.setOnClickListener(this);
        mLlMyCoupon.setOnClickListener(this);
        top_left_btn.setOnClickListener(this);

        //如果已经登录
        if (MChatApplication.getInstance().ready) {
            // The logged-in layout fills name, promo code and avatar from LoginInfo, and shows the
            // cached integral until refreshIntegral replies.
            mLlLoginRegister.setVisibility(View.GONE);
            mLlUserName.setVisibility(View.VISIBLE);

            ImageHelper.displayUserAvatar(LoginInfo.getInstance().HeadImg, mIvHead);
            refreshUserInfo();

            String integral = PrefsManager.getInstance().getStringOrEmpty("currentIntegral");
            if (!TextUtils.isEmpty(integral)) {
                mTvCurrentIntegral.setText(integral);
            }
        } else {
            mLlLoginRegister.setVisibility(View.VISIBLE);
            mLlUserName.setVisibility(View.GONE);
        }
    }

    /**
     * Falls back to the login name when the nickname is null or empty; a login name of 6 or more
     * characters keeps its first and last 3 with "****" between, so "abcdefgh" becomes
     * "abc****fgh" and "abcdef" becomes "abc****def", while shorter names are shown unchanged.
     */
    private void refreshUserInfo() {

        String nickName = LoginInfo.getInstance().NiName;

        if (TextUtils.isEmpty(LoginInfo.getInstance().NiName)) {
            nickName = LoginInfo.getInstance().LoginName;
            if (nickName != null && nickName.length() >= 6) {
                String head = nickName.substring(0, 3);
                String tail = nickName.substring(nickName.length() - 3, nickName.length());
                nickName = head + "****" + tail;
            }
        }
        mTvUserName.setText(nickName);
        LogUtils.log("msg", ">>>>>>>>>>PromoCode===" + LoginInfo.getInstance().PromoCode);
        // The promo code label is filled on every refresh alongside the name.
        mTvPromoteCode.setText(LoginInfo.getInstance().PromoCode);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Releases the Butter Knife bindings, clears the static red-dot reference and stops EventBus
     * delivery to this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        messageRedDot = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dispatches on view id; branches that call redirectIfNotLoggedIn return early after opening
     * the login screen. Request code 256 (profile, settings), 512 (order lists) and 2048 (share)
     * are matched in onActivityResult; the other branches use startActivity and get no result.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_head:
                if (redirectIfNotLoggedIn()) {
                    return;
                }

                intent.setClass(getActivity(), PersonalInformationActivity.class);
                // On return with RESULT_OK, request 256 refreshes the name, promo code and avatar.
                startActivityForResult(intent, 256);
                break;

            case R.id.tv_login:
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_register:
                intent = new Intent();
                intent.setClass(getActivity(), RegisterActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_all_order:
                if (redirectIfNotLoggedIn()) {
                    return;
                }
                // The order list opens on a tab index: 0 all orders, 1 awaiting payment, 2
                // awaiting shipment, 3 awaiting receipt.
                openOrderList(0);
                break;

            case R.id.ll_wait_pay:
                if (redirectIfNotLoggedIn()) {
                    return;
                }
                openOrderList(1);
                break;

            case R.id.ll_wait_send_out:
                if (redirectIfNotLoggedIn()) {
                    return;
                }
                openOrderList(2);
                break;

            case R.id.ll_wait_receipt_goods:
                if (redirectIfNotLoggedIn()) {
                    return;
                }
                openOrderList(3);
                break;

            case R.id.ll_refund_after_sale:
                if (redirectIfNotLoggedIn()) {
                    return;
                }
                startActivity(new Intent(getActivity(), RefundAfterSaleActivity.class));
                break;

            case R.id.ll_wish_list:
                if (redirectIfNotLoggedIn()) {
                    return;
                }
                startActivity(new Intent(getActivity(), WishListActivity.class));
                break;

            case R.id.ll_online_service:
                intent = new Intent(getActivity(), ServiceOnLineActivity.class);
                // The title shown by the service screen is passed as the "title" extra from a
                // string resource.
                intent.putExtra("title", getResources().getString(R.string.online_service));
                startActivity(intent);
                break;

            case R.id.ll_feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;

            case R.id.ll_setting:
                Intent intent1 = new Intent(getActivity(), SettingActivity.class);
                startActivityForResult(intent1, 256);
                break;

            case R.id.ll_my_message:
                if (redirectIfNotLoggedIn()) {
                    return;
                }
                startActivity(new Intent(getActivity(), MessageListActivity.class));
                break;

            case R.id.ll_sign_in:
                // Opens the integral exchange page in ProductDetialActivity with no login check,
                // flagging the source with the string "1" in "isFromMine".
                String url = ApiUrls.integralExchangeUrl;
                intent = new Intent(getActivity(), ProductDetialActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("isFromMine", "1");
                startActivity(intent);
                break;

            case R.id.ll_share:
                intent = new Intent(getActivity(), MyBonusActivity.class);
                startActivityForResult(intent, 2048);
                break;

            case R.id.ll_integral:
                startActivity(new Intent(getActivity(), IntegralListActivity.class));
                break;

            case R.id.ll_my_coupon:
                startActivity(new Intent(getActivity(), MyCouponActivity.class));
                break;

        }
    }

    /**
     * 跳转我的订单
     */
    private void openOrderList(int position) {
        // Request code 512 makes a RESULT_OK return refresh the order counts and possibly switch
        // MainActivity to its home tab.
        Intent intent = new Intent(getActivity(), MyOrderListActivity.class);
        intent.putExtra("order_type", position);
        startActivityForResult(intent, 512);
    }

    /**
     * 登录成功刷新
     */
    @Subscriber(tag = "loginActivityRefurbish")
    private void refurbishView(String test) {
        // Handles the "loginActivityRefurbish" event; its String argument is not read. The gold
        // animation plays only when IsFirstLogin equals the string "true", and any exception it
        // throws is printed so the view update below still runs.
        Log.i("Draco", "页面刷新==" + LoginInfo.getInstance().IsFirstLogin);
        if (LoginInfo.getInstance().IsFirstLogin.equals("true")) {
            try {
                AppUtils.showGoldAnim(getActivity(), mineTopLayout, LoginInfo.getInstance().Integral);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Switches to the logged-in layout, then refreshes name, avatar and the order counts,
        // which in turn refreshes the integral.
        mLlLoginRegister.setVisibility(View.GONE);
        mLlUserName.setVisibility(View.VISIBLE);
        refreshUserInfo();
        ImageHelper.displayUserAvatar(LoginInfo.getInstance().HeadImg, mIvHead);
        refreshOrderCount();
    }

    /**
     * 退出登录 隐藏用户信息
     */
    @Subscriber(tag = "loginOut")
    private void loginOutRefurbishView(String test) {
        // Handles the "loginOut" event: restores the login/register row, the default avatar and
        // hides the three order badges with GONE.
        Log.i("Draco", "退出登录");
        mLlLoginRegister.setVisibility(View.VISIBLE);
        mLlUserName.setVisibility(View.GONE);
        mIvHead.setImageResource(R.mipmap.my_user_icon);
        mTvDotWaitPay.setVisibility(View.GONE);
        mTvDotWaitSendOut.setVisibility(View.GONE);
        mTvDotWaitReceiveGoods.setVisibility(View.GONE);

        FragmentActivity activity = getActivity();
        // getActivity returns null once the fragment is detached, and a finishing activity is
        // skipped, so MainActivity is notified only while it is alive.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).notifyFragments(8);
        }
    }


    /**
     * Returns false when logged in; otherwise opens LoginActivity and returns true so the caller
     * stops before opening a protected screen.
     */
    private boolean redirectIfNotLoggedIn() {
        if (MChatApplication.getInstance().ready) {
            return false;
        }

        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        startActivity(intent);
        return true;
    }


    /* 处理Activity结果数据 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK is acted on. 1024 notifies MainActivity with 8; 512 refreshes the order
        // counts and, when the result carries "look" set to true, selects the home tab; 256
        // refreshes user info and avatar; 2048 selects the home tab.
        Log.i("Draco", "响应么==========" + resultCode);
        if (resultCode == Activity.RESULT_OK) {

            FragmentActivity activity;
            switch (requestCode) {
                case 1024:
                    activity = getActivity();

                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).notifyFragments(8);
                    }
                    break;
                case 512:
                    refreshOrderCount();
                    if (data != null && data.getBooleanExtra("look", false)) {
                        activity = getActivity();
                        if (activity instanceof MainActivity) {
                            ((MainActivity) activity).selectHomeTab();
                        }
                    }
                    break;

                case 256:
                    refreshUserInfo();
                    ImageHelper.displayUserAvatar(LoginInfo.getInstance().HeadImg, mIvHead);
                    break;

                //我的分享
                case 2048:
                    activity = getActivity();
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).selectHomeTab();
                    }
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // Every resume starts the AppUtils sync task and re-requests order counts, so badges
        // update after returning from any screen.
        super.onResume();
        AppUtils.startSyncTask();
        refreshOrderCount();
    }

    /**
     * Public entry for other classes; the null check covers calls made while the view is not
     * bound.
     */
    public void setSignInStatusVisibility(int visibility) {
        if (mIvSignInStatus != null)
            mIvSignInStatus.setVisibility(visibility);
    }

    public static boolean badgeShown = false;

    /**
     * Set in onCreateView and reset to null in onDestroy, so code that reads it must handle null
     * outside that window.
     */
    public static ImageView messageRedDot;
}
