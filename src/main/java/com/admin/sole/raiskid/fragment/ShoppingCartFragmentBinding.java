/*
 * Wires a ShoppingCartFragment to its layout: it fills the fragment's view fields and hooks three
 * of those views to the fragment's OnClick(View) handler. This binding also keeps the clickable
 * views in its own private fields. unbind nulls the fragment's fields first and still needs those
 * views to detach the listeners. A null target marks a binding that is already unbound, and a
 * second unbind throws.
 */
package com.admin.sole.raiskid.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.view.MyTextView;

public class ShoppingCartFragmentBinding<T extends ShoppingCartFragment> implements Unbinder {
  protected T target;

  /**
   * Same object as target.customEmptyTv2. This reference survives the field clearing in unbind, so
   * the listener can still be removed; ivTopDelView and rvTopLayoutView serve the same purpose.
   */
  private View customEmptyTv2View;

  private View ivTopDelView;

  private View rvTopLayoutView;

  /**
   * Every lookup throws if the id is missing under source or the view has another class. The error
   * for a click-bound view names both the field and OnClick.
   */
  public ShoppingCartFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.allPriceTv = finder.findRequiredViewAsType(source, R.id.all_price_tv, "field 'allPriceTv'", MyTextView.class);
    target.bottomLayout = finder.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.shopcartListview = finder.findRequiredViewAsType(source, R.id.shopcart_listview, "field 'shopcartListview'", ExpandableListView.class);
    target.productInquirySelectAllIv = finder.findRequiredViewAsType(source, R.id.product_inquiry_select_all_iv, "field 'productInquirySelectAllIv'", ImageView.class);
    target.productInquirySelectAllTv = finder.findRequiredViewAsType(source, R.id.product_inquiry_select_all_tv, "field 'productInquirySelectAllTv'", TextView.class);
    target.productInquirySelectAllLayout = finder.findRequiredViewAsType(source, R.id.product_inquiry_select_all_layout, "field 'productInquirySelectAllLayout'", RelativeLayout.class);
    target.forSettlementTv = finder.findRequiredViewAsType(source, R.id.for_settlement_tv, "field 'forSettlementTv'", MyTextView.class);
    target.customEmptyIv = finder.findRequiredViewAsType(source, R.id.custom_empty_iv, "field 'customEmptyIv'", ImageView.class);
    target.customEmptyTv1 = finder.findRequiredViewAsType(source, R.id.custom_empty_tv1, "field 'customEmptyTv1'", TextView.class);
    // Fetched as a plain View first, so that one object is both cast into the field and given the
    // listener.
    View view = finder.findRequiredView(source, R.id.custom_empty_tv2, "field 'customEmptyTv2' and method 'OnClick'");
    target.customEmptyTv2 = finder.castView(view, R.id.custom_empty_tv2, "field 'customEmptyTv2'", TextView.class);
    customEmptyTv2View = view;
    // The anonymous listener captures target, which keeps the fragment reachable until unbind
    // removes the listener. DebouncingOnClickListener ignores a click that arrives before the next
    // frame after another such click, so a quick double tap calls OnClick once. All three views
    // share OnClick and pass themselves as v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.commonEmptyLayout = finder.findRequiredViewAsType(source, R.id.common_empty_layout, "field 'commonEmptyLayout'", RelativeLayout.class);
    target.titleName = finder.findRequiredViewAsType(source, R.id.top_shopcart_title_name, "field 'titleName'", TextView.class);
    target.topTitltScreenImg = finder.findRequiredViewAsType(source, R.id.top_titlt_screen_img, "field 'topTitltScreenImg'", ImageView.class);
    target.tvRightText = finder.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", MyTextView.class);
    target.llRightLayout = finder.findRequiredViewAsType(source, R.id.ll_right_layout, "field 'llRightLayout'", LinearLayout.class);
    // main_shopcart_layout reads R.id.main_shopcart_layout_title, not an id named after the field.
    target.main_shopcart_layout = finder.findRequiredViewAsType(source, R.id.main_shopcart_layout_title, "field 'main_shopcart_layout'", RelativeLayout.class);
    target.leftTopIv = finder.findRequiredViewAsType(source, R.id.left_top_iv, "field 'leftTopIv'", ImageView.class);
    // The view local is reused for each click-bound lookup; unbind relies on the private copies,
    // not on this variable.
    view = finder.findRequiredView(source, R.id.iv_top_del, "field 'ivTopDel' and method 'OnClick'");
    target.ivTopDel = finder.castView(view, R.id.iv_top_del, "field 'ivTopDel'", ImageView.class);
    ivTopDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tvTopContent = finder.findRequiredViewAsType(source, R.id.tv_top_content, "field 'tvTopContent'", MyTextView.class);
    view = finder.findRequiredView(source, R.id.rv_top_layout, "field 'rvTopLayout' and method 'OnClick'");
    target.rvTopLayout = finder.castView(view, R.id.rv_top_layout, "field 'rvTopLayout'", RelativeLayout.class);
    rvTopLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and by then the three private views are null as
    // well.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.allPriceTv = null;
    target.bottomLayout = null;
    target.shopcartListview = null;
    target.productInquirySelectAllIv = null;
    target.productInquirySelectAllTv = null;
    target.productInquirySelectAllLayout = null;
    target.forSettlementTv = null;
    target.customEmptyIv = null;
    target.customEmptyTv1 = null;
    target.customEmptyTv2 = null;
    target.commonEmptyLayout = null;
    target.titleName = null;
    target.topTitltScreenImg = null;
    target.tvRightText = null;
    target.llRightLayout = null;
    target.main_shopcart_layout = null;
    target.leftTopIv = null;
    target.ivTopDel = null;
    target.tvTopContent = null;
    target.rvTopLayout = null;

    // Goes through the private views because the matching fragment fields are already null.
    // Setting the listener to null drops the anonymous listener and, with it, the captured target.
    customEmptyTv2View.setOnClickListener(null);
    customEmptyTv2View = null;
    ivTopDelView.setOnClickListener(null);
    ivTopDelView = null;
    rvTopLayoutView.setOnClickListener(null);
    rvTopLayoutView = null;

    // Cleared last, so the check at the top catches a repeat unbind.
    this.target = null;
  }
}
