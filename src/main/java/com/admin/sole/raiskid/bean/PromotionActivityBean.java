/*
 * Holds status fields plus a TypesBean with a list of ListBean entries, each pairing an int ID
 * with Url, Img and CreateTime strings. The class has no logic. Getters return fields as stored,
 * so the list is shared by reference. Nested objects stay null until a setter supplies them, so
 * readers must check getTypes() and getList() for null before iterating.
 */
package com.admin.sole.raiskid.bean;

import java.util.List;

public class PromotionActivityBean {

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
     * Wildcard element type: elements read as Object and only null can be added through this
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
         * Named List like the imported type; Java keeps type and variable names apart, so the
         * signatures still refer to java.util.List.
         */
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean {

            /**
             * ID defaults to 0 when unset, so 0 cannot be told apart from a missing value.
             */
            private int ID;
            private String Url;
            private String Img;
            /**
             * Kept as a String, so ordering entries by time needs parsing; sorting the raw text is
             * only correct when every value uses the same fixed-width format.
             */
            private String CreateTime;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getUrl() {
                return Url;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }

            public String getImg() {
                return Img;
            }

            public void setImg(String Img) {
                this.Img = Img;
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
