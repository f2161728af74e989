/*
 * Builds Volley string requests for the app's API: a signed GET, a signed form POST and a signed
 * multipart POST. GET and POST have the same shape. On success the body is wrapped with code 1 and
 * the success message; on error the entity gets code 101 and the network error message, with a
 * null body. Both outcomes reach the caller's ResultCallback. Each request is handed to
 * MChatApplication.addTaggedRequest with an empty tag.
 */
package com.admin.sole.raiskid.network;

import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.callback.ResponseCallback;
import com.admin.sole.raiskid.callback2.ResultCallback;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.MessageUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.utils.L;

import java.util.HashMap;
import java.util.Map;

public class HttpRequests{


    public static StringRequest getRequest(String url, final ResultCallback callback) {
        // The URL is signed before the request is built, so the signed form is the one sent and
        // retried.
        url = ApiUtils.signUrl(url);
        StringRequest request=new StringRequest(
                Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        L.e("GET 成功返回："+s);
                        HttpResponseEntity entity = new HttpResponseEntity(1,MessageUtils.getSuccessMessage());
                        callback.onResult(entity,s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError tError) {
                        L.e("GET 失败返回："+tError);
                        // Error replies never carry a body: the callback gets null as its second
                        // argument, together with code 101.
                        HttpResponseEntity entity = new HttpResponseEntity(101,MessageUtils.getNetErrorMessage());
                        callback.onResult(entity,null);
                    }
                }
        ){

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("AuthenticationKey", LoginInfo.getInstance().LoginKey);
                headers.put("platform", AppUtils.getDeviceName());
                headers.put("version", AppUtils.getAppVersionName(MChatApplication.instance));
                return headers;
            }
        };
        // 30000 ms timeout, one retry, backoff multiplier 1.0. Volley adds the timeout times the
        // multiplier on each retry, so the second try waits 60000 ms.
        request.setRetryPolicy(
                new DefaultRetryPolicy(
                        30000, 1, 1.0f
                )
        );
        MChatApplication.addTaggedRequest(request, "");
        return request;
    }

    public static StringRequest postRequest(String url, final Map<String,String> params, final ResultCallback callback) {
        // Signing happens before the request is built. getParams() returns params unchanged, so whatever
        // buildSignature leaves in it is what gets sent.
        ApiUtils.buildSignature(params);
        StringRequest request =new StringRequest(
                Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        L.e("POST 成功返回："+s);
                        HttpResponseEntity entity = new HttpResponseEntity(1, MessageUtils.getSuccessMessage());
                        callback.onResult(entity,s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError tError) {
                        L.e("POST 失败返回："+tError);
                        HttpResponseEntity entity = new HttpResponseEntity(101,MessageUtils.getNetErrorMessage());
                        callback.onResult(entity,null);
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() {
                L.e("打印下参数:"+params.toString());
                return params;
            }
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("AuthenticationKey", LoginInfo.getInstance().LoginKey);
                headers.put("platform", AppUtils.getDeviceName());
                headers.put("version", AppUtils.getAppVersionName(MChatApplication.instance));
                return headers;
            }
        };
        request.setRetryPolicy(
                new DefaultRetryPolicy(
                        30000, 1, 1.0f
                )
        );
        MChatApplication.addTaggedRequest(request, "");
        return request;
    }

    /**
     * Signs params in place, then wraps them with the file paths in a MultipartRequest. Nothing is
     * returned, so results arrive only through callback.
     */
    public static void postMultipart(final String url, final Map<String, String> params, final Map<String, String> files, ResponseCallback<String> callback) {
        ApiUtils.buildSignature(params);
        MultipartRequest multipartRequest =new MultipartRequest(url,params,files,callback);
        MChatApplication.addTaggedRequest(multipartRequest, "");
    }

}
