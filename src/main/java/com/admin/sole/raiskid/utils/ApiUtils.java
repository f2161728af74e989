/*
 * Builds request pieces for the server: login query parameters, MD5 request signatures, file
 * addresses and small checks for empty values, URL encoding and date handling. signUrl signs a GET
 * URL by rebuilding its query string. buildSignature signs a POST parameter map in place. Both
 * signing methods go through sign(), which sorts the parameters by name and hashes them, so the
 * server's check depends on that exact ordering and format.
 */
package com.admin.sole.raiskid.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 网络请求参数、签名、文件地址及常用判空工具
 */
public class ApiUtils {

    /** 签名参数名 */
    private static final String SIGN_KEY = "sign";
    /** 时间戳参数名 */
    private static final String TIMESTAMP_KEY = "timestamp";

    /**
     * 登录参数（&InfoID=…&LoginKey=…），同 AppUtils.buildLoginParams
     */
    public static String buildLoginParams() {
        // buildLoginParams and buildQueryParams return the same AppUtils string.
        return AppUtils.buildLoginParams();
    }

    /**
     * 列表查询的登录参数
     */
    public static String buildQueryParams() {
        return AppUtils.buildLoginParams();
    }

    public static String getSessionKey() {
        return AppUtils.getSessionKey();
    }

    /**
     * null、空字符串、空集合、空 Map 为空
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Any other type, including an empty array, counts as not empty.
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /**
     * UTF-8 URL 编码，null 编码为空串
     */
    public static String urlEncode(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }
    }

    public static String encodeUtf8(String str) {
        return urlEncode(str);
    }

    /**
     * 文件地址：http 地址原样返回；本地绝对路径转为 file:// 地址；
     * 其余（上传后得到的文件名，如 b_xxx、s_xxx）拼到聊天服务器地址后面
     */
    public static String getFileUrl(String key) {
        if (key == null) {
            return "";
        }
        // The "http" prefix also matches "https" addresses.
        if (key.startsWith("http") || key.startsWith("file://")) {
            return key;
        }
        if (key.startsWith("/")) {
            return "file://" + key;
        }
        // 本机缓存目录里的文件（自己拍/选的图）取本地地址：MessageSender 见到非 http 地址就先上传再发送
        if (new java.io.File(AppUtils.getCacheDir(), key).isFile()) {
            return "file://" + new java.io.File(AppUtils.getCacheDir(), key).getAbsolutePath();
        }
        // Anything else is a server file name, for example "b_abc.jpg" becomes serverUrl +
        // "/b_abc.jpg".
        return AppConfig.getInstance().serverUrl + "/" + key;
    }

    /**
     * 去掉横线的 UUID，用作文件名
     */
    public static String generateUuid() {
        // A UUID is 36 characters, and removing its four dashes leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 补足两位，如 5 -> "05"
     */
    public static String formatTwoDigits(long value) {
        // Only 0 to 9 gain a leading zero, so 5 becomes "05" while 12 stays "12" and -5 stays
        // "-5".
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss 格式的时间，失败返回 0
     */
    public static long parseDateTime(String dateTime) {
        if (dateTime == null) {
            return 0;
        }
        try {
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
            // The text is read in the device's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(dateTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 时间戳是否在今天
     */
    public static boolean isToday(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        // Compares year and day of year in the default time zone, so 23:59 and 00:01 on the next
        // day count as different days.
        return now.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * GET 请求签名：取 URL 中的参数（去掉旧的签名），加时间戳，按参数名排序后取 MD5，
     * 把 timestamp 和 sign 追加到 URL 后
     */
    public static String signUrl(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf('?');
        String base = index >= 0 ? url.substring(0, index) : url;
        String query = index >= 0 ? url.substring(index + 1) : "";
        Map<String, String> params = new HashMap<String, String>();
        StringBuilder kept = new StringBuilder();
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            // Drops any earlier sign and timestamp so that re-signing a URL replaces them instead
            // of adding duplicates or hashing the old signature.
            if (SIGN_KEY.equals(name) || TIMESTAMP_KEY.equals(name)) {
                continue;
            }
            // Values are hashed exactly as they appear in the URL, still URL-encoded. If a name
            // repeats, the last value is the one hashed, but every copy stays in the URL.
            params.put(name, eq >= 0 ? pair.substring(eq + 1) : "");
            kept.append('&').append(pair);
        }
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put(TIMESTAMP_KEY, timestamp);
        return base + "?" + kept + "&" + TIMESTAMP_KEY + "=" + timestamp + "&" + SIGN_KEY + "=" + sign(params);
    }

    /**
     * POST 请求签名：在参数中放入 timestamp 和 sign（已签过的参数重签，结果不变）
     */
    public static void buildSignature(Map<String, String> params) {
        if (params == null) {
            return;
        }
        // Removes the old sign so that it is not part of the hashed input. An existing timestamp
        // is kept, so signing twice gives the same sign.
        params.remove(SIGN_KEY);
        if (!params.containsKey(TIMESTAMP_KEY)) {
            params.put(TIMESTAMP_KEY, String.valueOf(System.currentTimeMillis()));
        }
        params.put(SIGN_KEY, sign(params));
    }

    /**
     * 按参数名排序拼成 k1=v1&k2=v2 后取 MD5（小写十六进制）
     */
    private static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // A TreeMap orders the names by case-sensitive String order. A null value is hashed as an
        // empty string.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return md5(sb.toString());
    }

    private static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff makes each byte print as two lowercase hex digits, which gives
                // 32 characters for a 16-byte MD5.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 and UTF-8 are expected on every Java platform, so these failures are turned into
            // unchecked exceptions.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
