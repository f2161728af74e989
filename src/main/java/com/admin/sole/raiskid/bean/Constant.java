package com.admin.sole.raiskid.bean;

import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;

/**
 * App-wide constants: cache directory, broadcast actions, image preview extras, icon urls.
 */
public class Constant {

    /**
     * 缓存目录, the same directory as AppUtils.getCacheDir()
     */
    public static final String CACHE_DIR = AppUtils.getCacheDir();

    /**
     * 广播 action
     */
    public static class ConstantStaticTag {
        // 刷新购物车数量
        public static final String RECEIVER_REFRESH_SHOPCAIT_TOP = "com.admin.sole.raiskid.RECEIVER_REFRESH_SHOPCAIT_TOP";
        // 回到首页
        public static final String RECEIVER_REFRESH_TO_HOMPAGER = "com.admin.sole.raiskid.RECEIVER_REFRESH_TO_HOMPAGER";
        // 刷新首页
        public static final String RECEIVER_REFRESH_HOMPAGER = "com.admin.sole.raiskid.RECEIVER_REFRESH_HOMPAGER";
        // 刷新订单列表
        public static final String RECEIVER_REFRESH_ORDERlIST = "com.admin.sole.raiskid.RECEIVER_REFRESH_ORDERLIST";
        // 刷新收藏
        public static final String RECEIVER_REFRESH_COLLECTION = "com.admin.sole.raiskid.RECEIVER_REFRESH_COLLECTION";
        // 刷新确认订单
        public static final String RECEIVER_REFRESH_ORDERCONFIRMATION = "com.admin.sole.raiskid.RECEIVER_REFRESH_ORDERCONFIRMATION";
        // 刷新主页
        public static final String RECEIVER_REFRESH_MAIN = "com.admin.sole.raiskid.RECEIVER_REFRESH_MAIN";
    }

    /**
     * 图片预览 (ImagePagerActivity) extras and request/result code
     */
    public static class PreViewTag {
        public static final String IS_SINGLE = "is_single";
        public static final String MAX_SELECT_COUNT = "max_select_count";
        public static final String POSITION = "position";
        public static final int RESULT_CODE = 1001;
    }

    /**
     * 头像地址
     */
    public static class BuildIconUrl {
        /**
         * True while the chat screen is open.
         */
        public static boolean isReading = false;

        /**
         * The icon's image url: the same relative-to-absolute file url as ApiUtils.getFileUrl.
         */
        public static String geIconUrl(String icon) {
            return ApiUtils.getFileUrl(icon);
        }
    }
}
