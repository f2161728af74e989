/*
 * Contract for HttpRequester.requestData: supplies POST parameters and receives start,
 * parsed-success and failure notifications.
 */
package com.admin.sole.raiskid.network;

import com.admin.sole.raiskid.bean.Page;

import java.util.List;
import java.util.Map;

public interface RequestCallback {
	void onRequest();
	void onSuccess(Object data, List<?> list, Page page,String code,String url);
	void onFailed(Exception e);
	Map<String, Object> getRequestParams();
}
