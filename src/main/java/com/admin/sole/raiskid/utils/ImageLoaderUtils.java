/*
 * Shows an image from an address through Universal Image Loader. With no address, it sets a
 * fallback drawable.
 */
package com.admin.sole.raiskid.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 通过 Universal-Image-Loader 显示网络图片
 */
public class ImageLoaderUtils {

    /**
     * 地址为空时直接显示 defaultRes，否则按 options 加载
     */
    public static void displayImage(ImageView imageView, String url, DisplayImageOptions options, int defaultRes) {
        // Empty or null addresses skip the loader and show defaultRes directly. Otherwise the
        // options passed in decide the placeholders and the failure image.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultRes);
            return;
        }
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
