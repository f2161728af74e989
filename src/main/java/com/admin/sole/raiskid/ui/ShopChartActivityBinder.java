/*
 * Binds the shopping-cart screen's views into the activity by resource id: the select-all row, the
 * price and settlement labels, the empty-state block and the expandable list. Only
 * custom_empty_tv2 gets a listener, which forwards taps to the activity's OnClick. unbind clears
 * the twelve activity fields, then removes that listener.
 */
package com.admin.sole.raiskid.ui;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;
import com.admin.sole.raiskid.view.MyTextView;

public class ShopChartActivityBinder<T extends ShopChartActivity> extends BaseActivityUnbinder<T> {
    /**
     * Kept separately so unbind can detach the listener from custom_empty_tv2 after the activity's
     * customEmptyTv2 field has been set to null.
     */
    private View emptyActionView;

    public ShopChartActivityBinder(final T target, Finder finder, Object source) {
        super(target, finder, source);

        target.productInquirySelectAllIv = finder.findRequiredViewAsType(source, R.id.product_inquiry_select_all_iv, "field 'productInquirySelectAllIv'", ImageView.class);
        target.productInquirySelectAllTv = finder.findRequiredViewAsType(source, R.id.product_inquiry_select_all_tv, "field 'productInquirySelectAllTv'", TextView.class);
        target.productInquirySelectAllLayout = finder.findRequiredViewAsType(source, R.id.product_inquiry_select_all_layout, "field 'productInquirySelectAllLayout'", RelativeLayout.class);
        target.allPriceTv = finder.findRequiredViewAsType(source, R.id.all_price_tv, "field 'allPriceTv'", MyTextView.class);
        target.forSettlementTv = finder.findRequiredViewAsType(source, R.id.for_settlement_tv, "field 'forSettlementTv'", MyTextView.class);
        target.bottomLayout = finder.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
        target.customEmptyIv = finder.findRequiredViewAsType(source, R.id.custom_empty_iv, "field 'customEmptyIv'", ImageView.class);
        target.customEmptyTv1 = finder.findRequiredViewAsType(source, R.id.custom_empty_tv1, "field 'customEmptyTv1'", TextView.class);
        // The empty-state action is fetched once and used for both the typed field and the
        // listener, so both refer to the same view instance.
        emptyActionView = finder.findRequiredView(source, R.id.custom_empty_tv2, "field 'customEmptyTv2' and method 'OnClick'");
        target.customEmptyTv2 = finder.castView(emptyActionView, R.id.custom_empty_tv2, "field 'customEmptyTv2'", TextView.class);
        // The debouncing listener passes the tapped view to OnClick, and repeated taps in quick
        // succession reach the handler once.
        emptyActionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        target.commonEmptyLayout = finder.findRequiredViewAsType(source, R.id.common_empty_layout, "field 'commonEmptyLayout'", RelativeLayout.class);
        target.shopcartListview = finder.findRequiredViewAsType(source, R.id.shopcart_listview, "field 'shopcartListview'", ExpandableListView.class);
        // The field main_shopcart_layout is filled from the id main_shopcart_layout_title, so a
        // rename in the layout or the activity has to keep this pairing.
        target.main_shopcart_layout = finder.findRequiredViewAsType(source, R.id.main_shopcart_layout_title, "field 'main_shopcart_layout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Reading mTarget before super.unbind() gives the field clearing that follows a local
        // reference to the activity.
        ShopChartActivity target = this.mTarget;
        super.unbind();
        target.productInquirySelectAllIv = null;
        target.productInquirySelectAllTv = null;
        target.productInquirySelectAllLayout = null;
        target.allPriceTv = null;
        target.forSettlementTv = null;
        target.bottomLayout = null;
        target.customEmptyIv = null;
        target.customEmptyTv1 = null;
        target.customEmptyTv2 = null;
        target.commonEmptyLayout = null;
        target.shopcartListview = null;
        target.main_shopcart_layout = null;

        // Removing the listener drops the anonymous class that captures target, so the view no
        // longer reaches the activity.
        emptyActionView.setOnClickListener(null);
        emptyActionView = null;
    }
}
