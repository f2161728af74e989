/*
 * Response shape for a list of bank entries: it adds to BaseBean a Types object whose List holds
 * ListBean rows with three int ids, bank name, card text, two name fields and a creation time.
 * Each value moves through a getter and setter pair without checks.
 */
package com.admin.sole.raiskid.bean;

import java.util.List;

public class WithdrawBankListBean extends BaseBean {

    private TypesBean Types;

    public TypesBean getTypes() {
        return Types;
    }

    public void setTypes(TypesBean Types) {
        this.Types = Types;
    }

    public static class TypesBean {
        /**
         * getList() returns null until setList is called, and the list is stored and returned by
         * reference, so changes a caller makes to it show through this bean.
         */
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean {

            private int ID;
            /**
             * InfoID is an int here but a String in UserDetail, so matching the two needs a
             * conversion such as Integer.parseInt.
             */
            private int InfoID;
            private int BankID;
            private String BankName;
            /**
             * BankCard is text, which keeps leading zeros and avoids overflow: a 16-digit number
             * far exceeds int's maximum 2147483647.
             */
            private String BankCard;
            private String SureName;
            private String TheName;
            private String CreateTime;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public int getInfoID() {
                return InfoID;
            }

            public void setInfoID(int InfoID) {
                this.InfoID = InfoID;
            }

            public int getBankID() {
                return BankID;
            }

            public void setBankID(int BankID) {
                this.BankID = BankID;
            }

            public String getBankName() {
                return BankName;
            }

            public void setBankName(String BankName) {
                this.BankName = BankName;
            }

            public String getBankCard() {
                return BankCard;
            }

            public void setBankCard(String BankCard) {
                this.BankCard = BankCard;
            }

            public String getSureName() {
                return SureName;
            }

            public void setSureName(String SureName) {
                this.SureName = SureName;
            }

            public String getTheName() {
                return TheName;
            }

            public void setTheName(String TheName) {
                this.TheName = TheName;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }
        }
    }
}
