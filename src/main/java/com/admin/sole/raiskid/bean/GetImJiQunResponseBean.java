package com.admin.sole.raiskid.bean;

/**
 * Reply of session_gethost (IM 集群地址): Host and Port of the chat server, the fields of
 * IMResponseBean.
 */
public class GetImJiQunResponseBean extends IMResponseBean {

    public GetImJiQunResponseBean() {
    }
}
