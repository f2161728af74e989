/*
 * Static helpers for an Android client: screen metrics, bitmap creation and decoding with one
 * garbage-collect-and-retry on OutOfMemoryError, image downscaling and compression to a file, date
 * parsing and formatting, connectivity checks, dialogs, fragment transactions and notifications.
 * The session helpers share the LoginInfo singleton, the MChatApplication.ready flag and the
 * AppConfig server fields. connectImServer and bindLogin clear the cached user record, fetch the
 * IM host and port, and store them before the user is logged in or saved. logout and
 * verifyLoginKey clear that state and post "loginOut" and "loginAlready" on the EventBus. Request
 * results arrive through HttpManager callbacks, and some helpers report back only by posting
 * EventBus events under string tags.
 */
package com.admin.sole.raiskid.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.LoginTask;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.action.MapHolder;
import com.admin.sole.raiskid.action.OkShareManager;
import com.admin.sole.raiskid.action.SyncTask;
import com.admin.sole.raiskid.action.UserPrefs;
import com.admin.sole.raiskid.bean.AreaUtilDao;
import com.admin.sole.raiskid.bean.BaseBean;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.GetImJiQunResponseBean;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.ImageItem;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.LoginResultBean;
import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.bean.OrderProductBean;
import com.admin.sole.raiskid.bean.SignRelativeBean;
import com.admin.sole.raiskid.bean.User;
import com.admin.sole.raiskid.bean.UserDetail;
import com.admin.sole.raiskid.callback2.ResultCallback;
import com.admin.sole.raiskid.database.UserDetailDao;
import com.admin.sole.raiskid.database.UserManager;
import com.admin.sole.raiskid.dialog.CustomDialog;
import com.admin.sole.raiskid.dialog.GetPhotoDialogFragment;
import com.admin.sole.raiskid.farsunset.cim.client.android.CIMConnectorManager;
import com.admin.sole.raiskid.farsunset.cim.client.android.CIMConnectorService;
import com.admin.sole.raiskid.farsunset.cim.ichat.message.parser.MessageParser;
import com.admin.sole.raiskid.farsunset.cim.ichat.message.parser.MessageParserFactory;
import com.admin.sole.raiskid.fragment.MineFragment;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.popupwindow.GoldAnimPopupWindow;
import com.admin.sole.raiskid.ui.BindLoginActivity;
import com.admin.sole.raiskid.ui.ChatFriendMessageActivity;
import com.admin.sole.raiskid.ui.ImagePagerActivity;
import com.admin.sole.raiskid.ui.LoginActivity;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.MessageListActivity;
import com.admin.sole.raiskid.ui.SocialSdkManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.farsunset.cim.nio.constant.CIMConstant;
import com.farsunset.cim.nio.mutual.SentBody;
import com.farsunset.framework.tools.StringUtil;
import com.nostra13.universalimageloader.utils.L;
import com.yandex.metrica.YandexMetrica;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;

/**
 * Every member is static, so the fields below are shared by all callers in the process. Methods
 * that touch views, toasts, dialogs or fragments must be called on the main thread.
 */
public class AppUtils {

    /**
     * Fills a new DisplayMetrics from the activity's default display. The width is in pixels for
     * the current orientation, so it swaps with getScreenHeight after a rotation.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Same lookup as getScreenWidth, returning the pixel height for the current orientation.
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 生成登录参数字符串
     * 拼接 InfoID 和 LoginKey
     */
    public static String buildLoginParams() {
        // The result is either empty or a run of "&name=value" pairs meant to be appended to a URL
        // that already has a query. For InfoID "12" and LoginKey "ab" it is
        // "&InfoID=12&LoginKey=ab".
        String params = "";
        // While the application is not ready, no credentials are added even if LoginInfo still
        // holds them. logout sets ready to false and bindLogin sets it to true.
        if (MChatApplication.getInstance().ready == false) return "";

        // Both an empty value and the literal text "null" count as missing. Each pair is checked
        // on its own, so a LoginKey without an InfoID still yields "&LoginKey=...".
        if (!TextUtils.isEmpty(LoginInfo.getInstance().InfoID) && !"null".equals(LoginInfo.getInstance().InfoID)) {
            params += "&InfoID=" + LoginInfo.getInstance().InfoID;
        }
        if (!TextUtils.isEmpty(LoginInfo.getInstance().LoginKey) && !"null".equals(LoginInfo.getInstance().LoginKey)) {
            params += "&LoginKey=" + LoginInfo.getInstance().LoginKey;
        }
        return params;
    }

    /**
     * Returns the push token held by the application; nothing is read from LoginInfo here.
     */
    public static String getSessionKey() {
        return MChatApplication.getInstance().getPushToken();
    }

    /**
     * The logged-in user's InfoID ("" when logged out).
     */
    public static String getUserId() {
        return LoginInfo.getInstance().InfoID;
    }

    /**
     * The raw GetArea reply kept by MChatApplication.saveAreaCache.
     */
    public static String getAreaCache() {
        return LoginInfo.getInstance().area_json;
    }

