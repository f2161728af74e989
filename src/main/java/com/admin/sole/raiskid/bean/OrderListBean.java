/*
 * Models a list of orders as a three-level tree of serializable holders: the root keeps a
 * TypesBean, which keeps a list of ListBean orders, and each order keeps a list of ListItemBean
 * lines. Reading the data means walking getTypes(), then getList(), then each order's
 * getListItem(). Any link can be null, because no field is initialized and no setter rejects null.
 * Each level declares a fixed serialVersionUID, so adding a field later does not by itself stop
 * previously serialized data from being read back.
 */
package com.admin.sole.raiskid.bean;

import java.io.Serializable;
import java.util.List;

public class OrderListBean extends BaseBean implements Serializable {
    /**
     * This is the fixed stream version for OrderListBean. Changing it makes instances serialized
     * under the old number fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 3385594435425188262L;

    /**
     * The field stays null until setTypes is called, so callers must check it before reaching the
     * order list.
     */
    private TypesBean Types;

    public TypesBean getTypes() {
        return Types;
    }

    public void setTypes(TypesBean Types) {
        this.Types = Types;
    }

    public static class TypesBean implements Serializable {
        private static final long serialVersionUID = -8601275416685662312L;
        /**
         * The field is named List, the same as its type. Java keeps types and variables in
         * separate namespaces, so a bare List in an expression inside TypesBean means this field,
         * while List<...> in a type position still means java.util.List.
         */
        private List<ListBean> List;

        /**
         * Returns the stored list itself, not a copy. Adding or removing orders through it changes
         * this bean for every later reader.
         */
        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * Represents one order: header fields, delivery details, several amounts and its item
         * lines in listItem. All values are independent; nothing here derives one field from
         * another or keeps related fields consistent.
         */
        public static class ListBean implements Serializable {

            private static final long serialVersionUID = 3077788421150331262L;
            /**
             * Ids, counts and statuses are primitive ints that start at 0, so after construction
             * an unset value cannot be told apart from a real 0. Only the reference fields start
             * as null.
             */
            private int OrderID;
            private int ChaCount;
            private String OrderNumber;
            /**
             * strCreateTime and strLogisticTime are separate from CreateTime and LogisticTime.
             * Setting one of a pair leaves the other unchanged, so code that writes one and reads
             * the other sees stale data.
             */
            private String strCreateTime;
            private String strLogisticTime;
            private int InfoID;
            private int OrderStatus;
            private String StatusName;
            private int ProductTypeCount;
            private int ProductCount;
            /**
             * Amounts held as double are binary floating point, so sums can drift: 0.1 + 0.2 gives
             * 0.30000000000000004. Round before display or equality checks.
             */
            private double SumPrice;
            private double OriginalPrice;
            private String CreateTime;
            private double Freight;
            private String Logo;
            private String ShopName;
            private int LogisticsScore;
            private int PaymentMethod;
            private int UserID;
            private String Consignee;
            private String ContactNumber;
            private String AddressName;
            private int ReceiptID;
            private String LogisticCode;
            private String CompanyName;
            private String CompanyLogo;
            private String TotalOrderNumber;
            private double ActualPayment;
            private double OrderTotal;
            private int RaiskidIntegral;
            private String VoicePath;
            private boolean IsPinTuan;
            private double VoiceTime;
            /**
             * Holds this order's item lines and is null until setListItem is called. Iterating
             * code must guard against both null and an empty list.
             */
            private List<ListItemBean> listItem;
            private String LogisticInfo;
            private String LogisticTime;
            private String PayTime;
            private String StateName;
            private String ZipCode;
            private int Bonus;
            private String Country;
            private String City;
            private String BuyerMsg;
            /**
             * The value is a String, not a boolean, so tests on it are string comparisons, and
             * null is possible as a value distinct from any text.
             */
            private String IsCanVoice;
            private String PaternalName;
            /**
             * Coupon and Bonus are ints while most other amounts are double or String. Mixing them
             * in one expression with a double widens the int to double first.
             */
            private int Coupon;
            /**
             * ManJianAmount and ToAmount are text, unlike the double amounts above, so they must
             * be parsed before arithmetic. Double.parseDouble throws NullPointerException on null
             * and NumberFormatException on non-numeric text.
             */
            private String ManJianAmount;
            private String ToAmount;

            public int getChaCount() {
                return ChaCount;
            }

            /**
             * The parameter differs from the field only in the case of its first letter, so the
             * plain assignment targets the field without needing this.
             */
            public void setChaCount(int chaCount) {
                ChaCount = chaCount;
            }

            /**
             * Reads PayTimeLeft, whose declaration sits below these accessors; declaration order
             * does not matter to methods. The long starts at 0 until the setter is called.
             */
            public long getPayTimeLeft() {
                return PayTimeLeft;
            }

            public void setPayTimeLeft(long payTimeLeft) {
                PayTimeLeft = payTimeLeft;
            }

            private long PayTimeLeft;

