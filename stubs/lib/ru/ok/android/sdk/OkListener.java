// Stand-in for the OK (Odnoklassniki) Android SDK 2.x (sign-in/share service, not rebuilt): answers with the account set by a test or the start; no network.
package ru.ok.android.sdk;

import org.json.JSONObject;

public interface OkListener {
    void onSuccess(JSONObject json);

    void onError(String error);
}
