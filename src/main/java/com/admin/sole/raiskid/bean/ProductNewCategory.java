/*
 * Holds a two-level category tree: status fields wrap a TypesBean whose list of ListBean entries
 * each carry their own SmallCategory list. The class stores values only. Every getter returns its
 * field as stored, so lists are shared by reference, and any level is null if never set. Readers
 * walk getTypes(), then getList(), then each entry's getSmallCategory(), checking for null at each
 * step.
 */
package com.admin.sole.raiskid.bean;

import java.util.List;

public class ProductNewCategory {

    private String ReturnCode;
    private boolean IsSuccess;
    /**
     * Typed as Object, so a reader must check the runtime type before using it as text or anything
     * else.
     */
    private Object Message;
    private int Content;
    private int Total;
    private boolean IsReturnArray;
    private boolean IsUserDataAESEncrypt;
    private TypesBean Types;
    /**
     * Wildcard element type: elements come back as Object and only null can be added through this
     * reference.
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

        /**
         * An int rather than a boolean, so any value can be stored; 0 is what it reads when never
         * set.
         */
        private int IsJiFenDuiHuan;
        /**
         * Named List like the imported type; the names do not clash, because Java resolves
         * List<ListBean> in the signatures as the type and List in the bodies as this field.
         */
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public int getIsJiFenDuiHuan() {
            return IsJiFenDuiHuan;
        }

        public void setIsJiFenDuiHuan(int IsJiFenDuiHuan) {
            this.IsJiFenDuiHuan = IsJiFenDuiHuan;
        }

        /**
         * A top-level category; its BigCategoryID is the key that its SmallCategoryBean children
         * repeat in their own field.
         */
        public static class ListBean {

            private int BigCategoryID;
            private String CategoryName;
            private String Img;
            private String CategoryRuName;
            /**
             * Children of this category. Null and empty are distinct states, and nothing checks
             * that each child's BigCategoryID equals this entry's.
             */
            private List<SmallCategoryBean> SmallCategory;

            public int getBigCategoryID() {
                return BigCategoryID;
            }

            public void setBigCategoryID(int BigCategoryID) {
                this.BigCategoryID = BigCategoryID;
            }

            public String getCategoryName() {
                return CategoryName;
            }

            public void setCategoryName(String CategoryName) {
                this.CategoryName = CategoryName;
            }

            public String getImg() {
                return Img;
            }

            public void setImg(String Img) {
                this.Img = Img;
            }

            public String getCategoryRuName() {
                return CategoryRuName;
            }

            public void setCategoryRuName(String CategoryRuName) {
                this.CategoryRuName = CategoryRuName;
            }

            public List<SmallCategoryBean> getSmallCategory() {
                return SmallCategory;
            }

            public void setSmallCategory(List<SmallCategoryBean> SmallCategory) {
                this.SmallCategory = SmallCategory;
            }

            /**
             * Child category with the same name and image fields as its parent, plus its own
             * SmallCategoryID.
             */
            public static class SmallCategoryBean {

                private int SmallCategoryID;
                private String CategoryName;
                private String Img;
                private String CategoryRuName;
                /**
                 * A separate copy of the parent key; changing the parent's BigCategoryID does not
                 * update it, so the two must be kept in step by whoever sets them.
                 */
                private int BigCategoryID;

                public int getSmallCategoryID() {
                    return SmallCategoryID;
                }

                public void setSmallCategoryID(int SmallCategoryID) {
                    this.SmallCategoryID = SmallCategoryID;
                }

                public String getCategoryName() {
                    return CategoryName;
                }

                public void setCategoryName(String CategoryName) {
                    this.CategoryName = CategoryName;
                }

                public String getImg() {
                    return Img;
                }

                public void setImg(String Img) {
                    this.Img = Img;
                }

                public String getCategoryRuName() {
                    return CategoryRuName;
                }

                public void setCategoryRuName(String CategoryRuName) {
                    this.CategoryRuName = CategoryRuName;
                }

                public int getBigCategoryID() {
                    return BigCategoryID;
                }

                public void setBigCategoryID(int BigCategoryID) {
                    this.BigCategoryID = BigCategoryID;
                }
            }
        }
    }
}
