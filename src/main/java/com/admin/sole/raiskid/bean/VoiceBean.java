/*
 * Response shape whose status envelope matches VersionInfoBean field for field, except that
 * Message is a String and Types carries a single VoicePath string instead of a list. Values pass
 * through plain getter and setter pairs with no checks.
 */
package com.admin.sole.raiskid.bean;

import java.util.List;

public class VoiceBean {

    private String ReturnCode;
    private boolean IsSuccess;
    private String Message;
    private int Content;
    private int Total;
    private boolean IsReturnArray;
    private boolean IsUserDataAESEncrypt;
    private TypesBean Types;
    /**
     * Rows stays null until setRows is called; as a List<?> it can be read but not added to,
     * except with null.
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

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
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
         * VoicePath is null until setVoicePath is called, and getTypes() is null until setTypes,
         * so reaching the path takes two null checks.
         */
        private String VoicePath;

        public String getVoicePath() {
            return VoicePath;
        }

        public void setVoicePath(String VoicePath) {
            this.VoicePath = VoicePath;
        }
    }
}
