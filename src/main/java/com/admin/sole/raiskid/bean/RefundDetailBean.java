/*
 * Holds the detail of one refund as a nested value tree. The outer bean extends BaseBean and keeps
 * one TypesBean, which keeps one ModelBean; the model carries the refund's product, money, status,
 * shipping, bank, name, image and logistics fields. No method computes or checks anything: every
 * member is a plain getter or setter over its own field. Callers reach a value as
 * getTypes().getModel().getX(), and each level is null until its setter runs, so both links need a
 * null check before the model is reached.
 */
package com.admin.sole.raiskid.bean;

public class RefundDetailBean extends BaseBean{

    /**
     * Entry point into the nested data. It is null until setTypes is called, and getTypes hands
     * back the same reference it was given, so changes made through that reference show up in this
     * bean.
     */
    private TypesBean Types;

    public TypesBean getTypes() {
        return Types;
    }

    public void setTypes(TypesBean Types) {
        this.Types = Types;
    }

    /**
     * Middle level of the tree; it only wraps the single ModelBean and holds no other state.
     */
    public static class TypesBean {

        /**
         * Null until setModel runs; the whole refund detail hangs off this one reference.
         */
        private ModelBean Model;

        public ModelBean getModel() {
            return Model;
        }

        public void setModel(ModelBean Model) {
            this.Model = Model;
        }

        /**
         * Flat record of one refund. Numeric fields that are never set read as 0 or 0.0 by Java
         * defaults, and String fields read as null. So for ID, RefundType, OrderID, ProductID,
         * Status or Count, a missing value and a real zero cannot be told apart.
         */
        public static class ModelBean {
            /**
             * ID, OrderID and ProductID are independent ints; the class never cross-checks them
             * against each other.
             */
            private int ID;
            private String RefundNo;
            /**
             * RefundType is a numeric code kept beside the RefundTypeName text; the two are set
             * separately and nothing keeps them in step.
             */
            private int RefundType;
            private int OrderID;
            private int ProductID;
            private String ShopName;
            private String Logo;
            private String ProductName;
            private String ImageUrl;
            private String ProductParam;
            /**
             * Amount is stored as given and is not derived from Price and Count. With Price 25.0
             * and Count 2, the bean still returns whatever Amount was set, say 40.0, rather than
             * 50.0. Being doubles, sums built from these values can carry binary rounding error.
             */
            private double Amount;
            /**
             * Status is a bare int code; no constant in this class names its values.
             */
            private int Status;
            private String Reason;
            private String RefundRemark;
            private String DeliveryAddress;
            private String Consignee;
            private String Telephone;
            private String BankName;
            /**
             * BankName, BankCard and PinCard are plain Strings, returned exactly as set with no
             * formatting or validation.
             */
            private String BankCard;
            private String PinCard;
            private String Years;
            private String Months;
            /**
             * Surname, GivenName and PaternalName are three separate parts; the bean never joins
             * them into one name.
             */
            private String Surname;
            private String GivenName;
            private String PaternalName;
            /**
             * CreateTime and strCreateTime are two independent Strings. Neither setter updates the
             * other, so code that shows a time must pick one, and the other may be null.
             */
            private String CreateTime;
            private String RefundTypeName;
            /**
             * Exactly three fixed image slots rather than a list; an unused slot stays null.
             */
            private String Image1;
            private String Image2;
            private String Image3;
            private String Explain;
            private double OriginalPrice;
            private double Price;
            private int Count;
            /**
             * ShipperCode and LogisticCode are stored side by side and set independently; neither
             * is checked against the other.
             */
            private String ShipperCode;
            private String LogisticCode;
            private String strCreateTime;

            public String getStrCreateTime() {
                return strCreateTime;
            }

            public void setStrCreateTime(String strCreateTime) {
                this.strCreateTime = strCreateTime;
            }

            public String getBankName() {
                return BankName;
            }

            /**
             * Setters that assign through the unqualified capitalised name, like this one, reach
             * the field because the lowercase parameter name differs in case and so does not
             * shadow it.
             */
            public void setBankName(String bankName) {
                BankName = bankName;
            }

            public int getOrderID() {
                return OrderID;
            }

            public void setOrderID(int orderID) {
                OrderID = orderID;
            }

            public int getProductID() {
                return ProductID;
            }

