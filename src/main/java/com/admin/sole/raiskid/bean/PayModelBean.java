/*
 * Holds a nested result tree with no logic of its own. Top-level status fields (ReturnCode,
 * IsSuccess, Message, Content, Total and two flags) sit beside a TypesBean. That TypesBean groups
 * one ModelBean, one BillModelBean, one ReceiptModelBean and a list of PayMethodBean entries.
 * Every getter returns its field as stored and every setter overwrites it, so instances are
 * mutable and shared by reference. Nothing here creates the nested objects, so code reading the
 * tree starts at getTypes() and must check each level for null before going deeper.
 */
package com.admin.sole.raiskid.bean;

import java.util.List;

public class PayModelBean {

    /**
     * Primitive fields such as IsSuccess, Content and Total start at false or 0 when never set, so
     * a missing value cannot be told apart from a real false or 0; reference fields like
     * ReturnCode start as null.
     */
    private String ReturnCode;
    private boolean IsSuccess;
    /**
     * Typed as Object, so a reader must check the runtime type, for example with instanceof,
     * before treating it as text or anything else.
     */
    private Object Message;
    private int Content;
    private int Total;
    private boolean IsReturnArray;
    private boolean IsUserDataAESEncrypt;
    /**
     * Root of all nested data; it is null until setTypes is called, and every chain of nested
     * getters begins here.
     */
    private TypesBean Types;
    /**
     * Wildcard element type: elements come back as Object and only null can be added through this
     * reference, so callers that need typed rows must cast each element.
     */
    private List<?> Rows;

    public String getReturnCode() {
        return ReturnCode;
    }

    public void setReturnCode(String ReturnCode) {
        this.ReturnCode = ReturnCode;
    }

    /**
     * The is prefix is put in front of the field name IsSuccess as it stands, giving isIsSuccess;
     * callers must use this exact accessor name.
     */
    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public Object getMessage() {
        return Message;
    }

    public void setMessage(Object Message) {
        this.Message = Message;
    }

    public int getContent() {
        return Content;
    }

