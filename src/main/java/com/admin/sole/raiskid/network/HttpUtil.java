/*
 * Sends the app's HTTP requests. getText performs a GET through a fresh Apache HttpClient and
 * returns the body as text, while postForm sends a URL-encoded form POST through HttpURLConnection
 * and returns the response stream. Both attach the login key and the device and version headers,
 * and both stop at once when MChatApplication reports no network. The GET path stores its body in
 * the static lastResponse, so getText is synchronized to keep concurrent calls from reading each
 * other's result.
 */
package com.admin.sole.raiskid.network;

import android.util.Log;

import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.utils.AppUtils;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

    private static String lastResponse = "";

    /**
     * Returns "0" when there is no network, the status is not 200, or an exception occurs. A
     * server body of exactly "0" therefore looks the same as a failure.
     */
    public static synchronized String getText(String url) {
        if (executeGet(url)) {
            return lastResponse;
        } else
            return "0";
    }

    private static boolean executeGet(String urlStr) {
        if (!MChatApplication.isNetworkAvailable()) {
            return false;
        }
        lastResponse = "";
        // If constructing HttpGet throws, for example on a malformed URL, the error is swallowed
        // and httpRequst stays null. The second try then catches whatever execute raises, and the
        // method returns false.
        HttpGet httpRequst = null;
        try {
            Log.d("result", "urlStr: " + urlStr);
            httpRequst = new HttpGet(urlStr);

            httpRequst.setHeader("AuthenticationKey", LoginInfo.getInstance().LoginKey);
            httpRequst.setHeader("platform", AppUtils.getDeviceName());
            httpRequst.setHeader("version", AppUtils.getAppVersionName(MChatApplication.instance));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            HttpClient httpClient = createHttpClient();
            HttpResponse response = httpClient.execute(httpRequst);
            // Only a status of exactly 200 counts as success; other 2xx codes fall through to
            // false.
            if (response.getStatusLine().getStatusCode() == 200) {
                lastResponse = EntityUtils.toString(response.getEntity());
                Log.d("result", "resultStr: " + lastResponse);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static HttpClient createHttpClient() {
        // A new client is built for each GET, with a 5 s connect timeout and a 10 s read timeout.
        int timeOut = 5000;
        int socketTimeOut = 10000;
        BasicHttpParams parmes = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(parmes, timeOut);
        HttpConnectionParams.setSoTimeout(parmes, socketTimeOut);
        HttpClient client = new DefaultHttpClient(parmes);
        return client;
    }

    public static InputStream postForm(final String url,
                                       final Map<String, String> params, final String encode) {
        if (!MChatApplication.isNetworkAvailable()) {
            return null;
        }

        // Pairs are joined by '&' in the map's iteration order, and only values are encoded. For
        // example, {phone: "1 3"} with "UTF-8" gives "phone=1+3&" before the last '&' is trimmed.
        StringBuffer paramsSb = new StringBuffer();
        InputStream inputStream = null;
        HttpURLConnection conn = null;
        try {
            // only the parameter names are logged, the values may hold passwords or codes
            Log.e("http", "params========" + params.keySet());
            for (Map.Entry<String, String> param : params.entrySet()) {
                paramsSb.append(param.getKey()).append("=")
                        .append(URLEncoder.encode(param.getValue(), encode))
                        .append("&");
            }
            // An empty map makes this deleteCharAt(-1), and a null value fails in
            // URLEncoder.encode. Both exceptions are caught, so the method returns null.
            String param = paramsSb.deleteCharAt(paramsSb.length() - 1)
                    .toString();

            URL u = new URL(url);
            Log.e("http", "url============" + u);
            conn = (HttpURLConnection) u.openConnection();

            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setConnectTimeout(15000);
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("AuthenticationKey", LoginInfo.getInstance().LoginKey);
            conn.setRequestProperty("platform", AppUtils.getDeviceName());
            conn.setRequestProperty("version", AppUtils.getAppVersionName(MChatApplication.instance));

            Log.e("http", "conn=========" + conn);
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            dos.writeBytes(param);
            dos.flush();
            dos.close();

            Log.e("http", "Sucess====>>>>>>" + conn.getResponseCode());
            // On 200 the connection is left open and the caller owns reading and closing the
            // stream. Any other status or exception disconnects and returns null.
            if (conn.getResponseCode() == 200) {
                Log.i("http", "post提交==========" + conn.getInputStream());
                inputStream = conn.getInputStream();
                return inputStream;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (conn != null) {
            conn.disconnect();
        }
        return null;
    }


}
