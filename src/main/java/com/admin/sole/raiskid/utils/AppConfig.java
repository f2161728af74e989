/*
 * Holds process-wide settings as one lazily created instance whose public fields callers read and
 * change directly; the server address can be overridden with a system property.
 */
package com.admin.sole.raiskid.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用程序配置类：用于保存用户相关信息及设置
 * 
 */
public class AppConfig {


	public  Map<String, String> extraMap;

	public HashMap<Integer, String> codeMap;
	
	public  String channelText;
	
	public  String versionText;

	/**
	 * 请求头参数值 
	 */
	public Map<String, String> headerMap;

	/** 历史联系人列表key */
	public ArrayList<Map<String, String>> historyList;

	public boolean flagOne;

	public boolean optionFlag;

	/** 聊天服务器端口 (the session_gethost Port) */
	public String serverPort;

	public String serverUrl;
	public String serverHost;

	public String apkUrl;

	/** 调试模式 */
	public boolean debugMode ;

	private static AppConfig instance;

	/** System property naming the one server all hosts point at, e.g. http://127.0.0.1:8080. */
	public static final String SERVER_PROPERTY = "raiskid.server";

	private AppConfig() {
		
	}

	/**
	 * The address set in the raiskid.server system property, or defaultAddress when it is unset.
	 */
	public static String serverAddress(String defaultAddress) {
		return System.getProperty(SERVER_PROPERTY, defaultAddress);
	}

	/**
	 * Fields are filled only on the first call; later calls return the same object, so a field
	 * changed by one caller is seen by every other caller.
	 */
	public static AppConfig getInstance() {
		if (instance == null){
			instance = new AppConfig();

			instance.debugMode = false;

			instance.apkUrl = "http://download.app.example/ichat/res/apk/app.apk?fromAppType=1";
			instance.serverHost = java.net.URI.create(serverAddress("http://server.example")).getHost();
			instance.serverUrl = serverAddress("http://" + instance.serverHost)+ "/app";

			instance.serverPort = "30000";
			instance.flagOne = false;
			instance.historyList = new ArrayList<Map<String, String>>();
			instance.versionText = "";
			instance.channelText = "";	
			instance.headerMap = new HashMap<String, String>();
			instance.codeMap = new HashMap<Integer, String>();
			instance.extraMap = new HashMap<String, String>();
		}

		return instance;
	}


}
