/*
 * Shows shopping-cart data as an expandable list, with one group row per shop and one child row
 * per product. Each row is filled from the shared mListGoods list, and clicks on rows are routed
 * into a single listener. That listener changes selection or counts through OrderCartUtils,
 * recomputes totals, and then refreshes the list. Totals and the select-all state go to the
 * DataCallback. Actions the adapter can't finish on its own (long click, item click, delete
 * preview, stock warnings, promotion links) are posted to mHandler as messages with numeric `what`
 * codes.
 */
package com.admin.sole.raiskid.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.OrderProductBean;
import com.admin.sole.raiskid.callback.DataCallback;
import com.admin.sole.raiskid.utils.MessageUtils;
import com.admin.sole.raiskid.utils.OrderCartUtils;
import com.admin.sole.raiskid.view.SoleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Holds the cart data; the list and its beans are mutated in place by the OrderCartUtils calls
     * in the listener, so the caller's list sees every selection and count change.
     */
    private List<OrderProductBean.TypesBean.CompanyListBean> mListGoods = new ArrayList<>();
    private DataCallback mChangeListener;
    private Handler mHandler;
    //判断是否全选
    private boolean isSelectAll = false;
    /**
     * Once a delete click sets this to true, further delete clicks are ignored until the caller
     * resets it with updatebool(false).
     */
    private boolean isDelectAll = false;

    public MyExpandableListAdapter(Context c, Handler mHandler) {
        mContext = c;
        this.mHandler = mHandler;
    }

    /**
     * Keeps the given list by reference and pushes fresh totals to the callback at once, so a
     * listener set before this call receives the initial sums.
     */
    public void setList(List<OrderProductBean.TypesBean.CompanyListBean> list) {
        mListGoods = list;
        setSettleInfo();
    }

    public void updatebool(boolean isDelectAll) {
        this.isDelectAll = isDelectAll;
    }

    /**
     * Receives totals through onResult and the select-all state through onStateChanged; if no
     * listener is set, both are skipped.
     */
    public void setOnShoppingCartChangeListener(DataCallback listener) {
        this.mChangeListener = listener;
    }

    @Override
    public int getGroupCount() {
        return mListGoods.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mListGoods.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListGoods.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mListGoods.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.expandlist_group, parent, false);
            holder.tvGroup = convertView.findViewById(R.id.tvShopNameGroup);
            holder.ivCheckGroup = convertView.findViewById(R.id.ivCheckGroup);
            holder.shopImg= (SoleImageView) convertView.findViewById(R.id.imageView2);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.tvGroup.setText(mListGoods.get(groupPosition).getShopName());
        holder.shopImg.setImageUrl(mListGoods.get(groupPosition).getLogo());
        OrderCartUtils.updateCheckImage(mListGoods.get(groupPosition).isGroupSelected(), holder.ivCheckGroup);
        holder.ivCheckGroup.setTag(groupPosition);  //将组ID保存到Tag中
        holder.ivCheckGroup.setOnClickListener(listener);
        holder.tvGroup.setOnClickListener(listener);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.expandlist_item, parent, false);
            holder.ivCheckGood = convertView.findViewById(R.id.check_child_left);
            holder.check_child_left_layout = (LinearLayout) convertView.findViewById(R.id.check_child_layout);
            holder.product_img = convertView.findViewById(R.id.img_child_left);
            holder.tvChild = convertView.findViewById(R.id.tv_child_name);
            holder.tvGoodsParam = convertView.findViewById(R.id.tv_child_numberorcorlor);
            holder.tvPriceNew = convertView.findViewById(R.id.tv_child_price);
            holder.tvPriceDefault = convertView.findViewById(R.id.tv_child_default_price);
            holder.ivAdd = convertView.findViewById(R.id.ivAdd);
            holder.ivReduce = convertView.findViewById(R.id.ivReduce);
            holder.tvNum = convertView.findViewById(R.id.tvNum2);
            holder.llGoodInfo =convertView. findViewById(R.id.shopcart_item_layout);
            // Attached once at inflation and again on every bind below; the second call replaces
            // the first with the same listener.
            holder.check_child_left_layout.setOnClickListener(listener);
            //库存
            holder.tv_stock_number = (TextView) convertView.findViewById(R.id.tv_stock_number);
            //满减
            holder.manjiantop_layout = (LinearLayout) convertView.findViewById(R.id.manjian_top_layout);
            holder.manjian_method_txt = (TextView) convertView.findViewById(R.id.manjian_method_txt);
            holder.tv_chilld_reduction_price= (TextView) convertView.findViewById(R.id.tv_chilld_reduction_price);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        final OrderProductBean.TypesBean.CompanyListBean.ListBean goods = mListGoods.get(groupPosition).getList().get(childPosition);

        boolean isChecked = mListGoods.get(groupPosition).getList().get(childPosition).isChildSelected();
        String price = "";
        String productCount = goods.getProductCount();
        String productParam = goods.getProductParam();
        int stockNum=goods.getStockNum();
        String tvName = mListGoods.get(groupPosition).getList().get(childPosition).getProductName();
        holder.product_img.setImageUrl(goods.getProductImage1());
        holder.ivCheckGood.setTag((groupPosition) + "," + (childPosition));  //将组ID和位置，保存到Tag中
        holder.check_child_left_layout.setTag((groupPosition) + "," + (childPosition));
        holder.tvChild.setText(tvName);
        // Throws NumberFormatException if the product count is not an integer string.
        int shopcount = Integer.valueOf(goods.getProductCount());
        //判断是否是阶梯价格
        if (goods.getIntervalOne() == 0 || productCount.equals("1") || shopcount < goods.getIntervalOne()) {
            price = goods.getPrice();
        }else if (shopcount >= goods.getIntervalOne() && shopcount < goods.getIntervalTwo()) {
            price = goods.getIntervalOnePrice();
        }else if (shopcount >= goods.getIntervalTwo() && shopcount < goods.getIntervalThree()) {
            price = goods.getIntervalTwoPrice();
        }else if (shopcount >= goods.getIntervalThree()) {
            price = goods.getIntervalThreePrice();
        }
        //设置价格
        holder.tvPriceNew.setText(price + mContext.getString(R.string.units));
        if (goods.getCutPrice() > 0) {
            holder.tv_chilld_reduction_price.setVisibility(View.VISIBLE);
            String string = mContext.getString(R.string.shopchat_item_reduction);
            // The format string receives the cut price as its single argument.
            String text_price = String.format(string, goods.getCutPrice());
            holder.tv_chilld_reduction_price.setText(text_price);
        } else {
            holder.tv_chilld_reduction_price.setVisibility(View.GONE);
        }
        holder.tvNum.setText(productCount);
        holder.tvGoodsParam.setText(productParam);
        holder.ivAdd.setTag(goods);
        holder.ivReduce.setTag(goods);
        holder.manjiantop_layout.setTag(goods);
        //根据isSelected来设置checkbox的选中状况
        OrderCartUtils.updateCheckImage(isChecked, holder.ivCheckGood);
        // 计算满减信息
        OrderCartUtils.calculateManJianTotal(mListGoods.get(groupPosition).getList());
        //判断bean类里面的   biaoshiinsert  是否满足 1
        if (goods.getBiaoShiInsert() != 1) {
            holder.manjiantop_layout.setVisibility(View.GONE);
        } else {
            holder.manjiantop_layout.setVisibility(View.VISIBLE);
        }
        //库存不足多少
        if (stockNum < Integer.valueOf(productCount)) {
            holder.tv_stock_number.setText(mContext.getString(R.string.stock_num) + stockNum);
            holder.tv_stock_number.setVisibility(View.VISIBLE);
        } else {
            holder.tv_stock_number.setVisibility(View.GONE);
        }
        //设置 监听事件
        holder.ivCheckGood.setOnClickListener(listener);
        holder.ivAdd.setOnClickListener(listener);
        holder.ivReduce.setOnClickListener(listener);
        holder.manjiantop_layout.setOnClickListener(listener);
        holder.check_child_left_layout.setOnClickListener(listener);
        holder.llGoodInfo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The long click sends the bean, the child position in arg1 and the group position
                // in arg2 under what 30039.
                Message msg = mHandler.obtainMessage(30039);
                msg.obj = goods;
                msg.arg1 = childPosition;
                msg.arg2 = groupPosition;
                msg.sendToTarget();
                //返回true才会执行长按个事件,否则也会执行点击事件
                return true;
            }
        });
        holder.llGoodInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The plain click sends the bean and the child position under what 30040; unlike
                // the long click, it sends no group position.
                Message msg = mHandler.obtainMessage(30040);
                msg.obj = goods;
                msg.arg1 = childPosition;
                msg.sendToTarget();
            }
        });
        return convertView;
    }

    /**
     * 建数据回调
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ivCheckGroup://组checkbox点击时
                    // Parses the group position stored by getGroupView. toggleGroup returns the
                    // new overall select-all state, which selectAll() then reports.
                    int group = Integer.parseInt(String.valueOf(view.getTag()));
                    isSelectAll = OrderCartUtils.toggleGroup(mListGoods, group);
                    selectAll();
                    setSettleInfo();
                    notifyDataSetChanged();
                    break;
                case R.id.ivAdd://加操作
                    // The count text is looked up in the button's parent, so tvNum2 must stay a
                    // sibling of ivAdd and ivReduce in the item layout.
                    OrderCartUtils.changeProductCount(true, (OrderProductBean.TypesBean.CompanyListBean.ListBean) view.getTag(), (TextView) ((View) view.getParent()).findViewById(R.id.tvNum2));
                    setSettleInfo();
                    notifyDataSetChanged();
                    break;
                case R.id.ivReduce://减操作
                    OrderCartUtils.changeProductCount(false, (OrderProductBean.TypesBean.CompanyListBean.ListBean) view.getTag(), (TextView) ((View) view.getParent()).findViewById(R.id.tvNum2));
                    setSettleInfo();
                    notifyDataSetChanged();
                    break;
                // These ids are not among the views this adapter binds. Clicks on them reach this
                // case only if a caller attaches the listener from getAdapterListener.
                case R.id.top_titlt_screen_img://全部删除
                case R.id.iv_right_icon://购物车标题栏右侧操作按钮
                    if (isDelectAll)
                        return;
                    isDelectAll = true;
                    // The preview parameters are built from the current selection and sent under
                    // what 30041 as a String array.
                    String[] sendParam = OrderCartUtils.buildPreviewParams(mListGoods);
                    Message msg = mHandler.obtainMessage(30041);
                    msg.obj = sendParam;
                    msg.sendToTarget();
                    break;
                case R.id.for_settlement_tv://结算
                    String[] sendData = OrderCartUtils.buildSubmitParams(mListGoods);
                    // Index 5 of the submit parameters must be non-empty; otherwise settlement
                    // stops here without any message.
                    if (TextUtils.isEmpty(sendData[5])) {//验证异常
                        return;
                    }
                    List<OrderProductBean.TypesBean.CompanyListBean.ListBean> goodsList = OrderCartUtils.getOutOfStockItems(mListGoods);
                    // Out-of-stock items take priority: if any exist, they are sent under what
                    // 30042 and freight is not loaded.
                    if (goodsList.size() > 0) {//有库存不足的商品
                        Message message = mHandler.obtainMessage(30042);
                        message.obj = goodsList;
                        message.sendToTarget();
                    } else {
                        if (MessageUtils.isBlank(sendData[5]))
                            return;
                        OrderCartUtils.loadFreight(mContext, mListGoods, sendData[5]);
                    }
                    break;
                case R.id.product_inquiry_select_all_iv:
                    // selectAll receives the current flag and the clicked ImageView, and returns
                    // the new flag, which is stored back.
                    isSelectAll = OrderCartUtils.selectAll(mListGoods, isSelectAll, (ImageView) view);
                    setSettleInfo();
                    notifyDataSetChanged();
                    break;
                case R.id.check_child_layout://独立子项点击时
                case R.id.check_child_left:
                    String tag = String.valueOf(view.getTag());
                    // Only tags in the "group,child" form written by getChildView are handled; any
                    // other tag is ignored.
                    if (tag.contains(",")) {
                        String[] tags = tag.split(",");
                        int groupId = Integer.parseInt(tags[0]);
                        int childId = Integer.parseInt(tags[1]);
                        isSelectAll = OrderCartUtils.toggleChild(mListGoods, groupId, childId);
                        selectAll();
                        setSettleInfo();
                        notifyDataSetChanged();
                    }
                    break;
                case R.id.manjian_top_layout:
                    // Reads the bean stored on the promotion layout during bind, and sends its URL
                    // under what 30043.
                    OrderProductBean.TypesBean.CompanyListBean.ListBean bean = (OrderProductBean.TypesBean.CompanyListBean.ListBean) view.getTag();
                    Message msg2 = mHandler.obtainMessage(30043);
                    msg2.obj = bean.getUrl();
                    msg2.sendToTarget();
                    break;
            }
        }
    };

    /**
     * Lets outside views such as the select-all icon, the settlement button and the title-bar
     * action share the same dispatch and state as the rows.
     */
    public View.OnClickListener getAdapterListener() {
        return listener;
    }

    /**
     * 通知全选状态
     */
    private void selectAll() {
        if (mChangeListener != null)
            mChangeListener.onStateChanged(isSelectAll);
    }

    private void setSettleInfo() {
        // Only the first two entries of the computed statistics are forwarded; a null result or a
        // missing callback sends nothing.
        String[] statistic = OrderCartUtils.calculateTotal(mListGoods);
        if (mChangeListener != null && statistic != null) {
            mChangeListener.onResult(statistic[0], statistic[1]);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }


    //创建一个ViewHolder,用来保证View只创一次
    class GroupViewHolder {
        TextView tvGroup;
        ImageView ivCheckGroup;
        SoleImageView shopImg;
    }

    //创建一个ViewHolder,用来保证View只创一次
    class ChildViewHolder {
        LinearLayout llGoodInfo;
        ImageView ivCheckGood;
        SoleImageView product_img;
        TextView tvChild, tvGoodsParam, tvPriceNew, tvPriceDefault, tvNum,tv_to_product,tv_chilld_reduction_price;
        ImageView ivAdd, ivReduce;
        LinearLayout manjiantop_layout, check_child_left_layout;
        TextView manjian_method_txt, tv_stock_number;
    }
}
