/*
 * Application object that does its start-up work only in the app's main process: event bus, VK
 * SDK, cache directories, JPush, Yandex Metrica, the image loader, emoticon tables and a
 * background check for a stored user. It holds process-wide static state that the base activities
 * and helpers read: the instance, appContext, emoticon lookups and a list of live activities. Its
 * helpers send the CIM auth request, test connectivity and add tagged Volley requests to one
 * lazily built queue.
 */
package com.admin.sole.raiskid.action;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.database.UserDetailDao;
import com.admin.sole.raiskid.bean.AreaUtilDao;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.User;
import com.admin.sole.raiskid.farsunset.cim.client.android.CIMConnectorManager;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.DeviceUtils;
import com.admin.sole.raiskid.utils.FileUtils2;
import com.android.volley.RequestQueue;
import com.farsunset.cim.nio.constant.CIMConstant;
import com.farsunset.cim.nio.mutual.SentBody;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.yandex.metrica.YandexMetrica;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.simple.eventbus.EventBus;

public class MChatApplication extends Application {
    /**
     * emoticonNames and emoticonKeys are parallel lists filled from string arrays. emoticonResIds
     * maps each key to the drawable id found for the name at the same index.
     */
    public static List<String> emoticonNames = new ArrayList<String>();
    public static Map<String, Integer> emoticonResIds = new HashMap<String, Integer>();
    public static List<String> emoticonKeys = new ArrayList<String>();
    public static MChatApplication instance;
    public static Context appContext;
    /**
     * Activities registered by the base activities; registerActivity prunes finished ones and
     * ignores duplicates.
     */
    private static List<Activity> activities = new ArrayList<>();
    public Handler mainHandler;
    public String deviceToken = "android";
    public String extraInfo = "";
    public boolean ready;
    public String cachedInfo;
    public long lastActiveTime = 0;
    private RequestQueue requestQueue;
    public Map<String, SoftReference<Drawable>> drawableCache = new HashMap<String, SoftReference<Drawable>>();
    private String pushToken;
    private HashMap<String, Object> objectCache;
    private ArrayList<AreaUtilDao> areas = new ArrayList<>();
    private String userId;
    public static boolean initialized = false;

    public MChatApplication() {
        // The Application is constructed on the main thread, so this handler runs posted work on
        // the UI thread.
        mainHandler = new Handler();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        /**
         * 推送(pushcore)和统计(Metrica)的独立进程中不做以下初始化
         */
        if ("com.admin.sole.raiskid:pushcore".equals(getProcessName(this))) {
            return;
        }
        if ("com.admin.sole.raiskid:Metrica".equals(getProcessName(this))) {
            return;
        }

        EventBus.getDefault().register(this);
        com.vk.sdk.VKSdk.initialize(getApplicationContext());
        FileUtils2.createDir(AppUtils.getCacheDir());
        Log.e("qmx", "Cache_dir=========" + FileUtils2.createDir(AppUtils.getCacheDir()).toString());
        FileUtils2.createDir(AppUtils.getDownloadDir());
        FileUtils2.createDir(AppUtils.getLogDir());

        // From here on getInstance and appContext are non-null; static helpers such as
        // getVersionName and isNetworkAvailable depend on this.
        instance = this;
        appContext = getApplicationContext();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        Set<String> set = new HashSet<String>();
        set.add("andfixdemo");
        // Sets a single JPush tag for this device; the null callback means the result is not
        // observed.
        JPushInterface.setTags(this, set, null);
        JPushInterface.initCrashHandler(this);

        initYandexMetrica();
        initImageLoader();
        loadEmoticons();

        objectCache = new HashMap<String, Object>();
        checkUserSession();
    }

