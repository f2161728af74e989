/*
 * Shows the signed-in user's profile from the LoginInfo singleton and lets the user change the
 * avatar through a photo dialog and the nickname through ChangeInfoActivity; other rows open the
 * birthday and address screens. submitInfo posts each change as a multipart request. On a "1"
 * return code it copies the values on screen back into LoginInfo and the UserDetailDao store; on a
 * request error it restores the previous avatar or name. The activity listens for
 * "refreshBirthday" events from initViews until it is unregistered, and returns RESULT_OK on back
 * press once any change has been submitted.
 */
package com.admin.sole.raiskid.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.ImageHelper;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.PersonHeadBean;
import com.admin.sole.raiskid.bean.UserDetail;
import com.admin.sole.raiskid.database.UserDetailDao;
import com.admin.sole.raiskid.dialog.GetPhotoDialogFragment;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.utils.MessageUtils;
import com.admin.sole.raiskid.utils.ToastUtils;
import com.admin.sole.raiskid.view.RoundImageView;

import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PersonalInformationActivity extends BaseActivity {

    @BindView(R.id.rl_root)
    RelativeLayout mRootRl;

    @BindView(R.id.iv_head)
    RoundImageView mIvHead;

    @BindView(R.id.tv_name)
    TextView mTvName;

    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;

    @BindView(R.id.rl_birthday)
    RelativeLayout mBirthday_rl;

    @BindView(R.id.tv_email)
    TextView mTvEmail;

    /**
     * Built once in initViews and reused on every avatar-row tap; its callback is where an avatar
     * upload starts.
     */
    private GetPhotoDialogFragment photoDialog;
    private String photoPath;
    /**
     * Set at the start of every submitInfo call, before the response arrives, so even a failed
     * save makes back press report RESULT_OK.
     */
    private boolean infoChanged = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_information;
    }

    @Override
    protected int getTitleResId() {
        return R.string.personal_information;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        ImageHelper.displayUserAvatar(LoginInfo.getInstance().HeadImg,mIvHead);

        // An empty nickname (null or "") falls back to the login name; onError uses the same
        // fallback when it reverts the name.
        String name = LoginInfo.getInstance().NiName;
        if (TextUtils.isEmpty(LoginInfo.getInstance().NiName)) {
            name = LoginInfo.getInstance().LoginName;
        }
        mTvName.setText(name);
        String birthday = LoginInfo.getInstance().BirthDay;
        Log.i("Draco","用户生日============"+birthday);
        // A blank birthday shows the not_setting text; the success handler compares against that
        // same text so the placeholder is never stored as a birthday.
        if (!MessageUtils.isBlank(birthday)){
            mTvBirthday.setText(birthday);
        }else {
            mTvBirthday.setText(mActivity.getResources().getString(R.string.not_setting));
        }

        // The email row shows LoginName, not a separate email field.
        mTvEmail.setText(LoginInfo.getInstance().LoginName);

        photoDialog = new GetPhotoDialogFragment();
        photoDialog.setPhotoType(11);
        photoDialog.setPhotoCallBack(new GetPhotoDialogFragment.PhotoCallBack() {
            @Override
            public void getPhoto(String url) {
                photoPath = url;
                LogUtils.d("lqx", "photoPath:" + photoPath);
                // The picked image is shown at once, before the upload; if the request fails,
                // onError reloads the avatar from LoginInfo.HeadImg.
                Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                mIvHead.setImageBitmap(bitmap);
                //进行头像修改
                submitInfo(0, photoPath);
            }
        });
    }

    @OnClick({R.id.rl_head, R.id.rl_username, R.id.rl_birthday, R.id.rl_bill_address, R.id.rl_receive_goods_address})
    public void onClick(View view) {
        // Only the nickname case uses this shared intent; the other rows build their own.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.rl_head:
                AppUtils.showPhotoDialog(this, photoDialog);
                break;
            case R.id.rl_username:
                intent.setClass(this, ChangeInfoActivity.class);
                intent.putExtra("title", getResources().getString(R.string.name));
                intent.putExtra("maxCount", 15);
                // oldContent is sent only when a name is shown; the edited text comes back in
                // onActivityResult under request code 101 as the "info" extra.
                if (!TextUtils.isEmpty(mTvName.getText().toString())) {
                    intent.putExtra("oldContent", mTvName.getText().toString());
                }
                startActivityForResult(intent, 101);
                break;
            case R.id.rl_birthday:
                Intent intent1 = new Intent(this, BirthDayEditActivity.class);
                // Started without a result; the new birthday comes back through the
                // "refreshBirthday" event instead.
                startActivity(intent1);
                break;
            case R.id.rl_bill_address:
                //开票地址
                Intent intent2 = new Intent(this,AddressManagerActivity.class);
                // Both address rows open the same screen; they differ in the infoType extra, and
                // only the billing row also sends from=pay.
                intent2.putExtra("infoType","infoPay");
                intent2.putExtra("from","pay");
                startActivity(intent2);
                break;
            case R.id.rl_receive_goods_address:
                //收货地址
                Intent intent3 = new Intent(this,AddressManagerActivity.class);
                intent3.putExtra("infoType","infoAddress");
                startActivity(intent3);
                break;
        }
    }

    /**
     * The text shown comes from LoginInfo.BirthDay, not from the event payload, so the sender must
     * update LoginInfo before posting.
     */
    @Subscriber(tag = "refreshBirthday")
    private void getBirthday(String birthDayCode) {
        mTvBirthday.setText(LoginInfo.getInstance().BirthDay);
        // A non-blank payload must be a decimal integer, otherwise parseInt throws
        // NumberFormatException.
        if (!MessageUtils.isBlank(birthDayCode)){
            int age = Integer.parseInt(birthDayCode);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results with no data are ignored, so the name on screen stays as
        // it was.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            switch (requestCode) {
                case 101:
                    String val = data.getStringExtra("info");
                    mTvName.setText(val);
                    // The new name appears before the server confirms it and is reverted only if
                    // the request itself fails.
                    submitInfo(1, val);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * mark 0 sends val as the HeadImg file part, 1 as the UserName field, and 2 as Birthday with
     * slashes turned into dots (for example "1/2/3" becomes "1.2.3"); any other mark sends only
     * the credentials.
     */
    private void submitInfo(final int mark, String val) {
        infoChanged = true;
        String url = ApiUrls.updateInfoUrl;
        final HashMap<String, String> params = new HashMap<>();
        final HashMap<String, String> files = new HashMap<>();
        if (mark == 0) {
            // 头像
            files.put("HeadImg", val);
        } else if (mark == 1) {
            // 姓名
            params.put("UserName", val);
        } else if (mark==2){
            //生日
            params.put("Birthday",val.replace("/","."));
            Log.i("Draco","提交生日日期==========="+val.replace("/","."));
        }
        // Every request carries InfoID and LoginKey, whatever the mark.
        params.put("InfoID", LoginInfo.getInstance().InfoID);
        params.put("LoginKey",LoginInfo.getInstance().LoginKey);
        HttpManager.postMultipart(url, params, files, new CallBack<PersonHeadBean>() {
            @Override
            public void onSuccess(HttpResponseEntity httpResponseEntity, PersonHeadBean mdata) {
                PersonHeadBean data = (PersonHeadBean) mdata;
                if (data != null) {
                    ToastUtils.showToast(data.getMessage());
                    // Only return code "1" updates the local copies; any other code just shows the
                    // server message, and the screen is not reverted.
                    if ("1".equals(data.getReturnCode())) {
                        UserDetail user = UserDetailDao.getInstance().getUser();
                        // The avatar URL is copied only when the response carries a non-empty
                        // HeadImg.
                        if (data.getTypes() != null && !TextUtils.isEmpty(data.getTypes().getHeadImg())) {
                            user.HeadImg = data.getTypes().getHeadImg();
                            LoginInfo.getInstance().HeadImg = data.getTypes().getHeadImg();
                        }
                        // Name and birthday are read back from the text views, not from the
                        // request, so every successful save stores whatever the screen shows at
                        // that moment, whatever the mark.
                        if (!TextUtils.isEmpty(mTvName.getText().toString())) {
                            user.NiName = mTvName.getText().toString();
                            LoginInfo.getInstance().NiName = mTvName.getText().toString();
                        }

                        if (!TextUtils.isEmpty(mTvBirthday.getText().toString())
                                && !mActivity.getResources().getString(R.string.not_setting).equals(mTvBirthday.getText().toString())) {
                            user.BirthDay = mTvBirthday.getText().toString();
                            LoginInfo.getInstance().BirthDay = mTvBirthday.getText().toString();
                        }

                        // The table is cleared before the user is saved; if the order were
                        // reversed, the fresh record would be erased.
                        UserDetailDao.getInstance().clearTable();
                        UserDetailDao.getInstance().saveUser(user);

                    }
                }

            }

            // Failures restore the values shown before the save.
            @Override
            public void onError(HttpResponseEntity httpResponseEntity) {
                // Only avatar and name changes are reverted; a failed birthday save leaves the
                // screen as it is.
                if (mark == 0) {
                    ImageHelper.displayUserAvatar(LoginInfo.getInstance().HeadImg, mIvHead);
                } else if (mark == 1) {
                    String name = LoginInfo.getInstance().NiName;
                    if (TextUtils.isEmpty(name)) {
                        name = LoginInfo.getInstance().LoginName;
                    }
                    mTvName.setText(name);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {

        // RESULT_OK is set only when at least one save has been attempted; otherwise the default
        // result is left in place.
        if (infoChanged) {
            setResult(RESULT_OK);
        }
        EventBus.getDefault().unregister(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
