/*
 * Holds one nullable Integer status, null until assigned.
 */
package com.admin.sole.raiskid.bean;

public class ResponseStatus
{
    //表现层消息状态
    public Integer status;
}
