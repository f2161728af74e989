// Stand-in for the OK (Odnoklassniki) Android SDK 2.x (sign-in/share service, not rebuilt): answers with the account set by a test or the start; no network.
package ru.ok.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ru.ok.android.sdk.util.OkAuthType;

public class Odnoklassniki {
    static final int OK_AUTH_REQUEST_CODE = 22890;
    static final int OK_POSTING_REQUEST_CODE = 22891;
    private static final String TAG = "Odnoklassniki";

    private static Odnoklassniki sOdnoklassniki;
    /** users.getCurrentUser answer of the account set by a test or the start; null = none. */
    private static JSONObject testAccount;
    private static final List<String> postedForTest = new ArrayList<>();

    private final Context context;
    private final String appId;
    private final String appKey;
    private String mAccessToken;
    private String mSessionSecretKey;

    /**
     * Hook for tests or the start: the account sign-in answers with (null uid clears it).
     * Sign-in is cancelled while none is set.
     */
    public static synchronized void setTestAccount(String uid, String name, String pic1) {
        if (uid == null) {
            testAccount = null;
            return;
        }
        try {
            testAccount = new JSONObject().put("uid", uid).put("name", name).put("pic_1", pic1);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hook for tests: the attachments posted so far. */
    public static synchronized List<String> getPostedForTest() {
        return new ArrayList<>(postedForTest);
    }

    private Odnoklassniki(Context context, String appId, String appKey) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        this.appKey = appKey;
    }

    public static synchronized Odnoklassniki createInstance(Context context, String appId, String appKey) {
        Odnoklassniki previous = sOdnoklassniki;
        sOdnoklassniki = new Odnoklassniki(context, appId, appKey);
        if (previous != null) {
            sOdnoklassniki.mAccessToken = previous.mAccessToken;
            sOdnoklassniki.mSessionSecretKey = previous.mSessionSecretKey;
        }
        return sOdnoklassniki;
    }

    public static synchronized Odnoklassniki getInstance() {
        if (sOdnoklassniki == null) {
            throw new IllegalStateException("No instance available. Odnoklassniki.createInstance() needs to be called before Odnoklassniki.getInstance()");
        }
        return sOdnoklassniki;
    }

    /** Sign-in: the result reaches activity.onActivityResult later; OK with a token when an account is set. */
    public void requestAuthorization(Activity activity, String redirectUri, OkAuthType authType, String... scopes) {
        // Unlike the OK SDK, which opens its own sign-in screen or app, this stub makes two random
        // 32-hex-digit tokens when an account is set, or a cancel result when none is, all without
        // network.
        Intent data = new Intent();
        int resultCode;
        synchronized (Odnoklassniki.class) {
            if (testAccount != null) {
                resultCode = Activity.RESULT_OK;
                data.putExtra("access_token", UUID.randomUUID().toString().replace("-", ""));
                data.putExtra("session_secret_key", UUID.randomUUID().toString().replace("-", ""));
            } else {
                resultCode = Activity.RESULT_CANCELED;
                data.putExtra("error", "Authorization cancelled");
            }
        }
        deliverResult(activity, OK_AUTH_REQUEST_CODE, resultCode, data);
    }

    /** Posting (the widget signs in itself): the result reaches activity.onActivityResult later; an error unless an account is set. */
    public void performPosting(Activity activity, String attachment, boolean userTextEnabled, HashMap<String, String> args) {
        // Unlike the OK SDK, which shows its posting widget, this stub only records the attachment
        // and answers with a random post id when an account is set.
        Intent data = new Intent();
        int resultCode;
        if (hasAccount()) {
            synchronized (Odnoklassniki.class) {
                postedForTest.add(attachment);
            }
            resultCode = Activity.RESULT_OK;
            data.putExtra("result", "{\"id\":\"" + UUID.randomUUID() + "\"}");
        } else {
            resultCode = Activity.RESULT_CANCELED;
            data.putExtra("error", "Not authorized");
        }
        deliverResult(activity, OK_POSTING_REQUEST_CODE, resultCode, data);
    }

    public boolean isActivityRequestOAuth(int requestCode) {
        return requestCode == OK_AUTH_REQUEST_CODE;
    }

    public boolean isActivityRequestViral(int requestCode) {
        return requestCode == OK_POSTING_REQUEST_CODE;
    }

    public boolean onAuthActivityResult(int requestCode, int resultCode, Intent data, OkListener listener) {
        if (!isActivityRequestOAuth(requestCode)) {
            return false;
        }
        String token = data != null ? data.getStringExtra("access_token") : null;
        if (token == null) {
            listener.onError(data != null ? data.getStringExtra("error") : "activity result " + resultCode);
            return true;
        }
        mAccessToken = token;
        mSessionSecretKey = data.getStringExtra("session_secret_key");
        JSONObject json = new JSONObject();
        try {
            json.put("access_token", mAccessToken);
            json.put("session_secret_key", mSessionSecretKey);
        } catch (JSONException ignored) {
        }
        listener.onSuccess(json);
        return true;
    }

    public boolean onActivityResultResult(int requestCode, int resultCode, Intent data, OkListener listener) {
        if (!isActivityRequestViral(requestCode)) {
            return false;
        }
        if (data == null) {
            listener.onError("activity result " + resultCode);
        } else if (data.hasExtra("error")) {
            listener.onError(data.getStringExtra("error"));
        } else {
            try {
                listener.onSuccess(new JSONObject(data.getStringExtra("result")));
            } catch (JSONException e) {
                listener.onError(data.getStringExtra("result"));
            }
        }
        return true;
    }

    /** Answers users.getCurrentUser with the account's fields; other methods with an error JSON. */
    public String request(String method, Map<String, String> params, EnumSet<OkRequestMode> mode) throws IOException {
        // Unlike the OK SDK, which calls the OK REST API over the network, this stub gives error
        // 102 with no token or no set account, and answers no method but users.getCurrentUser.
        JSONObject account;
        synchronized (Odnoklassniki.class) {
            account = testAccount;
        }
        if (mAccessToken == null || account == null) {
            return "{\"error_code\":102,\"error_msg\":\"PARAM_SESSION_EXPIRED : Session expired\"}";
        }
        if ("users.getCurrentUser".equals(method)) {
            return account.toString();
        }
        return "{\"error_code\":3,\"error_msg\":\"METHOD : Method " + method + " is not supported\"}";
    }

    public void clearTokens() {
        mAccessToken = null;
        mSessionSecretKey = null;
    }

    private static synchronized boolean hasAccount() {
        return testAccount != null;
    }

    private static void deliverResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        // The stub calls the activity's onActivityResult through reflection on a later main-looper
        // turn. In the OK SDK, Android delivers the result when the SDK's own activity finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, requestCode, resultCode, data);
                } catch (Exception e) {
                    Log.e(TAG, "could not deliver the activity result", e);
                }
            }
        });
    }
}
