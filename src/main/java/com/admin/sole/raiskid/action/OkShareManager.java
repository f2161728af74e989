/*
 * Connects the app to the Odnoklassniki SDK for sign-in, sharing and sign-out. getInstance records
 * the activity and creates the SDK client in static fields that every other method works through,
 * so it must be called before authorize, share or fetchCurrentUser, which use both without a null
 * check. fetchCurrentUser asks the SDK for the current user on a background thread, then on the
 * main thread turns the JSON reply into an ID, avatar and nickname that go to AppUtils.bindLogin.
 */
package com.admin.sole.raiskid.action;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OkShareManager {

    private static OkShareManager instance;
    protected static ru.ok.android.sdk.Odnoklassniki okApi;
    static Activity activity;

    /**
     * The activity and the SDK client are replaced on every call, even though the manager object
     * itself is created only once.
     */
    public static OkShareManager getInstance(Activity activity) {
        OkShareManager.activity = activity;
        if (instance == null) {
            instance = new OkShareManager();
        }

        okApi = ru.ok.android.sdk.Odnoklassniki.createInstance(activity, "YOUR_OK_APP_ID", "YOUR_OK_APP_KEY");
        return instance;
    }


    public void authorize() {

        okApi.requestAuthorization(activity, "okauth://okYOUR_OK_APP_ID", ru.ok.android.sdk.util.OkAuthType.ANY, "APP_INVITE", "GROUP_CONTENT", "SET_STATUS", "VIDEO_CONTENT", "VALUABLE_ACCESS", "PHOTO_CONTENT", "LONG_ACCESS_TOKEN");

    }


    public void logout() {
        if (okApi != null) {
            Log.i("Draco", "调用退出ok=========");
            okApi.clearTokens();
        }
    }

    public void fetchCurrentUser() {
        final CurrentUserTask currentUserTask = new CurrentUserTask();

        currentUserTask.execute();
    }

    protected final class CurrentUserTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            return requestCurrentUser(params);
        }

        @Override
        protected void onPostExecute(String currentUserFields) {
            parseUserInfo(currentUserFields);
        }

        protected String requestCurrentUser(Void... params) {
            try {
                // Gives the raw reply text, or null when the request throws.
                return okApi.request("users.getCurrentUser", null, null);
            } catch (Exception exception) {
                Log.e("Odnoklassniki", "Failed to get current user info", exception);
                return null;
            }
        }

        protected void parseUserInfo(String currentUserFields) {
            LogUtils.log("msg", ">>>>>>>>>result===" + currentUserFields);
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                // A null or malformed reply, or a missing key, throws here and is caught below, so
                // bindLogin is not called.
                JSONObject jsonObject = new JSONObject(currentUserFields);
                // A uid of 123 and a name of Ivan give the ID OK123, passed both in the map and as
                // bindLogin's second argument, and the nickname OK_Ivan.
                params.put("UserID", "OK" + jsonObject.getString("uid"));
                params.put("HeadImg", jsonObject.getString("pic_1"));
                params.put("NiName", "OK_" + jsonObject.getString("name"));
                params.put("LoginName", "");
                params.put("ThirdTypeName", "OK");
                AppUtils.bindLogin(activity, "OK" + jsonObject.getString("uid"), params);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void share(String name, String content) {

        // Without content the post uses share_conent2 filled with the name only; otherwise
        // share_conent takes both name and content.
        if (TextUtils.isEmpty(content)) {
            String msg = activity.getString(R.string.share_conent2, name);
            okApi.performPosting(activity, msg, true, null);
        } else {
            okApi.performPosting(activity, activity.getString(R.string.share_conent, name, content), true, null);
        }
    }
}
