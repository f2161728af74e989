/*
 * Builds the order-confirmation list. Each row is one shop group from mdatas, with a nested
 * product list, freight, a group total, an optional coupon line and a buyer message box.
 * onBindViewHolder fills the row and installs a new CommonAdapter for that shop's products,
 * picking a tiered, base or points price for each product. Buyer messages are kept in the messages
 * SparseArray, keyed by row position. The per-holder TextSwitcher writes edits there, and both it
 * and the bind step report messages to the hosting Context, which must implement SaveEditListener.
 */
package com.admin.sole.raiskid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.MyCouponBean;
import com.admin.sole.raiskid.bean.OrderProductBean;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.utils.MessageUtils;
import com.admin.sole.raiskid.utils.NumberUtils;
import com.admin.sole.raiskid.utils.OrderCartUtils;
import com.admin.sole.raiskid.view.NoScrollListView;
import com.admin.sole.raiskid.view.SoleImageView;

import java.util.ArrayList;
import java.util.List;

/*
*订单确认的适配器
* */

public class OrderConfirmRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<OrderProductBean.TypesBean.CompanyListBean.ListBean> productList = new ArrayList<>();

    private List<MyCouponBean.TypesBean.ListBean> couplist = new ArrayList<>();

    /**
     * Buyer message text per row position. It is written by TextSwitcher.afterTextChanged and read
     * back on bind, where a position with no entry gives an empty string.
     */
    private SparseArray<String> messages = new SparseArray<>();

    /**
     * One entry per shop group, and getItemCount returns its size. updateList replaces the list
     * reference itself, so later changes the caller makes to that list show up here.
     */
    public List<OrderProductBean.TypesBean.CompanyListBean> mdatas = new ArrayList<>();

    /**
     * One shared click handler attached to every visible coupon row. Each row carries its position
     * as a tag, so the handler can tell which group was tapped.
     */
    private View.OnClickListener listener1;
    Context mContext;
    /**
     * Filled on every bind by casting mContext, so it is set before any TextSwitcher can fire.
     */
    SaveEditListener listener;


    /**
     * item显示类型
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_Theme,
        ITEM_TYPE_Video
    }

    /**
     * The context supplies strings and the nested list adapters, and it is later cast to
     * SaveEditListener.
     */
    public OrderConfirmRecyclerAdapter(Context mContext) {
        this.mContext = mContext;
    }
    public void setOnClickListener(OnClickListener listener) {
        this.listener1 = listener;
    }

    /**
     * Does not notify the RecyclerView, so rows refresh only when the caller triggers a notify.
     */
    public void updateList(List<OrderProductBean.TypesBean.CompanyListBean> data) {
        this.mdatas = data;
    }
    public void addCouponList(List<MyCouponBean.TypesBean.ListBean> couplist) {
        this.couplist = couplist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;

        // Every view type inflates the same layout and holder, which makes the cast in
        // onBindViewHolder hold.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderconfirmlist_layout, parent, false);
        viewHolder = new ThemeVideoHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ThemeVideoHolder mHolder = (ThemeVideoHolder) holder;
        OrderProductBean.TypesBean.CompanyListBean item = mdatas.get(position);
        mHolder.themeTitle.setText(item.getShopName());
        mHolder.shop_img.setImageUrl(item.getLogo());
        // The row position is stored on these views so the coupon click handler and the
        // TextSwitcher can recover which group they belong to.
        mHolder.pListView.setTag(position);
        mHolder.coupon_layout.setTag(position);
        mHolder.order_leaving_message_ev.setTag(position);      //设置留言

        if (null != mdatas.get(position).getList() && mdatas.get(position).getList().size() > 0) {
            LogUtils.log("msg", ">>>>>>>>>>>>>===" + mdatas.get(position).getList().size());
            mHolder.pListView.setVisibility(View.VISIBLE);
            // A new nested adapter is built on each bind, holding that group's own product list.
            mHolder.pListView.setAdapter(new CommonAdapter<OrderProductBean.TypesBean.CompanyListBean.ListBean>(mContext
                    , R.layout.item_order_product_layout, mdatas.get(position).getList()) {
                @Override
                protected void fillItemData(CommonViewHolder holder, int position, OrderProductBean.TypesBean.CompanyListBean.ListBean item) {
                    holder.setSoleImageView(R.id.img_order_left, item.getProductImage1());
                    holder.setTextForTextView(R.id.tv_order_name, item.getProductName());
                    holder.setTextForTextView(R.id.tv_order_sizeorcorlor, item.getProductParam());
                    String priceDetail = "";
                    String s = item.getProductCount();
                    // productCount must be a plain integer string, otherwise Integer.valueOf
                    // throws NumberFormatException before any price is chosen.
                    int count = Integer.valueOf(item.getProductCount());

                    // Tiered price applies when intervalOne is set and the count is not "1". With
                    // tiers 2, 5 and 10 and a count of 6, intervalTwoPrice is used. A count below
                    // intervalOne takes the base price.
                    if (item.getIntervalOne() != 0 && !s.equals("1") && count >= item.getIntervalOne()) {
                        if (count >= item.getIntervalOne() &&
                                count < item.getIntervalTwo()) {
                            priceDetail = item.getIntervalOnePrice();
                        } else if (count >= item.getIntervalTwo() &&
                                count < item.getIntervalThree()) {
                            priceDetail = item.getIntervalTwoPrice();
                        } else if (count >= item.getIntervalThree()) {
                            priceDetail = item.getIntervalThreePrice();
                        }
                    } else {
                        priceDetail = item.getPrice();
                    }
                    Log.i("Draco", "daying===============" + item.getDuiHuanJiFen() + "============" + priceDetail);
                    // A non-empty points value (DuiHuanJiFen) replaces the money price entirely,
                    // so priceDetail is then only logged.
                    if (item.getDuiHuanJiFen() != null && !item.getDuiHuanJiFen().equals("")) {
                        holder.setTextForTextView(R.id.tv_order_price, item.getDuiHuanJiFen()
                                + " " + OrderConfirmRecyclerAdapter.this.mContext.getString(R.string.integral));
                    } else {
                        holder.setTextForTextView(R.id.tv_order_price, priceDetail + OrderConfirmRecyclerAdapter.this.mContext.getString(R.string.units));

                        holder.setTextForTextViewState(R.id.tv_order_price2);
                    }

                    holder.setTextForTextView(R.id.tv_order_number, "X " + item.getProductCount());
                }
            });
        } else {
            mHolder.pListView.setVisibility(View.GONE);
        }
        mHolder.distribution_method_txt.setText(item.getFreight() + mContext.getString(R.string.units));
        mHolder.freightMsgTxt.setText(item.getFreightRemark());


        // Element 1 of the returned array is used both as the group's displayed money total and as
        // the base for a percentage coupon.
        String[] priceList = OrderCartUtils.calculateSelectedTotal(mdatas.get(position).getList());

        String s = priceList[1];

        // An empty total-points field means the group is paid in money, so the money total is
        // shown; otherwise the points total is shown instead.
        if (TextUtils.isEmpty(item.getZongDuiHuanJiFen())) {
            mHolder.totalpriceMethodTxt.setText(s + mContext.getString(R.string.units));
        } else {
            mHolder.totalpriceMethodTxt.setText(item.getZongDuiHuanJiFen() + " " + mContext.getString(R.string.integral));
        }


        // The coupon line and its divider appear only when couponAmount is not blank.
        if (!MessageUtils.isBlank(item.getCouponAmount())) {
            mHolder.coupon_layout.setVisibility(View.VISIBLE);
            mHolder.tv_line_coupontop.setVisibility(View.VISIBLE);

            // A cardId of 0 means no coupon is chosen yet. The title then shows the not-selected
            // text, and couponAmount is shown as it is.
            if (item.getCardId() == 0) {
                mHolder.coupon_left_tv.setText(mContext.getString(R.string.coupon_title) + ":" + mContext.getString(R.string.no_select));
                mHolder.coupon_method_txt.setText(item.getCouponAmount());
            } else {

                // For a percentage coupon, couponAmount is subtracted from 1 and the difference is
                // multiplied by the total. With an amount of 0.8 and a total of 150, this gives
                // 0.2, a label of "(- 20%)" and "-30.00", assuming NumberUtils computes as named.
                if (item.getCardType() == 1) { //优惠卷类型：（1打折2满减）

                    String disValue = NumberUtils.subtract("1", item.getCouponAmount());
                    String value = NumberUtils.multiply(disValue, s, 2);

                    mHolder.coupon_left_tv.setText(mContext.getString(R.string.coupon_title) +
                            "(- " + NumberUtils.multiply("100", disValue, 0) + "%)");

                    mHolder.coupon_method_txt.setText("-" + value + mContext.getString(R.string.units));

                } else if (item.getCardType() == 2) {

                    // For a money-off coupon, couponAmount is itself the deducted sum.
                    String disValue = item.getCouponAmount();
                    mHolder.coupon_left_tv.setText(mContext.getString(R.string.coupon_title));

                    mHolder.coupon_method_txt.setText("-" + disValue + mContext.getString(R.string.units));

                }

            }

            // If no listener was set, this passes null and the row is simply not clickable.
            mHolder.coupon_layout.setOnClickListener(listener1);

        } else {
            mHolder.coupon_layout.setVisibility(View.GONE);
            mHolder.tv_line_coupontop.setVisibility(View.GONE);
        }


        // The watcher is detached while the stored text is restored, so the restore is not
        // reported as a user edit. The listener is told once, below, instead.
        mHolder.order_leaving_message_ev.removeTextChangedListener(mHolder.textSwitcher);
        mHolder.order_leaving_message_ev.setText(messages.get(position, ""));
        mHolder.order_leaving_message_ev.addTextChangedListener(mHolder.textSwitcher);
        // The hosting Context must implement SaveEditListener, or this cast throws
        // ClassCastException.
        listener = (SaveEditListener) mContext;
        // Reports the current message for every bound row, an empty string included, so the host
        // holds a value for each visible position.
        listener.SaveEdit(position, mHolder.order_leaving_message_ev.getText().toString());
    }


    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE.ITEM_TYPE_Theme.ordinal();
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    public class ThemeVideoHolder extends RecyclerView.ViewHolder {
        private TextView themeTitle;
        private SoleImageView shop_img;
        private NoScrollListView pListView;

        private TextView item_company_total_tv, item_company_total_title_tv;
        private TextView distribution_method_txt;
        private TextView freightMsgTxt;
        private TextView totalpriceMethodTxt;
        private TextView coupon_method_txt;
        private TextView coupon_left_tv;
        private TextView tv_line_coupontop;

        private LinearLayout coupon_layout;

        private EditText order_leaving_message_ev;     //买家留言
        /**
         * One watcher per holder, created with it, so it reads this holder's EditText tag to find
         * the current position.
         */
        private TextSwitcher textSwitcher = new TextSwitcher(this);

        private TextView tv_manjian_method;
        private TextView tv_manjian_amount;
        private LinearLayout manjian_layout;

        public ThemeVideoHolder(View itemView) {
            super(itemView);
            themeTitle = (TextView) itemView.findViewById(R.id.tvShopNameGroup);
            pListView = (NoScrollListView) itemView.findViewById(R.id.order_detail_product_listview);
            shop_img = (SoleImageView) itemView.findViewById(R.id.imageView2);

            tv_line_coupontop = (TextView) itemView.findViewById(R.id.tv_line_coupontop);
            coupon_method_txt = (TextView) itemView.findViewById(R.id.coupon_method_txt);
            coupon_layout = (LinearLayout) itemView.findViewById(R.id.coupon_layout);

            item_company_total_title_tv = (TextView) itemView.findViewById(R.id.item_company_total_title_tv);
            distribution_method_txt = (TextView) itemView.findViewById(R.id.distribution_method_txt);
            freightMsgTxt = (TextView) itemView.findViewById(R.id.freight_msg_method_txt);
            totalpriceMethodTxt = (TextView) itemView.findViewById(R.id.totalprice_method_txt);

            coupon_left_tv = (TextView) itemView.findViewById(R.id.coupon_left_tv);

            order_leaving_message_ev = (EditText) itemView.findViewById(R.id.order_leaving_message_ev);
            // The field starts unfocusable and gains focus ability only once the user clicks it.
            order_leaving_message_ev.setFocusable(false);
            order_leaving_message_ev.setFocusableInTouchMode(false);
            order_leaving_message_ev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    order_leaving_message_ev.setFocusable(true);
                    order_leaving_message_ev.setFocusableInTouchMode(true);
                }
            });

            item_company_total_tv = (TextView) itemView.findViewById(R.id.item_company_total_tv);

            manjian_layout = (LinearLayout) itemView.findViewById(R.id.manjian_layout);
            tv_manjian_method = (TextView) itemView.findViewById(R.id.tv_manjian_method);
            tv_manjian_amount = (TextView) itemView.findViewById(R.id.tv_manjian_amount);


        }
    }


    /**
     * Narrows View.OnClickListener so setOnClickListener accepts only this adapter's type.
     */
    public interface OnClickListener extends View.OnClickListener {
        @Override
        public void onClick(View v) ;
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are empty.
     */
    class TextSwitcher implements TextWatcher {
        private ThemeVideoHolder mHolder;

        public TextSwitcher(ThemeVideoHolder mHolder) {
            this.mHolder = mHolder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                // The tag is the Integer set during bind before the watcher was attached, so
                // toString and parseInt give back the row position.
                int pos = Integer.parseInt(mHolder.order_leaving_message_ev.getTag().toString());
                messages.put(pos, s.toString());
                // Each keystroke both updates the local map and forwards the full text to the
                // host.
                listener.SaveEdit(pos, s.toString());
            }
        }
    }

    //接口
    public interface SaveEditListener {
        /**
         * Receives the row position and the whole message text, not a delta.
         */
        public void SaveEdit(int position, String str);
    }


}
