/*
 * Serializable wrapper exposing its single public response field also through a getter and setter.
 */
package com.admin.sole.raiskid.bean;

import java.io.Serializable;

public class VKResponseBean implements Serializable
{
    public ResonseBean response;

    public ResonseBean getResponse() {
        return response;
    }

    public void setResponse(ResonseBean response) {
        this.response = response;
    }
}
