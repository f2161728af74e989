/*
 * Holds one shared gid value in a static map; putGid skips any status beginning with "9".
 */
package com.admin.sole.raiskid.network;

import java.util.HashMap;

public class GidStore {

	static HashMap<String, Object> values = new HashMap<>();
	
	public static void putGid(String o,String status){
		if(status.startsWith("9")){
			return;
		}
		values.put("gid", o);
	}
}
