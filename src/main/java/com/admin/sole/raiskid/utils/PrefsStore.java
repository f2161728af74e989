/*
 * Typed get and put wrappers around one private preference file whose name is given to the
 * constructor; each put commits at once.
 */
package com.admin.sole.raiskid.utils;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefsStore {

	private SharedPreferences prefs;
	
	public PrefsStore(String prefsName){
		
		// This constructor calls getContext before a subclass's own field initializers run, so
		// getContext must not depend on them.
		prefs = getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
	
	/**
	 * Must return a non-null context; the preference file is opened from it once.
	 */
	protected abstract Context getContext();
	
	
	public void putBoolean(String key,boolean value){
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public boolean getBoolean(String key,boolean defaultValue){
		
		return prefs.getBoolean(key, defaultValue);
	}
	
	public void putInt(String key,int value){
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public int getInt(String key,int defaultValue){
		
		return prefs.getInt(key, defaultValue);
	}
	
	public void putLong(String key,long value){
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	public long getLong(String key,long defaultValue){
		
		return prefs.getLong(key, defaultValue);
	}
	
	
	public long getLongOrZero(String key){
		
		// Returns 0 when the key is absent.
		return prefs.getLong(key,0L);
	}
	
	public String getString(String key,String defaultValue){
		
		return prefs.getString(key, defaultValue);
	}
	
	public String getStringOrEmpty(String key){
		
		// Returns the empty string when the key is absent.
		return prefs.getString(key,"");
	}
	
	public void putString(String key,String value){
	
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
