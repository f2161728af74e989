/*
 * Carries the order list reply over BaseBean's envelope. Types wraps List, with one ListBean per
 * order holding its ids, status, payment method, shop, freight and amounts, a voice path and time,
 * and its items under ListItem. Every nested level implements Serializable, so an order and its
 * items can be serialized as a whole. ListBean is also the base of the detail reply's OrderBean,
 * and ListItemBean extends the detail's OrderItemBean, so the two replies share their order and
 * item shapes in both directions.
 */
package com.admin.sole.raiskid.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Order list reply (订单列表): Types.List of orders, each with its items (ListItem). Ids and
 * amounts come as text; ZongDuiHuanJiFen is the order's total in points for an exchange order.
 */
public class NewOrderListBean extends BaseBean {

    private TypesBean Types;

    public TypesBean getTypes() {
        return Types;
    }

    public void setTypes(TypesBean Types) {
        this.Types = Types;
    }

    /**
     * Serializable together with ListBean and ListItemBean. A field of a non-serializable type
     * added at any level would make serializing an order fail at run time.
     */
    public static class TypesBean implements Serializable {

        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean implements Serializable {

            private String OrderID;
            private String OrderNumber;
            /**
             * OrderStatus is a plain int that starts at 0, and StatusName holds its text. Nothing
             * here keeps the two in step.
             */
            private int OrderStatus;
            private String StatusName;
            /**
             * A boxed Integer rather than an int, so an order without a payment method stays null
             * instead of reading 0. Unboxing a null value into an int throws NullPointerException.
             */
            private Integer PaymentMethod;
            private String ShopName;
            private String Logo;
            /**
             * Freight and ActualPayment are text, unlike the item-level doubles, so arithmetic on
             * them needs parsing first.
             */
            private String Freight;
            private String ActualPayment;
            private String ZongDuiHuanJiFen;
            private String VoicePath;
            /**
             * VoicePath and VoiceTime go together, and they start as null and 0.0 until set.
             */
            private double VoiceTime;
            /**
             * Declared with the list's own item type. The detail reply reads this same list
             * through getOrderItem as OrderItemBean.
             */
            private List<ListItemBean> ListItem;

            public String getOrderID() {
                return OrderID;
            }

            public void setOrderID(String OrderID) {
                this.OrderID = OrderID;
            }

            public String getOrderNumber() {
                return OrderNumber;
            }

            public void setOrderNumber(String OrderNumber) {
                this.OrderNumber = OrderNumber;
            }

            public int getOrderStatus() {
                return OrderStatus;
            }

            public void setOrderStatus(int OrderStatus) {
                this.OrderStatus = OrderStatus;
            }

            public String getStatusName() {
                return StatusName;
            }

            public void setStatusName(String StatusName) {
                this.StatusName = StatusName;
            }

            public Integer getPaymentMethod() {
                return PaymentMethod;
            }

            public void setPaymentMethod(Integer PaymentMethod) {
                this.PaymentMethod = PaymentMethod;
            }

            public String getShopName() {
                return ShopName;
            }

            public void setShopName(String ShopName) {
                this.ShopName = ShopName;
            }

            public String getLogo() {
                return Logo;
            }

            public void setLogo(String Logo) {
                this.Logo = Logo;
            }

            public String getFreight() {
                return Freight;
            }

            public void setFreight(String Freight) {
                this.Freight = Freight;
            }

            public String getActualPayment() {
                return ActualPayment;
            }

            public void setActualPayment(String ActualPayment) {
                this.ActualPayment = ActualPayment;
            }

            public String getZongDuiHuanJiFen() {
                return ZongDuiHuanJiFen;
            }

            public void setZongDuiHuanJiFen(String ZongDuiHuanJiFen) {
                this.ZongDuiHuanJiFen = ZongDuiHuanJiFen;
            }

            public String getVoicePath() {
                return VoicePath;
            }

            public void setVoicePath(String VoicePath) {
                this.VoicePath = VoicePath;
            }

            public double getVoiceTime() {
                return VoiceTime;
            }

            public void setVoiceTime(double VoiceTime) {
                this.VoiceTime = VoiceTime;
            }

            public List<ListItemBean> getListItem() {
                return ListItem;
            }

            public void setListItem(List<ListItemBean> ListItem) {
                this.ListItem = ListItem;
            }

            /**
             * An order item: the same record as the order detail's item, so it can be handed to the
             * refund screen, which reads it as NewOrderDetialBean...OrderItemBean.
             */
            public static class ListItemBean extends NewOrderDetialBean.TypesBean.OrderBean.OrderItemBean {
            }
        }
    }
}
