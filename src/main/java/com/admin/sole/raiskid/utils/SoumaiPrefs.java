/*
 * Provides one shared PrefsStore for the preference file "soumai_config". It is created in a
 * static initializer, uses the MChatApplication instance as its Context and is reached through
 * getSoumaiConfig.
 */
package com.admin.sole.raiskid.utils;

import android.content.Context;

import com.admin.sole.raiskid.action.MChatApplication;

/**
 * soumai_config 配置存储
 */
public class SoumaiPrefs extends PrefsStore {

    public static SoumaiPrefs soumaiConfig;

    static {
        soumaiConfig = new SoumaiPrefs("soumai_config");
    }

    public SoumaiPrefs(String prefName) {
        super(prefName);
    }

    @Override
    protected Context getContext() {
        return MChatApplication.getInstance();
    }

    public static SoumaiPrefs getSoumaiConfig() {
        return soumaiConfig;
    }

}
