// Stand-in for the JPush SDK (push service, not rebuilt): the receiver TagAliasManager registers for tag/alias results.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TagAliasReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // No push service runs behind this stand-in, so no tag/alias result is ever broadcast to it.
    }
}
