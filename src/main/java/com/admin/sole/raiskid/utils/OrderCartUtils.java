/*
 * Static helpers for a cart that is grouped by shop, where each group holds child items with their
 * own selection flags. The selection methods flip group and child flags and return whether every
 * group is now selected, so the caller can redraw its select-all box with updateCheckImage. The
 * totals apply tiered prices to selected items that have stock. The builders turn the selected
 * items into order lists or joined parameter strings. A quantity change updates the view, the
 * bean, the local ShoppingCartDao store and the server. loadFreight fetches freight for a set of
 * cart IDs, merges it into the list and opens OrderConfirmationActivity.
 */
package com.admin.sole.raiskid.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.CommonResponse;
import com.admin.sole.raiskid.bean.Constant;
import com.admin.sole.raiskid.bean.FeightBean;
import com.admin.sole.raiskid.bean.GroupPositionBean;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.MyCouponBean;
import com.admin.sole.raiskid.bean.OrderProductBean;
import com.admin.sole.raiskid.callback2.ResultCallback;
import com.admin.sole.raiskid.database.ShoppingCartDao;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.ui.OrderConfirmationActivity;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 统一管理商品选择、计算、提交等重复逻辑
 */
public class OrderCartUtils {

    /**
     * isChecked is the current select-all state, and the new state is its inverse. The new state
     * is drawn on imageView and written to every group and every child, then returned. For
     * example, isChecked true deselects everything and returns false.
     */
    public static boolean selectAll(List<OrderProductBean.TypesBean.CompanyListBean> list, boolean isChecked, ImageView imageView) {
        boolean isSelectAll = !isChecked;
        updateCheckImage(isSelectAll, imageView);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setGroupSelected(isSelectAll);
            for (int j = 0; j < list.get(i).getList().size(); j++) {
                list.get(i).getList().get(j).setChildSelected(isSelectAll);
            }
        }
        return isSelectAll;
    }

    /**
     * An empty list returns true, because no group fails the check.
     */
    private static boolean isAllGroupSelected(List<OrderProductBean.TypesBean.CompanyListBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isGroupSelected())
                return false;
        }
        return true;
    }

    /**
     * An empty child list counts as fully selected.
     */
    private static boolean isAllChildSelected(List<OrderProductBean.TypesBean.CompanyListBean.ListBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isChildSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Flips one child, then sets its group's flag to whether all of that group's children are now
     * selected, so unticking one child also unticks its group. Returns whether every group is
     * selected. For example, in a group whose two children are both selected, toggling child 0
     * sets the group to false and returns false.
     */
    public static boolean toggleChild(List<OrderProductBean.TypesBean.CompanyListBean> list, int groupPosition, int childPosition) {
        boolean isSelect = !list.get(groupPosition).getList().get(childPosition).isChildSelected();
        list.get(groupPosition).getList().get(childPosition).setChildSelected(isSelect);
        boolean allChildrenSelected = isAllChildSelected(list.get(groupPosition).getList());
        list.get(groupPosition).setGroupSelected(allChildrenSelected);
        return isAllGroupSelected(list);
    }

    /**
     * Flips the group flag and pushes the same value down to every child of that group. Returns
     * the all-groups state for the select-all box.
     */
    public static boolean toggleGroup(List<OrderProductBean.TypesBean.CompanyListBean> list, int groupPosition) {
        boolean isSelect = !list.get(groupPosition).isGroupSelected();
        list.get(groupPosition).setGroupSelected(isSelect);
        for (int i = 0; i < list.get(groupPosition).getList().size(); i++) {
            list.get(groupPosition).getList().get(i).setChildSelected(isSelect);
        }
        return isAllGroupSelected(list);
    }

    /**
     * Returns (group, child) index pairs, in list order, for items whose cut price is above zero.
     */
    public static List<GroupPositionBean> getDiscountedPositions(List<OrderProductBean.TypesBean.CompanyListBean> list) {
        List<GroupPositionBean> list1 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getList().size(); j++) {
                // A bean is made for every child, but only the ones with a positive cut price are
                // added.
                GroupPositionBean groupPositionBean = new GroupPositionBean();
                if(list.get(i).getList().get(j).getCutPrice()>0){
                    groupPositionBean.setGroupPosition(i);
                    groupPositionBean.setChirdPosition(j);
                    list1.add(groupPositionBean);
                }
            }
        }
        return list1;
    }


    /**
     * Returns isChecked unchanged, so a caller can set the icon and keep the state in one
     * expression.
     */
    public static boolean updateCheckImage(boolean isChecked, ImageView imageView) {
        if (isChecked) {
            imageView.setImageResource(R.mipmap.inpuiry_yes_min);

        } else {
            imageView.setImageResource(R.mipmap.inpuiry_no_min);
        }
        return isChecked;
    }

    /**
     * 获取选中但缺货的商品
     */
    public static List<OrderProductBean.TypesBean.CompanyListBean.ListBean> getOutOfStockItems(List<OrderProductBean.TypesBean.CompanyListBean> list) {
        // These are the selected items with stock at zero or below, which the totals and order
        // builders leave out.
        List<OrderProductBean.TypesBean.CompanyListBean.ListBean> list1 = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getList().size(); j++) {
                if (list.get(i).getList().get(j).isChildSelected() && list.get(i).getList().get(j).getStockNum() <= 0) {
                    list1.add(list.get(i).getList().get(j));
                }
            }
        }

        return list1;
    }

    /**
     * 计算购物车总价和总数量，分阶梯价格
     */
    public static String[] calculateTotal(List<OrderProductBean.TypesBean.CompanyListBean> list) {
        // result[0] counts selected in-stock lines, not units. result[1] sums unit price times
        // count using NumberUtils string arithmetic.
        String[] result = new String[2]; // [数量, 总价]
        String totalPrice = "0";
        String lineCount = "0";
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getList().size(); j++) {
                boolean selected = list.get(i).getList().get(j).isChildSelected();
                // The count is parsed for every child, selected or not, so every item's
                // productCount must be an integer string.
                int num = Integer.valueOf(list.get(i).getList().get(j).getProductCount());
                int stockNum = list.get(i).getList().get(j).getStockNum();
                int interva1 = list.get(i).getList().get(j).getIntervalOne();
                int interva2 = list.get(i).getList().get(j).getIntervalTwo();
                int interva3 = list.get(i).getList().get(j).getIntervalThree();

                if (selected && stockNum > 0) {
                    String price = "";
                    String productCount = list.get(i).getList().get(j).getProductCount();

                    // Interval one set to zero means the item has no tiers and always uses the
                    // base price.
                    if (interva1 == 0) {
                        price = list.get(i).getList().get(j).getPrice();
                    } else {
                        // The exact text "1", or a count below interval one, takes the base
                        // price.
                        if (productCount.equals("1") || num < interva1) {
                            price = list.get(i).getList().get(j).getPrice();
                        } else {
                            // Tiers work as follows: a count in [interva1, interva2) uses the
                            // interval-one price, [interva2, interva3) the interval-two price, and
                            // interva3 or more the interval-three price. With thresholds 10, 50
                            // and 100 and a count of 60, the interval-two price applies, and 60
                            // times that price is added to the total.
                            if (num >= interva1 && num < interva2) {
                                price = list.get(i).getList().get(j).getIntervalOnePrice();
                            } else if (num >= interva2 && num < interva3) {
                                price = list.get(i).getList().get(j).getIntervalTwoPrice();
                            } else if (num >= interva3) {
                                price = list.get(i).getList().get(j).getIntervalThreePrice();
                            }
                        }
                    }
                    totalPrice = NumberUtils.add(totalPrice, NumberUtils.multiply(price, productCount));
                    // This adds one per line, whatever the line's quantity.
                    lineCount = NumberUtils.add(lineCount, "1");
                }
            }
        }
        result[0] = lineCount;
        result[1] = totalPrice;
        return result;
    }

    /**
     * 计算指定商品列表的选中商品总数和总价，分阶梯价格
     */
    public static String[] calculateSelectedTotal(List<OrderProductBean.TypesBean.CompanyListBean.ListBean> list) {
        // Uses the same tier rules as calculateTotal, but over a single flat child list.
        String[] result = new String[2]; // [数量, 总价]
        String totalPrice = "0";
        String lineCount = "0";
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).isChildSelected() && list.get(j).getStockNum() > 0) {
                String price = "";
                String productCount = list.get(j).getProductCount();

                // Unlike calculateTotal, the count is parsed only for selected in-stock items.
                int num = Integer.valueOf(list.get(j).getProductCount());
                int stockNum = list.get(j).getStockNum();
                int interva1 = list.get(j).getIntervalOne();
                int interva2 = list.get(j).getIntervalTwo();
                int interva3 = list.get(j).getIntervalThree();

                if (interva1 == 0) {
                    price = list.get(j).getPrice();
                } else {
                    if (productCount.equals("1") || num < interva1) {
                        price = list.get(j).getPrice();
                    } else {
                        if (num >= interva1 && num < interva2) {
                            price = list.get(j).getIntervalOnePrice();
                        } else if (num >= interva2 && num < interva3) {
                            price = list.get(j).getIntervalTwoPrice();
                        } else if (num >= interva3) {
                            price = list.get(j).getIntervalThreePrice();
                        }
                    }
                }
                totalPrice = NumberUtils.add(totalPrice, NumberUtils.multiply(price, productCount));
                lineCount = NumberUtils.add(lineCount, "1");
            }
        }
        result[0] = lineCount;
        result[1] = totalPrice;
        return result;
    }

    /**
     * 计算满减优惠的总数量和总价
     */
    public static String[] calculateManJianTotal(List<OrderProductBean.TypesBean.CompanyListBean.ListBean> list) {
        // Only selected in-stock items with a non-blank ManJian value count here. Their discount
        // price times count is summed instead of a tiered price.
        String[] result = new String[2]; // [数量, 总价]
        String totalPrice = "0";
        String lineCount = "0";
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).isChildSelected() && list.get(j).getStockNum() > 0 && !MessageUtils.isBlank(list.get(j).getManJian())) {
                totalPrice = NumberUtils.add(totalPrice, NumberUtils.multiply(list.get(j).getDiscountPrice(),list.get(j).getProductCount()));
                lineCount = NumberUtils.add(lineCount, "1");
            }
        }
        result[0] = lineCount;
        result[1] = totalPrice;
        return result;
    }

    /**
     * 检查是否有选中的商品
     */
    public static boolean hasSelectedItems(List<OrderProductBean.TypesBean.CompanyListBean> list) {
       // Relies on calculateTotal's line count, so selected items without stock do not count as
       // selected here.
       return !"0".equals(calculateTotal(list)[0]);
    }

    /**
     * 将运费信息合并到订单列表中
     */
    public static List<OrderProductBean.TypesBean.CompanyListBean> buildOrderWithFreight(
            List<OrderProductBean.TypesBean.CompanyListBean> list, FeightBean.TypesBean typesBean) {
        // Builds new group beans that hold only the selected in-stock children, and drops shops
        // left with none. Every kept group gets the same freight and remark from typesBean. The
        // child beans are the same objects as in list.
        List<OrderProductBean.TypesBean.CompanyListBean> list1 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            List<OrderProductBean.TypesBean.CompanyListBean.ListBean> listBeans = new ArrayList<>();
            OrderProductBean.TypesBean.CompanyListBean companyListBean = null;
            for (int j = 0; j < list.get(i).getList().size(); j++) {
                if (!list.get(i).getList().get(j).isChildSelected() || list.get(i).getList().get(j).getStockNum() <= 0) {
                    continue;
                }
                // A fresh group bean is made for each kept child, but all of them share listBeans,
                // so the last one holds every kept child. It stays null only when the shop had
                // none.
                companyListBean = new OrderProductBean.TypesBean.CompanyListBean();
                listBeans.add(list.get(i).getList().get(j));
                companyListBean.setList(listBeans);
            }

            if (companyListBean != null) {
                companyListBean.setLogo(list.get(i).getLogo());
                companyListBean.setShopName(list.get(i).getShopName());
                companyListBean.setFreight(typesBean.getFreight());
                companyListBean.setFreightRemark(typesBean.getFreightRemark());
                companyListBean.setGroupSelected(list.get(i).isGroupSelected());
                list1.add(companyListBean);
            }
        }
        return list1;
    }

    /**
     * Filters like buildOrderWithFreight but keeps each shop's own freight, and attaches the one
     * coupon to every kept group.
     */
    public static List<OrderProductBean.TypesBean.CompanyListBean> buildOrderWithCoupon(
            List<OrderProductBean.TypesBean.CompanyListBean> list, MyCouponBean.TypesBean.ListBean listBean) {
        List<OrderProductBean.TypesBean.CompanyListBean> list1 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            List<OrderProductBean.TypesBean.CompanyListBean.ListBean> listBeans = new ArrayList<>();
            OrderProductBean.TypesBean.CompanyListBean companyListBean = null;
            for (int j = 0; j < list.get(i).getList().size(); j++) {
                if (!list.get(i).getList().get(j).isChildSelected() || list.get(i).getList().get(j).getStockNum() <= 0) {
                    continue;
                }
                companyListBean = new OrderProductBean.TypesBean.CompanyListBean();
                listBeans.add(list.get(i).getList().get(j));
                companyListBean.setList(listBeans);
            }

            if (companyListBean != null) {
                companyListBean.setLogo(list.get(i).getLogo());
                companyListBean.setShopName(list.get(i).getShopName());
                companyListBean.setFreight(list.get(i).getFreight());
                companyListBean.setFreightRemark(list.get(i).getFreightRemark());
                companyListBean.setCouponID(listBean.getID()+"");
                if (listBean.getCardType() == 1) {
                    // Card type 1 takes the coupon's discount and type 2 its amount. Any other
                    // type leaves the coupon amount unset but still records the type and ID.
                    companyListBean.setCouponAmount(listBean.getDiscount() + "");
                }else if(listBean.getCardType() == 2){
                    companyListBean.setCouponAmount(listBean.getAmount() + "");
                }
                companyListBean.setCardType(listBean.getCardType());
                companyListBean.setCardId(listBean.getID());
                companyListBean.setGroupSelected(list.get(i).isGroupSelected());
                list1.add(companyListBean);
            }
        }
        return list1;
    }


    /**
     * 从购物车删除商品
     */
    public static void removeFromCart(String productIds) {
        // A comma-separated string removes each ID in turn, and anything else is treated as a
        // single ID.
        if (productIds.contains(",")) {
            String[] ID_Arrar = productIds.split(",");
            for (int i = 0; i < ID_Arrar.length; i++) {
                ShoppingCartDao.getInstance().removeItem(ID_Arrar[i]);
            }
        } else {
            ShoppingCartDao.getInstance().removeItem(productIds);
        }
    }

    /**
     * 清空购物车
     */
    public static void clearCart() {
        ShoppingCartDao.getInstance().clearAll();
    }

    /**
     * 修改商品数量（加减）
     */
    public static void changeProductCount(boolean isAdd, OrderProductBean.TypesBean.CompanyListBean.ListBean listBean, TextView tvNum) {
        // The step is interval one, or 1 when that is zero, or 0 when it is negative. The new text
        // is written to the view, the bean, the local store and the server, in that order.
        String text = listBean.getProductCount().trim();
        Integer num = Integer.valueOf(text);
        int newNum;
        int stockNum = listBean.getStockNum();
        int interva1;

        if (listBean.getIntervalOne() == 0) {
            interva1 = 1;
        } else if (listBean.getIntervalOne() > 0) {
            interva1 = listBean.getIntervalOne();
        } else {
            interva1 = 0;
        }
        if (isAdd) {
            // When there is no stock, or the count is already at or above stock, the count is set
            // to the stock figure if it is at or above it, so zero stock gives "0". Otherwise the
            // count rises by the step, capped at stock. For example, with stock 5 and a step of 2,
            // a count of 3 becomes 5 and a count of 4 becomes min(6, 5) = 5.
            if (stockNum <= 0 || Integer.parseInt(text) >= stockNum) {
                if (Integer.parseInt(text) >= stockNum) {
                    text = String.valueOf(stockNum);
                }
            } else {
                newNum = Math.min(Integer.parseInt(text) + interva1, stockNum);
                text = String.valueOf(newNum);
            }
        } else {
            newNum = Integer.parseInt(text);
            // Subtracting drops the count by the step only when it is above the step, otherwise it
            // becomes "1". With a step of 2, a count of 5 becomes 3, while a count of 2 or 3
            // becomes 1.
            if (newNum > interva1) {
                text = String.valueOf(newNum - interva1);
            } else {
                text = "1";
            }
        }

        String productId = listBean.getProductID();
        tvNum.setText(text);
        listBean.setProductCount(text);
        updateLocalCount(productId, text);
        updateCartNum(listBean.getID(), productId, text);
    }

    /**
     * Sends the login InfoID and LoginKey, the cart row id, the product id and the new count as
     * URL query values. The caller neither waits for nor sees the response.
     */
    private static void updateCartNum(int id, String productId, String count) {
        String url = ApiUrls.shopCartV3Url + "UpdateCartNum&InfoID=" + LoginInfo.getInstance().InfoID +
                "&LoginKey=" + LoginInfo.getInstance().LoginKey + "&ID=" + id + "&ProductID=" + productId +
                "&ProductCount=" + count;
        HttpManager.getInstance().getDataPost(url, new TypeToken<CommonResponse>() {
        }, new ResultCallback() {

            @Override
            public void onResult(HttpResponseEntity responseEntity, Object result) {
                if (responseEntity.responseCode == 1) {
                    CommonResponse data = (CommonResponse) result;
                    if (data != null) {
                        if (data.ReturnCode.equals("1")) {
                        }
                    }
                }
            }
        });
    }

    /**
     * 更新购物车中商品数量
     */
    public static void updateLocalCount(String productId, String productCount) {
        // Rows in the local store are keyed by product id, not by cart row id.
        ShoppingCartDao.getInstance().updateNum(productId, productCount);
    }

    /**
     * 构建提交订单参数
     * 返回: [0]=orderID参数, [1]=count参数, [2]=tt参数,
     *        [3]=productParamIds, [4]=freightId, [5]=有库存商品的ID, [6]=productDiscountPrice,
     *        [7]=SKU与数量列表, [8]=SKU ID
     */
    public static String[] buildSubmitParams(List<OrderProductBean.TypesBean.CompanyListBean> list) {
        // Every selected item, in stock or not, adds its product ID, count, discount price and
        // SKU. Cart IDs (slot 5) come only from in-stock items. Slot 7 pairs SKU and count with ∫
        // and separates pairs with ∑. Slot 2 gets one ∫ per group, minus the last one. Slots 3 and
        // 4 hold the last selected item's values. Trailing separators are cut off, and a slot
        // stays null when nothing was appended. For example, one shop with A (SKU 7, quantity 2)
        // and B (SKU 9, quantity 1) gives "A,B", "2,1", "7∫2∑9∫1" and an empty slot 2.
        String[] params = new String[9];
        StringBuffer orderID = new StringBuffer();
        StringBuffer count = new StringBuffer();
        StringBuffer CartIDS = new StringBuffer();
        StringBuffer tt = new StringBuffer();
        StringBuffer productDiscountPrice = new StringBuffer();
        StringBuffer skuIds = new StringBuffer();
        StringBuffer productSkuList = new StringBuffer();

        String productParamIds = "";
        String freightId = "";

        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getList().size(); j++) {
                if (list.get(i).getList().get(j).isChildSelected()) {
                    orderID.append(list.get(i).getList().get(j).getProductID());
                    orderID.append(",");
                    count.append(list.get(i).getList().get(j).getProductCount());
                    count.append(",");
                    if (list.get(i).getList().get(j).getStockNum() > 0) {
                        CartIDS.append(list.get(i).getList().get(j).getID());
                        CartIDS.append(",");
                    }
                    productDiscountPrice.append(list.get(i).getList().get(j).getDiscountPrice());
                    productDiscountPrice.append(",");
                    productParamIds = list.get(i).getList().get(j).getProductParamIds();
                    freightId = list.get(i).getList().get(j).getFreightId() + "";
                    productSkuList.append(list.get(i).getList().get(j).getSKUID());
                    productSkuList.append("∫");
                    productSkuList.append(list.get(i).getList().get(j).getProductCount());
                    productSkuList.append("∑");
                    skuIds.append(list.get(i).getList().get(j).getSKUID());
                    skuIds.append(",");
                }
            }
            tt.append("∫");
        }

        if (orderID.length() > 0) {
            params[0] = orderID.toString().substring(0, orderID.toString().length() - 1);
        }
        if (count.length() > 0) {
            params[1] = count.toString().substring(0, count.toString().length() - 1);
        }
        if (tt.length() > 0) {
            params[2] = tt.toString().substring(0, tt.toString().length() - 1);
        }
        params[3] = productParamIds;
        params[4] = freightId;
        if (CartIDS.length() > 0) {
            params[5] = CartIDS.toString().substring(0, CartIDS.toString().length() - 1);
        }
        if (productDiscountPrice.length() > 0) {
            params[6] = productDiscountPrice.toString().substring(0, productDiscountPrice.toString().length() - 1);
        }
        if(productSkuList.length() > 0){
            params[7] = productSkuList.toString().substring(0, productSkuList.toString().length() - 1);
        }
        LogUtils.log("msg", ">>>>>>>>>>>>==sb6==" + skuIds.toString().length());
        if(skuIds.length() > 0){
            params[8] = skuIds.toString().substring(0, skuIds.toString().length() - 1);
        }

        return params;
    }

    /**
     * 构建订单参数
     */
    public static String[] buildPreviewParams(List<OrderProductBean.TypesBean.CompanyListBean> list) {
        // Uses the same layout as buildSubmitParams for slots 0 to 6, except that cart IDs here
        // include selected items without stock. It has no SKU slots.
        String[] params = new String[7];
        StringBuffer orderID = new StringBuffer();
        StringBuffer count = new StringBuffer();
        StringBuffer CartIDS = new StringBuffer();
        StringBuffer tt = new StringBuffer();
        StringBuffer productDiscountPrice = new StringBuffer();
        String productParamIds = "";
        String freightId = "";

        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getList().size(); j++) {
                if (list.get(i).getList().get(j).isChildSelected()) {
                    orderID.append(list.get(i).getList().get(j).getProductID());
                    orderID.append(",");
                    count.append(list.get(i).getList().get(j).getProductCount());
                    count.append(",");
                    CartIDS.append(list.get(i).getList().get(j).getID());
                    CartIDS.append(",");
                    productDiscountPrice.append(list.get(i).getList().get(j).getDiscountPrice());
                    productDiscountPrice.append(",");
                    productParamIds = list.get(i).getList().get(j).getProductParamIds();
                    freightId = list.get(i).getList().get(j).getFreightId() + "";
                }
            }
            tt.append("∫");
        }

        if (orderID.length() > 0) {
            params[0] = orderID.toString().substring(0, orderID.toString().length() - 1);
        }
        if (count.length() > 0) {
            params[1] = count.toString().substring(0, count.toString().length() - 1);
        }
        if (tt.length() > 0) {
            params[2] = tt.toString().substring(0, tt.toString().length() - 1);
        }
        params[3] = productParamIds;
        params[4] = freightId;
        if (CartIDS.length() > 0) {
            params[5] = CartIDS.toString().substring(0, CartIDS.toString().length() - 1);
        }
        if (productDiscountPrice.length() > 0) {
            params[6] = productDiscountPrice.toString().substring(0, productDiscountPrice.toString().length() - 1);
        }

        return params;
    }

    /**
     * 拼接参数字符串
     */
    public static String joinParams(Map<Integer, String> idMap) {
        // With more than one entry, reads keys 0 to size-1 in order and joins them with ∫. With
        // one or no entries it returns idMap.get(0) as text, so an empty map gives "null"; a
        // missing key inside the range also shows as "null".
        StringBuffer sbb = new StringBuffer();
        String arrayString;
        if (idMap.size() > 1) {
            for (int i = 0; i < idMap.size(); i++) {
                sbb.append(idMap.get(i));
                sbb.append("∫");
            }
            arrayString = sbb.toString().substring(0, sbb.toString().length() - 1);
        } else {
            arrayString = sbb.append(idMap.get(0)).toString();
        }
        return arrayString;
    }

    /**
     * 获取购物车商品总数
     */
    public static int getCartCount() {
        // This is the count of rows in the local store, not the server cart.
        return ShoppingCartDao.getInstance().countItems();
    }


    /**
     * cartids1 is expected to be the joined cart IDs, such as slot 5 from buildSubmitParams. The
     * login parameters are appended to the same URL.
     */
    public static void loadFreight(Context context, List<OrderProductBean.TypesBean.CompanyListBean> list, String cartids1) {
        String strUrl = ApiUrls.shopCartV3Url + "getfreight&CartIDS=" + cartids1 + AppUtils.buildLoginParams();
        LogUtils.log("msg", ">>>>>>>>>>>ssstrurl=====" + strUrl);
        HttpManager.getInstance().getWithCallBack(strUrl, new CallBack<FeightBean>() {
            @Override
            public void onError(HttpResponseEntity responseEntity) {
                // A network or parse failure only shows the generic error text and leaves the
                // screen as it is.
                Toast.makeText(context, context.getString(R.string.page_error_hint), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(HttpResponseEntity responseEntity, FeightBean feightBean) {
                if (feightBean != null && feightBean.isIsSuccess() && feightBean.getTypes() != null
                        && feightBean.getTypes().getFreight() != null) {
                    String freight = feightBean.getTypes().getFreight();
                    // The merged list is built before the selection check, while the total still
                    // comes from the unmerged list.
                    List<OrderProductBean.TypesBean.CompanyListBean> listComplete = buildOrderWithFreight(list, feightBean.getTypes());
                    String[] total = calculateTotal(list);
                    if (hasSelectedItems(list)) {
                        Intent intent = new Intent(context, OrderConfirmationActivity.class);
                        Bundle G_bundle = new Bundle();
                        // ArrayList is Serializable, and the beans inside must be Serializable too
                        // for the bundle to be written.
                        G_bundle.putSerializable("datelist", (Serializable) listComplete);
                        intent.putExtras(G_bundle);
                        intent.putExtra("allprice", total[1]);
                        intent.putExtra("typeid", "2");
                        intent.putExtra("type", "CartOrderIntegralOrBonusandCouponVerify");
                        intent.putExtra("strFreightAmount", freight);
                        context.startActivity(intent);
                    } else {
                        // With no selected in-stock item left, no screen opens and only the server
                        // message is shown.
                        Toast.makeText(context, feightBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // When the freight response is unusable, the cart screen is told by broadcast
                    // to refresh, and the server message, if any, is shown.
                    Intent intent_top = new Intent(Constant.ConstantStaticTag.RECEIVER_REFRESH_SHOPCAIT_TOP);
                    context.sendBroadcast(intent_top);
                    Toast.makeText(context, feightBean != null ? feightBean.getMessage() : context.getString(R.string.page_error_hint), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
