/*
 * Carries two public fields: an integer state and a msg text.
 */
package com.admin.sole.raiskid.bean;

/**
 * 验证码获取接口消息体
 */
public class ValidationCodeResultBean
{
    public int state;
    public String msg;
}
