// Stand-in for the VK Android SDK 1.x (sign-in/share service, not rebuilt): answers with the account set by a test or the start; no network.
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class VKRequest {
    public final String methodName;
    private final VKParameters mMethodParameters;

    public VKRequest(String method, VKParameters parameters) {
        this.methodName = method;
        this.mMethodParameters = parameters != null ? parameters : new VKParameters();
    }

    public VKParameters getMethodParameters() {
        return mMethodParameters;
    }

    /** Answers locally (from the account set through VKSdk) on the main thread, after this call returns. */
    public void executeWithListener(final VKRequestListener listener) {
        final VKResponse response = new VKResponse();
        response.request = this;
        VKError error = null;
        try {
            JSONObject json = VKLocalApi.answer(methodName, mMethodParameters);
            if (json.has("error")) {
                JSONObject e = json.getJSONObject("error");
                error = new VKError(e.optInt("error_code"), e.optString("error_msg"));
            } else {
                response.json = json;
                response.responseString = json.toString();
            }
        } catch (Exception e) {
            error = new VKError(VKError.VK_API_ERROR);
            error.errorMessage = String.valueOf(e);
        }
        final VKError failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (failure != null) {
                    listener.onError(failure);
                } else {
                    listener.onComplete(response);
                }
            }
        });
    }

    public static abstract class VKRequestListener {
        public void onComplete(VKResponse response) {
        }

        public void onError(VKError error) {
        }
    }
}