    /**
     * 获取子级地区列表
     * @param index1 一级地区ID，为0时返回全部地区
     * @param index2 二级地区ID
     */
    public static ArrayList<AreaUtilDao> getChildAreas(int index1, int index2) {
        // With index1 equal to 0, the list from getAreas is returned as it is, without being
        // filtered into result.
        ArrayList<AreaUtilDao> areas = MChatApplication.getInstance().getAreas();
        ArrayList<AreaUtilDao> result = new ArrayList<>();

        if (index1 == 0) return areas;

        // Example: index1 5 with index2 0 gives the child list of every top-level area whose id is
        // 5. index1 5 with index2 12 gives the children of area 12 found under area 5. Entries
        // that share an id have their lists merged, and an id with no match yields an empty list,
        // not null.
        if (index2 == 0) {
            // 获取指定一级地区下的子地区
            for (AreaUtilDao area : areas) {
                if (area.getI() == index1) {
                    result.addAll(area.getC());
                }
            }
        } else {
            // 获取指定二级地区下的子地区
            for (AreaUtilDao area : areas) {
                if (area.getI() == index1) {
                    for (AreaUtilDao child : area.getC()) {
                        // The second-level id is matched only inside the chosen first-level area,
                        // so the same id under another parent is ignored.
                        if (child.getI() == index2) {
                            result.addAll(child.getC());
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 显示图片操作菜单，选择第一项时执行下载任务
     */
    public static void showImageChoiceDialog(final Context context, final String imageUrl, final String fileName) {
        // Builds a list dialog from the R.array.ItemArray strings. Nothing about the dialog is
        // kept after show, so each call opens a new one.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setItems(context.getResources().getStringArray(R.array.ItemArray), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the first item starts a download. Choosing any other item just closes the
                // dialog with no action.
                if (which == 0) {
                    new ImageDownloadTask(context, imageUrl, fileName).execute();
                }
            }
        });
        builder.show();
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(final Context context, View view) {
        // The keyboard is hidden for the window the given view belongs to. Flag 0 hides it whether
        // it was opened explicitly or implicitly.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 旋转Bitmap
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        // createBitmap repositions the rotated result, so turning a 400x300 bitmap by 90 or 270
        // degrees yields 300x400. Filtering is on, and the input bitmap is left untouched.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Prints the angle to standard output on every call.
        System.out.println("angle2=" + angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    /**
     * 读取EXIF旋转角度
     */
    public static int readExifRotation(String imagePath) {
        // Zero is returned for the normal orientation, for mirrored or transposed tags the switch
        // does not map, and when the file cannot be read.
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // The three rotate tags map to degree values that can be passed straight to
            // rotateBitmap.
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orientation;
    }

    /**
     * 安全创建Bitmap（防OOM）
     */
    public static Bitmap createBitmapSafe(int width, int height, Bitmap.Config config) {
        // The first attempt swallows OutOfMemoryError and leaves bm null. The retry after
        // System.gc and runFinalization is not guarded, so a second failure reaches the caller as
        // an error.
        Bitmap bm = null;
        try {
            bm = Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
        }
        if (bm == null) {
            //如果位图创建时发生OOM异常，手动执行GC和内存释放析构函数
            System.gc();
            // runFinalization waits for pending finalizers so their memory can be released before
            // the single retry.
            System.runFinalization();
            bm = Bitmap.createBitmap(width, height, config);
        }
        return bm;
    }

    /**
     * 安全创建带Matrix的Bitmap（防OOM）
     */
    public static Bitmap createMatrixBitmapSafe(Bitmap original, int width, int height, Matrix matrix) {
        // Same two-step pattern as createBitmapSafe: one caught attempt, then garbage collection
        // and an uncaught retry. The source region starts at 0,0, so width and height must fit
        // inside original.
        Bitmap bm = null;
        try {
            bm = Bitmap.createBitmap(original, 0, 0, width, height, matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (bm == null) {
            //如果位图创建时发生OOM异常，手动执行GC和内存释放析构函数
            System.gc();
            System.runFinalization();
            bm = Bitmap.createBitmap(original, 0, 0, width, height, matrix, true);
        }
        return bm;
    }

    /**
     * 安全裁剪Bitmap（防OOM）
     */
    public static Bitmap cropBitmapSafe(Bitmap original, int x, int y, int width, int height) {
        // Crops the width x height region at x,y with the same single retry. A region outside
        // original throws IllegalArgumentException, which neither attempt catches.
        Bitmap bm = null;
        try {
            bm = Bitmap.createBitmap(original, x, y, width, height);
        } catch (OutOfMemoryError e) {
        }
        if (bm == null) {
            //如果位图创建时发生OOM异常，手动执行GC和内存释放析构函数
            System.gc();
            System.runFinalization();
            bm = Bitmap.createBitmap(original, x, y, width, height);
        }
        return bm;
    }

    /**
     * 判断网络是否已连接
     */
    public static boolean isNetworkConnected(Context context) {
        // A missing active network gives false. Connected here means the link is up, not that any
        // server answers.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo currentNetworkInfo = cm.getActiveNetworkInfo();
        return currentNetworkInfo != null && currentNetworkInfo.isConnected();
    }

    /**
     * 获取应用版本名称
     */
    public static String getAppVersionName(Context context) {
        // Returns "" when the package lookup throws; the exception is printed, not rethrown.
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Compares two version names part by part as numbers, so 5.3.10 is newer than 5.3.5: below 0
     * when a is older, 0 when equal, above 0 when a is newer.
     */
    public static int compareVersions(String a, String b) {
        // Both strings are trimmed and split on dots; a null argument throws NullPointerException.
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // A missing part counts as 0 and non-digit characters are stripped. So "5.3" equals
            // "5.3.0", "5.3b" compares like "5.3", and a part with no digits at all counts as 0.
            String sa = i < pa.length ? pa[i].replaceAll("\\D", "") : "";
            String sb = i < pb.length ? pb[i].replaceAll("\\D", "") : "";
            // A digit run too long for a long makes parseLong throw NumberFormatException.
            long x = sa.isEmpty() ? 0 : Long.parseLong(sa);
            long y = sb.isEmpty() ? 0 : Long.parseLong(sb);
            // Example: "5.3.10" against "5.3.5" ties on 5 and on 3, then 10 > 5 returns 1. The
            // result is only -1, 0 or 1, never a difference.
            if (x != y) return x < y ? -1 : 1;
        }
        return 0;
    }

    /**
     * 获取设备名称（厂商-型号）
     */
    public static String getDeviceName() {
        // Joins the two Build fields with a dash, manufacturer first, with no trimming or case
        // change.
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        return manufacturer + "-" + model;
    }

    /**
     * One timestamp is shared by every caller, so an accepted tap on any control blocks every
     * other debounced control for the next second. It starts at 0, so the first call passes.
     */
    private static long lastClickTime;

    /**
     * 检查按钮是否允许点击（防抖）
     */
    public synchronized static boolean isClickAllowed() {
        // The method is synchronized on the class, so reading, comparing and writing lastClickTime
        // happen as one step across threads.
        long time = System.currentTimeMillis();
        // Rejected calls leave lastClickTime alone, so the window is measured from the last
        // accepted call: accepted at 0 ms, rejected at 900 ms, accepted again at 1000 ms. A clock
        // moved backwards makes the difference negative and blocks calls until it catches up.
        if (time - lastClickTime < 1000L) {
            return false;
        }
        lastClickTime = time;
        return true;
    }

    /**
     * 解析日期字符串为时间戳
     * 格式: dd/MM/yyyy
     */
    public static long parseDateMillis(String dateStr) {
        // The calendar starts at the current time and is overwritten only on a successful parse,
        // so an unparsable string yields "now" rather than 0.
        Calendar calendar = Calendar.getInstance();
        try {
            // A new formatter is made per call, in the default locale and time zone. Parsing is
            // lenient, so a day of 32 rolls into the next month, and the time of day is midnight.
            calendar.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.getTimeInMillis();
    }

    /**
     * 格式化日期字符串
     * 输出格式: dd.MM.yyyy
     */
    public static String formatDate(String dateStr) {
        // Converts dd/MM/yyyy to dd.MM.yyyy through a millisecond value. Input that fails to parse
        // comes out as today's date.
        return DateFormat.format("dd.MM.yyyy", parseDateMillis(dateStr)).toString();
    }

    /**
     * One Toast is kept for the process and created from the application context. A newer message
     * replaces the text of the visible one instead of queueing behind it.
     */
    private static Toast toast = null;

    /**
     * 显示Toast提示
     */
    public static void showToast(Context context, String msg) {
        // Only the first call creates the Toast; later calls reuse it, so the context argument
        // matters only on that first call.
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        // Gravity is reapplied each time, so every message appears centred on screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 判断App是否在前台
     */
    public static boolean isAppInForeground() {
        // Uses the static application instance rather than a passed context, so
        // MChatApplication.instance must already be set.
        ActivityManager activityManager = (ActivityManager) MChatApplication.instance.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = MChatApplication.instance.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated as not in the foreground.
        if (appProcesses == null)
            return false;

        // Only a process named exactly like the package counts, so a separate ":name" process of
        // the app does not make this true. The process must also be at IMPORTANCE_FOREGROUND.
        for (ActivityManager.RunningAppProcessInfo processInfo : appProcesses) {
            if (processInfo.processName.equals(packageName)
                    && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 更新消息未读数小红点
     */
    public static void updateMessageBadges() {
        // Both badges follow the static MainActivity.unreadMessageCount: shown when it is above 0,
        // gone otherwise. Each view is skipped while its static reference is null, so this can be
        // called before either screen has set it.
        if (MainActivity.mineDotImage != null) {
            if (MainActivity.unreadMessageCount > 0) {
                MainActivity.mineDotImage.setVisibility(View.VISIBLE);
            } else {
                MainActivity.mineDotImage.setVisibility(View.GONE);
            }
        }

        if (MineFragment.messageRedDot != null) {
            if (MainActivity.unreadMessageCount > 0) {
                MineFragment.messageRedDot.setVisibility(View.VISIBLE);
            } else {
                MineFragment.messageRedDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 启动后台任务
     */
    public static void startSyncTask() {
        // Each call creates and starts a separate SyncTask, so two calls run two syncs.
        SyncTask synTask = new SyncTask();
        synTask.execute();
    }

    /**
     * Public, non-final names of the preference file and key written by saveTodayLoginRecord. Any
     * code reading the record must use the same values.
     */
    public static String costPrefsName = "MY_COST";
    public static String todayTimeKey = "TodayTime";

    /**
     * 保存当前用户的今日日期
     */
    public static void saveTodayLoginRecord(Context context) {
        // The stored value is UserName, a colon, then year-month-day without zero padding, so the
        // seventh of March ends in "-3-7". Time.month is zero-based, hence the +1.
        SharedPreferences costPrefs = context.getSharedPreferences(costPrefsName, Context.MODE_PRIVATE);
        Time t = new Time();
        t.setToNow();
        int nowMonth = t.month + 1;
        int nowDay = t.monthDay;
        int nowYear = t.year;
        String todayTime = LoginInfo.getInstance().UserName + ":" + nowYear + "-" + nowMonth + "-" + nowDay;
        // commit writes synchronously on the calling thread and overwrites the earlier value under
        // the same key, so only the latest day is kept.
        costPrefs.edit().putString(todayTimeKey, todayTime).commit();
    }

    /**
     * 获取当前系统语言
     */
    public static String getLanguage() {
        // Reads the locale of the application's current configuration, giving a language code such
        // as "en" or "ru".
        return MChatApplication.instance.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 处理网络请求返回状态
     * @return 是否继续处理数据
     */
    public static boolean handleResponseStatus(String status) {
        // A null or empty status returns false without posting anything. Each of the three known
        // error codes is posted on the EventBus tag "notworkresult", with the code as the event,
        // and also returns false. Any other non-empty status returns true so the caller goes on to
        // parse data.
        boolean goin = false;
        // Every status, including null, is logged.
        L.e("JudgmentRequestStatus网络返回========" + status);
        if (status != null && !status.equals("")) {
            if (status != null && status.equals("error_noLogin")) {
                EventBus.getDefault().post("error_noLogin", "notworkresult");
            } else if (status != null && status.equals("error_userStop")) {
                EventBus.getDefault().post("error_userStop", "notworkresult");
            } else if (status != null && status.equals("error_expired")) {
                EventBus.getDefault().post("error_expired", "notworkresult");
            } else {
                goin = true;
            }
        }
        return goin;
    }

    /**
     * 打开图片预览
     */
    public static void openImagePreview(Context context, List<Message> messageList, Message clickedMessage) {
        // Only messages whose fileType is "1" are treated as images, in list order. The clicked
        // message must be one of them for its position to be found.
        List<String> urls = new ArrayList<>();
        int currentIndex = 0;

        // 收集所有图片URL
        for (Message msg : messageList) {
            // For type "1" the content is JSON whose "content" field is itself a JSON string
            // holding "image". Other types keep "image" at the top level. Content that is missing
            // or not JSON throws and aborts the preview.
            if ("1".equals(msg.fileType)) {
                if (msg.type.equals("1")) {
                    JSONObject contentObj = JSON.parseObject(msg.content);
                    JSONObject detailObj = JSON.parseObject(contentObj.getString("content"));
                    urls.add(ApiUtils.getFileUrl(detailObj.getString("image")));
                } else {
                    JSONObject obj = JSON.parseObject(msg.content);
                    urls.add(ApiUtils.getFileUrl(obj.getString("image")));
                }
                // Reference equality is used, and the index is stored one-based right after the
                // add. If the clicked message is the third image, currentIndex is 3 and the pager
                // starts at 2. If it is never found, the value stays 0 and the pager starts at the
                // first image.
                if (msg == clickedMessage) {
                    currentIndex = urls.size();
                }
            }
        }

        // 构建图片列表
        ArrayList<ImageItem> imageItems = new ArrayList<>();
        // Each item uses the same full URL as image and thumbnail. The list then goes to
        // ImagePagerActivity.start2 with the context cast to ChatFriendMessageActivity, so any
        // other context throws ClassCastException.
        for (int i = 0; i < urls.size(); i++) {
            ImageItem imageItem = new ImageItem();
            imageItem.setImagePath(urls.get(i));
            imageItem.setThumbnailPath(urls.get(i));
            imageItems.add(imageItem);
        }

        // 启动图片预览Activity
        ImagePagerActivity.start2((ChatFriendMessageActivity) context, (ArrayList<ImageItem>) imageItems,
                null, false, imageItems.size(),
                currentIndex > 0 ? currentIndex - 1 : currentIndex);
    }

    /**
     * 判断SD卡是否已挂载
     */
    public static boolean isSdCardMounted() {
        // Compares with MEDIA_MOUNTED only, so storage mounted read-only reports a different state
        // and counts as not mounted.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 获取日志文件目录
     */
    public static String getLogDir() {
        // With storage mounted the path is absolute under external storage. Otherwise the relative
        // "com.raiskid/log" is returned, with no leading slash. The download and cache variants
        // below follow the same rule.
        String logDir = "com.raiskid/log";
        if (isSdCardMounted()) {
            logDir = Environment.getExternalStorageDirectory().getPath() + "/" + logDir;
        }
        return logDir;
    }

    /**
     * 获取下载文件目录
     */
    public static String getDownloadDir() {
        String downloadDir = "com.raiskid/download";
        if (isSdCardMounted()) {
            downloadDir = Environment.getExternalStorageDirectory().getPath() + "/" + downloadDir;
        }
        return downloadDir;
    }

    /**
     * 获取缓存文件目录
     */
    public static String getCacheDir() {
        String cacheDir = "com.raiskid/cache";
        if (isSdCardMounted()) {
            cacheDir = Environment.getExternalStorageDirectory().getPath() + "/" + cacheDir;
        }
        return cacheDir;
    }

    /**
     * 压缩Bitmap并保存为PNG
     *
     * @param bitmap  原始Bitmap
     * @param imgFile 输出文件
     * @return 压缩后的Bitmap
     */
    public static Bitmap compressAndSaveBitmap(Bitmap bitmap, File imgFile) {
        // The first JPEG pass is at quality 100. The loop then re-encodes the bitmap from scratch
        // at the current quality, still 100 on its first turn, and lowers the quality by 10 after
        // each pass.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

        // 循环压缩直到大小小于100KB
        while (baos.toByteArray().length / 1024 > 100) {
            // Example: if quality 100 gives 300 KB, the loop encodes at 100, 90, 80 and so on
            // until the size drops to the limit. At quality 0 it encodes once more and breaks, so
            // a bitmap that stays large ends at quality 0. The size test uses whole KB, so up to
            // 103,423 bytes passes as 100 KB.
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            if (options <= 0) break;
            options -= 10;
        }

        // The final JPEG bytes are decoded back into a new bitmap, so the returned image carries
        // the compression loss. The input bitmap is not recycled.
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        Bitmap newBitmap = BitmapFactory.decodeStream(bais, null, null);
        // The decoded bitmap is written as PNG, which is lossless, so the file on disk is not held
        // to the 100 KB limit the JPEG bytes met.
        saveBitmapAsPng(newBitmap, imgFile);
        return newBitmap;
    }

    /**
     * 保存Bitmap为PNG文件
     */
    public static void saveBitmapAsPng(Bitmap bitmap, File file) {
        // PNG ignores the quality argument. Any exception, including a missing directory or a null
        // bitmap, is printed and swallowed, so the caller cannot tell whether the file was
        // written.
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取并压缩图片文件
     *
     * @param path    图片路径
     * @param imgFile 输出文件
     * @return 压缩后的Bitmap
     */
    public static Bitmap compressImageFile(String path, File imgFile) {
        // The first decode only fills outWidth and outHeight, without allocating pixels.
        // inJustDecodeBounds is then cleared so the same options object decodes for real.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;

        int w = options.outWidth;
        int h = options.outHeight;

        // 计算缩放比例
        int hh = 100;
        // The sample size is the longer side divided by 100, truncated, so a 4000x3000 image gives
        // 40. BitmapFactory rounds inSampleSize down to a power of two, so that decode comes out
        // at 1/32 scale.
        int ww = 100;
        int be = 1;

        if (w >= h && w > ww) {
            be = (int) (options.outWidth / (float) ww);
        } else if (h >= w && h > hh) {
            be = (int) (options.outHeight / (float) hh);
        }
        // For images of 100 pixels or less, or when the bounds decode fails, no branch runs and be
        // stays 1. This check keeps it at least 1 in every case.
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        // An unreadable path leaves bitmap null, and compressAndSaveBitmap then throws
        // NullPointerException on it.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return compressAndSaveBitmap(bitmap, imgFile);
    }

    /**
     * 缩放并压缩图片文件
     *
     * @param path    图片路径
     * @param imgFile 输出文件
     * @return 处理后的Bitmap
     */
    public static Bitmap scaleImageFile(String path, File imgFile) {
        // Same two-pass decode as compressImageFile, but here ww1 and hh1 are only an estimate
        // used to choose the sample size. The real decode still starts from the original
        // dimensions.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;

        int DESIREDWIDTH = 1080;
        int DESIREDHEIGHT = 1920;
        int ww1 = 800;
        int hh1;

        // 根据图片方向将短边限制为800，并按比例计算长边
        if (options.outHeight > options.outWidth) {
            if (options.outWidth > 800) {
                hh1 = options.outHeight * 800 / options.outWidth;
            } else {
                ww1 = options.outWidth;
                hh1 = options.outHeight;
            }
        } else if (options.outHeight > 800) {
            ww1 = options.outWidth * 800 / options.outHeight;
            hh1 = 800;
        } else {
            ww1 = options.outWidth;
            hh1 = options.outHeight;
        }

        // 计算缩放比例
        int be = 1;
        // The sample size is the estimated long side over 1080 for landscape, or over 1920 for
        // portrait, truncated. For 1600x800, 1600/1080 gives 1. For a 1000x6000 portrait the
        // estimate is 800x4800, and 4800/1920 gives 2. A square estimate takes neither branch and
        // keeps 1.
        if (ww1 > hh1 && (float) ww1 > (float) DESIREDWIDTH) {
            be = (int) ((float) ww1 / (float) DESIREDWIDTH);
        } else if (ww1 < hh1 && (float) hh1 > (float) DESIREDHEIGHT) {
            be = (int) ((float) hh1 / (float) DESIREDHEIGHT);
        }

        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;

        // As in compressImageFile, a failed decode passes null into compressAndSaveBitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return compressAndSaveBitmap(bitmap, imgFile);
    }

    /**
     * 设置TextView左侧图标
     */
    public static void setDrawableLeft(Context context, int id, TextView textView) {
        // setCompoundDrawables needs the bounds set first, so the drawable is sized to a fixed
        // 60x60 pixels, not scaled for density. The other three compound drawables are cleared.
        Drawable drawable = context.getResources().getDrawable(id);
        drawable.setBounds(0, 0, 60, 60);
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 向容器提交Fragment
     */
    public static void replaceFragment(android.support.v4.app.FragmentManager fm, Fragment newFragment, int containerId) {
        // This adds rather than replaces, so fragments already in the container stay and the new
        // one is drawn over them, with nothing put on the back stack. commitAllowingStateLoss lets
        // it run after state is saved, and the change is lost if the activity is then restored.
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
        ft.add(containerId, newFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * 安全解码文件为Bitmap（防OOM）
     */
    public static Bitmap decodeBitmapSafe(String path) {
        // decodeFile returns null for a missing or undecodable file, so that case falls through as
        // null. Only an OutOfMemoryError triggers the single retry inside the catch, and a failure
        // there propagates.
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            if (bm == null) {
                //如果位图创建时发生OOM异常，手动执行GC和内存释放析构函数
                System.gc();
                System.runFinalization();
                bm = BitmapFactory.decodeFile(path);
            }
        }
        return bm;
    }

    /**
     * 显示拍照/选择图片对话框
     */
    public static void showPhotoDialog(FragmentActivity activity, GetPhotoDialogFragment fragment) {
        // Uses the shared one-second debounce, so a recent tap anywhere else also suppresses this
        // dialog.
        if (!isClickAllowed()) {
            return;
        }
        // The fragment is shown only when it has no dialog yet or its dialog is not showing, so
        // the same fragment is not added a second time.
        if (fragment.getDialog() == null || (fragment.getDialog() != null && !fragment.getDialog().isShowing())) {
            fragment.show(activity.getSupportFragmentManager(), "GetPhotoDialogFragment");
        }
    }

    /**
     * 连接IM服务器
     */
    public static void connectImServer(final Context context, final String loginName, final String password) {
        // 清除用户详情
        if (UserDetailDao.getInstance() != null) {
            // The cached user table is cleared and the DAO singleton released before the host
            // request is made. The old record is gone even if the request later fails.
            UserDetailDao.getInstance().clearTable();
        }
        UserDetailDao.releaseInstance();

        // 获取IM服务器地址
        HttpManager.getParsedWithToast(ApiUrls.sessionHostUrl, new com.google.gson.reflect.TypeToken<GetImJiQunResponseBean>() {
        }, new ResultCallback() {
            @Override
            public void onResult(HttpResponseEntity responseEntity, Object object) {
                // Only responseCode 1 continues; any other code ends the flow here with no login
                // attempt.
                if (responseEntity.responseCode == 1) {
                    GetImJiQunResponseBean imResponse = (GetImJiQunResponseBean) object;
                    Log.i("AppTrace", "获取IM响应==========" + imResponse.Host + "========" + imResponse.Port);

                    // Host and port are written into the AppConfig singleton first and copied into
                    // the UserDetail handed to LoginTask. Code that reads AppConfig sees the new
                    // server before login finishes.
                    AppConfig.getInstance().serverHost = imResponse.Host;
                    UserDetail userDetail = new UserDetail();
                    userDetail.ServerHost = AppConfig.getInstance().serverHost;

                    AppConfig.getInstance().serverPort = imResponse.Port;
                    userDetail.ServerPort = AppConfig.getInstance().serverPort;

                    // The HTTP base ignores the returned port. It is built from the host with port
                    // 80, passed through AppConfig.serverAddress, and suffixed with "/raiskid".
                    AppConfig.getInstance().serverUrl = AppConfig.serverAddress("http://" + AppConfig.getInstance().serverHost + ":80") + "/raiskid";
                    userDetail.ServerUrl = AppConfig.getInstance().serverUrl;

                    // LoginTask carries out the login with the given credentials and the filled
                    // server details; the three nulls are its execute arguments.
                    new LoginTask(context, loginName, password, userDetail).execute(null, null, null);
                }
            }
        });
    }

    /**
     * 更新极光推送ID
     */
    public static void updateJPushId(String loginName) {
        // An empty loginName sends an empty JGPushID, which is how logout detaches the device.
        // Otherwise the current JPush registration ID is sent.
        String regId = "";
        if (!TextUtils.isEmpty(loginName)) {
            regId = JPushInterface.getRegistrationID(MChatApplication.getInstance());
        }
        // InfoID and LoginKey are read from LoginInfo when the URL is built, so they must still be
        // set at call time.
        String url = ApiUrls.thirdPartyUrl + "UpdateJGID&InfoId=" + LoginInfo.getInstance().InfoID
                + "&JGPushID=" + regId + "&AppVer=5.3.5" + "&LoginKey=" + LoginInfo.getInstance().LoginKey;
        HttpManager.getWithCallBack(url, new CallBack<String>() {

            @Override
            public void onSuccess(HttpResponseEntity responseEntity, String object) {
                onJPushRegistered(responseEntity, (String) object);
            }

            // Whatever the server returned, a successful response resumes JPush if it was stopped
            // and stores isPush as true. This includes the empty-ID call made during logout.
            public void onJPushRegistered(HttpResponseEntity responseEntity, String data) {
                LogUtils.log("PushTrace", "initResJPush onSuccess:" + data);
                if (JPushInterface.isPushStopped(MChatApplication.getInstance())) {
                    JPushInterface.resumePush(MChatApplication.getInstance());
                }
                AppPrefs.getInstance().putBoolean("isPush", true);
            }

            @Override
            public void onError(HttpResponseEntity result) {
                // Failures are only logged, so the server keeps whatever registration it had
                // before.
                LogUtils.log("msg", "initResJPush onError");
            }
        });
    }

    /**
     * 注册极光推送AppId
     */
    public static void registerJPushAppId() {
        // Fire-and-forget: both callbacks are empty, so the caller learns nothing about success or
        // failure.
        String url = ApiUrls.addNoLoginJgAppIdUrl + "&JGAppId="
                + JPushInterface.getRegistrationID(MChatApplication.getInstance()) + "&AppVer=5.3.5";
        HttpManager.getWithCallBack(url, new CallBack<BaseBean>() {

            @Override
            public void onSuccess(HttpResponseEntity responseEntity, BaseBean object) {
                onRegisterJPushResult(responseEntity, (BaseBean) object);
            }

            public void onRegisterJPushResult(HttpResponseEntity responseEntity, BaseBean baseBean) {
            }

            @Override
            public void onError(HttpResponseEntity result) {
            }
        });
    }

    /**
     * 获取当前网络连接状态
     */
    public static boolean isNetworkConnectedNow() {
        // Same test as isNetworkConnected, but through the application instance, so no caller
        // context is needed.
        ConnectivityManager manager = (ConnectivityManager) MChatApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 显示默认登录提示对话框
     */
    public static void showDefaultLoginDialog(final Activity activity) {
        showLoginDialog(activity, null);
    }

    /**
     * 显示登录提示对话框
     */
    public static void showLoginDialog(final Activity activity, String message) {
        // A null or empty message falls back to R.string.login_notil.
        final CustomDialog msg = new CustomDialog(activity);
        if (TextUtils.isEmpty(message)) {
            msg.setMessage(activity.getString(R.string.login_notil));
        } else {
            msg.setMessage(message);
        }
        msg.setButtonsText(activity.getString(R.string.konws),
                activity.getString(R.string.login_on));
        // The left button only dismisses. The right one dismisses and opens LoginActivity, adding
        // NotGoMain=true unless the caller is MainActivity itself.
        msg.setOperationListener(new CustomDialog.OnOperationListener() {
            @Override
            public void onLeftClick() {
                msg.dismiss();
            }

            @Override
            public void onRightClick() {
                msg.dismiss();
                Intent intent = new Intent(activity, LoginActivity.class);
                if (!(activity instanceof MainActivity)) {
                    intent.putExtra("NotGoMain", true);
                }
                activity.startActivity(intent);
            }
        });
        msg.show();
    }

    /**
     * 用户登出
     */
    public static void logout(Context context, boolean needClearUser) {
        // 解绑JPush
        updateJPushId("");

        // 断开IM服务
        CIMConnectorService.isLoginOut = true;
        // updateJPushId has already read InfoID and LoginKey for its request, so it has to run
        // before anything below clears them. Clearing ready then makes buildLoginParams return
        // empty and reportYandexEvent stop sending the account.
        MChatApplication.getInstance().ready = false;
        AppPrefs.getInstance().putBoolean("IMLogin", false);

        // 发送登出消息
        SentBody out = new SentBody();
        // The logout packet carries the current LoginName, so it is built and sent before
        // LogoutClear can run.
        out.setKey(CIMConstant.RequestKey.CLIENT_LOGOUT);
        out.put("account", LoginInfo.getInstance().LoginName);
        CIMConnectorManager.getManager(context).send(out);

        // With needClearUser false, LoginInfo keeps its fields, except LoginKey, which is nulled
        // below in every case.
        if (needClearUser) {
            LoginInfo.LogoutClear();
        }
        // Logs the user record the DAO still holds. UserDetailDao.getInstance() is called here
        // without the null check used elsewhere.
        Log.i("AppTrace", "退出后===============" + UserDetailDao.getInstance().getUser());

        // 清除状态
        EventBus.getDefault().post("", "loginOut");
        // Subscribers of "loginOut" and then "loginAlready" receive an empty string as the event.
        EventBus.getDefault().post("", "loginAlready");
        LoginInfo.getInstance().LoginKey = null;

        // 退出第三方登录
        SocialSdkManager.getInstance().logout((Activity) context);
        // The context is cast to Activity for both third-party logouts. A non-Activity context
        // throws ClassCastException at the first cast, after every step above has already run.
        OkShareManager.getInstance((Activity) context).logout();
    }

    /**
     * 显示Fragment
     */
    public static void showFragment(int containerId, FragmentActivity activity, Fragment fragment) {
        // Unlike replaceFragment, this replaces the container's fragments and records the change
        // on the back stack, so Back restores the previous fragment.
        commitFragment(containerId, activity, fragment, true);
    }

    /**
     * 提交Fragment事务
     */
    private static void commitFragment(int containerId, FragmentActivity activity,
                                       Fragment fragment, boolean addToBackStack) {
        // The back-stack entry has no name. The commit is allowed after state save and may be lost
        // on restore.
        android.support.v4.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 安全缩放Bitmap（防OOM）
     */
    public static Bitmap scaleBitmapSafe(Bitmap original, int deviceW, int deviceH, boolean filter) {
        // Same single retry as createBitmapSafe. filter selects bilinear filtering when scaling to
        // deviceW x deviceH.
        Bitmap bm = null;
        try {
            bm = Bitmap.createScaledBitmap(original, deviceW, deviceH, filter);
        } catch (OutOfMemoryError e) {
        }
        if (bm == null) {
            //如果位图创建时发生OOM异常，手动执行GC和内存释放析构函数
            System.gc();
            System.runFinalization();
            bm = Bitmap.createScaledBitmap(original, deviceW, deviceH, filter);
        }
        return bm;
    }

    /**
     * 显示权限设置对话框
     */
    public static void showPermissionDialog(final Context context, String permission) {
        // The message text is fixed, with the permission name inserted between two parts. The
        // cancel and settings labels come from resources through the application instance.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog dialog = builder.create();
        builder.setMessage("Для данного приложения не хватает прав доступа." +
                "\n\nНажмите\"Настройки\"-\"права доступа\"-открыть" +
                permission + "права доступа." + "\n\n Потом нажмите 2 раза назад.");
        builder.setNegativeButton(MChatApplication.getInstance().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(MChatApplication.getInstance().getResources().getString(R.string.setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The settings button opens this app's details page through openAppSettings.
                openAppSettings(context);
            }
        });
        builder.show();
    }

    /**
     * 跳转到应用设置页面
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        // The action string is the system's application-details settings screen, and the data URI
        // "package:" plus the package name selects this app. No FLAG_ACTIVITY_NEW_TASK is added,
        // so the context should be an Activity.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * 严格检查网络连接
     */
    public static boolean isNetworkConnectedStrict(Context context) {
        // Beyond the checks in isNetworkConnected, a null manager, any exception and any state
        // other than CONNECTED all give false.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 计算距今天的天数差
     */
    public static int daysFromToday(Date day) {
        // Both instants are shifted by the zone's raw offset, which ignores daylight saving, then
        // divided by 86,400,000 ms to get day numbers. The result is positive for future days.
        // With a +3 h offset, now at 23:00 local and the input at 01:00 local the next day, the
        // day numbers differ by 1.
        java.util.Calendar calendar = Calendar.getInstance();
        int currentTimeOffset = calendar.getTimeZone().getRawOffset();
        long currentDay = (System.currentTimeMillis() + currentTimeOffset) / 86400000;
        long inputDay = (day.getTime() + currentTimeOffset) / 86400000;
        return (int) (inputDay - currentDay);
    }

    /**
     * 解析月份年份字符串
     * 格式: MM/yyyy
     */
    public static Date parseMonthYear(String monthYearStr) throws ParseException {
        // Parses in the default locale and time zone. The result is the first day of that month at
        // midnight, and bad input throws ParseException to the caller.
        SimpleDateFormat df = new SimpleDateFormat("MM/yyyy");
        return df.parse(monthYearStr);
    }

    /**
     * 获取当前月份年份字符串
     * 格式: MM/yyyy
     */
    public static String currentMonthYear() {
        // These three formatters use the default locale and time zone and are rebuilt on each
        // call, so no formatter instance is shared between threads.
        SimpleDateFormat df = new SimpleDateFormat("MM/yyyy");
        return df.format(new Date());
    }

    /**
     * 获取当前日期时间字符串
     * 格式: HH:mm:ss dd.MM.yyyy
     */
    public static String currentDateTime() {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss dd.MM.yyyy");
        return df.format(new Date());
    }

    /**
     * 获取当前日期点号分隔字符串
     * 格式: yyyy.MM.dd
     */
    public static String currentDateDot() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd");
        return df.format(new Date());
    }

    /**
     * 验证登录密钥是否有效
     * 如果无效则执行登出
     */
    public static void verifyLoginKey() {
        // Without both an InfoID and a LoginKey there is nothing to verify, and no request is
        // sent.
        if (MessageUtils.isBlank(LoginInfo.getInstance().InfoID)
                || MessageUtils.isBlank(LoginInfo.getInstance().LoginKey)) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("InfoID", LoginInfo.getInstance().InfoID);
        map.put("LoginKey", LoginInfo.getInstance().LoginKey);
        HttpManager.postWithCallback(ApiUrls.checkLoginKeyUrl, map,
                new ResultCallback() {
                    @Override
                    public void onResult(HttpResponseEntity entity, Object result) {
                        // The callback expects the parsed result to be an Integer. Null is
                        // ignored, and any other type throws ClassCastException at the cast.
                        if (result == null) {
                            return;
                        }
                        int status = Integer.valueOf((Integer) result);
                        Log.i("AppTrace", "验证LoginKey============" + status);
                        // Status 0 means the key was rejected: local login state is cleared and
                        // the same two EventBus tags as logout are posted. Unlike logout, no IM
                        // logout packet, JPush update or third-party logout happens. Any other
                        // status leaves the session as it is.
                        if (status == 0) {
                            MChatApplication.getInstance().ready = false;
                            LoginInfo.LogoutClear();
                            EventBus.getDefault().post("", "loginOut");
                            EventBus.getDefault().post("", "loginAlready");
                            LoginInfo.getInstance().LoginKey = null;
                        }
                    }
                });
    }

    /**
     * 构建订单参数字符串
     */
    public static String buildOrderParams(List<OrderProductBean.TypesBean.CompanyListBean> bean) {
        // Each product becomes name, ID, discount price and count joined by "#,#" and ended by
        // "#;#", across every company in order. Two products give
        // name1#,#id1#,#price1#,#count1#;#name2#,#id2#,#price2#,#count2 once the trailing "#;#" is
        // cut.
        StringBuilder productStr = new StringBuilder();
        for (int i = 0; i < bean.size(); i++) {
            for (int j = 0; j < bean.get(i).getList().size(); j++) {
                productStr.append(bean.get(i).getList().get(j).getProductName()).append("#,#")
                        .append(bean.get(i).getList().get(j).getProductID()).append("#,#")
                        .append(bean.get(i).getList().get(j).getDiscountPrice()).append("#,#")
                        .append(bean.get(i).getList().get(j).getProductCount()).append("#;#");
            }
        }
        // An empty list, or companies with no products, give "" instead of calling substring on an
        // empty string.
        if (TextUtils.isEmpty(productStr.toString())) {
            return "";
        } else
            return productStr.toString().substring(0, productStr.toString().length() - 3);
    }

    /**
     * 判断给定时间是否比今天早7天及以上（按天计算）
     */
    public static boolean isOlderThanSevenDays(long time) {
        // Before the application is initialized, a time of 0 is replaced with now and so returns
        // false. Once initialized, 0 means the epoch and returns true.
        if (MChatApplication.getInstance().initialized == false && time == 0) {
            time = System.currentTimeMillis();
        }
        int currentTimeOffset = Calendar.getInstance().getTimeZone().getRawOffset();

        // Day numbers are computed as in daysFromToday, and t is how many local days have passed.
        // Current day 100 and input day 93 give 7 and true; day 94 gives 6 and false. A future
        // time gives a negative t and false.
        long currentDay = (System.currentTimeMillis() + currentTimeOffset) / (1000 * 24 * 3600);
        long inputDay = (time + currentTimeOffset) / (1000 * 24 * 3600);

        int t = (int) (currentDay - inputDay);
        LogUtils.log("msg", ">>>>>>>>>>>t====" + t);
        return t >= 7;
    }

    /**
     * 绑定登录
     */
    public static void bindLogin(final Context context, final String UserID, final Map<String, Object> UserInfo) {
        // Builds the bind-login form with the fixed app version, ostype "0", device id and model.
        // The same map is passed to ApiUtils.buildSignature after every field is in, and then
        // posted.
        Map<String, String> map = new HashMap<String, String>();
        map.put("UserID", UserID);
        map.put("appver", "5.3.5");
        map.put("ostype", "0");
        map.put("udid", DeviceUtils.getUdid(MChatApplication.getInstance()));
        map.put("phonemodel", Build.MODEL);
        ApiUtils.buildSignature(map);
        HttpManager.postParsedDirect(ApiUrls.thirdPartyAltUrl + "BindLoginNew", map,
                new com.google.gson.reflect.TypeToken<LoginResultBean>() {
                },
                new ResultCallback() {
                    @Override
                    public void onResult(HttpResponseEntity entity, Object object) {
                        if (object == null) return;

                        // A result whose string form starts with "&&" is taken as no account bound
                        // to this UserID. The third-party user info then goes to
                        // BindLoginActivity, wrapped in a Serializable MapHolder. Any other result
                        // is cast to LoginResultBean.
                        if (object.toString().startsWith("&&")) {
                            Log.i("AppTrace", "没有绑定=============" + UserID);
                            Intent intent = new Intent();
                            intent.setClass(context, BindLoginActivity.class);
                            MapHolder mapHolder = new MapHolder();
                            mapHolder.setValues(UserInfo);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("UserInfo", mapHolder);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else {
                            final LoginResultBean bean = (LoginResultBean) object;
                            Log.i("AppTrace", "绑定登录成功=========" + bean.toString());

                            // As in connectImServer, the cached user is cleared before the IM host
                            // is requested.
                            if (UserDetailDao.getInstance() != null) {
                                UserDetailDao.getInstance().clearTable();
                            }
                            UserDetailDao.releaseInstance();

                            HttpManager.getParsedWithToast(ApiUrls.sessionHostUrl,
                                    new com.google.gson.reflect.TypeToken<GetImJiQunResponseBean>() {},
                                    new ResultCallback() {
                                        @Override
                                        public void onResult(HttpResponseEntity responseEntity, Object object1) {
                                            // Host, port and base URL are stored exactly as in
                                            // connectImServer, but no LoginTask runs. The user
                                            // record is filled from the bind response instead.
                                            if (responseEntity.responseCode == 1) {
                                                GetImJiQunResponseBean imResponse = (GetImJiQunResponseBean) object1;
                                                Log.i("AppTrace", "获取IM响应==========" + imResponse.Host +
                                                        "========" + imResponse.Port);

                                                AppConfig.getInstance().serverHost = imResponse.Host;
                                                UserDetail userDetail = new UserDetail();
                                                userDetail.ServerHost = AppConfig.getInstance().serverHost;

                                                AppConfig.getInstance().serverPort = imResponse.Port;
                                                userDetail.ServerPort = AppConfig.getInstance().serverPort;

                                                AppConfig.getInstance().serverUrl = AppConfig.serverAddress("http://" +
                                                        AppConfig.getInstance().serverHost + ":80") + "/raiskid";
                                                userDetail.ServerUrl = AppConfig.getInstance().serverUrl;

                                                // Each field goes through nullToEmpty, so the saved
                                                // record holds empty strings where the response had
                                                // nulls.
                                                userDetail.InfoID = nullToEmpty(bean.InfoID);
                                                userDetail.City = nullToEmpty(bean.City);
                                                userDetail.CityId = nullToEmpty(bean.CityId);
                                                userDetail.Country = nullToEmpty(bean.Country);
                                                userDetail.CountryId = nullToEmpty(bean.CountryId);
                                                userDetail.StateName = nullToEmpty(bean.StateName);
                                                userDetail.HeadImg = nullToEmpty(bean.HeadImg);
                                                userDetail.StateId = nullToEmpty(bean.StateId);
                                                userDetail.NiName = nullToEmpty(bean.NiName);
                                                userDetail.LoginKey = nullToEmpty(bean.LoginKey);
                                                userDetail.LoginName = nullToEmpty(bean.LoginName);
                                                userDetail.IsKefu = nullToEmpty(bean.IsKefu);
                                                userDetail.Kefu = nullToEmpty(bean.Kefu);
                                                userDetail.IsFirstLogin = nullToEmpty(bean.IsFirstLogin);
                                                userDetail.PromoCode = nullToEmpty(bean.PromoCode);
                                                userDetail.Integral = nullToEmpty(bean.Integral);
                                                // The user is saved and the login name stored before
                                                // ready is set and the events below are posted, so
                                                // listeners find the new user.
                                                UserDetailDao.getInstance().saveUser(userDetail);
                                                UserPrefs.getInstance(context).setLoginName(nullToEmpty(bean.LoginName));

                                                Log.i("AppTrace", "获取用户信息==========" + LoginInfo.getInstance().LoginName);
                                                MChatApplication.getInstance().ready = true;

                                                // Four screen-refresh tags are posted first.
                                                // "loginConnect" follows only after UserManager has
                                                // saved the account with an empty password.
                                                EventBus.getDefault().post("", "mineFragmentRefurbish");
                                                EventBus.getDefault().post("", "registerActivityRefurbish");
                                                EventBus.getDefault().post("", "loginActivityRefurbish");
                                                EventBus.getDefault().post("", "ShareCouponActivityFinish");

                                                User u = new User();
                                                u.account = userDetail.LoginName;
                                                u.icon = userDetail.HeadImg;
                                                u.password = "";
                                                u.name = userDetail.NiName;
                                                UserManager.getInstance().saveUser(u);
                                                EventBus.getDefault().post("", "loginConnect");
                                                AppPrefs.getInstance().putString("lastVersion", "5.3.5");
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * 分享到平台
     */
    public static void shareToPlatform(final Context context, final String productId, String title,
                                       String url, Bitmap bmp, String extraUrl) {
        // The context must be an Activity. A result of 0 reports the share to the server, -2 shows
        // the failure toast, and any other code is ignored.
        SocialSdkManager.getInstance().share((Activity) context, title, url, bmp, extraUrl, productId,
                new SocialSdkManager.ShareCallback() {
                    @Override
                    public void onShared(int result) {
                        switch (result) {
                            case 0:
                                AppUtils.reportShareSuccess(productId);
                                break;

                            case -2:
                                showToast(context, context.getResources().getString(R.string.share_faild));
                                break;
                        }
                    }
                });
    }

    /**
     * 原样返回数字字符串
     */
    public static String normalizeNumber(String numStr) {
        if (numStr != null && numStr.contains(".")) {
            return numStr;
        } else {
            return numStr;
        }
    }

    /**
     * 格式化double值
     */
    public static String formatDouble(double number) {
        // The text is Double's own string form, so 2 gives "2.0" and 10,000,000 gives "1.0E7".
        return normalizeNumber(number + "");
    }

    /**
     * 去除小数部分
     */
    public static String stripDecimalPart(String numStr) {
        // Null or empty becomes "0". Otherwise everything from the first dot is cut, which
        // truncates instead of rounding: "12.75" gives "12", "-0.5" gives "-0", and "1.0E7" gives
        // "1".
        if (numStr == null || numStr.equals("")) {
            numStr = "0";
        } else {
            if (numStr.contains(".")) {
                numStr = numStr.substring(0, numStr.indexOf("."));
            }
        }
        return numStr;
    }

    /**
     * 显示金币动画
     */
    public static void showGoldAnim(Activity activity, View view, String integral) {
        // The popup shows the integral text centred in the window of the given anchor view.
        GoldAnimPopupWindow window = new GoldAnimPopupWindow(activity, integral);
        window.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * 上报分享成功
     */
    public static void reportShareSuccess(String productId) {
        // The URL is shareUrl followed by ApiUtils.getSessionKey() and the product ID. Success
        // posts the AddIntegral value as text on the "sharesuccess" tag, and errors are ignored.
        String url = ApiUrls.shareUrl + ApiUtils.getSessionKey() + "&ProductID=" + productId;
        Log.i("AppTrace", "分享成功调用==========" + url);
        HttpManager.getWithCallBack(url, new CallBack<SignRelativeBean>() {
            @Override
            public void onSuccess(HttpResponseEntity responseEntity, SignRelativeBean object) {
                onShareSuccessResponse(responseEntity, (SignRelativeBean) object);
            }

            // A null bean or null types in a successful response throws here.
            public void onShareSuccessResponse(HttpResponseEntity responseEntity, SignRelativeBean signRelativeBean) {
                Log.i("AppTrace", "分享成功响应===========" + signRelativeBean.toString() + "=========" + signRelativeBean.getTypes().getAddIntegral());
                String num = String.valueOf(signRelativeBean.getTypes().getAddIntegral());
                EventBus.getDefault().post(num, "sharesuccess");
            }

            @Override
            public void onError(HttpResponseEntity result) {
            }
        });
    }

    /**
     * 显示消息通知
     */
    public static void showMessageNotification(final Context context, final Message message) {
        Log.i("AppTrace", "通知===========");
        // A message with an empty type, or one with no registered parser, produces no
        // notification.
        if (StringUtil.isEmpty(message.type)) {
            return;
        }

        MessageParser parser = MessageParserFactory.getFactory(context).getMessageParser(message.type);
        if (parser == null) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        CharSequence spans = parser.decodeContentToString(context, message);
        // The caller's Message is modified: its content is replaced by the decoded text, with
        // emoticon codes turned into a placeholder label.
        message.content = replaceExpressions(context, spans).toString();

        String notificationText;
        String sender = message.niname;
        // The sender's display name is used when it has text; otherwise the raw sender field is
        // used.
        if (sender == null || sender.trim().length() == 0) {
            sender = message.sender;
        }
        notificationText = sender + ": " + message.content;

        Intent intent = new Intent(context, MessageListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification.
        // Tapping opens MessageListActivity, reusing it when it is already on top.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap iconBmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon);
        android.support.v4.app.NotificationCompat.Builder mBuilder = new android.support.v4.app.NotificationCompat.Builder(context);
        mBuilder.setAutoCancel(true)
                .setSmallIcon(R.mipmap.app_icon)
                .setLargeIcon(iconBmp)
                .setTicker(notificationText)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(message.content)
                .setLights(0xff00ff00, 500, 500)
                .setContentIntent(contentIntent);

        // The LED fields set after build overwrite the builder's light settings: green, 200 ms on
        // and 200 ms off.
        Notification notification = mBuilder.build();
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.ledARGB = 0x00ff00;
        notification.ledOffMS = 200;
        notification.ledOnMS = 200;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // The notification ID is the constant icon resource, so each new message replaces the
        // previous notification instead of stacking.
        notificationManager.notify(R.mipmap.app_icon, notification);
    }

    /**
     * 替换表情字符串
     */
    public static CharSequence replaceExpressions(Context context, CharSequence text) {
        try {
            StringBuilder builder = new StringBuilder(text);
            Pattern pattern = buildExpressionPattern();
            Matcher matcher = pattern.matcher(text);
            int index = 0;
            while (matcher.find()) {
                // Matches run on the original text while replacements go into a copy, so index
                // tracks how much shorter the copy has become. With a 7-character key and a
                // 5-character label, index grows by 2 per hit. A second match at 20 to 27 in the
                // original is then replaced at 18 to 25 in the copy.
                builder.replace(matcher.start() - index, matcher.end() - index,
                        "[" + context.getResources().getString(R.string.expresstion) + "]");
                index += (matcher.end() - matcher.start()) - ("[" + context.getResources().getString(R.string.expresstion) + "]").length();
            }
            return builder;
        } catch (Exception e) {
            // Any exception returns the input unchanged. With an empty key list the pattern is
            // ")", which fails to compile and lands here.
            return text;
        }

    }

    /**
     * 构建表情匹配正则表达式
     */
    public static Pattern buildExpressionPattern() {
        // Each key is quoted and followed by "|", then the last character is replaced with ")":
        // keys "a" and "b" give "(\Qa\E|\Qb\E)". Alternatives are tried in list order, so a key
        // that is a prefix of a later key wins at the same position. The pattern is rebuilt on
        // every call.
        StringBuilder patternString = new StringBuilder(MChatApplication.emoticonKeys.size() * 3);
        patternString.append('(');
        for (int i = 0; i < MChatApplication.emoticonKeys.size(); i++) {
            String s = MChatApplication.emoticonKeys.get(i);
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }

    /**
     * 安全解析整数
     */
    public static int parseIntOrDefault(String value, int defaultValue) {
        int result;
        try {
            // Null, blank, surrounding spaces and decimals such as "12.5" all raise
            // NumberFormatException and yield defaultValue.
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * 连接列表元素为字符串
     */
    public static <T> String joinList(String separator, List<T> list) {
        // Elements are appended through their string form, so a null element appears as "null".
        // For example, [1, 2, 3] with ", " gives "1, 2, 3".
        if (list == null || list.isEmpty()) {
            return "";
        }
        Iterator<?> iterator = list.iterator();
        StringBuilder sb = new StringBuilder();
        sb.append(iterator.next());
        while (iterator.hasNext()) {
            sb.append(separator);
            sb.append(iterator.next());
        }
        return sb.toString();
    }

    /**
     * 获取应用版本号
     */
    public static String getPackageVersion(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0x00004000);
            // An empty version name gives "". Any exception is logged and also gives "".
            if (ApiUtils.isEmpty(packageInfo.versionName)) {
                return "";
            } else {
                return "" + packageInfo.versionName;
            }
        } catch (Exception ex) {
            LogUtils.logError("VersionInfo", "Exception", ex);
        }
        return "";
    }

    /**
     * 检查应用是否已安装
     */
    public static boolean isAppInstalled(Context context, String uri) {
        // A null or empty name counts as not installed. GET_UNINSTALLED_PACKAGES also finds apps
        // removed with their data kept, so such a package counts as installed.
        if (uri != null && !"".equals(uri)) {
            PackageManager pm = context.getPackageManager();
            boolean installed = false;
            try {
                ApplicationInfo applicationInfo = pm.getApplicationInfo(uri, PackageManager.GET_UNINSTALLED_PACKAGES);
                installed = applicationInfo != null;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
            return installed;
        } else {
            return false;
        }
    }

    /**
     * 分享到WhatsApp
     */
    public static boolean shareToWhatsApp(Context context, Bitmap bitmap, String title, String text) {
        boolean isWhatsAppExist = false;
        try {
            // Returns true only once the chooser has been started. A missing app or any exception
            // gives false.
            if (isAppInstalled(context, "com.whatsapp")) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.whatsapp");
                intent.setType("image/*");
                if (bitmap != null) {
                    // The bitmap is inserted into the shared image store on every call, and its
                    // URI is attached only when the insert returns one. Otherwise only the subject
                    // and text are sent.
                    String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null);
                    if (!TextUtils.isEmpty(url)) {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
                    }
                }
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                context.startActivity(Intent.createChooser(intent, ""));
                isWhatsAppExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isWhatsAppExist;
    }

    /**
     * 显示应用未安装对话框
     */
    public static void showAppNotInstalledDialog(Context context, boolean cancelable) {
        final CustomDialog dialog = new CustomDialog(context, cancelable);
        dialog.hideTitle();
        dialog.setMessage(context.getString(R.string.app_not_installed));
        dialog.setOperationListener(new CustomDialog.OnOperationListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 报告打开事件（带默认值）
     */
    public static void reportOpenEventWithDefault(String eventName, String defaultValue) {
        // Empty names fall back to "Android_" plus defaultValue, so defaultValue "Home" is
        // reported as "open Android_Home".
        if (TextUtils.isEmpty(eventName)) {
            eventName = "Android_" + defaultValue;
        }
        reportYandexEvent(eventName);
    }

    /**
     * 报告Yandex事件
     */
    public static void reportYandexEvent(String eventName) {
        if (!"StoreGooglePlay".equals("StoreGooglePlay")) {
            return;
        }
        // When the application is ready, the event carries a JSON-style text with the account;
        // otherwise it has no attributes. An empty name reports nothing in either branch.
        if (MChatApplication.getInstance().ready == true) {
            String[] texts = {"{\"account\":" + LoginInfo.getInstance().LoginName + "}"};
            if (!TextUtils.isEmpty(eventName)) {
                YandexMetrica.reportEvent("open " + eventName, texts[0]);
            }
        } else {
            if (!TextUtils.isEmpty(eventName)) {
                YandexMetrica.reportEvent("open " + eventName);
            }
        }
    }

    /**
     * 发送回复确认
     */
    public static void sendReplyAck(Context context, String mid) {
        // The acknowledgement carries only the message id, under key "reply_ack".
        SentBody body = new SentBody();
        body.setKey("reply_ack");
        body.put("mid", mid);
        CIMConnectorManager.getManager(context).send(body);
    }

    /**
     * 发送回复无归属确认
     */
    public static void sendReplyNoOwnAck(Context context, String mid) {
        // Same as sendReplyAck, but with key "reply_noownack" and the current LoginName as s_user.
        SentBody body = new SentBody();
        body.setKey("reply_noownack");
        body.put("mid", mid);
        body.put("s_user", LoginInfo.getInstance().LoginName);
        CIMConnectorManager.getManager(context).send(body);
    }

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance, created lazily by
     * getDateFormat.
     */
    private static ThreadLocal<SimpleDateFormat> dateFormatCache = new ThreadLocal<SimpleDateFormat>();

    /**
     * 判断日期是否为今天（带异常处理）
     */
    public static boolean isSameDayOrFalse(String date) {
        // A string that does not parse gives false; the exception is printed.
        boolean result = false;
        try {
            result = isSameDay(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断日期是否为今天
     */
    public static boolean isSameDay(String date) throws ParseException {
        Calendar calNow = Calendar.getInstance();
        Date now = new Date(System.currentTimeMillis());
        calNow.setTime(now);

        Calendar calSign = Calendar.getInstance();
        // Parsing reads a leading yyyy.MM.dd date and ignores any trailing text, such as a time.
        Date signDate = getDateFormat().parse(date);
        calSign.setTime(signDate);
        // Both calendars use the default time zone, so the same year and the same day of year
        // means the same local day.
        return calSign.get(Calendar.YEAR) == calNow.get(Calendar.YEAR) &&
                calSign.get(Calendar.DAY_OF_YEAR) - calNow.get(Calendar.DAY_OF_YEAR) == 0;
    }

    /**
     * 获取日期格式化器
     */
    public static SimpleDateFormat getDateFormat() {
        if (null == dateFormatCache.get()) {
            dateFormatCache.set(new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA));
        }
        return dateFormatCache.get();
    }

    /**
     * 判断时间是否超过5分钟
     */
    public static boolean isTimeExpired(long time) {
        String nowDate = DateTimeUtils.formatTimestamp(time);
        String date1 = nowDate.substring(0, 10).replace("-", "");
        String date2 = DateTimeUtils.getToday().replace("-", "");
        int datetoint1 = Integer.parseInt(date1);
        int datetoint2 = Integer.parseInt(date2);
        Calendar c = Calendar.getInstance();
        LogUtils.log("msg", ">>>>>>>>>>>>System.currentTimeMillis===" + MChatApplication.getInstance().lastActiveTime);
        // The result depends only on time minus lastActiveTime, where 300 seconds or more gives
        // true. 300,000 ms gives true, 299,999 ms truncates to 299 s and gives false, and a time
        // earlier than lastActiveTime gives false.
        long diff = (time - MChatApplication.getInstance().lastActiveTime) / 1000;
        if (diff >= 60 * 5) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 安全设置背景资源
     */
    public static void setBackgroundSafe(ImageView imageView, int drawable) {
        // An OutOfMemoryError while loading the resource is swallowed, and the view keeps its
        // previous background.
        try {
            imageView.setBackgroundResource(drawable);
        } catch (OutOfMemoryError oom) {
        }
    }

    /**
     * 移除字符串中的波浪号后缀
     */
    public static String removeTildeSuffix(String orig) {
        // Cuts at the first full-width tilde (U+FF5E), so "abc～def" gives "abc". Blank input, or
        // input without that character, comes back unchanged.
        if (!MessageUtils.isBlank(orig) && orig.contains("\uff5e")) {
            return orig.substring(0, orig.indexOf("\uff5e"));
        } else {
            return orig;
        }
    }

    /**
     * 格式化时长（毫秒 -> 分:秒格式）
     */
    public static String formatDuration(int duration) {
        // Zero returns null, not "00:00".
        if (duration == 0) return null;

        Date date = new Date(duration);
        // Hours are computed only to be subtracted and are never shown. 65,000 ms gives "01:05",
        // while 3,725,000 ms (1 h 2 min 5 s) gives "02:05". Partial seconds are dropped.
        long hour = duration / (1000 * 60 * 60);
        long min = (date.getTime() - hour * 60 * 60 * 1000) / (1000 * 60);
        long s = (date.getTime() - hour * 60 * 60 * 1000 - min * 60 * 1000) / 1000;

        String times = (min == 0 ? "00" : (min >= 10 ? min : "0" + min)) + ":"
                + (s == 0 ? "00" : (s >= 10 ? s : "0" + s));
        return times;
    }

    /**
     * null转空字符串
     */
    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
