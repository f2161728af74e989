/*
 * Builds a spinner dialog entirely in code: a vertical, centered LinearLayout holds a ProgressBar
 * and a TextView that starts with the loading string, and setMessage replaces that text
 * afterwards.
 */
package com.admin.sole.raiskid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.admin.sole.raiskid.R;

/**
 * Small centered progress dialog: a spinner and a message under it (the views are built in code).
 * It is not closed by touching outside.
 */
public class CustomProgressDialog extends Dialog {

    private TextView mTvMessage;

    public CustomProgressDialog(Context context) {
        super(context, R.style.dialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 20 dp to pixels for this screen, e.g. 60 px at density 3.0; the value pads all
        // four sides and, halved, gives the text's top margin.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mTvMessage = new TextView(context);
        mTvMessage.setGravity(Gravity.CENTER);
        mTvMessage.setText(R.string.loading);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = padding / 2;
        layout.addView(mTvMessage, textParams);
        setContentView(layout);
        // Centers the dialog window on screen; the layout's own gravity only centers its children.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // Only outside touches are ignored; setCancelable is not called, so the Dialog default for
        // the back key stays.
        setCanceledOnTouchOutside(false);
    }

    /** The text shown under the spinner. */
    public void setMessage(String message) {
        // Safe to call any time after construction, since the constructor creates mTvMessage; it
        // changes a view, so it must run on the UI thread.
        mTvMessage.setText(message);
    }
}
