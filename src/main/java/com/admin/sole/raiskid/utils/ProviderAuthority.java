/*
 * Builds a content provider authority from the package name plus ".provider".
 */
package com.admin.sole.raiskid.utils;

import android.content.Context;

public class ProviderAuthority {

	/*
	 * 根据包名生成 provider 的 authority
	 */
	public static String getAuthority(Context context){
		return context.getPackageName()+".provider";
	}

}
