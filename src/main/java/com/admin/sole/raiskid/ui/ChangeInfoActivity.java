/*
 * Lets the user edit one short text value passed in through Intent extras and returns the trimmed
 * result to the caller. initViews reads the title, contentType, maxCount, oldContent and
 * toastPrompt extras, fills the field and caps its input with a LengthFilter, while the text
 * watcher keeps a "typed/max" counter up to date. Tapping the right-hand submit text either shows
 * toastPrompt when the field is blank, or sets RESULT_OK with the text under the extra "info" and
 * finishes.
 */
package com.admin.sole.raiskid.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.utils.AppUtils;

public class ChangeInfoActivity extends BaseActivity implements View.OnClickListener {
    private EditText etContent;// 输入框
    private TextView tvTextLength;// 输入字符的长度
    /**
     * Starts at 15, is replaced by the "maxCount" extra and is forced to 30 in email mode; both
     * the counter and the length filter read it.
     */
    private int maxLength = 15;
    /**
     * A value of 1 switches the field to email-address input; any other value keeps plain text.
     */
    private int contentType = 0;
    private String oldContent = "";
    private String toastPrompt = "";
    private String fromStr = "";

    /**
     * Finishes the activity when it receives a message whose what is 16.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 16:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_info;
    }

    @Override
    protected void initViews() {
        // May be null; onClick tests it with TextUtils.isEmpty, so without a prompt even a blank
        // value can be submitted.
        toastPrompt = getIntent().getStringExtra("toastPrompt");
        if (getIntent().getStringExtra("fromStr") != null) {
            fromStr = getIntent().getStringExtra("fromStr");
        }
        etContent = (EditText) findViewById(R.id.et_content);
        tvTextLength = (TextView) findViewById(R.id.tv_text_length);
        setRightText(getResources().getString(R.string.submit));
        mTvRightText.setOnClickListener(this);
        etContent.addTextChangedListener(new ChangeInfoTextWatcher());
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setMidTitle(getIntent().getStringExtra("title"));
        }
        contentType = getIntent().getIntExtra("contentType", 0);
        maxLength = getIntent().getIntExtra("maxCount", 15);
        oldContent = getIntent().getStringExtra("oldContent");

        if (contentType == 1) {
            etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            // Email mode overrides the maxCount extra, so a requested 15 becomes 30.
            maxLength = 30;// 邮箱地址最大长度为30
        }

        // A missing oldContent becomes "" and the counter starts at 0/max.
        if (TextUtils.isEmpty(oldContent)) {
            oldContent = "";
            tvTextLength.setText("0/" + maxLength);
        } else {
            // Truncation is the only thing that keeps the prefill in range, because the
            // LengthFilter is installed after setText; with max 15, a 20-character value keeps its
            // first 15 characters.
            if (oldContent.length() > maxLength) {
                oldContent = oldContent.substring(0, maxLength);
            }
            // A value containing 备注名称 is shown as a grey hint, not as real text, so the counter
            // reads 0/max and an untouched submit returns an empty string.
            if (oldContent.contains("备注名称")) {
                etContent.setHint(Html.fromHtml("<font color='#CACACF'>" + oldContent + "</font>"));
            } else {
                etContent.setText(oldContent);
                etContent.setSelection(oldContent.length());
            }
            tvTextLength.setText(etContent.getText().length() + "/" + maxLength);
        }

        // Installed last so it uses the final maxLength, including the email override.
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
        etContent.setFilters(filters);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_text:
                // 隐藏软键盘
                AppUtils.hideKeyboard(this, etContent);
                // trim() makes a whitespace-only value count as empty.
                if (!TextUtils.isEmpty(toastPrompt) && TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), toastPrompt, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("info", etContent.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 自定义的文本框监听器
     */
    class ChangeInfoTextWatcher implements TextWatcher {
        private CharSequence lastText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            lastText = s;
        }

        /**
         * Counts the field's current text after each edit, e.g. 7 characters with a 15 limit shows
         * 7/15.
         */
        @Override
        public void afterTextChanged(Editable s) {
            tvTextLength.setText(etContent.getText().length() + "/" + maxLength);
        }
    }

}
