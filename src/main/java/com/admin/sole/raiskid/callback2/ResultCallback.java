/*
 * Delivers a response entity together with a result object in one call.
 */
package com.admin.sole.raiskid.callback2;

import com.admin.sole.raiskid.bean.HttpResponseEntity;

public interface  ResultCallback {
    void onResult(HttpResponseEntity httpResponseEntity, Object obj);
}
