/*
 * Static helpers that send GET, POST and multipart requests through HttpRequests and route each
 * reply to a callback. When a reply's entity.responseCode is 1, the body string goes to the
 * ResponseParser method that the helper picks. Otherwise the callback gets the entity with a null
 * result, or onError, and some helpers also log and toast entity.errorMsg. Two callback styles are
 * served: ResultCallback, and CallBack, which takes the raw body when its getType prints as
 * java.lang.String. getInstance lazily builds one shared object, but every request method shown is
 * static and needs no instance.
 */
package com.admin.sole.raiskid.network;

import android.util.Log;
import android.widget.Toast;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.callback.RequestCallback;
import com.admin.sole.raiskid.callback2.ResultCallback;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.utils.MessageUtils;
import com.admin.sole.raiskid.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.utils.L;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class HttpManager {

    public static HttpManager instance;


    /**
     * The first call creates the instance while holding the class lock. The second null check
     * inside the lock means two threads that both pass the outer check still create only one
     * object.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }

        return instance;
    }

    /**
     * Stores the current user id from AppUtils into the application before sending, then issues a
     * GET to getAreaUrl rather than a user URL. The success path feeds both the area cache and the
     * caller's parse.
     */
    public static void fetchUserInfo(final ResultCallback callback) {
        String userId = AppUtils.getUserId();

        MChatApplication.getInstance().setUserId(userId);

        HttpRequests.getRequest(ApiUrls.getAreaUrl, new ResultCallback() {
            @Override
            public void onResult(HttpResponseEntity entity, Object result) {
                // Across this class a responseCode of 1 is the only value treated as success; any
                // other code takes the failure branch.
                if (entity.responseCode == 1) {
                    // The body is cached only while the area cache is blank, so the first
                    // successful reply is kept and later replies never overwrite it.
                    if (MessageUtils.isBlank(AppUtils.getAreaCache())) {
                        MChatApplication.getInstance().saveAreaCache(result.toString());
                    }
                    ResponseParser.parseResult(result.toString(), callback, entity);
                } else {
                    callback.onResult(entity, null);
                }
            }
        });
    }

    /**
     * POSTs the form fields and, on code 1, hands the body and typeBean to parseTypedResult. On
     * failure it logs, shows a short Toast of errorMsg on the application context, and calls
     * onResult(entity, null).
     */
    public static void postParsed(String url, Map<String, String> paramMap, final TypeToken<?> typeBean, final ResultCallback callback) {
        L.e("url:  " + url);
        HttpRequests.postRequest(url, paramMap, new ResultCallback() {
            @Override
            public void onResult(HttpResponseEntity entity, Object result) {
                if (entity.responseCode == 1) {
                    L.e("result=" + result.toString());
                    ResponseParser.parseTypedResult(result.toString(), typeBean, callback, entity);
                } else {
                    L.e("网络异常：" + entity.errorMsg);
                    Toast.makeText(MChatApplication.getInstance(), entity.errorMsg, Toast.LENGTH_SHORT).show();
                    callback.onResult(entity, null);
                }
            }
        });
    }

    /**
     * POST with no form fields, parsed and reported like postParsed.
     */
    public static void getDataPost(String url, final TypeToken<?> typeBean, final ResultCallback callback) {
        postParsed(url, new HashMap<String, String>(), typeBean, callback);
    }

    /**
     * Unlike postParsed, a failure here is neither logged nor toasted, and a success is parsed
     * with parseDataResult instead of a type token.
     */
    public static void postWithCallback(String url, Map<String, String> paramMap, final ResultCallback callback) {
        HttpRequests.postRequest(url, paramMap, new ResultCallback() {
            @Override
            public void onResult(HttpResponseEntity entity, Object result) {
                if (entity.responseCode == 1) {
                    ResponseParser.parseDataResult(result.toString(), callback, entity);
                } else {
                    callback.onResult(entity, null);
                }
            }
        });
    }

    /**
     * HTTP get请求并解析返回数据
     *
     * @param url      请求地址
     * @param callback 回调
     */
    public static void getWithCallback(String url, final ResultCallback callback) {
        HttpRequests.getRequest(url, new ResultCallback() {
            @Override
            public void onResult(HttpResponseEntity entity, Object result) {
                if (entity.responseCode == 1) {
                    // Uses parseRawResult, so no type token is involved; the failure branch toasts
                    // like postParsed.
                    ResponseParser.parseRawResult(result.toString(), callback, entity);
                } else {
                    L.e("网络异常：" + entity.errorMsg);
                    Toast.makeText(MChatApplication.getInstance(), entity.errorMsg, Toast.LENGTH_SHORT).show();
                    callback.onResult(entity, null);
                }
            }
        });
    }


    /**
     * HTTP get请求并按类型构造解析返回数据
     *
     * @param url      请求地址
     * @param typeBean 类型构造
     * @param callback 回调
     */
    public static void getParsed(String url, final TypeToken<?> typeBean, final ResultCallback callback) {
        L.d("url:  " + url);

        HttpRequests.getRequest(url, new ResultCallback() {
            public void onResult(HttpResponseEntity entity, Object result) {
                if (entity.responseCode == 1) {
                    L.d("result=" + result.toString());
                    ResponseParser.parseTypedResult(result.toString(), typeBean, callback, entity);
                } else {
                    // Unlike getParsedWithToast, a failure here is only logged and shows no Toast.
                    L.e("网络异常：" + entity.errorMsg);
                    callback.onResult(entity, null);
                }
            }
        });
    }

    /**
     * HTTP get请求并按类型构造解析返回数据，失败时提示
     *
     * @param url      请求地址
     * @param typeBean 类型构造
     * @param callback 回调
     */
    public static void getParsedWithToast(String url, final TypeToken<?> typeBean, final ResultCallback callback) {
        L.d("url:  " + url);

        HttpRequests.getRequest(url, new ResultCallback() {
            public void onResult(HttpResponseEntity entity, Object result) {
                if (entity.responseCode == 1) {
                    L.d("result=" + result.toString());
                    ResponseParser.parseTypedResult(result.toString(), typeBean, callback, entity);
                } else {
                    L.e("网络异常：" + entity.errorMsg);
                    Toast.makeText(MChatApplication.getInstance(), entity.errorMsg, Toast.LENGTH_SHORT).show();
                    callback.onResult(entity, null);
                }
            }
        });
    }

    /**
     * CallBack form of a GET: success calls onSuccess, and failure calls onError after ToastUtils
     * shows errorMsg.
     */
    public static void getWithCallBack(final String url, final CallBack callback) {
        LogUtils.logInfo("HttpManager", "get url:" + url);
        Log.i("HttpGet","获取地址======="+url);
        HttpRequests.getRequest(url, new ResultCallback() {
            @Override
            public void onResult(HttpResponseEntity entity, Object result) {
                if (entity.responseCode == 1) {
                    LogUtils.logInfo("HttpManager", "get result:" + result.toString());
                    Log.i("HttpGet","获取地址内容========"+result.toString());
                    // String.class.toString() yields "class java.lang.String", so a callback typed
                    // as String gets the unparsed body. A null type, or any other class such as a
                    // bean, goes through parseCallback.
                    if (callback.getType() != null && callback.getType().toString().equals("class java.lang.String")) {
                        callback.onSuccess(entity, result.toString());
                    } else ResponseParser.parseCallback(result.toString(), callback, entity);
                } else {
                    LogUtils.logInfo("HttpManager", "get 异常：" + entity.errorMsg);
                    ToastUtils.show(entity.errorMsg);
                    callback.onError(entity);
                }
            }
        });
    }


    /**
     * Same flow as getWithCallBack, but a non-String reply is parsed with the explicit type
     * argument. The String check still reads callback.getType(), not that argument.
     */
    public static void getTyped(final String url, final CallBack callback, final Type type) {
        LogUtils.logInfo("HttpManager", "get url:" + url);
        Log.i("HttpGet","获取地址======="+url);
        HttpRequests.getRequest(url, new ResultCallback() {
            @Override
            public void onResult(HttpResponseEntity entity, Object result) {
                if (entity.responseCode == 1) {
                    LogUtils.logInfo("HttpManager", "get result:" + result.toString());
                    Log.i("HttpGet","获取地址内容========"+result.toString());
                    if (callback.getType() != null && callback.getType().toString().equals("class java.lang.String")) {
                        callback.onSuccess(entity, result.toString());
                    } else
                        ResponseParser.parseWithType(result.toString(), callback, entity, type);
                } else {
                    LogUtils.logInfo("HttpManager", "get 异常：" + entity.errorMsg);
                    ToastUtils.show(entity.errorMsg);
                    callback.onError(entity);
                }
            }
        });
    }

    /**
     * Sends a POST with an empty field map through postWithParams, so the logging, String check
     * and error Toast all apply.
     */
    public static void postWithCallBack(final String url, final CallBack callback) {
        postWithParams(url, new HashMap<String, String>(), callback);
    }

    /**
     * POST counterpart of getWithCallBack, with the same String-type shortcut and the same onError
     * path after ToastUtils shows errorMsg.
     */
    public static void postWithParams(final String url, Map<String, String> paramMap, final CallBack callback) {
        LogUtils.logInfo("HttpManager", "post url:  " + url);
        HttpRequests.postRequest(url, paramMap, new ResultCallback() {
            @Override
            public void onResult(HttpResponseEntity entity, Object result) {
                if (entity.responseCode == 1) {
                    LogUtils.logInfo("HttpManager", "post result:" + result.toString());
                    if (callback.getType() != null && callback.getType().toString().equals("class java.lang.String")) {
                        callback.onSuccess(entity, result.toString());
                    } else
                        ResponseParser.parseCallback(result.toString(), callback, entity);
                } else {
                    LogUtils.logInfo("HttpManager", "post 异常：" + entity.errorMsg);
                    ToastUtils.show(entity.errorMsg);
                    callback.onError(entity);
                }
            }
        });
    }

    /**
     * paramMap is logged with toString, so it must be non-null. The reply is not checked for a
     * responseCode.
     */
    public static void postMultipart(final String url, Map<String, String> paramMap, Map<String, String> fileMap, final CallBack callback) {
        LogUtils.logInfo("HttpManager", "post mix url:  " + url);
        LogUtils.logDebug("HttpManager",">>>>>>>>>>>>==="+paramMap.toString());
        HttpRequests.postMultipart(url, paramMap, fileMap, new RequestCallback<String>() {

            @Override
            public void onError(VolleyError error) {
                // Any Volley error becomes an entity with code 0 and the picture_update_fail
                // string resource, whatever the real cause was.
                HttpResponseEntity entity = new HttpResponseEntity(0, MChatApplication.appContext.getResources().getString(R.string.picture_update_fail));
                callback.onError(entity);
            }

            @Override
            public void onSuccess(String response) {
                LogUtils.logInfo("HttpManager", "post mix result:  " + response);
                // Any body Volley delivers is treated as success: the entity is built with code 1
                // and the generic success message before the body is parsed.
                HttpResponseEntity entity = new HttpResponseEntity(1, MessageUtils.getSuccessMessage());
                if (callback.getType() != null && callback.getType().toString().equals("class java.lang.String")) {
                    callback.onSuccess(entity, response);
                } else  ResponseParser.parseCallback(response, callback, entity);
            }
        });
    }

    /**
     * Same as postParsed except that the body goes to parseTypedDirect.
     */
    public static void postParsedDirect(String url, Map<String, String> paramMap, final TypeToken<?> typeBean, final ResultCallback callback) {
        L.e("url:  " + url);
        HttpRequests.postRequest(url, paramMap, new ResultCallback() {
            @Override
            public void onResult(HttpResponseEntity entity, Object result) {
                if (entity.responseCode == 1) {
                    L.e("result=" + result.toString());
                    ResponseParser.parseTypedDirect(result.toString(), typeBean, callback, entity);
                } else {
                    L.e("网络异常：" + entity.errorMsg);
                    Toast.makeText(MChatApplication.getInstance(), entity.errorMsg, Toast.LENGTH_SHORT).show();
                    callback.onResult(entity, null);
                }
            }
        });
    }
}