    public void setContent(int Content) {
        this.Content = Content;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public boolean isIsReturnArray() {
        return IsReturnArray;
    }

    public void setIsReturnArray(boolean IsReturnArray) {
        this.IsReturnArray = IsReturnArray;
    }

    public boolean isIsUserDataAESEncrypt() {
        return IsUserDataAESEncrypt;
    }

    public void setIsUserDataAESEncrypt(boolean IsUserDataAESEncrypt) {
        this.IsUserDataAESEncrypt = IsUserDataAESEncrypt;
    }

    public TypesBean getTypes() {
        return Types;
    }

    public void setTypes(TypesBean Types) {
        this.Types = Types;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned reference
     * show up in this bean.
     */
    public List<?> getRows() {
        return Rows;
    }

    public void setRows(List<?> Rows) {
        this.Rows = Rows;
    }

    /**
     * Groups four independent parts; each starts null and is set on its own, so any of them may be
     * present without the others.
     */
    public static class TypesBean {

        private ModelBean Model;
        private BillModelBean BillModel;
        private ReceiptModelBean ReceiptModel;
        /**
         * Holds a list of PayMethodBean entries rather than a single model object; null and an
         * empty list are different states, and readers must handle both.
         */
        private List<PayMethodBean> PayModel;

        public ModelBean getModel() {
            return Model;
        }

        public void setModel(ModelBean Model) {
            this.Model = Model;
        }

        public BillModelBean getBillModel() {
            return BillModel;
        }

        public void setBillModel(BillModelBean BillModel) {
            this.BillModel = BillModel;
        }

        public ReceiptModelBean getReceiptModel() {
            return ReceiptModel;
        }

        public void setReceiptModel(ReceiptModelBean ReceiptModel) {
            this.ReceiptModel = ReceiptModel;
        }

        public List<PayMethodBean> getPayModel() {
            return PayModel;
        }

        public void setPayModel(List<PayMethodBean> PayModel) {
            this.PayModel = PayModel;
        }

        /**
         * Order-level values: an int ID, a separate String number, an amount, a currency code, two
         * URL strings and account, terminal and code strings, all stored exactly as set with no
         * validation or formatting.
         */
        public static class ModelBean {

            /**
             * OrderID is an int while OrderNumber is a separate String; nothing here derives one
             * from the other, so both must be set independently.
             */
            private int OrderID;
            private String OrderNumber;
            /**
             * Held as a binary double, so decimal amounts such as 0.1 are stored approximately;
             * exact comparisons or sums of amounts must allow for that, for example by rounding to
             * the currency's decimal places first.
             */
            private double OrderAmount;
            private String NoticeUrl;
            private String BackUrl;
            private String OrderCurrency;
            private String AccountID;
            private String Terminal;
            private String SecureCode;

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

            public double getOrderAmount() {
                return OrderAmount;
            }

            public void setOrderAmount(double OrderAmount) {
                this.OrderAmount = OrderAmount;
            }

            public String getNoticeUrl() {
                return NoticeUrl;
            }

            public void setNoticeUrl(String NoticeUrl) {
                this.NoticeUrl = NoticeUrl;
            }

            public String getBackUrl() {
                return BackUrl;
            }

            public void setBackUrl(String BackUrl) {
                this.BackUrl = BackUrl;
            }

            public String getOrderCurrency() {
                return OrderCurrency;
            }

            public void setOrderCurrency(String OrderCurrency) {
                this.OrderCurrency = OrderCurrency;
            }

            public String getAccountID() {
                return AccountID;
            }

            public void setAccountID(String AccountID) {
                this.AccountID = AccountID;
            }

            public String getTerminal() {
                return Terminal;
            }

            public void setTerminal(String Terminal) {
                this.Terminal = Terminal;
            }

            public String getSecureCode() {
                return SecureCode;
            }

            public void setSecureCode(String SecureCode) {
                this.SecureCode = SecureCode;
            }
        }

        /**
         * Billing contact and address; Surname and Name are kept as two fields, and ID is an int
         * that stays 0 until set.
         */
        public static class BillModelBean {

            private int ID;
            private String Surname;
            private String Name;
            private String Country;
            private String StateName;
            private String City;
            private String AddressName;
            /**
             * Defaults to false when never set; its getter repeats the is prefix, giving
             * isIsDefault, in the same way as isIsSuccess.
             */
            private boolean IsDefault;
            /**
             * ContactNumber, ZipCode and Email are free-form Strings with no format checking in
             * this class.
             */
            private String ContactNumber;
            private String ZipCode;
            private String Email;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getSurname() {
                return Surname;
            }

            public void setSurname(String Surname) {
                this.Surname = Surname;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getCountry() {
                return Country;
            }

            public void setCountry(String Country) {
                this.Country = Country;
            }

            public String getStateName() {
                return StateName;
            }

            public void setStateName(String StateName) {
                this.StateName = StateName;
            }

            public String getCity() {
                return City;
            }

            public void setCity(String City) {
                this.City = City;
            }

            public String getAddressName() {
                return AddressName;
            }

            public void setAddressName(String AddressName) {
                this.AddressName = AddressName;
            }

            public boolean isIsDefault() {
                return IsDefault;
            }

            public void setIsDefault(boolean IsDefault) {
                this.IsDefault = IsDefault;
            }

            public String getContactNumber() {
                return ContactNumber;
            }

            public void setContactNumber(String ContactNumber) {
                this.ContactNumber = ContactNumber;
            }

            public String getZipCode() {
                return ZipCode;
            }

            public void setZipCode(String ZipCode) {
                this.ZipCode = ZipCode;
            }

            public String getEmail() {
                return Email;
            }

            public void setEmail(String Email) {
                this.Email = Email;
            }
        }

        /**
         * Delivery address. It shares Country, StateName, City, AddressName, ContactNumber and
         * ZipCode with BillModelBean by name but is an unrelated class, so moving an address
         * between the two means copying field by field.
         */
        public static class ReceiptModelBean {

            /**
             * AddressID is an int and reads 0 until set, the same value a real ID of 0 would give.
             */
            private int AddressID;
            private String Country;
            private String StateName;
            private String City;
            private String AddressName;
            /**
             * Consignee is a single String, unlike the separate Surname and Name fields in
             * BillModelBean.
             */
            private String Consignee;
            private String ContactNumber;
            private String ZipCode;

            public int getAddressID() {
                return AddressID;
            }

            public void setAddressID(int AddressID) {
                this.AddressID = AddressID;
            }

            public String getCountry() {
                return Country;
            }

            public void setCountry(String Country) {
                this.Country = Country;
            }

            public String getStateName() {
                return StateName;
            }

            public void setStateName(String StateName) {
                this.StateName = StateName;
            }

            public String getCity() {
                return City;
            }

            public void setCity(String City) {
                this.City = City;
            }

            public String getAddressName() {
                return AddressName;
            }

            public void setAddressName(String AddressName) {
                this.AddressName = AddressName;
            }

            public String getConsignee() {
                return Consignee;
            }

            public void setConsignee(String Consignee) {
                this.Consignee = Consignee;
            }

            public String getContactNumber() {
                return ContactNumber;
            }

            public void setContactNumber(String ContactNumber) {
                this.ContactNumber = ContactNumber;
            }

            public String getZipCode() {
                return ZipCode;
            }

            public void setZipCode(String ZipCode) {
                this.ZipCode = ZipCode;
            }
        }

        /**
         * One entry in the method list, made of three Strings stored as given; nothing ties Method
         * to a fixed set of values or checks that Img or Title are present.
         */
        public static class PayMethodBean {
            private String Img;
            private String Title;
            private String Method;

            public String getImg() {
                return Img;
            }

            public void setImg(String Img) {
                this.Img = Img;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getMethod() {
                return Method;
            }

            public void setMethod(String Method) {
                this.Method = Method;
            }
        }
    }


}
