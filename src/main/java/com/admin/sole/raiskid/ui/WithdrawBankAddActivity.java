/*
 * Collects a bank name picked on a separate list screen, plus a typed card number, surname and
 * given name. On submit it posts them to the save-bank endpoint and hands the saved entry back to
 * the caller. The picked bank's id arrives through onActivityResult and is held in bankId until
 * submit. A positive ID extra switches the title to the update wording and is added to the request
 * as an ID parameter; the request itself is built and sent in initToolbar.
 */
package com.admin.sole.raiskid.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.WithdrawRequestBean;
import com.admin.sole.raiskid.dialog.CustomProgressDialog;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.StringUtils;
import com.admin.sole.raiskid.utils.ToastUtils;

/**
 * @description 添加银行卡
 */
public class WithdrawBankAddActivity extends BaseActivity {

	@BindView(R.id.tv_bank_name)
	TextView mTvBankName;
	@BindView(R.id.et_bank_number)
	EditText mEtBankNumber;
	@BindView(R.id.et_surname)
	EditText mEtSurname;
	@BindView(R.id.et_given_name)
	EditText mEtGivenName;
	@BindView(R.id.et_paternal_name)
	EditText mEtPaternalName;
	@BindView(R.id.tv_save_account_info)
	TextView mTvSaveAccountInfo;

	private CustomProgressDialog progressDialog;
	private String bankId;
	/**
	 * Zero when no ID extra was passed; any value above zero marks an edit and is appended to the
	 * request.
	 */
	private int withdrawId;


	@Override
	protected int getLayoutId() {
		return R.layout.activity_withdraw_bank_add;
	}

	@Override
	protected int getTitleResId() {
			return R.string.withdraw_add_bank;
	}

	@Override
	protected void initViews() {
		setRightText(getResources().getString(R.string.submit));

		progressDialog = new CustomProgressDialog(this);

		withdrawId = getIntent().getIntExtra("ID", 0);
		if(withdrawId>0){
			setMidTitle(getResources().getString(R.string.withdraw_update_bank));
		}
	}

	@Override
	protected void initData() {

	}



	@OnClick({
			R.id.rl_bank_name,
			R.id.tv_right_text
	})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_bank_name:
				Intent intent = new Intent(this, BankListActivity.class);
				// Request code 2 is matched in onActivityResult to take the picked bank's id and
				// name.
				startActivityForResult(intent, 2);
				break;
			case R.id.tv_right_text:
				if(!AppUtils.isClickAllowed()){
					return;
				}
				// Checks stop at the first empty field, so only one toast is shown per tap.
				if(TextUtils.isEmpty(mTvBankName.getText().toString())){
					ToastUtils.show(getString(R.string.please_select_bank_name));
					return;
				}
				if(TextUtils.isEmpty(mEtBankNumber.getText().toString())){
					ToastUtils.show(getString(R.string.please_input_bank_number));
					return;
				}
				if(TextUtils.isEmpty(mEtSurname.getText().toString())){
					ToastUtils.show(getString(R.string.please_input_surname));
					return;
				}
				if(TextUtils.isEmpty(mEtGivenName.getText().toString())){
					ToastUtils.show(getString(R.string.please_input_given_name));
					return;
				}
				initToolbar();
				break;
		}
	}

	/**
	 * @description 添加银行卡
	 */
	private void initToolbar() {
		// Both callbacks dismiss the dialog unless the activity is already finishing.
		progressDialog.show();
		StringBuilder url = new StringBuilder();
		url.append(ApiUrls.saveBankUrl);
		url.append(AppUtils.buildLoginParams());
		url.append("&BankName=");
		url.append(StringUtils.encode(mTvBankName.getText().toString()));
		url.append("&BankCard=");
		url.append(mEtBankNumber.getText().toString());
		url.append("&SureName=");
		url.append(StringUtils.encode(mEtSurname.getText().toString()));
		url.append("&TheName=");
		url.append(StringUtils.encode(mEtGivenName.getText().toString()));
		url.append("&BankID=");
		url.append(bankId);
		// Only an edit adds the ID parameter; with withdrawId 0 the request carries no ID.
		if(withdrawId>0){
			url.append("&ID=");
			url.append(withdrawId);
		}
		HttpManager.postWithCallBack(url.toString(), new CallBack<WithdrawRequestBean>() {
			@Override
			public void onSuccess(HttpResponseEntity responseEntity, WithdrawRequestBean result) {
				handleBankResponse(responseEntity,result);
			}

			private void handleBankResponse(HttpResponseEntity responseEntity, WithdrawRequestBean result) {
				if (isFinishing()) {
					return;
				}
				progressDialog.dismiss();

				// Success needs a non-null result whose return code is the string "1". A null
				// result just closes the dialog with no message, and any other code shows the
				// server's message.
				if (!(result == null || !"1".equals(result.getReturnCode()))) {
					Intent it = new Intent();
					// The caller receives the saved record's ID, or 0 when the response has no
					// types object, along with the bank name and card number as displayed.
					it.putExtra("ID",result.getTypes()!=null?result.getTypes().getID():0);
					it.putExtra("BankName",mTvBankName.getText().toString());
					it.putExtra("BankCard",mEtBankNumber.getText().toString());
					setResult(RESULT_OK,it);
					finish();
				} else if (result != null) {
					ToastUtils.show(result.getMessage());
				}
			}

			@Override
			public void onError(HttpResponseEntity entity) {

				// A finishing activity gets no dialog or toast updates from a late response.
				if (isFinishing()) {
					return;
				}
				progressDialog.dismiss();
				ToastUtils.show(R.string.page_error_hint);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a missing result intent leaves the current bank selection unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == 2) {
			bankId = data.getStringExtra("BankID");
			mTvBankName.setText(data.getStringExtra("BankName"));
		}
	}
}
