/*
 * Confirmation dialog that reports its two buttons to a caller's Handler as the messages DEL_ENTER
 * and DEL_CANCEL instead of through a listener interface. Views are looked up and the window is
 * sized in onCreate, so the view fields exist only once the dialog has been shown. Enter only
 * posts its message and leaves the dialog open, while cancel posts its message and then dismisses.
 */
package com.admin.sole.raiskid.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.admin.sole.raiskid.R;

public class DelMsgDialog extends AlertDialog implements android.view.View.OnClickListener {

    private Handler myHandler;
    private TextView title, enter_bt, cancel_bt;
    private String title1 = "";
    private Context mContext;
    private int mEventType;

    /**
     * Leaves the handler null, so taps post no message and cancel only dismisses.
     */
    public DelMsgDialog(Context context, int mDialogNearS) {
        super(context, mDialogNearS);
        this.mContext = context;
    }

    /**
     * Equivalent to the four-argument constructor with an event type of 0.
     */
    public DelMsgDialog(Context context, String title, Handler myHandler) {
        super(context);
        this.title1 = title;
        this.myHandler = myHandler;
        this.mContext = context;
        mEventType = 0;
    }

    public DelMsgDialog(Context context, String title, Handler myHandler, int eventType) {
        super(context);
        this.title1 = title;
        this.myHandler = myHandler;
        this.mContext = context;
        this.mEventType = eventType;
    }

    private String contentStr = "";

    /**
     * Must be called only after onCreate has run, because title is assigned there. It replaces the
     * text the constructor supplied.
     */
    public void setContent(String content) {
        contentStr = content;
        title.setText(contentStr);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.del_msg_select_dialog);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // getDimension gives pixels as a float, and the cast truncates the fraction.
        lp.width = (int) mContext.getResources().getDimension(R.dimen.common_dialog_width);

        dialogWindow.setAttributes(lp);


        title = (TextView) findViewById(R.id.title);
        // The constructor's title fills the header first; setContent can replace it later.
        title.setText(title1);
        enter_bt = (TextView) findViewById(R.id.enter);
        cancel_bt = (TextView) findViewById(R.id.cancel);
        enter_bt.setOnClickListener(this);
        cancel_bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Enter posts its message but does not dismiss, so the dialog stays on screen.
            case R.id.enter:
                // The null check lets a dialog with no handler still be tapped without posting
                // anything.
                if (myHandler != null) {
                    myHandler.obtainMessage(DEL_ENTER).sendToTarget();
                }
                break;

            case R.id.cancel:
                if (myHandler != null) {
                    myHandler.obtainMessage(DEL_CANCEL).sendToTarget();
                }
                dismiss();
                break;
        }
    }

    /**
     * Message what codes sent through sendToTarget; the handler tells the two buttons apart by
     * these values.
     */
    public final static int DEL_CANCEL = 152140;
    public final static int DEL_ENTER = 152141;
}
