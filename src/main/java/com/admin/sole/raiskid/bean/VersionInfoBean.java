/*
 * Response shape for version information: a status envelope of ReturnCode, IsSuccess, Message,
 * Content, Total and three flags, plus Types, whose List holds ListBean entries with per-platform
 * version text, image, contents, button colour, an IsForce number and a creation time. Nothing is
 * derived or checked.
 */
package com.admin.sole.raiskid.bean;

import java.util.List;

public class VersionInfoBean
{

    private String ReturnCode;
    private boolean IsSuccess;
    /**
     * Message is typed Object, so it accepts any value and callers must check its runtime type
     * before casting; VoiceBean types the same field as String.
     */
    private Object Message;
    private int Content;
    private int Total;
    private boolean IsReturnArray;
    private boolean IsUserDataAESEncrypt;
    private TypesBean Types;
    /**
     * As a List<?>, Rows yields elements only as Object, and nothing but null can be added through
     * this reference.
     */
    private List<?> Rows;

    public String getReturnCode() {
        return ReturnCode;
    }

    public void setReturnCode(String ReturnCode) {
        this.ReturnCode = ReturnCode;
    }

    /**
     * Named isIsSuccess because the field already starts with Is; under JavaBeans naming the
     * property is isSuccess.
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

    public List<?> getRows() {
        return Rows;
    }

    public void setRows(List<?> Rows) {
        this.Rows = Rows;
    }

    public static class TypesBean {
        /**
         * A field named List still lets the type java.util.List resolve, because Java keeps type
         * and variable names apart; it stays null until setList, so callers iterating getList()
         * must check for null.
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
             * Version values are text, so ordering needs parsing: plain String comparison puts
             * "1.10" before "1.9" because '1' sorts before '9'.
             */
            private String IOSver;
            private String Androidver;
            private String Img;
            private String Contents;
            private String BtnColor;
            /**
             * IsForce is an int rather than a boolean, so any flag test compares numbers.
             */
            private int IsForce;
            private String CreateTime;

            public int getIsForce() {
                return IsForce;
            }

            public void setIsForce(int IsForce) {
                this.IsForce = IsForce;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getIOSver() {
                return IOSver;
            }

            public void setIOSver(String IOSver) {
                this.IOSver = IOSver;
            }

            public String getAndroidver() {
                return Androidver;
            }

            public void setAndroidver(String Androidver) {
                this.Androidver = Androidver;
            }

            public String getImg() {
                return Img;
            }

            public void setImg(String Img) {
                this.Img = Img;
            }

            public String getContents() {
                return Contents;
            }

            public void setContents(String Contents) {
                this.Contents = Contents;
            }

            public String getBtnColor() {
                return BtnColor;
            }

            public void setBtnColor(String BtnColor) {
                this.BtnColor = BtnColor;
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