            /**
             * The accessors drop the field's Is prefix, so under JavaBeans naming the property is
             * pinTuan rather than the field name IsPinTuan. As a primitive boolean it defaults to
             * false.
             */
            public boolean isPinTuan() {
                return IsPinTuan;
            }

            public void setPinTuan(boolean pinTuan) {
                IsPinTuan = pinTuan;
            }

            public String getToAmount() {
                return ToAmount;
            }

            public void setToAmount(String toAmount) {
                ToAmount = toAmount;
            }

            public String getManJianAmount() {
                return ManJianAmount;
            }

            public void setManJianAmount(String manJianAmount) {
                ManJianAmount = manJianAmount;
            }

            public int getCoupon() {
                return Coupon;
            }

            public void setCoupon(int coupon) {
                Coupon = coupon;
            }

            public String getPaternalName() {
                return PaternalName;
            }

            public void setPaternalName(String paternalName) {
                PaternalName = paternalName;
            }

            public String getIsCanVoice() {
                return IsCanVoice;
            }

            public void setIsCanVoice(String isCanVoice) {
                IsCanVoice = isCanVoice;
            }

            public String getStrCreateTime() {
                return strCreateTime;
            }

            public void setStrCreateTime(String strCreateTime) {
                this.strCreateTime = strCreateTime;
            }

            public String getStrLogisticTime() {
                return strLogisticTime;
            }

            public void setStrLogisticTime(String strLogisticTime) {
                this.strLogisticTime = strLogisticTime;
            }

            public int getOrderID() {
                return OrderID;
            }

            public void setOrderID(int OrderID) {
                this.OrderID = OrderID;
            }

            public String getOrderNumber() {
                return OrderNumber;
            }

            public void setOrderNumber(String OrderNumber) {
                this.OrderNumber = OrderNumber;
            }

            public int getInfoID() {
                return InfoID;
            }

