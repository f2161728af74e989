package com.admin.sole.raiskid.callback2;

import com.android.volley.Response;

/**
 * One type that implements both o.a_2 and o.b_2, parameterised by T.
 */
public interface RequestCallback<T> extends Response.ErrorListener, Response.Listener<T> {
}
