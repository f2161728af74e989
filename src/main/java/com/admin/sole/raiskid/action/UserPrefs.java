/*
 * Keeps the login name in a private SharedPreferences file named after the app package plus
 * _user_info_preference. The first getInstance call creates the one shared instance, and the
 * context passed to later calls is ignored.
 */
package com.admin.sole.raiskid.action;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {

    private static UserPrefs instance;
    private SharedPreferences prefs;
    private String prefsName = "";

    public UserPrefs(Context context) {
        this.prefsName = context.getPackageName() + "_user_info_preference";
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static synchronized UserPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new UserPrefs(context);
        }
        return instance;
    }

    public String getLoginName() {
        // An empty string comes back when no name has been saved.
        return prefs.getString("loginName", "");
    }

    public void setLoginName(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("loginName", value);
        editor.commit();
    }


}
