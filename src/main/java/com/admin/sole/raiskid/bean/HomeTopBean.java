/*
 * Holds one decoded home-screen response: the same status envelope as the other beans, plus three
 * lists under Types for banners, timed sale products and product categories. The nested beans only
 * store and return fields, except CategoryListBean. CategoryListBean extends SectionEntity from
 * BaseRecyclerViewAdapterHelper, so each instance is either a section header or an item wrapping
 * one ProductListBean. A category's own ProductList is kept apart from that section state, so
 * setting it does not change which kind of entry the object is.
 */
package com.admin.sole.raiskid.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public class HomeTopBean {

    /**
     * These envelope fields repeat those in HomeProductBean, but the two classes share no parent,
     * so a change to one is not seen in the other.
     */
    private String ReturnCode;
    private boolean IsSuccess;
    /**
     * Object-typed and null until set; check its runtime type before casting.
     */
    private Object Message;
    private int Content;
    private int Total;
    private boolean IsReturnArray;
    private boolean IsUserDataAESEncrypt;
    /**
     * Null until set, so getTypes().getBanarList() throws NullPointerException on such a bean.
     */
    private TypesBean Types;
    /**
     * Wildcard list whose elements come back as Object and need a cast.
     */
    private List<?> Rows;

    public String getReturnCode() {
        return ReturnCode;
    }

    public void setReturnCode(String ReturnCode) {
        this.ReturnCode = ReturnCode;
    }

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

    public List<?> getRows() {
        return Rows;
    }

    public void setRows(List<?> Rows) {
        this.Rows = Rows;
    }

    public static class TypesBean {

        private List<BanarListBean> banarList;
        /**
         * The field is SaleListNew, but its accessors are getSaleList and setSaleList, so a search
         * for the field name will not find the accessor names.
         */
        private List<SaleListNewBean> SaleListNew;
        private List<CategoryListBean> categoryList;

        public List<BanarListBean> getBanarList() {
            return banarList;
        }

        public void setBanarList(List<BanarListBean> banarList) {
            this.banarList = banarList;
        }

        public List<SaleListNewBean> getSaleList() {
            return SaleListNew;
        }

        public void setSaleList(List<SaleListNewBean> SaleList) {
            this.SaleListNew = SaleList;
        }

        public List<CategoryListBean> getCategoryList() {
            return categoryList;
        }

        public void setCategoryList(List<CategoryListBean> categoryList) {
            this.categoryList = categoryList;
        }

        public static class SaleListNewBean {
            /**
             * Prices here are doubles and read 0.0 when unset, unlike the String prices in
             * HomeProductBean.ListBean, which read null.
             */
            private double OrginPrice;
            private String ProductImage;
            private double DiscountPrice;
            private String ProductName;
            private int ProductID;
            /**
             * Seconds is stored as a plain int; nothing in this class counts it down or checks
             * that it is non-negative.
             */
            private int Seconds;

            public double getOrginPrice() {
                return OrginPrice;
            }

            public void setOrginPrice(double OrginPrice) {
                this.OrginPrice = OrginPrice;
            }

            public String getProductImage() {
                return ProductImage;
            }

            public void setProductImage(String ProductImage) {
                this.ProductImage = ProductImage;
            }

            public double getDiscountPrice() {
                return DiscountPrice;
            }

            public void setDiscountPrice(double DiscountPrice) {
                this.DiscountPrice = DiscountPrice;
            }

            public String getProductName() {
                return ProductName;
            }

            public void setProductName(String ProductName) {
                this.ProductName = ProductName;
            }

            public int getProductID() {
                return ProductID;
            }

            public void setProductID(int ProductID) {
                this.ProductID = ProductID;
            }

            public int getSeconds() {
                return Seconds;
            }

            public void setSeconds(int Seconds) {
                this.Seconds = Seconds;
            }
        }

        /**
         * One banner entry with an image address, a link string and three integer ids; an unset id
         * reads 0, so 0 cannot be told apart from a missing id.
         */
        public static class BanarListBean {

            private String ImgUrl;
            private String AppLinkUrl;
            private int ID;
            private int SmallCategoryID;
            private int PinPaiId;

            public String getImgUrl() {
                return ImgUrl;
            }

            public void setImgUrl(String ImgUrl) {
                this.ImgUrl = ImgUrl;
            }

            public String getAppLinkUrl() {
                return AppLinkUrl;
            }

            public void setAppLinkUrl(String AppLinkUrl) {
                this.AppLinkUrl = AppLinkUrl;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public int getSmallCategoryID() {
                return SmallCategoryID;
            }

            public void setSmallCategoryID(int SmallCategoryID) {
                this.SmallCategoryID = SmallCategoryID;
            }

            public int getPinPaiId() {
                return PinPaiId;
            }

            public void setPinPaiId(int PinPaiId) {
                this.PinPaiId = PinPaiId;
            }
        }

        /**
         * As a SectionEntity subclass with two explicit constructors, it has no no-argument
         * constructor; every instance must be built as a header or an item through one of them.
         */
        public static class CategoryListBean extends SectionEntity<CategoryListBean.ProductListBean> {

            /**
             * Header constructor: SectionEntity receives the header flag and the header text,
             * while the category fields below start at 0 and null.
             */
            public CategoryListBean(boolean isHeader, String header) {
                super(isHeader, header);
            }

            /**
             * Item constructor: SectionEntity stores the given ProductListBean as this entry's
             * item data.
             */
            public CategoryListBean(ProductListBean bean) {
                super(bean);
            }

            public int getBigCategoryID() {
                return BigCategoryID;
            }

            public void setBigCategoryID(int BigCategoryID) {
                this.BigCategoryID = BigCategoryID;
            }

            public String getCategoryRuName() {
                return CategoryRuName;
            }

            public void setCategoryRuName(String CategoryRuName) {
                this.CategoryRuName = CategoryRuName;
            }


            /**
             * Returns the stored list itself, not a copy. It is separate from the item held by the
             * SectionEntity base, and it is null unless setProductList was called.
             */
            public List<ProductListBean> getProductList() {
                return ProductList;
            }

            public void setProductList(List<ProductListBean> productList) {
                ProductList = productList;
            }

            /**
             * These fields are declared after the accessors that use them, which Java allows, so
             * the order has no effect.
             */
            private int BigCategoryID;
            private String CategoryRuName;
            private List<ProductListBean> ProductList;

            /**
             * One product inside a category. Score is an int here, while HomeProductBean.ListBean
             * keeps Score as a float, so a fractional score cast into this class loses its
             * fraction.
             */
            public static class ProductListBean {

                private int ProductID;
                private String ProductName;
                private int SaleCount;
                private String ProductImage1;
                private String P;
                private int Score;
                private int dis;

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

                public int getSaleCount() {
                    return SaleCount;
                }

                public void setSaleCount(int SaleCount) {
                    this.SaleCount = SaleCount;
                }

                public String getProductImage1() {
                    return ProductImage1;
                }

                public void setProductImage1(String ProductImage1) {
                    this.ProductImage1 = ProductImage1;
                }

                public String getP() {
                    return P;
                }

                public void setP(String P) {
                    this.P = P;
                }

                public int getScore() {
                    return Score;
                }

                public void setScore(int Score) {
                    this.Score = Score;
                }

                public int getDis() {
                    return dis;
                }

                public void setDis(int dis) {
                    this.dis = dis;
                }
            }
        }
    }
}
