package com.admin.sole.raiskid.bean;

/**
 * A reply that carries only the envelope (ReturnCode, IsSuccess, Message), read through the
 * public fields of BaseBean.
 */
public class CommonResponse extends BaseBean {
}
