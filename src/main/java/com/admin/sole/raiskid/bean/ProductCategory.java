/*
 * Extends BaseBean with a TypesBean that carries two independent lists: category entries
 * (ListBean) and price ranges (ListPriceRangeBean). All members are plain storage. Getters hand
 * back the stored list references, and nested objects start null until set.
 */
package com.admin.sole.raiskid.bean;

import java.util.List;

public class ProductCategory extends BaseBean {

    private TypesBean Types;


    public TypesBean getTypes() {
        return Types;
    }

    public void setTypes(TypesBean Types) {
        this.Types = Types;
    }

    public static class TypesBean {
        /**
         * The field is named List like the imported type; Java keeps variable and type names
         * apart, so List<ListBean> in the signatures below still means java.util.List.
         */
        private List<ListBean> List;
        private List<ListPriceRangeBean> ListPriceRange;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public List<ListPriceRangeBean> getListPriceRange() {
            return ListPriceRange;
        }

        public void setListPriceRange(List<ListPriceRangeBean> ListPriceRange) {
            this.ListPriceRange = ListPriceRange;
        }

        public static class ListPriceRangeBean {

            /**
             * Prices are held as Strings, so sorting or comparing ranges needs parsing first;
             * compared as text, "100" comes before "20".
             */
            private String pricerangename;
            private String minprice;
            private String maxprice;
            private String Image;

            public String getMinprice() {
                return minprice;
            }

            public void setMinprice(String minprice) {
                this.minprice = minprice;
            }

            public String getMaxprice() {
                return maxprice;
            }

            public void setMaxprice(String maxprice) {
                this.maxprice = maxprice;
            }

            public String getImage() {
                return Image;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public String getPricerangename() {
                return pricerangename;
            }

            public void setPricerangename(String pricerangename) {
                this.pricerangename = pricerangename;
            }
        }

        public static class ListBean {
            /**
             * CgID is an int and reads 0 when never set; CategoryRuName and Img are Strings stored
             * as given.
             */
            private int CgID;
            private String CategoryRuName;
            private String Img;

            public String getCategoryRuName() {
                return CategoryRuName;
            }

            public void setCategoryRuName(String CategoryRuName) {
                this.CategoryRuName = CategoryRuName;
            }

            public int getCgID() {
                return CgID;
            }

            public void setCgID(int CgID) {
                this.CgID = CgID;
            }

            public String getImg() {
                return Img;
            }

            /**
             * The parameter is lower-case img, so the bare assignment reaches the field Img
             * without needing this.
             */
            public void setImg(String img) {
                Img = img;
            }
        }
    }
}
