/*
 * A chat input bar: the user types text or picks emoticons from an embedded panel, and the send
 * button passes the text to an OnOperationListener. onFinishInflate looks up every child view and
 * registers every listener, so show, hide, onClick and the other methods only work once inflation
 * has finished. The emoticon panel and the soft keyboard are kept apart: focusing the text field
 * hides the panel, and hide clears the text, closes the panel and dismisses the keyboard before
 * collapsing the bar. A separate watcher restyles the send button each time the text turns empty
 * or non-empty.
 */
package com.admin.sole.raiskid.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.MChatApplication;

public class SimpleInputPanelView extends LinearLayout implements View.OnClickListener, TextWatcher, EmoticoPanelView.OnEmoticoSelectedListener, View.OnFocusChangeListener {

    public EditText messageEditText;
    View chat_emotion;
    View sendButton;
    /**
     * Set through setOnOperationListener; onClick calls it with no null check, so it must be set
     * before the send button can be pressed with text in the field.
     */
    OnOperationListener onOperationListener;

    EmoticoPanelView emoticoPanelView;

    /**
     * Fetched in onFinishInflate and used by hide and hideSoftInput; show looks up its own local
     * instance instead.
     */
    InputMethodManager inputMethodManager;

    /**
     * Kept from the constructor to look up system services after inflation.
     */
    Context _context;

    public SimpleInputPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context = context;
    }

    public void show()
    {
        // Focus comes first so the keyboard toggle below applies to the text field; gaining focus
        // also runs onFocusChange, which hides the emoticon panel.
        getFocus(messageEditText);

        InputMethodManager inputMethodManager = (InputMethodManager)_context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A toggle rather than a forced show, so if the keyboard is already up this call can close
        // it.
        inputMethodManager.toggleSoftInput(messageEditText.getId(), InputMethodManager.HIDE_IMPLICIT_ONLY);

        setVisibility(View.VISIBLE);
    }

    public void hide()
    {
        // Clearing the text fires the textChange watcher, which puts the send button back in its
        // empty-text style.
        messageEditText.setHint(null);
        messageEditText.setText(null);
        emoticoPanelView.setVisibility(View.GONE);
        inputMethodManager.hideSoftInputFromWindow(messageEditText.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        setVisibility(View.GONE);
    }

    public void hideSoftInput(){
       inputMethodManager.hideSoftInputFromWindow(messageEditText.getWindowToken(),InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    public boolean isShowing()
    {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Each lookup assumes the inflated layout contains that id; a missing view leaves a null field
     * and the listener call on it throws.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onFinishInflate() {
        chat_emotion = findViewById(R.id.chat_emotion);
        chat_emotion.setOnClickListener(this);

        sendButton = findViewById(R.id.sendMessageButton);
        sendButton.setOnClickListener(this);

        messageEditText = (EditText)findViewById(R.id.messageEditText);

        emoticoPanelView = (EmoticoPanelView)findViewById(R.id.emoticoPanelView);
        emoticoPanelView.setOnEmoticoSelectedListener(this);

        // The panel's own TextWatcher callbacks do nothing; the button styling comes from the
        // textChange watcher added below.
        messageEditText.addTextChangedListener(this);

        inputMethodManager = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);

        messageEditText.setOnFocusChangeListener(this);

        messageEditText.addTextChangedListener(textChange);
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.chat_emotion:
            {
                // Each press of the emoticon button flips the panel between shown and gone.
                if (emoticoPanelView.getVisibility() == View.VISIBLE)
                    emoticoPanelView.setVisibility(View.GONE);
                else
                    emoticoPanelView.setVisibility(View.VISIBLE);
            }
            break;

            //发送
            case R.id.sendMessageButton:
            {
                // Empty text is not sent, and the field is not cleared after sending, so clearing
                // is left to the listener or a later setContent or hide call.
                if(!TextUtils.isEmpty(messageEditText.getText()))
                    onOperationListener.onSendContent(messageEditText.getText().toString());
            }
            break;
        }
    }

    @Override
    public void onEmoticoSelected(String emotionName)
    {
        // The panel reports its delete key as the string "DELETE"; with fewer than five characters
        // in the field nothing is removed, and with "ab" plus one five-character code (length 7)
        // the range 2 to 7 is deleted, leaving "ab".
        if ("DELETE".equals(emotionName))
        {
            // each emoticon code takes five characters
            if (messageEditText.getText().length() >= 5)
                messageEditText.getEditableText().delete(messageEditText.getText().length() - 5, messageEditText.getText().length());
        }
        else
        {
            // Any exception in the lookup, the drawable load or the span range is swallowed, so a
            // failed emoticon just appends nothing.
            try
            {
                SpannableString spannableString = new SpannableString(emotionName);

                int resId = MChatApplication.emoticonResIds.get(emotionName);

                Drawable drawable = getResources().getDrawable(resId);
                if (drawable != null)
                {
                    // Converts 24 dp to pixels with rounding: density 2.0 gives 48.5 truncated to
                    // 48, density 1.5 gives 36.5 truncated to 36.
                    int size = (int) (24.0F * getResources().getDisplayMetrics().density + 0.5F);

                    drawable.setBounds(0, 0, size, size);

                    ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

                    // The image covers characters 0 to 5 of the code, so the code text stays in
                    // the field as the sent content while the picture is what is shown.
                    spannableString.setSpan(imageSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    messageEditText.append(spannableString);
                }
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Switches the send button's background between two drawables depending on whether the field
     * is empty.
     */
    private TextWatcher textChange = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(TextUtils.isEmpty(s)) {
                sendButton.setBackgroundResource(R.drawable.round_button);
                ((Button) sendButton).setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                sendButton.setBackgroundResource(R.drawable.selector_trans_zhuce);
                ((Button) sendButton).setTextColor(getResources().getColor(R.color.white));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Receives the field's text when the send button is pressed.
     */
    public interface OnOperationListener
    {
        void onSendContent(String targetText);
    }

    public void setHint(String tip)
    {
        messageEditText.setHint(tip);
    }

    public void setContent(String content)
    {
        messageEditText.setText(content);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Focusing the field (for example to type) closes the emoticon panel so it and the
        // keyboard are not both open.
        if (hasFocus) {
            emoticoPanelView.setVisibility(View.GONE);
        }
    }

    /**
     * Both focusable flags are set first because requestFocus does nothing on a view that cannot
     * take focus; requestFocusFromTouch also covers touch mode.
     */
    private void getFocus(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.requestFocusFromTouch();
    }

}
