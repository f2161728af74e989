/*
 * Carries a freight reply over BaseBean's envelope. Types gives the freight charge and a remark as
 * text, plus a CardModel that names the applied coupon card by ID with its Discount. Every value
 * stays a string as stored, and the class computes no totals, so combining freight and discount is
 * up to the code that reads it.
 */
package com.admin.sole.raiskid.bean;

/**
 * Freight reply (运费): Types.Freight and FreightRemark, plus the coupon card applied (CardModel).
 */
public class FeightBean extends BaseBean {

    private TypesBean Types;

    public TypesBean getTypes() {
        return Types;
    }

    public void setTypes(TypesBean Types) {
        this.Types = Types;
    }

    public static class TypesBean {

        private String Freight;
        private String FreightRemark;
        /**
         * CardModel is a single nested object, not a list, so at most one card goes with a freight
         * reply. It stays null unless set.
         */
        private CardModelBean CardModel;

        public String getFreight() {
            return Freight;
        }

        public void setFreight(String Freight) {
            this.Freight = Freight;
        }

        public String getFreightRemark() {
            return FreightRemark;
        }

        public void setFreightRemark(String FreightRemark) {
            this.FreightRemark = FreightRemark;
        }

        public CardModelBean getCardModel() {
            return CardModel;
        }

        public void setCardModel(CardModelBean CardModel) {
            this.CardModel = CardModel;
        }

        public static class CardModelBean {

            private String ID;
            private String Discount;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getDiscount() {
                return Discount;
            }

            public void setDiscount(String Discount) {
                this.Discount = Discount;
            }
        }
    }
}
