package com.admin.sole.raiskid.bean;

import java.io.Serializable;

/**
 * Paging part ("page") of a chat server reply, parsed by fastjson in HttpRequester and handed to
 * the callbacks. No caller reads any of its values.
 */
public class Page implements Serializable {
}
