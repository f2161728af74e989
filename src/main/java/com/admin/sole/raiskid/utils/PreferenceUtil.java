/*
 * Writes one boolean to the private preference file named after the package, committing
 * synchronously before returning.
 */
package com.admin.sole.raiskid.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    public static void saveBoolean(Context context,String name,boolean val){

        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(name, val);
        editor.commit();
    }
}
