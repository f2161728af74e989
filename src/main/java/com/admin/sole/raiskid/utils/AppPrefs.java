package com.admin.sole.raiskid.utils;

/**
 * soumai_config 配置存储的另一个名字：getConfig() 与 getInstance() 返回同一个 SoumaiPrefs 实例，
 * 所以这里写入的值在 ConfigPrefs、PrefUtils 等其他名字下也能读到
 */
public class AppPrefs {

    public static SoumaiPrefs getConfig() {
        return SoumaiPrefs.getSoumaiConfig();
    }

    public static SoumaiPrefs getInstance() {
        return SoumaiPrefs.getSoumaiConfig();
    }
}