    private void checkUserSession() {
        // The user lookup runs off the main thread, and ready is written back through mainHandler,
        // so it changes only on the UI thread. A RuntimeException or no stored user leaves ready
        // false.
        new Thread() {
            public void run() {
                super.run();
                try {
                    if (null != UserDetailDao.getInstance().getUser()) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ready = true;
                            }
                        });
                    }
                } catch (RuntimeException e) {

                }

            }
        }.start();

    }

    private void initYandexMetrica() {
        YandexMetrica.activate(getApplicationContext(), "YOUR_YANDEX_METRICA_API_KEY");
        // Java and native crash reporting to Metrica are both off; JPush's crash handler was
        // installed earlier in onCreate.
        YandexMetrica.setReportCrashesEnabled(false);
        YandexMetrica.setReportNativeCrashesEnabled(false);
        YandexMetrica.enableActivityAutoTracking(this);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the secondary dex files are loaded before any
        // class in them is needed.
        android.support.multidex.MultiDex.install(this);
    }

    public void sendAuth(User user) {
        // Builds a CLIENT_AUTH request from the user's account and password, plus device model,
        // device id, deviceToken ("android" unless changed) and a fixed client version. It then
        // sends the request over the CIM connection.
        SentBody body = new SentBody();
        body.setKey(CIMConstant.RequestKey.CLIENT_AUTH);
        body.put("account", user.account);
        body.put("password", user.password);
        body.put("channel", "android");
        body.put("device", android.os.Build.MODEL);
        body.put("deviceId", DeviceUtils.getDeviceId(this));
        body.put("deviceToken", deviceToken);
        body.put("version", "5.3.5");
        // Only Chinese maps to zh_CN; every other language, including null, is sent as ru_RU, so
        // "en" gives ru_RU.
        if (AppUtils.getLanguage() != null && "zh".equals(AppUtils.getLanguage())) {
            body.put("languageType", "zh_CN");
        } else {
            body.put("languageType", "ru_RU");
        }
        CIMConnectorManager.getManager(this).send(body);
    }

    public static MChatApplication getInstance() {
        return instance;
    }

    public static boolean isNetworkAvailable() {
        try {
            // If this is called before onCreate has set the instance, the NullPointerException is
            // caught and the method returns false.
            ConnectivityManager connectivityManager = (ConnectivityManager) getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // Requires both isConnected and the CONNECTED state; a missing or still-connecting
                // active network yields false.
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo
                        .getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void initImageLoader() {
        // Uses five loader threads at priority NORM_PRIORITY - 2 (3) and an 8 MB frequency-limited
        // memory cache. LIFO order loads the most recently requested images first. Disk files go
        // to the app cache dir, named by the MD5 of the URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPoolSize(5)
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .discCacheFileCount(2000).memoryCacheSize(8 * 1024 * 1024)
                .memoryCache(new UsingFreqLimitedMemoryCache(8 * 1024 * 1024)).discCacheSize(500 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO).discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCache(new UnlimitedDiskCache(new File(AppUtils.getCacheDir()))).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).imageDownloader(new BaseImageDownloader(this, 5000, 30000)) // connectTimeout (5 s), readTimeout (30 s)
                .writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    public static String getVersionName() {
        // Needs instance, so it only works after onCreate has run in the main process.
        return AppUtils.getPackageVersion(instance.getApplicationContext());
    }

    public static void registerActivity(Activity act) {
        // Walks backwards so that remove(i) does not shift an entry not yet visited; isDestroyed
        // is checked only on API 17 and later. Example: with [A finishing, B], registering B drops
        // A, finds B by identity and returns without adding it again.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity old = activities.get(i);
            if (old.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && old.isDestroyed())) {
                activities.remove(i);
            }
        }
        for (Activity tmp : activities) {
            if (tmp == act) {
                return;
            }
        }
        activities.add(act);
    }

    private void loadEmoticons() {
        emoticonNames.addAll(Arrays.asList(getResources().getStringArray(R.array.emoticos)));
        emoticonKeys.addAll(Arrays.asList(getResources().getStringArray(R.array.emoticoKeys)));
        // The loop is bounded by the key count, so the names array must be at least as long.
        // getIdentifier returns 0 for a missing drawable, and that 0 is stored as the key's id.
        for (int i = 0; i < emoticonKeys.size(); i++) {
            int resId = getResources().getIdentifier(emoticonNames.get(i), "drawable", getPackageName());
            emoticonResIds.put(emoticonKeys.get(i), resId);
        }
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built on the first call and reused for every later request.
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    private static void addRequest(com.android.volley.Request<?> request) {
        MChatApplication.getInstance().getRequestQueue().add(request);
    }

    public static void addTaggedRequest(com.android.volley.Request<?> request, String tag) {
        // The tag lets callers cancel this group later with the queue's cancelAll(tag).
        request.setTag(tag);
        addRequest(request);
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public ArrayList<AreaUtilDao> getAreas() {
        return areas;
    }

    public void setAreas(ArrayList<AreaUtilDao> areas) {
        this.areas = areas;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Keeps the raw GetArea reply in LoginInfo.area_json, where AppUtils.getAreaCache reads it.
     */
    public void saveAreaCache(String areaJson) {
        LoginInfo.getInstance().area_json = areaJson;
    }

    private String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        // Returns null when the service or its process list is unavailable, and also when no
        // running process has this pid.
        if(mActivityManager == null || mActivityManager.getRunningAppProcesses() == null){
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
}
