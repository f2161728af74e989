/*
 * Connects the views of a MineFragment's layout to the fragment's fields and later releases them.
 * The constructor searches source through the Finder for each id and stores the view, cast to its
 * class, on the target. unbind nulls the same fields and then the stored target. The target field
 * is the only state, and its being null is what makes a second unbind throw, so one binding serves
 * one bind and one unbind.
 */
package com.admin.sole.raiskid.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;

public class MineFragmentBinding<T extends MineFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind, which reads it both as the fragment to clear and as
   * its already-cleared flag.
   */
  protected T target;

  /**
   * Each findRequiredViewAsType throws if the id is not found under source or the view is not of
   * the given class, and the quoted text names the field in that error. So a layout missing any
   * one of these ids fails the whole bind instead of leaving a null field.
   */
  public MineFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvLogin = finder.findRequiredViewAsType(source, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    target.mTvRegister = finder.findRequiredViewAsType(source, R.id.tv_register, "field 'mTvRegister'", TextView.class);
    target.mLlAllOrder = finder.findRequiredViewAsType(source, R.id.ll_all_order, "field 'mLlAllOrder'", LinearLayout.class);
    target.mLlWaitPay = finder.findRequiredViewAsType(source, R.id.ll_wait_pay, "field 'mLlWaitPay'", LinearLayout.class);
    target.mLlWaitSendOut = finder.findRequiredViewAsType(source, R.id.ll_wait_send_out, "field 'mLlWaitSendOut'", LinearLayout.class);
    target.mLlWaitReceiptGoods = finder.findRequiredViewAsType(source, R.id.ll_wait_receipt_goods, "field 'mLlWaitReceiptGoods'", LinearLayout.class);
    target.mLlRefundAfterSale = finder.findRequiredViewAsType(source, R.id.ll_refund_after_sale, "field 'mLlRefundAfterSale'", LinearLayout.class);
    target.mLlWishList = finder.findRequiredViewAsType(source, R.id.ll_wish_list, "field 'mLlWishList'", LinearLayout.class);
    target.mLlOnlineService = finder.findRequiredViewAsType(source, R.id.ll_online_service, "field 'mLlOnlineService'", LinearLayout.class);
    target.mLlFeedback = finder.findRequiredViewAsType(source, R.id.ll_feedback, "field 'mLlFeedback'", LinearLayout.class);
    target.mLlSetting = finder.findRequiredViewAsType(source, R.id.ll_setting, "field 'mLlSetting'", LinearLayout.class);
    target.mIvHead = finder.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.mLlLoginRegister = finder.findRequiredViewAsType(source, R.id.ll_login_register, "field 'mLlLoginRegister'", LinearLayout.class);
    target.mTvUserName = finder.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mLlUserName = finder.findRequiredViewAsType(source, R.id.ll_user_name, "field 'mLlUserName'", LinearLayout.class);
    target.mLlMyMessage = finder.findRequiredViewAsType(source, R.id.ll_my_message, "field 'mLlMyMessage'", LinearLayout.class);
    target.mLlSignIn = finder.findRequiredViewAsType(source, R.id.ll_sign_in, "field 'mLlSignIn'", LinearLayout.class);
    target.mLlIntegral = finder.findRequiredViewAsType(source, R.id.ll_integral, "field 'mLlIntegral'", LinearLayout.class);
    target.mTvDotWaitPay = finder.findRequiredViewAsType(source, R.id.tv_dot_wait_pay, "field 'mTvDotWaitPay'", TextView.class);
    target.mTvPromoteCode = finder.findRequiredViewAsType(source, R.id.tv_promote_code, "field 'mTvPromoteCode'", TextView.class);
    target.mTvDotWaitSendOut = finder.findRequiredViewAsType(source, R.id.tv_dot_wait_send_out, "field 'mTvDotWaitSendOut'", TextView.class);
    target.mTvDotWaitReceiveGoods = finder.findRequiredViewAsType(source, R.id.tv_dot_wait_receive_goods, "field 'mTvDotWaitReceiveGoods'", TextView.class);
    target.mTvDotRefund = finder.findRequiredViewAsType(source, R.id.tv_dot_refund, "field 'mTvDotRefund'", TextView.class);
    target.mTvCurrentIntegral = finder.findRequiredViewAsType(source, R.id.tv_current_integral, "field 'mTvCurrentIntegral'", TextView.class);
    // The field mL1SharePoint is filled from R.id.ll_share, so renaming either the field or the id
    // must keep this pairing.
    target.mL1SharePoint = finder.findRequiredViewAsType(source, R.id.ll_share, "field 'mL1SharePoint'", LinearLayout.class);
    target.mIvSignInStatus = finder.findRequiredViewAsType(source, R.id.iv_sign_in_status, "field 'mIvSignInStatus'", ImageView.class);
    target.mLlMyCoupon = finder.findRequiredViewAsType(source, R.id.ll_my_coupon, "field 'mLlMyCoupon'", LinearLayout.class);
    // top_left_btn is cast to TextView, so the view with that id must be a TextView or a subclass
    // of it such as Button.
    target.top_left_btn = finder.findRequiredViewAsType(source, R.id.top_left_btn, "field 'top_left_btn'", TextView.class);
    // mineTopLayout reads R.id.mine_main_layout, and that view must be a RelativeLayout.
    target.mineTopLayout = finder.findRequiredViewAsType(source, R.id.mine_main_layout, "field 'mineTopLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Reads the field once into a local so the check and every assignment below act on the same
    // fragment.
    T target = this.target;
    // A second unbind throws here, because the first one ended by setting this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // This list mirrors the constructor field for field. A field bound there but not cleared here
    // keeps its view reachable from the fragment after unbind.
    target.mTvLogin = null;
    target.mTvRegister = null;
    target.mLlAllOrder = null;
    target.mLlWaitPay = null;
    target.mLlWaitSendOut = null;
    target.mLlWaitReceiptGoods = null;
    target.mLlRefundAfterSale = null;
    target.mLlWishList = null;
    target.mLlOnlineService = null;
    target.mLlFeedback = null;
    target.mLlSetting = null;
    target.mIvHead = null;
    target.mLlLoginRegister = null;
    target.mTvUserName = null;
    target.mLlUserName = null;
    target.mLlMyMessage = null;
    target.mLlSignIn = null;
    target.mLlIntegral = null;
    target.mTvDotWaitPay = null;
    target.mTvPromoteCode = null;
    target.mTvDotWaitSendOut = null;
    target.mTvDotWaitReceiveGoods = null;
    target.mTvDotRefund = null;
    target.mTvCurrentIntegral = null;
    target.mL1SharePoint = null;
    target.mIvSignInStatus = null;
    target.mLlMyCoupon = null;
    target.top_left_btn = null;
    target.mineTopLayout = null;

    // Done last, after all fields are cleared, so the check at the top catches any later call.
    this.target = null;
  }
}
