/*
 * Sends HTTP POST requests on a shared static pool of worker threads and hands parsed JSON results
 * back through a Handler. requestData asks the callback for parameters, posts them as a
 * URL-encoded form for the message-send URL or as multipart otherwise, and parses the reply with
 * fastjson. The parsed code, data, list and page are packed into a Message, and resultHandler
 * unpacks them into onSuccess or onFailed. postAsync reuses the multipart path but discards the
 * reply.
 */
package com.admin.sole.raiskid.network;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.admin.sole.raiskid.action.ApiUrls;
import com.admin.sole.raiskid.bean.Page;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class HttpRequester {
	
	private static BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
	/**
	 * With an unbounded queue, tasks beyond the three core threads wait in the queue, so the pool
	 * never grows toward its maximum of five.
	 */
	private static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(3, 5, 20, TimeUnit.SECONDS, workQueue);
	RequestCallback callback;
	Type dataType;
	Type listType;
	
	public HttpRequester(RequestCallback callback){
		this.callback = callback;
	}
	
	public HttpRequester(){}
	
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds this
	 * requester, so the callback methods run on that thread rather than on a pool thread.
	 */
	Handler resultHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Log.i("NetLog", "handlermessage==========" + msg.what);
			switch (msg.what) {
			case 0:
				HashMap<String, Object> data = (HashMap<String, Object>)msg.getData().getSerializable("data");
				Page page = (Page)data.get("page");
				List<?> list = (List<?>)data.get("list");
				// A reply without "code" yields the string "null" here, because String.valueOf
				// receives a null Object. Page and list stay null when the reply lacked them.
				String code = String.valueOf(data.get("code"));
				callback.onSuccess(data.get("data"), list, page,code,data.get("url").toString());
				Log.i("NetLog", ">>>>>>>>>data======" + data.get("data") + ">>>>>>>>>list==" + list + ">>>>>>>>>page==" + page + ">>>>>>>>>code>==" + data.get("code")+">>>>>url>>>>==" + data.get("url").toString());
				break;
			case 1:
				callback.onFailed((Exception)msg.getData().get("exception"));
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Fire-and-forget multipart POST: the response body is dropped and any failure is only
	 * printed, with no callback involved.
	 */
	public static void postAsync(final HashMap<String, Object> map, final String url){
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					postMultipart(url, map);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void requestData(final Type dataType, final Type listType, final String url){
		this.dataType = dataType;
		this.listType = listType;
		// onRequest runs synchronously on the caller's thread, before the task is even queued.
		callback.onRequest();
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				Message msg = resultHandler.obtainMessage();
				HashMap<String, Object> data = new HashMap<String, Object>();
				try {
					Log.i("NetLog", "url===========" + url);
					// getRequestParams is invoked on the worker thread, once for this log line and
					// again for the request itself.
					Log.d("result", "responser.getRequestParams= "+callback.getRequestParams());
					String dataString="";
					// Only the message-send endpoint uses the fixed-field form encoding; every
					// other URL goes through multipart.
					if(url.equals(ApiUrls.messageSendUrl)){
					  dataString = postUrlEncoded(url, callback.getRequestParams());
					}else{
					  dataString = postMultipart(url, callback.getRequestParams());
					}
					JSONObject jsonObject = JSON.parseObject(dataString);
					Log.i("NetLog", "dataString==========" + dataString);
					data.put("code", jsonObject.getString("code"));
					data.put("url",url);
					Log.d("result", "data= "+data);
					// "data" must be a JSON object here, since getJSONObject is used; it is
					// converted to dataType only when a type was supplied.
					if(jsonObject.containsKey("data") && jsonObject.get("data") != null && dataType != null){
					    data.put("data", JSON.parseObject(jsonObject.getJSONObject("data").toJSONString(),dataType));
					}
					// "dataList" is read as a JSON array and converted to listType, which the
					// caller supplies as a parameterised list type.
					if(jsonObject.containsKey("dataList") && jsonObject.get("dataList") != null && listType != null){
						data.put("list", JSON.parseObject(jsonObject.getJSONArray("dataList").toJSONString(), listType));
					}
					if(jsonObject.containsKey("page") && jsonObject.getJSONObject("page") != null){
						data.put("page", JSON.parseObject(jsonObject.getJSONObject("page").toJSONString(), Page.class));
					}
					msg.getData().putSerializable("data", data);
					msg.what = 0;
				} catch (Exception e) {
					e.printStackTrace();
					msg.getData().putSerializable("exception", e);
					msg.what = 1;
				}
				resultHandler.sendMessage(msg);
			}
		});
		
	}
	
	//传送文件，字符串
	public static String postMultipart(String url, Map<String, ?> params) throws IOException {
		HttpPost httpPost = new HttpPost(url);
		MultipartEntity multipartEntity = new MultipartEntity();
		for(String key : params.keySet()){
			if(params.get(key) == null){
				continue;
			}
			if(params.get(key) instanceof File){
				File file = (File)params.get(key);
				FileBody fileBody = new FileBody(file);
				multipartEntity.addPart(key, fileBody);
			}else{
				StringBody stringBody = new StringBody(params.get(key).toString(),  Charset.forName("UTF-8"));
				multipartEntity.addPart(key, stringBody);
			}
		}
		System.out.println(url);
		System.out.println(JSON.toJSONString(params));
		httpPost.setEntity(multipartEntity);
		// A fresh client per call with 30000 ms connect and socket timeouts; it is shut down in
		// the finally block so its connections are released even when execute throws.
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
		String result;
		try {
			HttpResponse response = httpClient.execute(httpPost);
			result = EntityUtils.toString(response.getEntity(), "UTF-8");
			httpClient.getConnectionManager().closeIdleConnections(1,TimeUnit.MILLISECONDS);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		System.out.println(result);
		return result;
	}

	// Sends a message as a URL-encoded form with a fixed set of fields
	private static String postUrlEncoded(String url, Map<String, ?> params) throws IOException {
		HttpClient hc = new DefaultHttpClient();
		
		HttpPost request = new HttpPost(url);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// type, content, sender and receiver are required: a missing one throws
		// NullPointerException, which requestData reports through onFailed. Keys outside this
		// fixed list are ignored.
		nvps.add(new BasicNameValuePair("type", params.get("type").toString()));
		if(params.get("title") == null){
			// Optional fields that are absent are still sent, with an empty value.
			nvps.add(new BasicNameValuePair("title", ""));
		}else{
			nvps.add(new BasicNameValuePair("title", params.get("title").toString()));
		}
		nvps.add(new BasicNameValuePair("content", params.get("content").toString()));
		nvps.add(new BasicNameValuePair("sender", params.get("sender").toString()));
		nvps.add(new BasicNameValuePair("receiver", params.get("receiver").toString()));
		if(params.get("file")== null){
			nvps.add(new BasicNameValuePair("file", ""));
		}else{
			nvps.add(new BasicNameValuePair("file", params.get("file").toString()));
		}
		if(params.get("fileType")== null){
			nvps.add(new BasicNameValuePair("fileType", ""));
		}else{
			nvps.add(new BasicNameValuePair("fileType", params.get("fileType").toString()));
		}
		if(params.get("niname")== null){
			nvps.add(new BasicNameValuePair("niname", ""));
		}else{
			nvps.add(new BasicNameValuePair("niname", params.get("niname").toString()));
		}
		if(params.get("headimg")== null){
			nvps.add(new BasicNameValuePair("headimg", ""));
		}else{
			nvps.add(new BasicNameValuePair("headimg", params.get("headimg").toString()));
		}
		if(params.get("usercustomerid")== null){
			nvps.add(new BasicNameValuePair("usercustomerid", ""));
		}else{
			nvps.add(new BasicNameValuePair("usercustomerid", params.get("usercustomerid").toString()));
		}
		// Same 30000 ms connect and read timeouts as the multipart client.
		hc.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
		hc.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
		UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nvps, "UTF-8");
		request.setEntity(urlEncodedFormEntity);
		String responseBody;
		try {
			HttpResponse response = hc.execute(request);
			HttpEntity entity = response.getEntity();
			// The response is decoded using the charset in its Content-Type, or
			// UTF-8 if there is none.
			responseBody = EntityUtils.toString(entity, "UTF-8");
		} finally {
			hc.getConnectionManager().shutdown();
		}
		return responseBody;
	}
}
