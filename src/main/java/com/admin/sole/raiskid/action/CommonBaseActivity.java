/*
 * Base activity without the CIM listener. It registers itself with MChatApplication and owns a
 * reused custom toast and at most one progress dialog at a time. onDestroy dismisses that dialog
 * so it does not outlive the window.
 */
package com.admin.sole.raiskid.action;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.dialog.CustomProgressDialog;

import java.util.HashMap;

public abstract class CommonBaseActivity extends Activity {
    View toastView;
    Toast toast;
    public HashMap<String, Object> extras = new HashMap<>();
    private CustomProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MChatApplication.registerActivity(this);
        toastView = LayoutInflater.from(this).inflate(R.layout.toast_view, null);
        toast = Toast.makeText(this, null, Toast.LENGTH_LONG);
        toast.setView(toastView);
    }

    /**
     * Each call dismisses any dialog still showing, then builds a new dialog and replaces the
     * reference.
     */
    public void showProgressDialog(String message, boolean cancelabled) {
        dismissProgressDialog();
        progressDialog = new CustomProgressDialog(CommonBaseActivity.this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelabled);
        progressDialog.show();

    }

    /**
     * Shortcut that lets the user cancel the dialog.
     */
    public void showProgressDialog(String message) {
        showProgressDialog(message, true);

    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String message) {
        ((TextView) toastView.findViewById(R.id.toaskMessage)).setText(message);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; it keeps a dialog that is still showing from outliving the
        // destroyed activity.
        dismissProgressDialog();
    }

}
