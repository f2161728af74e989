/*
 * Posts text fields and files as one multipart/form-data request over HttpURLConnection and
 * returns the reply body. It sends the same authentication, platform and version headers as the
 * Volley requests, and it writes every text field before any file. The call blocks until the
 * server answers, so it must run off the main thread.
 */
package com.admin.sole.raiskid.network;

import android.util.Log;

import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.utils.AppUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public class MultipartPoster {

	public static String postMultipart(String requestUrl, Map<String, String> params, Map<String, File> files) throws IOException {
		// A fresh random boundary per call. Each part opens with "--" plus the boundary, and the
		// body closes with "--", the boundary and "--".
		String boundary = UUID.randomUUID().toString();

		String charset = "UTF-8";        //设置编码 
		URL url = new URL(requestUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setReadTimeout(70000);//设置读取超时为70秒  
		conn.setDoInput(true);    //允许输入流   
		conn.setDoOutput(true);   //允许输出流  
		conn.setUseCaches(false); //不允许使用缓存  
		conn.setRequestMethod("POST"); //请求方式  
		conn.setRequestProperty("connection", "keep-alive");
		conn.setRequestProperty("Charsert", "UTF-8");

		conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
		conn.setRequestProperty("AuthenticationKey",LoginInfo.getInstance().LoginKey);
		conn.setRequestProperty("platform",AppUtils.getDeviceName());
		conn.setRequestProperty("version",AppUtils.getAppVersionName(MChatApplication.instance));

		//首先组拼文本类型的参数
		StringBuilder sb = new StringBuilder();
		// Each text part carries its key as the field name and its value declared as UTF-8 plain
		// text; an empty params map sends no text parts.
		for (Map.Entry<String, String> entry : params.entrySet()) {

			sb.append("--");
			sb.append(boundary);
			sb.append("\r\n");
			sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n");
			sb.append("Content-Type: text/plain; charset=" + charset + "\r\n");
			sb.append("Content-Transfer-Encoding: 8bit" + "\r\n");
			sb.append("\r\n");
			sb.append(entry.getValue());
			sb.append("\r\n");
		}
		DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
		outStream.write(sb.toString().getBytes());
		//发送文件数据  
		if (files != null)
			for (Map.Entry<String, File> file : files.entrySet()) {
				Log.d("Quill", "file key = " + file.getKey());
				Log.d("Quill", "file name = " + file.getValue().getName());
				StringBuilder sb1 = new StringBuilder();
				sb1.append("--");
				sb1.append(boundary);
				sb1.append("\r\n");
				// Every file part uses the field name "file". The map key, not the File's own
				// name, becomes the filename the server sees.
				sb1.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getKey() + "\"\r\n");
				sb1.append("Content-Type: application/octet-stream; charset=" + charset + "\r\n");
				sb1.append("\r\n");
				outStream.write(sb1.toString().getBytes());
				InputStream is = new FileInputStream(file.getValue());
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}
				is.close();
				outStream.write("\r\n".getBytes());
			}
		//请求结束标志  
		byte[] end_data = ("--" + boundary + "--\r\n").getBytes();
		outStream.write(end_data);
		outStream.flush();
		//得到响应码  
		int res = conn.getResponseCode();
		// For status 400 and above, HttpURLConnection.getInputStream throws, so such replies
		// surface as an IOException; other non-200 codes return an empty string.
		InputStream in = conn.getInputStream();
		StringBuilder sb2 = new StringBuilder();
		Log.d("Quill", "res = " + res);
		if (res == 200) {
			BufferedReader br = new BufferedReader(new InputStreamReader(in, "utf-8"));
			String s = "";
			// readLine drops line breaks, so a reply of "a", newline, "b" comes back as "ab".
			while ((s = br.readLine()) != null) {
				sb2.append(s);
			}
		}
		outStream.close();
		conn.disconnect();
		return sb2.toString();
	}

}
