package com.admin.sole.raiskid.callback2;

import com.android.volley.Response;

/**
 * One type that implements both Response.ErrorListener and Response.Listener, parameterised by T.
 */
public interface RequestCallback<T> extends Response.ErrorListener, Response.Listener<T> {
}
