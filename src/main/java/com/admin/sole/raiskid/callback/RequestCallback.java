package com.admin.sole.raiskid.callback;

import com.android.volley.VolleyError;

/**
 * A ResponseCallback that hands the response to onSuccess and any Volley error to onError.
 */
public abstract class RequestCallback<T> implements ResponseCallback<T> {

    public abstract void onSuccess(T response);

    public abstract void onError(VolleyError error);

    @Override
    public void onResponse(T response) {
        onSuccess(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        onError(error);
    }
}
