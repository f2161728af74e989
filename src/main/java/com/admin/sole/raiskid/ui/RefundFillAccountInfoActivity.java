/*
 * Collects the refund bank account and, for a return of goods, the shipment, then saves them in
 * one request. initViews reads the extras and decides whether the shipment block is shown; the
 * bank and the delivery company come back as text from picker screens in onActivityResult, and the
 * valid date comes from a date picker that writes the years and months fields. Saving runs
 * checkInput first, then posts every field as a map; only a ReturnCode "1" answer closes the
 * screen with RESULT_OK, any other answer keeps it open for another try.
 */
package com.admin.sole.raiskid.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.BaseBean;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.dialog.CustomProgressDialog;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.ToastUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 填写退款账户信息: the bank account the refund goes to (bank, card number, PIN code, valid
 * month/year, surname, given name, paternal name) and, for a return of goods (refundType 2), the
 * return shipment (delivery company from LogisticsCompanyListActivity and the tracking number).
 * Saving posts them to refundUpdateUrl for the "refundId" extra and returns RESULT_OK.
 */
public class RefundFillAccountInfoActivity extends BaseActivity {

    /**
     * Request codes tell onActivityResult which picker answered, so the right field receives the
     * returned name.
     */
    private static final int REQUEST_LOGISTICS_COMPANY = 1;
    private static final int REQUEST_BANK = 2;

    @BindView(R.id.tv_refund_logistics_company)
    TextView mTvRefundLogisticsCompany;
    @BindView(R.id.et_refund_logistics_number)
    EditText mEtRefundLogisticsNumber;
    @BindView(R.id.tv_bank_name)
    TextView mTvBankName;
    @BindView(R.id.et_bank_number)
    EditText mEtBankNumber;
    @BindView(R.id.et_pin_code)
    EditText mEtPinCode;
    @BindView(R.id.et_surname)
    EditText mEtSurname;
    @BindView(R.id.et_given_name)
    EditText mEtGivenName;
    @BindView(R.id.et_paternal_name)
    EditText mEtPaternalName;
    @BindView(R.id.tv_save_account_info)
    TextView mTvSaveAccountInfo;
    @BindView(R.id.ll_refund_logistics_info)
    LinearLayout mLlRefundLogisticsInfo;
    @BindView(R.id.tv_bank_valid_date)
    TextView mTvBankValidDate;

