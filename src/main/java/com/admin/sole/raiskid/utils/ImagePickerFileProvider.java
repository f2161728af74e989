package com.admin.sole.raiskid.utils;

/**
 * FileProvider 的 authority：即 ProviderAuthority.getAuthority（包名 + ".provider"，与清单中注册的一致）
 */
public class ImagePickerFileProvider extends ProviderAuthority {

}
