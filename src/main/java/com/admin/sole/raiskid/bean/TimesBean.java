/*
 * Models a full response envelope on its own, without extending BaseBean. It holds a return code,
 * a success flag, a message, an int Content, a total, two more flags, a TypesBean with two second
 * counts, and an untyped Rows list. Every member is a plain accessor.
 */
package com.admin.sole.raiskid.bean;

import java.util.List;

public class TimesBean {

    private String ReturnCode;
    private boolean IsSuccess;
    /**
     * Message is typed Object, so callers must check its runtime type before casting.
     */
    private Object Message;
    private int Content;
    private int Total;
    private boolean IsReturnArray;
    private boolean IsUserDataAESEncrypt;
    private TypesBean Types;
    /**
     * The wildcard type accepts any list, but its elements come back only as Object.
     */
    private List<?> Rows;

    public String getReturnCode() {
        return ReturnCode;
    }

    public void setReturnCode(String ReturnCode) {
        this.ReturnCode = ReturnCode;
    }

    /**
     * An unset boolean reads false, so a missing success flag looks the same as a reported
     * failure.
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

    /**
     * ExpectSeconds and NowSeconds are separate ints, each 0 when unset. The bean computes no
     * difference: given 300 and 120, a caller must subtract to get 180.
     */
    public static class TypesBean {

        private int ExpectSeconds;
        private int NowSeconds;

        public int getExpectSeconds() {
            return ExpectSeconds;
        }

        public void setExpectSeconds(int ExpectSeconds) {
            this.ExpectSeconds = ExpectSeconds;
        }

        public int getNowSeconds() {
            return NowSeconds;
        }

        public void setNowSeconds(int NowSeconds) {
            this.NowSeconds = NowSeconds;
        }
    }
}
