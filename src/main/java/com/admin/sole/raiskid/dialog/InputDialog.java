/*
 * Modal dialog with one text field and two buttons. A left tap calls onLeftClick, and a right tap
 * calls onRightClick with the field's trimmed text. Callers can change the title, tag and button
 * texts, or hide the title and button areas. setOperationListener must be called before the user
 * taps a button, because onClick calls the listener directly.
 */
package com.admin.sole.raiskid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.admin.sole.raiskid.R;

public class InputDialog extends Dialog implements View.OnClickListener {

    private OnOperationListener operationListener;

    private EditText mEtContent;

    public InputDialog(Context context) {
        super(context, R.style.custom_dialog);
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        setContentView(R.layout.dialog_input);
        mEtContent = (EditText) findViewById(R.id.et_content);
        // The shared dialog layout has both an input field and a message text. Here the field is
        // shown and the message is hidden.
        mEtContent.setVisibility(View.VISIBLE);
        findViewById(R.id.dialogText).setVisibility(View.GONE);
        findViewById(R.id.dialogLeftBtn).setOnClickListener(this);
        findViewById(R.id.dialogRightBtn).setOnClickListener(this);
        // Focus is requested 200 ms after construction. The focus listener below then forces the
        // soft keyboard to show.
        mEtContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtContent.requestFocus();

            }
        },200);
        mEtContent.setOnFocusChangeListener(new   View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

    }

    public void setOperationListener(OnOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.dialogTitle)).setText(title);
    }

    /**
     * Hides the divider under the title along with the title itself.
     */
    public void hideTitle(){
        findViewById(R.id.dialogTitle).setVisibility(View.GONE);
        findViewById(R.id.view_title_divide).setVisibility(View.GONE);
    }

    public void hideBtn(){
        findViewById(R.id.dialogDivider).setVisibility(View.GONE);
        findViewById(R.id.btnLayout).setVisibility(View.GONE);
        findViewById(R.id.singleBtnLayout).setVisibility(View.GONE);
    }

    /**
     * The tag is stored on the title view, not on the dialog, and getTag reads it from the same
     * view.
     */
    public void setTag(Object tag){
        findViewById(R.id.dialogTitle).setTag(tag);
    }

    public Object getTag(){
        return findViewById(R.id.dialogTitle).getTag();
    }

    public void setButtonsText(CharSequence leftText, CharSequence rightText) {
        ((TextView) findViewById(R.id.dialogLeftBtn)).setText(leftText);
        ((TextView) findViewById(R.id.dialogRightBtn)).setText(rightText);
    }

    public void setRightBtnTextColor(int color) {
        ((TextView) findViewById(R.id.dialogRightBtn)).setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialogLeftBtn:
                operationListener.onLeftClick();
                break;
            case R.id.dialogRightBtn:
                // Surrounding whitespace is trimmed, so "  abc " is reported as "abc" and a field
                // of only spaces gives an empty string.
                operationListener.onRightClick(mEtContent.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    public interface OnOperationListener {

        void onLeftClick();

        void onRightClick(String content);
    }
}
