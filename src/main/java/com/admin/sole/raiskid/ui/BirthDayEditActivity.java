/*
 * Lets the user change their birthday. The current value comes from LoginInfo. Tapping the date
 * opens DateTimePickDialog, and the chosen date comes back over EventBus under the
 * "dateTimeSelect" tag. Submitting posts a multipart update only when the displayed date differs
 * from the stored one. On success, LoginInfo and the stored UserDetail are updated and a
 * "refreshBirthday" event is posted. editType decides whether the screen closes and what that
 * event carries.
 */
package com.admin.sole.raiskid.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.PersonHeadBean;
import com.admin.sole.raiskid.bean.UserDetail;
import com.admin.sole.raiskid.database.UserDetailDao;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.ToastUtils;
import com.admin.sole.raiskid.view.DateTimePickDialog;

import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 编辑生日
 */
public class BirthDayEditActivity extends BaseActivity {
    @BindView(R.id.birthday_edit_root_rl)
    RelativeLayout mRootRL;
    @BindView(R.id.birthday_edit_date_edit_tv)
    TextView mBirthdayTv;
    @BindView(R.id.birthday_edit_submit_btn)
    TextView mBtnTv;

    /**
     * Any value other than 1, including the default 0, takes the plain edit path in
     * handleUpdateResult.
     */
    int editType = 0;//editType 为1表示新增积分


    @Override
    protected void initViews() {
        // Registered here so getDateTime receives picker results. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        editType = getIntent().getIntExtra("type", 0);
        String birthday = LoginInfo.getInstance().BirthDay;
        mBirthdayTv.setText(birthday);

    }


    @OnClick({R.id.birthday_edit_date_edit_tv, R.id.birthday_edit_submit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.birthday_edit_date_edit_tv:
                DateTimePickDialog dateTimePickDialog = new DateTimePickDialog(mActivity, mBirthdayTv, "", 1);
                dateTimePickDialog.show();
                break;
            case R.id.birthday_edit_submit_btn:
                // No request is made when the displayed date still equals LoginInfo's birthday.
                if (!mBirthdayTv.getText().toString().equals(LoginInfo.getInstance().BirthDay))
                    updateBirthday(mBirthdayTv.getText().toString());
                break;
        }
    }

    //选择生日监听
    @Subscriber(tag = "dateTimeSelect")
    private void getDateTime(String dateTime) {
        mBirthdayTv.setText(dateTime);
    }

    //提交生日修改
    private void updateBirthday(String content) {
        String url = ApiUrls.updateInfoUrl;
        // Sent empty. The login is carried in the form fields InfoID and LoginKey instead.
        HashMap<String, String> headers = new HashMap<>();
        HashMap<String, String> formObject = new HashMap<>();
        formObject.put("Birthday", content);
        formObject.put("InfoID", LoginInfo.getInstance().InfoID);
        formObject.put("LoginKey", LoginInfo.getInstance().LoginKey);
        HttpManager.postMultipart(url, formObject, headers, new CallBack<PersonHeadBean>() {
            @Override
            public void onSuccess(HttpResponseEntity responseEntity, PersonHeadBean result) {
                handleUpdateResult(responseEntity, (PersonHeadBean) result);
            }

            public void handleUpdateResult(HttpResponseEntity responseEntity, PersonHeadBean result) {
                // A null result or a return code other than "1" is ignored without any message.
                if (result == null || !"1".equals(result.getReturnCode())) {
                    return;
                }
                UserDetail userDetail = UserDetailDao.getInstance().getUser();
                // An empty displayed date leaves the stored birthday unchanged, but the row is
                // still rewritten below.
                if (!TextUtils.isEmpty(mBirthdayTv.getText().toString())) {
                    userDetail.BirthDay = mBirthdayTv.getText().toString();
                    LoginInfo.getInstance().BirthDay = mBirthdayTv.getText().toString();
                }
                // The table is cleared before the updated copy is saved.
                UserDetailDao.getInstance().clearTable();
                UserDetailDao.getInstance().saveUser(userDetail);

                // For the points flow, the server message is shown only when no points were added.
                // The event carries an empty payload and the screen stays open.
                if (editType == 1) {//本次要增加积分
                    if (result.getTypes() == null || result.getTypes().getAddIntegral() <= 0) {
                        ToastUtils.show(result.getMessage());
                    }
                    EventBus.getDefault().post("", "refreshBirthday");
                } else {
                    // The message is shown only when exactly 0 points were added. The event
                    // carries the count as text, so 10 points posts "10", and then the screen
                    // closes.
                    if (result.getTypes() != null && result.getTypes().getAddIntegral() == 0)
                        ToastUtils.show(result.getMessage());
                    int addIntegral = result.getTypes() != null ? result.getTypes().getAddIntegral() : 0;
                    EventBus.getDefault().post(addIntegral + "", "refreshBirthday");
                    finish();
                }

            }

            @Override
            public void onError(HttpResponseEntity responseEntity) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        EventBus.getDefault().unregister(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_birtyday_edit_layout;
    }

    @Override
    protected int getTitleResId()
    {
        return R.string.birthday;
    }
}
