/*
 * Models the category top reply over BaseBean's envelope. Types holds ListPriceRange, a list of
 * entries that each pair a picture with a minimum and a maximum price. The getters return the
 * stored list and strings unchanged, so missing parts come back as null.
 */
package com.admin.sole.raiskid.bean;

import java.util.List;

/**
 * Category top reply (分类顶部): Types.ListPriceRange, the price ranges shown as pictures.
 */
public class ChategoryTopBean extends BaseBean {

    private TypesBean Types;

    public TypesBean getTypes() {
        return Types;
    }

    public void setTypes(TypesBean Types) {
        this.Types = Types;
    }

    public static class TypesBean {

        private List<ListPriceRangeBean> ListPriceRange;

        public List<ListPriceRangeBean> getListPriceRange() {
            return ListPriceRange;
        }

        public void setListPriceRange(List<ListPriceRangeBean> ListPriceRange) {
            this.ListPriceRange = ListPriceRange;
        }

        public static class ListPriceRangeBean {

            private String Image;
            /**
             * Both bounds are strings, not numbers, so any range check or arithmetic must parse
             * them first. Minprice and Maxprice keep their lower-case p, and the accessors match.
             */
            private String Minprice;
            private String Maxprice;

            public String getImage() {
                return Image;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public String getMinprice() {
                return Minprice;
            }

            public void setMinprice(String Minprice) {
                this.Minprice = Minprice;
            }

            public String getMaxprice() {
                return Maxprice;
            }

            public void setMaxprice(String Maxprice) {
                this.Maxprice = Maxprice;
            }
        }
    }
}
