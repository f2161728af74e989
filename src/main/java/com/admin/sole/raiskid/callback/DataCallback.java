/*
 * Listener for a boolean state change and a result passed as two strings.
 */
package com.admin.sole.raiskid.callback;

public interface DataCallback {

    void onStateChanged(boolean state);

    void onResult(String selectedWeChat, String date);
}
