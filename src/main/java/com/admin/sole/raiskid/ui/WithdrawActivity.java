/*
 * Takes a withdrawal request from the user's balance to a bank card. The launching intent gives
 * the amount that can be taken out and the minimum; initData fetches the user's bank cards and
 * picks the first one, and WithdrawBankAddActivity (request code 4) can replace it. The submit
 * button checks the card and the amount in order before inflateContent posts the request. The
 * caller gets RESULT_OK only after the user confirms the success dialog.
 */
package com.admin.sole.raiskid.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.BaseBean;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.WithdrawBankListBean;
import com.admin.sole.raiskid.dialog.CustomProgressDialog;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class WithdrawActivity extends BaseActivity {

    @BindView(R.id.tv_withdraw_money)
    TextView mTvWithdrawMoney;
    @BindView(R.id.tv_all_withdraw)
    TextView mTvAllWithdraw;
    @BindView(R.id.et_withdraw_sum)
    EditText mEtWithdrawSum;
    @BindView(R.id.tv_card_title)
    TextView mTvCardTitle;
    @BindView(R.id.rl_withdraw_card)
    RelativeLayout mRlWithdrawCard;
    @BindView(R.id.tv_get_withdraw)
    TextView mTvGetWithdraw;
    /**
     * Amount that can be withdrawn, in whole units, from the intent; it defaults to 0, and then
     * any positive amount is rejected as too large.
     */
    private int withdrawMoney;
    private int minLimit;
    /**
     * Mirrors whether the amount field has any text and drives the submit button's selected state.
     */
    private boolean hasAmount;
    /**
     * 0 means no card is chosen; submit is refused until a card sets a positive ID.
     */
    private int bankId;
    private CustomProgressDialog progressDialog;
    private String bankName;
    /**
     * The full card number is kept for passing on, while the header shows only the last four
     * digits.
     */
    private String bankCard;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected int getTitleResId() {
        return R.string.request_withdraw;
    }

    @Override
    protected void initViews() {
        withdrawMoney = getIntent().getIntExtra("withdrawMoney", 0);
        minLimit = getIntent().getIntExtra("minLimit", 0);
        mTvWithdrawMoney.setText(getResources().getString(R.string.can_withdraw) + withdrawMoney + getResources().getString(R.string.units));
        progressDialog = new CustomProgressDialog(WithdrawActivity.this);
        mEtWithdrawSum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // setSelected is only called when the state changes, so the button is not refreshed on
            // every key stroke.
            @Override
            public void afterTextChanged(Editable s) {
                if (mEtWithdrawSum.getText().toString().length() > 0) {
                    hasAmount = true;
                } else {
                    hasAmount = false;
                }
                if (mTvGetWithdraw.isSelected() != hasAmount) {
                    mTvGetWithdraw.setSelected(hasAmount);
                }
            }
        });
    }

    @Override
    protected void initData() {
        initToolbar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.warn("dev", "withdraw resultCode:" + resultCode + ",requestCode:" + requestCode + ",data==null:" + (data == null));
        // Request code 4 matches the card screen started in onClick; cancelled or other results
        // leave the current card in place.
        if (resultCode == RESULT_OK && requestCode == 4 && data != null) {
            int id = data.getIntExtra("ID", 0);
            String bankName = data.getStringExtra("BankName");
            String bankCard = data.getStringExtra("BankCard");
            if (bankCard.length() > 4) {
                // Only the last four digits are shown: "123456789" is displayed as "6789".
                bankCard = bankCard.substring(bankCard.length() - 4);
            }
            // An ID of 0 from the result keeps the earlier bankId, while the header, name and
            // number are still replaced.
            if (id > 0) {
                this.bankId = id;
            }
            mTvCardTitle.setText(bankName + "(" + bankCard + ")");
            this.bankName = bankName;
            this.bankCard = data.getStringExtra("BankCard");
        }
    }

    private void initToolbar() {
        // Fetches the user's saved bank cards; the first card in the list becomes the default.
        HttpManager.getWithCallBack(ApiUrls.getUserBankUrl + AppUtils.buildLoginParams(), new CallBack<WithdrawBankListBean>() {
            @Override
            public void onSuccess(HttpResponseEntity responseEntity, WithdrawBankListBean obj) {
                handleBankList(responseEntity, (WithdrawBankListBean) obj);
            }

            @Override
            public void onError(HttpResponseEntity responseEntity) {

            }

            private void handleBankList(HttpResponseEntity responseEntity, WithdrawBankListBean obj) {
                // An empty list or missing body leaves bankId at 0, so submit asks the user to
                // bind a card.
                if (obj != null && obj.getTypes() != null && obj.getTypes().getList() != null && obj.getTypes().getList().size() > 0) {
                    WithdrawBankListBean.TypesBean.ListBean listBean = obj.getTypes().getList().get(0);
                    bankId = listBean.getID();
                    String bankCard = listBean.getBankCard();
                    if (bankCard.length() > 4) {
                        bankCard = bankCard.substring(bankCard.length() - 4);
                    }
                    mTvCardTitle.setText(listBean.getBankName() + "(" + bankCard + ")");
                    bankName = listBean.getBankName();
                    WithdrawActivity.this.bankCard = listBean.getBankCard();
                }

            }
        });
    }

    @OnClick({R.id.tv_all_withdraw, R.id.rl_withdraw_card, R.id.tv_get_withdraw})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_all_withdraw:
                mEtWithdrawSum.setText("" + withdrawMoney);
                mEtWithdrawSum.setSelection(mEtWithdrawSum.getText().length());
                break;
            case R.id.rl_withdraw_card:
                Intent intent = new Intent(WithdrawActivity.this, WithdrawBankAddActivity.class);
                // The current card is passed only once one is chosen, so the card screen can open
                // on it.
                if (bankId > 0) {
                    intent.putExtra("bankName", bankName);
                    intent.putExtra("bankCard", bankCard);
                    intent.putExtra("ID", bankId);
                }
                startActivityForResult(intent, 4);
                break;
            case R.id.tv_get_withdraw:
                if (bankId <= 0) {
                    Toast.makeText(WithdrawActivity.this, R.string.please_bind_card, Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty field ends here without a message, so the toast just below is only
                // reached if the text is cleared between these checks.
                if (!hasAmount) {
                    return;
                }
                if (TextUtils.isEmpty(mEtWithdrawSum.getText().toString())) {
                    Toast.makeText(getApplicationContext(), R.string.please_input_money, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mEtWithdrawSum.getText().toString().startsWith(".")) {
                    Toast.makeText(getApplicationContext(), R.string.please_input_correct_money, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Amount checks in order, with withdrawMoney 500 and minLimit 100: "600" shows
                // withdraw_money_beyond, "50" shows withdraw_money_not_less with 100, and "250"
                // goes on to be sent.
                if (Double.parseDouble(mEtWithdrawSum.getText().toString()) > withdrawMoney) {
                    Toast.makeText(getApplicationContext(), R.string.withdraw_money_beyond, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Double.parseDouble(mEtWithdrawSum.getText().toString()) < minLimit) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.withdraw_money_not_less, "" + minLimit), Toast.LENGTH_SHORT).show();
                    return;
                }
                AppUtils.hideKeyboard(this, mEtWithdrawSum);
                inflateContent();
                break;
        }
    }

    /**
     * Posts the withdrawal with the chosen card, the typed amount as text and the login keys; the
     * progress dialog shown here is closed on both success and error unless the activity is
     * finishing.
     */
    private void inflateContent() {
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("UserBankID", bankId + "");
        params.put("Amount", mEtWithdrawSum.getText().toString());
        params.put("InfoID", LoginInfo.getInstance().InfoID);
        params.put("LoginKey", LoginInfo.getInstance().LoginKey);

        HttpManager.postWithParams(ApiUrls.addWithdrawalUrl, params, new CallBack<BaseBean>() {
            @Override
            public void onSuccess(HttpResponseEntity responseEntity, BaseBean obj) {
                handleWithdrawResult(responseEntity, (BaseBean) obj);
            }

            @Override
            public void onError(HttpResponseEntity responseEntity) {
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
            }

            private void handleWithdrawResult(HttpResponseEntity responseEntity, BaseBean obj) {
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
                // Return code "1" shows the server message in a dialog; any other code shows it as
                // a toast, and a null body shows nothing.
                if (obj != null && "1".equals(obj.getReturnCode())) {
                    showSuccessDialog(obj.getMessage());
                } else if (obj != null) {
                    ToastUtils.show(obj.getMessage());
                }
            }
        });
    }

    private void showSuccessDialog(String message) {
        AlertDialog dialog = new AlertDialog.Builder(WithdrawActivity.this).setMessage(message).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_OK);
                WithdrawActivity.this.finish();
            }
        }).create();
        // Touching outside does not close the dialog, so the user reaches the confirm button that
        // sets RESULT_OK and finishes.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
