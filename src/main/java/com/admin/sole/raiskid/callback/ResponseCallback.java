package com.admin.sole.raiskid.callback;

/**
 * The listener a MultipartRequest delivers to: the Volley error listener plus onResponse(T), i.e.
 * callback2.RequestCallback under the name the network classes use.
 */
public interface ResponseCallback<T> extends com.admin.sole.raiskid.callback2.RequestCallback<T> {
}
