/*
 * Holds one decoded response whose Types carries a single integer, Integral, wrapped in the same
 * status envelope fields as the other response beans. The methods only store and return fields.
 */
package com.admin.sole.raiskid.bean;

import java.util.List;

public class IntegralBean {

    private String ReturnCode;
    private boolean IsSuccess;
    /**
     * Message is an Object, so callers must check its type before casting; it is null until set.
     */
    private Object Message;
    private int Content;
    /**
     * Content and Total are plain ints that read 0 when unset.
     */
    private int Total;
    private boolean IsReturnArray;
    private boolean IsUserDataAESEncrypt;
    /**
     * Types is null until set, so getTypes().getIntegral() throws NullPointerException on such a
     * bean; an unset Integral inside it reads 0.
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

        private int Integral;

        public int getIntegral() {
            return Integral;
        }

        public void setIntegral(int Integral) {
            this.Integral = Integral;
        }
    }
}
