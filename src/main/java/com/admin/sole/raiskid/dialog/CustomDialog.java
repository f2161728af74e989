/*
 * Confirmation dialog built from one layout, with either two buttons or one button depending on
 * which constructor is used. setContentView runs in the constructor, so the setters can change the
 * title, message, button texts and visibility on the views as soon as the dialog exists. Each
 * wired button tap goes to one OnOperationListener. The left button calls onLeftClick, and both
 * the right button and the single button call onRightClick.
 */
package com.admin.sole.raiskid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.admin.sole.raiskid.R;

public class CustomDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the button taps and must be set before any wired button is tapped.
     */
    private OnOperationListener operationListener;
    private String fiag = "";

    public CustomDialog(Context ctx) {
        super(ctx, R.style.custom_dialog);
        initview();
    }

    /**
     * Single-button variant: hides the two-button row, shows the single-button row and wires only
     * that button, which reports as a right click.
     */
    public CustomDialog(Context context, boolean isSingle) {
        super(context, R.style.custom_dialog);
        initSingleView();
    }

    private void initSingleView() {
        setContentView(R.layout.custom_dialog);
        findViewById(R.id.btnLayout).setVisibility(View.GONE);
        findViewById(R.id.singleBtnLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.singBtn).setOnClickListener(this);

    }

    /**
     * Two-button variant: only the left and right buttons are wired to onClick.
     */
    private void initview() {
        setContentView(R.layout.custom_dialog);

        findViewById(R.id.dialogLeftBtn).setOnClickListener(this);
        findViewById(R.id.dialogRightBtn).setOnClickListener(this);
    }

    public void setOperationListener(OnOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.dialogTitle)).setText(title);
    }

    public void setMsgLayoutGone() {
        findViewById(R.id.dialog_msg_layout).setVisibility(View.GONE);
    }

    public void hideTitle() {
        findViewById(R.id.dialogTitle).setVisibility(View.GONE);
        findViewById(R.id.view_title_divide).setVisibility(View.GONE);
    }

    /**
     * Hides both button rows and the divider above them, so no button is left to tap whichever
     * constructor was used.
     */
    public void hideBtn() {
        findViewById(R.id.dialogDivider).setVisibility(View.GONE);
        findViewById(R.id.btnLayout).setVisibility(View.GONE);
        findViewById(R.id.singleBtnLayout).setVisibility(View.GONE);
    }

    /**
     * Stores the tag on the title view rather than on the dialog, and getTag reads it back from
     * that same view.
     */
    public void setTag(Object o) {
        findViewById(R.id.dialogTitle).setTag(o);
    }

    public Object getTag() {
        return findViewById(R.id.dialogTitle).getTag();
    }

    /**
     * Makes the message view visible before filling it, so the text shows even if the view starts
     * hidden.
     */
    public void setMessage(CharSequence message) {
        findViewById(R.id.dialogText).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.dialogText)).setText(message);
    }
    public void setTextGravly(){
        ((TextView) findViewById(R.id.dialogText)).setGravity(Gravity.LEFT);
    }

    public void setButtonsText(CharSequence l, CharSequence r) {
        ((TextView) findViewById(R.id.dialogLeftBtn)).setText(l);
        ((TextView) findViewById(R.id.dialogRightBtn)).setText(r);

    }

    public void setRightBtnTextColor(int color) {
        ((TextView) findViewById(R.id.dialogRightBtn)).setTextColor(color);

    }

    /**
     * Maps three button ids onto two callbacks. Because the single button counts as a right click,
     * callers handle confirm in onRightClick for both variants. Taps on any other id fall through
     * with no effect.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.dialogLeftBtn:
                operationListener.onLeftClick();
                break;
            case R.id.dialogRightBtn:
                operationListener.onRightClick();
                break;
            case R.id.singBtn:
                operationListener.onRightClick();
                break;
        }
    }

    public interface OnOperationListener {
        void onLeftClick();

        void onRightClick();
    }
}
