/*
 * Collects user feedback, made up of a question type chosen from a row of tag views, a required
 * text body and an optional phone number, and posts them to the feedback endpoint. initViews
 * prefills the body from an optional "message" extra and builds five tags into the flow layout.
 * addTypeTag styles each tag and wires its click handler, which keeps one tag selected and copies
 * its text into selectedType. onClick checks the body, shows the progress dialog and appends
 * URL-encoded query parameters to the feedback URL. When the request returns it dismisses the
 * dialog, and it finishes the screen when the return code is "1".
 */
package com.admin.sole.raiskid.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.BaseBean;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.dialog.CustomProgressDialog;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.MessageUtils;
import com.admin.sole.raiskid.utils.ToastUtils;
import com.admin.sole.raiskid.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户反馈
 */
public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.rb_buy_flow)
    RadioButton mRbBuyFlow;
    @BindView(R.id.rb_logistics)
    RadioButton mRbLogistics;
    @BindView(R.id.rb_refund)
    RadioButton mRbRefund;
    @BindView(R.id.rb_other)
    RadioButton mRbOther;
    @BindView(R.id.rg_feedback_type)
    RadioGroup mRgFeedbackType;
    @BindView(R.id.et_feedBack)
    EditText mEtFeedBack;
    @BindView(R.id.et_contactMethod)
    EditText mEtContactMethod;
    @BindView(R.id.fl_tag)
    FlowLayout flTag;
    /**
     * 网络连接进度条对话框
     */
    CustomProgressDialog progressDialog;
    /**
     * The text of the currently selected tag, sent as QuestionType; the tag views set it, not the
     * radio group.
     */
    private String selectedType;
    /**
     * Set only when the Intent carries "message"; it also decides which tag starts out selected.
     */
    private String message;

    @Override
    protected int getTitleResId() {
        return R.string.feedback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        setRightText(getResources().getString(R.string.submit));
        //默认首个为checked状态
        mRbBuyFlow.setChecked(true);
        progressDialog = new CustomProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        //得到传来的Intent对象
        Intent intent = getIntent();
        if (intent.getStringExtra("message") != null) {
            message = intent.getStringExtra("message");
            // The prefilled body wraps the incoming message in quotes between two string
            // resources, and the caret is placed at its end.
            String content = getString(R.string.feedcontent_top) + " \"" + message + "\", " + getString(R.string.feedcontent_botom);
            mEtFeedBack.setText(content);
            mEtFeedBack.setSelection(content.length());
        }

        // Order matters: index 0 is preselected when no message came in, and index 4
        // (roposaltonew) is preselected when one did.
        List<String> listTag = new ArrayList<>();
        listTag.add(getString(R.string.feedback_buy_flow));
        listTag.add(getString(R.string.feedback_logistics));
        listTag.add(getString(R.string.feedback_refund));
        listTag.add(getString(R.string.feedback_other));
        listTag.add(getString(R.string.roposaltonew));

        for (int i = 0; i < listTag.size(); i++) {
            addTypeTag(listTag.get(i), i);
        }
    }

    private void addTypeTag(String tag, int index) {
        final TextView textView = new TextView(MChatApplication.appContext);
        textView.setText(tag);
        textView.setTextSize(12);
        // Stores the tag's position in the list as the view tag.
        textView.setTag(index);
        textView.setGravity(Gravity.CENTER);
        // Exactly one tag gets the selected style at creation, index 0 without a message or index
        // 4 with one, and its text seeds selectedType.
        if (MessageUtils.isBlank(message)) {
            if (0 == index) {
                textView.setBackgroundResource(R.drawable.orange_round_shap);
                textView.setSelected(true);
                textView.setTextColor(0xFFFB3C3C);
                selectedType = textView.getText().toString();
            } else {
                textView.setBackgroundResource(R.drawable.flag_press);
                textView.setSelected(false);
                textView.setTextColor(Color.parseColor("#333333"));
            }
        } else {
            if (4 == index) {
                textView.setBackgroundResource(R.drawable.orange_round_shap);
                textView.setSelected(true);
                textView.setTextColor(0xFFFB3C3C);
                selectedType = textView.getText().toString();
            } else {
                textView.setBackgroundResource(R.drawable.flag_press);
                textView.setSelected(false);
                textView.setTextColor(Color.parseColor("#333333"));
            }
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Gives every tag a 5dp margin on all four sides inside the flow layout.
        int vDensity = AppUtils.dpToPx(this, 5);
        int hDensity = AppUtils.dpToPx(this, 5);
        lp.setMargins(hDensity, vDensity, hDensity, vDensity);

        flTag.addView(textView, lp);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tag that is already selected changes nothing.
                if (textView.isSelected()) {
                    return;
                } else {
                    //将所有的子View还原，在选中当前被点击的那个View
                    for (int i = 0; i < flTag.getChildCount(); i++) {
                        TextView tv = (TextView) flTag.getChildAt(i);
                        tv.setBackgroundResource(R.drawable.flag_press);
                        tv.setTextColor(Color.BLACK);
                        tv.setSelected(false);
                    }

                    textView.setBackgroundResource(R.drawable.orange_round_shap);
                    textView.setSelected(true);
                    textView.setTextColor(0xFFFB3C3C);
                    selectedType = textView.getText().toString();
                }
            }
        });
    }

    @OnClick()
    public void onClick() {
        // Returns at once when AppUtils.isClickAllowed reports false, before any validation or
        // request.
        if (!AppUtils.isClickAllowed()) {
            return;
        }
        // A whitespace-only body is rejected here, but the body sent below is the untrimmed text.
        if (TextUtils.isEmpty(mEtFeedBack.getText().toString().trim())) {
            ToastUtils.show(R.string.content_can_not_empty);
            return;
        }

        progressDialog.show();
        // Each parameter begins with '&', so feedbackUrl is expected to already carry a query
        // string.
        StringBuilder url = new StringBuilder(ApiUrls.feedbackUrl);
        url.append("&InfoID=");
        url.append(LoginInfo.getInstance().InfoID);

        //问题类型
        url.append("&QuestionType=");
        // selectedType always has a value at this point, because addTypeTag sets it while building
        // the preselected tag.
        url.append(ApiUtils.urlEncode(selectedType));

        //内容
        url.append("&Contents=");
        url.append(ApiUtils.urlEncode(mEtFeedBack.getText().toString()));

        //手机号
        if (!TextUtils.isEmpty(mEtContactMethod.getText().toString()))
            url.append("&Phone=").append(ApiUtils.urlEncode(mEtContactMethod.getText().toString()));

        HttpManager.postWithCallBack(url.toString(), new CallBack<BaseBean>() {

            @Override
            public void onSuccess(HttpResponseEntity entity, BaseBean bean) {
                // If the screen is already finishing, the callback returns without touching the
                // dialog.
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
                // The server message is shown whatever the outcome, and only a return code of "1"
                // closes the screen; other codes keep the input for another try.
                if (bean != null) {
                    ToastUtils.show(bean.getMessage());
                    if ("1".equals(bean.getReturnCode())) {
                        finish();
                    }
                }
            }

            @Override
            public void onError(HttpResponseEntity entity) {
                if (isFinishing()) {
                    return;
                }
                // On error the dialog is dismissed and the screen stays open with the input kept.
                progressDialog.dismiss();
            }
        });

    }

}