    private int refundId;
    /** True when the goods are sent back (refundType 2), so the shipment must be filled in too. */
    private boolean returnGoods;
    /**
     * Stay empty until a date is picked, and are sent empty if the user never opens the picker.
     */
    private String years = "";
    private String months = "";
    private CustomProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_fill_account_info;
    }

    @Override
    protected int getTitleResId() {
        return R.string.order_refund_request;
    }

    @Override
    protected void initViews() {
        refundId = getIntent().getIntExtra("refundId", 0);
        // A missing "refundType" extra reads as 0, so the shipment block is hidden and neither
        // checked nor sent.
        returnGoods = getIntent().getIntExtra("refundType", 0) == 2;
        mLlRefundLogisticsInfo.setVisibility(returnGoods ? View.VISIBLE : View.GONE);
        progressDialog = new CustomProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
    }

    @OnClick({R.id.tv_save_account_info, R.id.rl_refund_logistics_company, R.id.rl_bank_name,
            R.id.tv_right_text, R.id.rl_valid_date_select})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_refund_logistics_company:
                startActivityForResult(new Intent(this, LogisticsCompanyListActivity.class), REQUEST_LOGISTICS_COMPANY);
                break;
            case R.id.rl_bank_name:
                startActivityForResult(new Intent(this, BankListActivity.class), REQUEST_BANK);
                break;
            case R.id.rl_valid_date_select:
                selectValidDate();
                break;
            case R.id.tv_save_account_info:
            case R.id.tv_right_text:
                // checkInput runs only when the click is allowed, so a rapid second tap neither
                // validates nor posts again; both buttons lead here.
                if (AppUtils.isClickAllowed() && checkInput()) {
                    saveAccountInfo();
                }
                break;
        }
    }

    private void selectValidDate() {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                years = String.valueOf(year);
                // DatePicker months are zero-based, so one is added and two digits are kept, e.g.
                // month 2 (March) gives "03".
                months = String.format(Locale.US, "%02d", month + 1);
                mTvBankValidDate.setText(months + "/" + years);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1).show();
    }

    private boolean checkInput() {
        if (returnGoods) {
            // The company text and the trimmed tracking number share one message; for other refund
            // types this check is skipped.
            if (TextUtils.isEmpty(mTvRefundLogisticsCompany.getText().toString())
                    || TextUtils.isEmpty(mEtRefundLogisticsNumber.getText().toString().trim())) {
                ToastUtils.show(getString(R.string.select_logistics_company));
                return false;
            }
        }
        // Checks run in screen order and stop at the first gap; PIN code, paternal name and valid
        // date are optional here.
        if (TextUtils.isEmpty(mTvBankName.getText().toString())) {
            ToastUtils.show(getString(R.string.please_select_bank_name));
            return false;
        }
        if (TextUtils.isEmpty(mEtBankNumber.getText().toString().trim())) {
            ToastUtils.show(getString(R.string.please_input_bank_number));
            return false;
        }
        if (TextUtils.isEmpty(mEtSurname.getText().toString().trim())) {
            ToastUtils.show(getString(R.string.please_input_surname));
            return false;
        }
        if (TextUtils.isEmpty(mEtGivenName.getText().toString().trim())) {
            ToastUtils.show(getString(R.string.please_input_given_name));
            return false;
        }
        return true;
    }

    private void saveAccountInfo() {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        // Keys are the server's field names; text fields are trimmed, the picked names are sent as
        // shown.
        params.put("RefundID", String.valueOf(refundId));
        params.put("BankName", mTvBankName.getText().toString());
        params.put("BankCard", mEtBankNumber.getText().toString().trim());
        params.put("PinCard", mEtPinCode.getText().toString().trim());
        params.put("Years", years);
        params.put("Months", months);
        params.put("Surname", mEtSurname.getText().toString().trim());
        params.put("GivenName", mEtGivenName.getText().toString().trim());
        params.put("PaternalName", mEtPaternalName.getText().toString().trim());
        // The shipment is added only for a return of goods, so other refunds never send
        // ShipperCode or LogisticCode.
        if (returnGoods) {
            params.put("ShipperCode", mTvRefundLogisticsCompany.getText().toString());
            params.put("LogisticCode", mEtRefundLogisticsNumber.getText().toString().trim());
        }
        // Only the login parameters go into the URL; the refund id and all account fields travel
        // in the params map.
        String url = ApiUrls.refundUpdateUrl + ApiUtils.buildLoginParams();
        HttpManager.postWithParams(url, params, new CallBack<BaseBean>() {
            @Override
            public void onSuccess(HttpResponseEntity entity, BaseBean bean) {
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
                // An unreadable answer just closes the dialog and keeps the form filled for
                // another try.
                if (bean == null) {
                    return;
                }
                if (!TextUtils.isEmpty(bean.getMessage())) {
                    ToastUtils.show(bean.getMessage());
                }
                if ("1".equals(bean.getReturnCode())) {
                    // RESULT_OK makes RefundDetailActivity reload the refund and report the change
                    // to its own caller.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(HttpResponseEntity entity) {
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker left with back, or answering without data, leaves the current text unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_LOGISTICS_COMPANY) {
            // The pickers return the chosen name under "ExpressName" and "BankName", and that text
            // is what gets validated and posted.
            mTvRefundLogisticsCompany.setText(data.getStringExtra("ExpressName"));
        } else if (requestCode == REQUEST_BANK) {
            mTvBankName.setText(data.getStringExtra("BankName"));
        }
    }
}
