package com.admin.sole.raiskid.utils;

/**
 * soumai_config 配置存储的另一个名字：getInstance() 返回同一个 SoumaiPrefs 实例，
 * 所以这里写入的值在 AppPrefs 等其他名字下也能读到
 */
public class PrefsUtils {

    public static SoumaiPrefs getInstance() {
        return SoumaiPrefs.getSoumaiConfig();
    }
}