            public void setProductID(int productID) {
                ProductID = productID;
            }

            public String getRefundTypeName() {
                return RefundTypeName;
            }

            public void setRefundTypeName(String refundTypeName) {
                RefundTypeName = refundTypeName;
            }

            public String getExplain() {
                return Explain;
            }

            public void setExplain(String explain) {
                Explain = explain;
            }

            public String getBankCard() {
                return BankCard;
            }

            public void setBankCard(String bankCard) {
                BankCard = bankCard;
            }

            public String getPinCard() {
                return PinCard;
            }

            public void setPinCard(String pinCard) {
                PinCard = pinCard;
            }

            public String getYears() {
                return Years;
            }

            public void setYears(String years) {
                Years = years;
            }

            public String getMonths() {
                return Months;
            }

            public void setMonths(String months) {
                Months = months;
            }

            public String getSurname() {
                return Surname;
            }

            public void setSurname(String surname) {
                Surname = surname;
            }

            public String getGivenName() {
                return GivenName;
            }

            public void setGivenName(String givenName) {
                GivenName = givenName;
            }

            public String getPaternalName() {
                return PaternalName;
            }

            public void setPaternalName(String paternalName) {
                PaternalName = paternalName;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String createTime) {
                CreateTime = createTime;
            }

            public String getImage1() {
                return Image1;
            }

            public void setImage1(String image1) {
                Image1 = image1;
            }

            public String getImage2() {
                return Image2;
            }

            public void setImage2(String image2) {
                Image2 = image2;
            }

            public String getImage3() {
                return Image3;
            }

            public void setImage3(String image3) {
                Image3 = image3;
            }

            public double getOriginalPrice() {
                return OriginalPrice;
            }

            public void setOriginalPrice(double originalPrice) {
                OriginalPrice = originalPrice;
            }

            public double getPrice() {
                return Price;
            }

            public void setPrice(double price) {
                Price = price;
            }

            public int getCount() {
                return Count;
            }

            public void setCount(int count) {
                Count = count;
            }

            public String getShipperCode() {
                return ShipperCode;
            }

            public void setShipperCode(String shipperCode) {
                ShipperCode = shipperCode;
            }

            public String getLogisticCode() {
                return LogisticCode;
            }

            public void setLogisticCode(String logisticCode) {
                LogisticCode = logisticCode;
            }

            public String getRefundNo() {
                return RefundNo;
            }

            public void setRefundNo(String refundNo) {
                RefundNo = refundNo;
            }

            public int getID() {
                return ID;
            }

            /**
             * Here the parameter shares the field's name, so this. is required. A bare ID = ID
             * would assign the parameter to itself and leave the field unchanged; the same holds
             * for every setter below that uses the this. form.
             */
            public void setID(int ID) {
                this.ID = ID;
            }

            public int getRefundType() {
                return RefundType;
            }

            public void setRefundType(int RefundType) {
                this.RefundType = RefundType;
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

            public String getProductName() {
                return ProductName;
            }

            public void setProductName(String ProductName) {
                this.ProductName = ProductName;
            }

            public String getImageUrl() {
                return ImageUrl;
            }

            public void setImageUrl(String ImageUrl) {
                this.ImageUrl = ImageUrl;
            }

            public String getProductParam() {
                return ProductParam;
            }

            public void setProductParam(String ProductParam) {
                this.ProductParam = ProductParam;
            }

            public double getAmount() {
                return Amount;
            }

            public void setAmount(double Amount) {
                this.Amount = Amount;
            }

            public int getStatus() {
                return Status;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public String getReason() {
                return Reason;
            }

            public void setReason(String Reason) {
                this.Reason = Reason;
            }

            public String getRefundRemark() {
                return RefundRemark;
            }

            public void setRefundRemark(String RefundRemark) {
                this.RefundRemark = RefundRemark;
            }

            public String getDeliveryAddress() {
                return DeliveryAddress;
            }

            public void setDeliveryAddress(String DeliveryAddress) {
                this.DeliveryAddress = DeliveryAddress;
            }

            public String getConsignee() {
                return Consignee;
            }

            public void setConsignee(String Consignee) {
                this.Consignee = Consignee;
            }

            public String getTelephone() {
                return Telephone;
            }

            public void setTelephone(String Telephone) {
                this.Telephone = Telephone;
            }
        }
    }
}
