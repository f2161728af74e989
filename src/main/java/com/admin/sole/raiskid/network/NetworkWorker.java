/*
 * Runs a background thread that fetches text from serverUrl and hands the result to the shared
 * static messageHandler. The worker also keeps a fixed pool of three threads and a list of
 * parameter maps as instance state.
 */
package com.admin.sole.raiskid.network;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkWorker {
	public boolean running = false;
	public static Handler messageHandler;
	/**
	 * Static, so every worker shares one URL. It and messageHandler must be set before fetchThread
	 * starts, because run reads both.
	 */
	private static String serverUrl;
	private String result;
	private EmptyHolder callback = null;

	// 后台请求 serverUrl，结果以 what=2002 的消息发给 messageHandler
	private Thread fetchThread = new Thread() {
		public void run() {
			super.run();
			result = HttpUtil.getText(serverUrl);
			Message msg = messageHandler.obtainMessage();
			msg.what = 2002;
			msg.obj = result;
			msg.sendToTarget();
		}
	};
	private Thread placeholderThread = new Thread() {
		public void run() {
			super.run();
		}
	};
	private ExecutorService threadPool = Executors.newFixedThreadPool(3);
	private ArrayList<Map<String, String>> paramList = new ArrayList<Map<String, String>>();

}
