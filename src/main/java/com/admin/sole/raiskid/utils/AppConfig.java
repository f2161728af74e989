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

	/** 连接超时时长 */
	public String timeout;

	public String serverUrl;
	public String serverHost;

	public String apkUrl;

	/** 调试模式 */
	public boolean debugMode ;

	private static AppConfig instance;

	private AppConfig() {
		
	}

	/**
	 * Created lazily on the first call; every later call returns the same instance, so changes to
	 * its fields are shared app-wide.
	 */
	public static AppConfig getInstance() {
		if (instance == null){
			instance = new AppConfig();

			instance.debugMode = false;

			instance.apkUrl = "http://download.app.example/ichat/res/apk/app.apk?fromAppType=1";
			instance.serverHost = "server.example";
			instance.serverUrl = "http://" + instance.serverHost+ "/app";

			// Milliseconds held as a string: 30000 is 30 seconds.
			instance.timeout = "30000";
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
