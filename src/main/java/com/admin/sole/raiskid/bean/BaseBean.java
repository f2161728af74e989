package com.admin.sole.raiskid.bean;

import java.io.Serializable;

/**
 * Envelope of the shop server replies: ReturnCode ("1" means success), IsSuccess and Message.
 * The fields are public because callers of CommonResponse read them directly.
 */
public class BaseBean implements Serializable {

    public String ReturnCode;
    public boolean IsSuccess;
    public String Message;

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

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "ReturnCode='" + ReturnCode + '\'' +
                ", IsSuccess=" + IsSuccess +
                ", Message='" + Message + '\'' +
                '}';
    }
}
