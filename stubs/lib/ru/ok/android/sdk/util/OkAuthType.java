// Stand-in for the OK (Odnoklassniki) Android SDK 2.x (sign-in/share service, not rebuilt): answers with the account set by a test or the start; no network.
package ru.ok.android.sdk.util;

public enum OkAuthType {
    NATIVE_SSO, WEBVIEW_OAUTH, ANY
}