            public void setInfoID(int InfoID) {
                this.InfoID = InfoID;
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

            public int getProductTypeCount() {
                return ProductTypeCount;
            }

            public void setProductTypeCount(int ProductTypeCount) {
                this.ProductTypeCount = ProductTypeCount;
            }

            public int getProductCount() {
                return ProductCount;
            }

            public void setProductCount(int ProductCount) {
                this.ProductCount = ProductCount;
            }

            public String getLogisticCode() {
                return LogisticCode;
            }

            public void setLogisticCode(String logisticCode) {
                LogisticCode = logisticCode;
            }

            public double getSumPrice() {
                return SumPrice;
            }

            public void setSumPrice(double SumPrice) {
                this.SumPrice = SumPrice;
            }

            public double getOriginalPrice() {
                return OriginalPrice;
            }

            public void setOriginalPrice(double OriginalPrice) {
                this.OriginalPrice = OriginalPrice;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public double getFreight() {
                return Freight;
            }

            public void setFreight(double Freight) {
                this.Freight = Freight;
            }

            public String getLogo() {
                return Logo;
            }

            public void setLogo(String Logo) {
                this.Logo = Logo;
            }

            public String getShopName() {
                return ShopName;
            }

            public void setShopName(String ShopName) {
                this.ShopName = ShopName;
            }

            public int getLogisticsScore() {
                return LogisticsScore;
            }

            public void setLogisticsScore(int LogisticsScore) {
                this.LogisticsScore = LogisticsScore;
            }

            public int getPaymentMethod() {
                return PaymentMethod;
            }

            public void setPaymentMethod(int PaymentMethod) {
                this.PaymentMethod = PaymentMethod;
            }

            public int getUserID() {
                return UserID;
            }

            public void setUserID(int UserID) {
                this.UserID = UserID;
            }

            public String getCompanyName() {
                return CompanyName;
            }

            public void setCompanyName(String CompanyName) {
                this.CompanyName = CompanyName;
            }

            public String getCompanyLogo() {
                return CompanyLogo;
            }

            public void setCompanyLogo(String CompanyLogo) {
                this.CompanyLogo = CompanyLogo;
            }

            public String getTotalOrderNumber() {
                return TotalOrderNumber;
            }

            public void setTotalOrderNumber(String TotalOrderNumber) {
                this.TotalOrderNumber = TotalOrderNumber;
            }

            public double getActualPayment() {
                return ActualPayment;
            }

            public void setActualPayment(double ActualPayment) {
                this.ActualPayment = ActualPayment;
            }

            public double getOrderTotal() {
                return OrderTotal;
            }

            public void setOrderTotal(double orderTotal) {
                OrderTotal = orderTotal;
            }

            public int getRaiskidIntegral() {
                return RaiskidIntegral;
            }

            public void setRaiskidIntegral(int raiskidIntegral) {
                RaiskidIntegral = raiskidIntegral;
            }

            public String getVoicePath() {
                return VoicePath;
            }

            public void setVoicePath(String voicePath) {
                VoicePath = voicePath;
            }

            public double getVoiceTime() {
                return VoiceTime;
            }

            public void setVoiceTime(double voiceTime) {
                VoiceTime = voiceTime;
            }

            public List<ListItemBean> getListItem() {
                return listItem;
            }

            public void setListItem(List<ListItemBean> listItem) {
                this.listItem = listItem;
            }

            public String getAddressName() {
                return AddressName;
            }

            public void setAddressName(String addressName) {
                AddressName = addressName;
            }

            public String getBuyerMsg() {
                return BuyerMsg;
            }

            public void setBuyerMsg(String buyerMsg) {
                BuyerMsg = buyerMsg;
            }

            public String getCity() {
                return City;
            }

            public void setCity(String city) {
                City = city;
            }

            public String getConsignee() {
                return Consignee;
            }

            public void setConsignee(String consignee) {
                Consignee = consignee;
            }

            public String getContactNumber() {
                return ContactNumber;
            }

            public void setContactNumber(String contactNumber) {
                ContactNumber = contactNumber;
            }

            public String getCountry() {
                return Country;
            }

            public void setCountry(String country) {
                Country = country;
            }

            public String getLogisticInfo() {
                return LogisticInfo;
            }

            public void setLogisticInfo(String logisticInfo) {
                LogisticInfo = logisticInfo;
            }

            public String getLogisticTime() {
                return LogisticTime;
            }

            public void setLogisticTime(String logisticTime) {
                LogisticTime = logisticTime;
            }

            public String getPayTime() {
                return PayTime;
            }

            public void setPayTime(String payTime) {
                PayTime = payTime;
            }

            public int getReceiptID() {
                return ReceiptID;
            }

            public void setReceiptID(int receiptID) {
                ReceiptID = receiptID;
            }

            public String getStateName() {
                return StateName;
            }

            public void setStateName(String stateName) {
                StateName = stateName;
            }

            public String getZipCode() {
                return ZipCode;
            }

            public void setZipCode(String zipCode) {
                ZipCode = zipCode;
            }

            public int getBonus() {
                return Bonus;
            }

            public void setBonus(int bonus) {
                Bonus = bonus;
            }


            /**
             * Represents one line of an order. Its OrderID and OrderNumber are stored separately
             * from the fields of the same names on the enclosing ListBean, so code that edits one
             * must update the other itself.
             */
            public static class ListItemBean implements Serializable {
                /**
                 * Each nested class is serialized as a class of its own and checks its own version
                 * number, so this number must stay stable just like the outer ones.
                 */
                private static final long serialVersionUID = 6875869918248452330L;

                private int ID;
                private int OrderID;
                private String OrderNumber;
                private int ProductID;
                private String ProductName;
                private String ProductParam;
                private double OriginalPrice;
                /**
                 * No line total is stored, so one must be derived. For example, Price 12.5 with
                 * Count 3 gives 37.5, with Count widening from int to double in the
                 * multiplication.
                 */
                private double Price;
                private int Count;
                private String ImageUrl;
                private int State;
                private String StateName;
                /**
                 * RefundID, ProductScore and RefundInter are ints starting at 0, while Refundable
                 * is a double amount. A 0 in any of them cannot be distinguished from a never-set
                 * value.
                 */
                private int RefundID;
                private int ProductScore;
                private int RefundInter;
                private double Refundable;

                public int getRefundInter() {
                    return RefundInter;
                }

                public void setRefundInter(int refundInter) {
                    RefundInter = refundInter;
                }

                public double getRefundable() {
                    return Refundable;
                }

                public void setRefundable(double refundable) {
                    Refundable = refundable;
                }

                public int getID() {
                    return ID;
                }

                public void setID(int ID) {
                    this.ID = ID;
                }

                public int getOrderID() {
                    return OrderID;
                }

                public void setOrderID(int OrderID) {
                    this.OrderID = OrderID;
                }

                public String getOrderNumber() {
                    return OrderNumber;
                }

                public void setOrderNumber(String OrderNumber) {
                    this.OrderNumber = OrderNumber;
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

                public double getOriginalPrice() {
                    return OriginalPrice;
                }

                public void setOriginalPrice(double OriginalPrice) {
                    this.OriginalPrice = OriginalPrice;
                }

                public double getPrice() {
                    return Price;
                }

                public void setPrice(double Price) {
                    this.Price = Price;
                }

                public int getCount() {
                    return Count;
                }

                public void setCount(int Count) {
                    this.Count = Count;
                }

                public String getImageUrl() {
                    return ImageUrl;
                }

                public void setImageUrl(String ImageUrl) {
                    this.ImageUrl = ImageUrl;
                }

                public int getState() {
                    return State;
                }

                public void setState(int State) {
                    this.State = State;
                }

                public String getStateName() {
                    return StateName;
                }

                public void setStateName(String StateName) {
                    this.StateName = StateName;
                }

                public int getRefundID() {
                    return RefundID;
                }

                public void setRefundID(int RefundID) {
                    this.RefundID = RefundID;
                }

                public int getProductScore() {
                    return ProductScore;
                }

                public void setProductScore(int ProductScore) {
                    this.ProductScore = ProductScore;
                }
            }
        }
    }
}
