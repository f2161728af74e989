/*
 * Uploads a list of local files one at a time as raw octet-stream POST bodies, then submits the
 * collected server replies as a form. A worker thread posts each path in filePaths to url and
 * stores each OK reply in params under ShangQingImg plus its index. It signals the handler once
 * per uploaded file, then posts params to submitUrl through HttpUtil.postForm and signals again
 * when the reply isn't "0". The worker reads the handler, url, submitUrl and filePaths, so they
 * must be in place before it runs.
 */
package com.admin.sole.raiskid.network;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

@SuppressLint("NewApi")
public class FileUploader {

	private Map<String, String> params = new HashMap<String, String>();
	private String lastResponse;
	@SuppressWarnings("deprecation")
	private Thread worker = new Thread() {
		@Override
		public void run() {
			HttpClient client = new DefaultHttpClient();
			// One HttpPost is reused for every file; setEntity swaps in the next file's body
			// before each execute.
			HttpPost httpPost = new HttpPost(url);
			for (int i = 0, size = filePaths.size(); i < size; i++) {
				File file = new File(filePaths.get(i));
				FileEntity fileEntity = new FileEntity(file,
						"binary/octet-stream");
				try {
					httpPost.setEntity(fileEntity);
					fileEntity.setContentEncoding("binary/octet-stream");
					HttpResponse response = client.execute(httpPost);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						lastResponse = EntityUtils
								.toString(response.getEntity());
						// Keys are one-based: with two paths the replies land under ShangQingImg1
						// and ShangQingImg2. An exception for one file is caught and the loop
						// moves on, leaving that key out.
						params.put("ShangQingImg" + (1 + i), lastResponse);

						Message message = handler.obtainMessage(0x3e9);
						message.arg1 = i;
						message.sendToTarget();
					} else if (response.getEntity() != null) {
						// Consuming the body of a non-OK reply releases the connection so the
						// shared client can send the next file.
						response.getEntity().consumeContent();
					}
				} catch (Exception e) {

				}
			}
			client.getConnectionManager().shutdown();

			InputStream inputStream;
			try {
				inputStream = HttpUtil.postForm(submitUrl, params, "UTF-8");
				byte[] responseData = readStream(inputStream);
				String Response = new String(responseData, "UTF-8");
				if (!Response.equals("0")) {
					handler.obtainMessage(0x3ea).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private ExecutorService executor;
	private ArrayList<String> filePaths;
	private String url;
	private String submitUrl;
	private Handler handler;

	public FileUploader() {
		filePaths = new ArrayList<String>();
		executor = Executors.newFixedThreadPool(5);
	}

	/**
	 * Reads the stream to its end in 4 KB chunks and returns every byte read; an empty stream
	 * yields an empty array.
	 */
	public static byte[] readStream(InputStream inputStream) throws IOException {
		byte[] buffer = new byte[1024 * 4];
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		int len = 0;
		while ((len = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, len);
		}
		byte[] data = outputStream.toByteArray();
		outputStream.close();
		return data;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

}
