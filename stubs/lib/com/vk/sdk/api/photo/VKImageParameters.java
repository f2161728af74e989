// Stand-in for the VK Android SDK 1.x (sign-in/share service, not rebuilt): answers with the account set by a test or the start; no network.
package com.vk.sdk.api.photo;

public class VKImageParameters {
    public static final int VKImageTypeJpg = 0;
    public static final int VKImageTypePng = 1;

    public int mImageType = VKImageTypePng;
    public float mJpegQuality;

    public static VKImageParameters jpgImage(float quality) {
        VKImageParameters result = new VKImageParameters();
        result.mImageType = VKImageTypeJpg;
        result.mJpegQuality = quality;
        return result;
    }

    public static VKImageParameters pngImage() {
        VKImageParameters result = new VKImageParameters();
        result.mImageType = VKImageTypePng;
        return result;
    }
}
