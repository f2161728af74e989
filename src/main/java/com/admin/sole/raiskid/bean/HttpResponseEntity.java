/*
 * Carries a response code, an error message and an optional total as public fields; it is
 * Serializable so Java serialization can write it.
 */
package com.admin.sole.raiskid.bean;

import java.io.Serializable;

public class HttpResponseEntity implements Serializable {
    public int responseCode;
    public String errorMsg;
    public int total;

    /**
     * This constructor leaves total at its default of 0.
     */
    public HttpResponseEntity(int responseCode, String errorMsg) {
        this.responseCode = responseCode;
        this.errorMsg = errorMsg;
    }

    public HttpResponseEntity(int responseCode, String errorMsg, int total) {
        this.responseCode = responseCode;
        this.errorMsg = errorMsg;
        this.total = total;
    }
}
