/*
 * Carries an order detail reply over BaseBean's envelope, where Types holds a single Order.
 * OrderBean extends the order list's ListBean and so inherits its ids, status, payment method,
 * shop, amounts and item list. It then adds the address, contact, buyer message, timing and total
 * fields that only the detail has. The item type is defined here as OrderItemBean, and the list's
 * ListItemBean extends it, so items from either reply share one shape. getOrderItem exposes the
 * inherited ListItem list under the detail's item type without copying it.
 */
package com.admin.sole.raiskid.bean;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Order detail reply (订单详情): Types.Order with its items (OrderItem).
 */
public class NewOrderDetialBean extends BaseBean {

    private TypesBean Types;

    public TypesBean getTypes() {
        return Types;
    }

    public void setTypes(TypesBean Types) {
        this.Types = Types;
    }

    /**
     * Serializable, as is OrderBean through ListBean, so the wrapper and its order can be
     * serialized together. A field of a non-serializable type added anywhere below would make that
     * fail at run time.
     */
    public static class TypesBean implements Serializable {

        private OrderBean Order;

        public OrderBean getOrder() {
            return Order;
        }

        public void setOrder(OrderBean Order) {
            this.Order = Order;
        }

        /**
         * The order as the order list has it (ids, status, payment method, shop, amounts, items), so
         * the detail can hand it to the rating screen, which reads it as NewOrderListBean...ListBean;
         * the items come under ListItem as in the list, and getOrderItem reads them.
         */
        public static class OrderBean extends NewOrderListBean.TypesBean.ListBean {

            /**
             * Kept as a long, unlike the text amounts, so it can be used in arithmetic directly.
             * It is 0 when unset.
             */
            private long PayTimeLeft;
            private String CreateTime;
            private String Consignee;
            private String PaternalName;
            private String AddressName;
            private String City;
            private String Country;
            private String ZipCode;
            private String ContactNumber;
            private String BuyerMsg;
            /**
             * Discount and SumPrice are text, like the inherited Freight and ActualPayment, so any
             * sum of them must parse each one first. Nothing here checks them against the item
             * prices.
             */
            private String Discount;
            private String SumPrice;

            public long getPayTimeLeft() {
                return PayTimeLeft;
            }

            public void setPayTimeLeft(long PayTimeLeft) {
                this.PayTimeLeft = PayTimeLeft;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public String getConsignee() {
                return Consignee;
            }

            public void setConsignee(String Consignee) {
                this.Consignee = Consignee;
            }

            public String getPaternalName() {
                return PaternalName;
            }

            public void setPaternalName(String PaternalName) {
                this.PaternalName = PaternalName;
            }

            public String getAddressName() {
                return AddressName;
            }

            public void setAddressName(String AddressName) {
                this.AddressName = AddressName;
            }

            public String getCity() {
                return City;
            }

            public void setCity(String City) {
                this.City = City;
            }

            public String getCountry() {
                return Country;
            }

            public void setCountry(String Country) {
                this.Country = Country;
            }

            public String getZipCode() {
                return ZipCode;
            }

            public void setZipCode(String ZipCode) {
                this.ZipCode = ZipCode;
            }

            public String getContactNumber() {
                return ContactNumber;
            }

            public void setContactNumber(String ContactNumber) {
                this.ContactNumber = ContactNumber;
            }

            public String getBuyerMsg() {
                return BuyerMsg;
            }

            public void setBuyerMsg(String BuyerMsg) {
                this.BuyerMsg = BuyerMsg;
            }

            public String getDiscount() {
                return Discount;
            }

            public void setDiscount(String Discount) {
                this.Discount = Discount;
            }

            public String getSumPrice() {
                return SumPrice;
            }

            public void setSumPrice(String SumPrice) {
                this.SumPrice = SumPrice;
            }

            /**
             * Returns a read-only view over the inherited ListItem list, typed as OrderItemBean.
             * unmodifiableList accepts a List of any subtype, which lets a List of ListItemBean
             * come back as a List of OrderItemBean; the view also blocks adding any other subtype.
             * The view wraps rather than copies, so later changes to ListItem show through it, and
             * a null ListItem gives null, not an empty list. Example: a ListItem with two
             * ListItemBean yields a two-element view whose add throws
             * UnsupportedOperationException.
             */
            public List<OrderItemBean> getOrderItem() {
                return getListItem() == null ? null : Collections.<OrderItemBean>unmodifiableList(getListItem());
            }

            /**
             * The item record shared by both replies. ListItemBean in the order list extends it
             * without adding fields, so any field added here appears in list items too.
             */
            public static class OrderItemBean implements Serializable {

                private int ID;
                private int ProductID;
                private String ProductName;
                private String ProductParam;
                private String ImageUrl;
                /**
                 * Count and the money fields are numbers here, unlike the order-level amounts,
                 * which are strings. ID, ProductID, Count and RefundID are ints, so an unset value
                 * reads 0, not null.
                 */
                private int Count;
                /**
                 * Price, OriginalPrice and ActualPayment are doubles, so sums of them can carry
                 * binary rounding error: 0.1 + 0.2 gives 0.30000000000000004.
                 */
                private double Price;
                private double OriginalPrice;
                private double ActualPayment;
                /**
                 * An int here, while the order-level ZongDuiHuanJiFen is text.
                 */
                private int DuiHuanJiFen;
                private int RefundID;
                private String StateName;

                public int getID() {
                    return ID;
                }

                public void setID(int ID) {
                    this.ID = ID;
                }

                public int getProductID() {
                    return ProductID;
                }

                public void setProductID(int ProductID) {
                    this.ProductID = ProductID;
                }

                public String getProductName() {
                    return ProductName;
                }

                public void setProductName(String ProductName) {
                    this.ProductName = ProductName;
                }

                public String getProductParam() {
                    return ProductParam;
                }

                public void setProductParam(String ProductParam) {
                    this.ProductParam = ProductParam;
                }

                public String getImageUrl() {
                    return ImageUrl;
                }

                public void setImageUrl(String ImageUrl) {
                    this.ImageUrl = ImageUrl;
                }

                public int getCount() {
                    return Count;
                }

                public void setCount(int Count) {
                    this.Count = Count;
                }

                public double getPrice() {
                    return Price;
                }

                public void setPrice(double Price) {
                    this.Price = Price;
                }

                public double getOriginalPrice() {
                    return OriginalPrice;
                }

                public void setOriginalPrice(double OriginalPrice) {
                    this.OriginalPrice = OriginalPrice;
                }

                public double getActualPayment() {
                    return ActualPayment;
                }

                public void setActualPayment(double ActualPayment) {
                    this.ActualPayment = ActualPayment;
                }

                public int getDuiHuanJiFen() {
                    return DuiHuanJiFen;
                }

                public void setDuiHuanJiFen(int DuiHuanJiFen) {
                    this.DuiHuanJiFen = DuiHuanJiFen;
                }

                public int getRefundID() {
                    return RefundID;
                }

                public void setRefundID(int RefundID) {
                    this.RefundID = RefundID;
                }

                public String getStateName() {
                    return StateName;
                }

                public void setStateName(String StateName) {
                    this.StateName = StateName;
                }
            }
        }
    }
}
