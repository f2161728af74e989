/*
 * Base activity for screens that listen to the CIM long connection. onCreate registers the
 * activity as a message listener and onDestroy removes it, while the empty callbacks are hooks for
 * subclasses. It also registers itself with MChatApplication's activity list and builds a
 * custom-view toast. A static inForeground flag, shared by every instance, is cleared in onStop
 * when the whole app leaves the foreground and set again in the next onResume, which then
 * re-verifies the login key.
 */
package com.admin.sole.raiskid.action;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.dialog.CustomProgressDialog;
import com.admin.sole.raiskid.farsunset.cim.client.android.CIMConnectorManager;
import com.admin.sole.raiskid.network.NetworkWorker;
import com.admin.sole.raiskid.utils.AppUtils;
import com.farsunset.cim.client.android.OnCIMMessageListener;
import com.farsunset.cim.nio.mutual.ReplyBody;
import com.farsunset.cim.nio.mutual.SentBody;

public abstract class CIMMonitorFragmentActivity extends FragmentActivity implements OnCIMMessageListener {

    public Context context = this;
    Toast toast;
    View toastView;
    public static boolean inForeground = false;
    private NetworkWorker apiClient;
    private CustomProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the listener exists before any subclass setup runs;
        // onDestroy does the matching removal.
        CIMConnectorManager.registerMessageListener(this, this);
        super.onCreate(savedInstanceState);
        MChatApplication.registerActivity(this);
        toastView = LayoutInflater.from(this).inflate(R.layout.toast_view, null);
        // One Toast is reused with the inflated toast_view as its content, instead of a new toast
        // per message.
        toast = Toast.makeText(this, null, Toast.LENGTH_LONG);
        toast.setView(toastView);
        apiClient = new NetworkWorker();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CIMConnectorManager.removeMessageListener(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    public void dismissProgressDialog() {
        // Does nothing when no dialog exists or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Dispatches on msg.what and casts msg.obj to String. Only 501 with "1" acts, recording
     * today's login through AppUtils; other codes and values do nothing.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 500:
                    if ("1".equals((String) msg.obj)) {
                    }
                    break;
                case 501:
                    if ("1".equals((String) msg.obj)) {
                        AppUtils.saveTodayLoginRecord(context);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onConnectionFailed(Exception e) {
    }

    @Override
    public void onConnectionClosed() {
    }

    @Override
    public void onConnectionSucceed() {
    }

    @Override
    public void onNetworkChanged(NetworkInfo networkInfo) {
    }

    @Override
    public void onMessageReceived(com.farsunset.cim.nio.mutual.Message bean) {
    }

    @Override
    public void onSentFailed(Exception e, SentBody body) {
    }

    @Override
    public void onSentSucceed(SentBody body) {
    }

    @Override
    public void onReplyReceived(ReplyBody body) {
    }

    @Override
    public void onUncaughtException(Throwable ex) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the app-wide check clears the flag, so stopping one activity while another screen
        // of this app is visible leaves inForeground true.
        if (!AppUtils.isAppInForeground()) {
            Log.i("Lorin", "app进入后台");
            inForeground = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the flag is static, only the first resume after the app went to the background
        // calls verifyLoginKey; moving between the app's own screens skips it.
        if (!inForeground) {
            Log.i("Lorin", "app从后台唤醒，进入前台");
            inForeground = true;
            AppUtils.verifyLoginKey();
        }
    }

}
