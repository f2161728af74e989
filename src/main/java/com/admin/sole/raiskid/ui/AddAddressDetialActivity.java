/*
 * Form screen for creating, editing and deleting either a saved delivery address or a billing
 * record, chosen by the "from" extra: an empty value uses the receiptManagerUrl endpoints, and any
 * other value uses the addBillUrl endpoints. initViews reads the intent extras and, in edit mode
 * or in a bill flow without an order id, loads a record into the form through fillAddressForm.
 * Country, state and city are picked in AreaSelectActivity and come back through onActivityResult,
 * which keeps their ids and names in fields that saveAddress later checks and posts. Deleting goes
 * through a confirmation dialog that answers via the handler. A successful save or delete sets
 * static flags read by other screens, then finishes.
 */
package com.admin.sole.raiskid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.AddressDetialBean;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.CommonResponse;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.callback.Callbacks;
import com.admin.sole.raiskid.dialog.DelMsgDialog;
import com.admin.sole.raiskid.callback2.ResultCallback;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.PrefsUtils;
import com.admin.sole.raiskid.view.MyTextView;
import com.admin.sole.raiskid.view.SlipButtonMes;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddAddressDetialActivity extends BaseActivity implements Callbacks.BoolCallback {

    @BindView(R.id.add_address_city_layout)
    LinearLayout addAddressCityLayout;

    @BindView(R.id.add_address_city)
    MyTextView addAddressCity;

    @BindView(R.id.add_address_code_layout)
    EditText addAddressCode;

    @BindView(R.id.add_address_country)
    MyTextView addAddressCountry;

    @BindView(R.id.add_address_country_layout)
    LinearLayout addAddressCountryLayout;

    @BindView(R.id.add_address_detial_layout)
    EditText addAddressDetial;

    @BindView(R.id.add_address_email_line)
    TextView tv_email_line;

    @BindView(R.id.add_address_email_layout)
    EditText addAddressEmail;

    @BindView(R.id.add_address_enter)
    MyTextView addAddressEnter;

    @BindView(R.id.add_address_name_layout)
    EditText addAddressName;

    @BindView(R.id.add_address_phone_layout)
    EditText addAddressPhone;

    @BindView(R.id.add_address_state)
    MyTextView addAddressState;

    @BindView(R.id.add_address_state_layout)
    LinearLayout addAddressStateLayout;

    /**
     * Second name field: its text becomes the part after the ∫ separator in Consignee for
     * addresses, or Surname for bills.
     */
    @BindView(R.id.add_address_x_layout)
    EditText addAddressX;

    /**
     * Shown only in the address flow, where saveAddress requires it and sends it as PaternalName.
     */
    @BindView(R.id.tv_paternal_name)
    EditText mTvPaternalName;

    /**
     * Default switch; it gets a listener only in edit mode, and its changes reach isDefault
     * through onStateChanged.
     */
    @BindView(R.id.message_dnd)
    SlipButtonMes messageDnd;

    /**
     * Bottom delete bar, visible only in edit mode.
     */
    @BindView(R.id.boom_delete_layout)
    LinearLayout boom_delete_layout;


    /**
     * Created anew on each tap of the delete icon; the handler closes it once it reports a choice.
     */
    private DelMsgDialog delMsgDialog = null;

    /**
     * Taken from the "type" extra; true shows the delete controls, loads the stored record and
     * listens to the default switch.
     */
    private boolean isDeleteMode;

    /**
     * Receives the delete dialog's answer: message 152140 only closes the dialog, and 152141
     * closes it and then sends the delete request.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 152140:
                    //取消
                    if (delMsgDialog != null && delMsgDialog.isShowing()) {

                        delMsgDialog.dismiss();
                    }
                    break;
                case 152141:
                    if (delMsgDialog != null && delMsgDialog.isShowing()) {

                        delMsgDialog.dismiss();
                    }

                    deleteAddress();

                    break;
            }
        }
    };

    private boolean dataLoaded = false;

    /**
     * Area selection state. Ids are decimal strings of the ints from a loaded record or from the
     * picker, and empty means not chosen: saveAddress rejects that, and OnClick checks it before
     * opening a lower-level picker.
     */
    private String countryId = "";
    private String countryName = "";
    private String stateId = "";
    private String stateName = "";
    private String cityId = "";
    private String cityName = "";

    /**
     * Body of the save request, filled key by key as each form check passes.
     */
    private Map<String, String> requestParams = new HashMap<>();

    /**
     * String form of the int "addressid" extra, so a missing extra gives "0", which saveAddress
     * treats as a new address.
     */
    private String addressId = "";
    /**
     * Value of the "from" extra. Empty selects the address endpoints, "pay" the AddBill call, and
     * any other value the ChangeBill call.
     */
    private String fromSource = "";
    private String orderId = "";
    /**
     * "1" or "0", sent only on update calls; it is set from the loaded record and from the switch,
     * and stays empty in add mode.
     */
    private String isDefault = "";
    /**
     * Value of the "isTag" extra, read only by updateReturnFlags.
     */
    private String isTagValue = "";

    @Override
    protected void initViews() {
        addressId = String.valueOf(getIntent().getIntExtra("addressid", 0));

        // String extras are copied only when present, so these fields stay non-null for the later
        // equals calls on them.
        if (getIntent().getStringExtra("from") != null) {
            fromSource = getIntent().getStringExtra("from");
        }

        if (getIntent().getStringExtra("orderid") != null) {
            orderId = getIntent().getStringExtra("orderid");
        }

        if (getIntent().getStringExtra("isTag") != null) {
            isTagValue = getIntent().getStringExtra("isTag");
        }

        //类型，true为编辑（显示删除），false为添加（不显示删除）
        isDeleteMode = getIntent().getBooleanExtra("type", false);

        // In add mode the switch gets no listener, so isDefault keeps its empty start value there.
        if (isDeleteMode) {

            setRightIcon2(R.mipmap.nav_delete);
            boom_delete_layout.setVisibility(View.VISIBLE);
            loadAddressDetail();

            messageDnd.setOnChangedListener(this);
        } else {
            //第一次进来，是未选择状态
            PrefsUtils.getInstance().putString("AddressMode", "0");

            boom_delete_layout.setVisibility(View.GONE);
        }

        // The bill flow swaps the paternal-name field for the email field. With no order id to
        // load, the default address is fetched to start the form.
        if (!TextUtils.isEmpty(fromSource)) {

            if (TextUtils.isEmpty(orderId)) {

                inflateContent();
            }

            addAddressEmail.setVisibility(View.VISIBLE);
            tv_email_line.setVisibility(View.VISIBLE);
            mTvPaternalName.setVisibility(View.GONE);

        } else {

            tv_email_line.setVisibility(View.GONE);
            addAddressEmail.setVisibility(View.GONE);
            mTvPaternalName.setVisibility(View.VISIBLE);
        }

        // Fetches the area list into the application when no list is cached yet.
        initToolbar();
    }

    //第一次进来，将数据放到Application
    private void initToolbar() {
        // The request runs only when the application's area list is null or empty; otherwise the
        // cached list is reused.
        if (MChatApplication.getInstance().getAreas() == null || (MChatApplication.getInstance().getAreas() != null
                && MChatApplication.getInstance().getAreas().size() == 0)) {

            HttpManager.getInstance();
            HttpManager.fetchUserInfo(new ResultCallback() {
                @Override
                public void onResult(HttpResponseEntity response, Object resultData) {
                    // Only a response with code 1 is cached. On failure the cache stays empty, so
                    // the next start of this screen asks again.
                    if (response.responseCode == 1) {
                        ArrayList results = (ArrayList) resultData;
                        MChatApplication.getInstance().setAreas(results);
                    }
                }
            });
        }
    }

    /**
     * @功能 获取默认收货地址
     */
    private void inflateContent() {

        // The login query string from AppUtils is appended right after the method name.
        final String apiUrl = ApiUrls.receiptManagerUrl + "GetDefaultReceipt" + AppUtils.buildLoginParams();

        HttpManager.getWithCallBack(apiUrl, new CallBack<AddressDetialBean>() {

            @Override
            public void onSuccess(HttpResponseEntity response, AddressDetialBean result) {

                handleReceipt(response, (AddressDetialBean) result);
            }

            // Errors are ignored, which leaves the form empty for the user to fill.
            @Override
            public void onError(HttpResponseEntity result) {

            }
        });
    }

    /**
     * @功能 处理默认收货地址请求的结果
     */
    private void handleReceipt(HttpResponseEntity response, AddressDetialBean result) {

        AddressDetialBean addressDetialBean = result;

        // The form is filled only when the body reports success and holds at least one model;
        // otherwise the fields keep their values.
        if (addressDetialBean != null && addressDetialBean.isIsSuccess()) {

            if (addressDetialBean.getTypes() != null && addressDetialBean.getTypes().getModel() != null
                    && !addressDetialBean.getTypes().getModel().isEmpty()) {

                fillAddressForm(addressDetialBean.getTypes().getModel());
            }
        }
    }

    /**
     * @功能 加载收货地址信息
     */
    private void loadAddressDetail() {

        String apiUrl = "";

        // Address records are fetched by AddressID and bills by the order id, both with the login
        // credentials in the query string.
        if (TextUtils.isEmpty(fromSource)) {

            apiUrl = ApiUrls.receiptManagerUrl
                    + "GetReceiptById" + "&InfoID=" + LoginInfo.getInstance().InfoID + "&LoginKey=" + LoginInfo.getInstance().LoginKey + "&AddressID=" + addressId;
        } else {

            apiUrl = ApiUrls.addBillUrl
                    + "GetBllById" + "&InfoID=" + LoginInfo.getInstance().InfoID + "&LoginKey=" + LoginInfo.getInstance().LoginKey + "&ID=" + orderId;
        }

        HttpManager.getInstance();
        HttpManager.getParsed(apiUrl, new TypeToken<AddressDetialBean>() {
        }, new ResultCallback() {
            @Override
            public void onResult(HttpResponseEntity response, Object resultData) {

                // responseCode 1 marks a completed request. The body's own success flag and a
                // non-empty model list are checked before the form is filled.
                if (response.responseCode == 1) {

                    AddressDetialBean addressDetialBean = (AddressDetialBean) resultData;

                    if (addressDetialBean != null && addressDetialBean.isIsSuccess()) {

                        if (addressDetialBean.getTypes() != null && addressDetialBean.getTypes().getModel() != null
                                && !addressDetialBean.getTypes().getModel().isEmpty()) {

                            fillAddressForm(addressDetialBean.getTypes().getModel());
                        }
                    }
                }
            }
        });
    }

    /**
     * Copies the first record into the fields and views, and callers check first that the list is
     * non-empty. Ids are stored as strings so they can match the ones onActivityResult compares
     * against.
     */
    private void fillAddressForm(List<AddressDetialBean.TypesBean.ModelBean> addressLists) {

        countryId = String.valueOf(addressLists.get(0).getCountryId());
        countryName = addressLists.get(0).getCountry();
        stateId = String.valueOf(addressLists.get(0).getStateId());
        stateName = addressLists.get(0).getStateName();
        cityId = String.valueOf(addressLists.get(0).getCityId());
        cityName = addressLists.get(0).getCity();

        // The record's default flag sets both the switch and the value that update calls send.
        if (addressLists.get(0).isIsDefault()) {

            messageDnd.setOpen(true);
            isDefault = "1";
        } else {
            messageDnd.setOpen(false);
            isDefault = "0";
        }

        String receiver = "";
        String consignee = "";

        // Address records, and the "pay" bill flow, keep both names in Consignee joined by ∫: for
        // "ab∫cd", indexOf gives 2, so receiver is "ab" and consignee is "cd". Other bill records
        // hold them in separate Name and Surname fields.
        if (TextUtils.isEmpty(fromSource) || fromSource.equals("pay")) {

            receiver = addressLists.get(0).getConsignee().substring(0, addressLists.get(0).getConsignee().indexOf("∫"));
            consignee = addressLists.get(0).getConsignee().substring(addressLists.get(0).getConsignee().indexOf("∫") + 1, addressLists.get(0).getConsignee().length());
        } else {

            receiver = addressLists.get(0).getName();
            consignee = addressLists.get(0).getSurname();
        }

        addAddressName.setText(receiver);
        addAddressX.setText(consignee);
        mTvPaternalName.setText(addressLists.get(0).getPaternalName());
        addAddressDetial.setText(addressLists.get(0).getAddressName());
        addAddressCountry.setText(countryName);
        addAddressState.setText(stateName);
        addAddressCity.setText(cityName);
        addAddressEmail.setText(addressLists.get(0).getEmail());
        addAddressCode.setText(addressLists.get(0).getZipCode());
        addAddressPhone.setText(addressLists.get(0).getContactNumber());
    }

    /**
     * Handles taps on the delete icon, the save button and the three area rows. Only the area rows
     * use the new Intent.
     */
    @OnClick({R.id.iv_right_icon2, R.id.add_address_enter, R.id.add_address_city_layout, R.id.add_address_state_layout, R.id.add_address_country_layout})
    public void OnClick(View v) {

        Intent intent = new Intent();

        switch (v.getId()) {

            case R.id.iv_right_icon2:

                // The handler is passed in so the dialog's choice comes back as a message to it.
                delMsgDialog = new DelMsgDialog(this, getString(R.string.del_title), handler);
                delMsgDialog.show();

                break;
            case R.id.add_address_enter:

                saveAddress(addressId);

                break;
            case R.id.add_address_city_layout:

                // The city picker (level 3) needs both the country and the state id, so it opens
                // only once a state is set. Integer.valueOf throws on a non-numeric id, and that
                // exception is caught, so the tap then does nothing.
                intent.setClass(this, AreaSelectActivity.class);
                intent.putExtra("level", 3);

                try {
                    if (ApiUtils.isNotEmpty(stateId)) {

                        intent.putExtra("areaid", Integer.valueOf(countryId));
                        intent.putExtra("stateid", Integer.valueOf(stateId));
                        intent.putExtra("cityName", cityName);
                        // Request codes 6666, 7777 and 8888 match the values onActivityResult
                        // checks, but it tests the result code, so AreaSelectActivity has to
                        // return that same value.
                        startActivityForResult(intent, 8888);
                    }
                } catch (NumberFormatException e) {
                }
                break;
            case R.id.add_address_country_layout:

                // The country picker (level 1) needs no parent id.
                intent.setClass(this, AreaSelectActivity.class);
                intent.putExtra("level", 1);
                startActivityForResult(intent, 6666);

                break;
            case R.id.add_address_state_layout:

                intent.setClass(this, AreaSelectActivity.class);
                // The state picker (level 2) needs the country id; the current state name is
                // passed under the key "cityName".
                intent.putExtra("level", 2);

                try {
                    if (ApiUtils.isNotEmpty(countryId)) {

                        intent.putExtra("areaid", Integer.valueOf(countryId));
                        intent.putExtra("cityName", stateName);
                        startActivityForResult(intent, 7777);
                    }
                } catch (NumberFormatException e) {
                }
                break;
        }
    }

    /**
     * @des 新增收货人地址和修改收货地址
     */
    private void saveAddress(String addressId) {

        String apiUrl = "";

        // Address flow: id "0" adds a record and any other id updates it. Bill flow: "pay" adds a
        // bill and any other source changes one. Only the update calls send the record id and
        // isDefault.
        if (TextUtils.isEmpty(fromSource)) {

            if (addressId.equals("0")) {

                apiUrl = ApiUrls.receiptManagerUrl + "AddReceipt";
            } else {

                apiUrl = ApiUrls.receiptManagerUrl + "UpdateReceipt";
                requestParams.put("AddressID", addressId);
                requestParams.put("isDefault", isDefault);
            }
        } else {

            if (fromSource.equals("pay")) {

                apiUrl = ApiUrls.addBillUrl + "AddBill";
            } else {

                apiUrl = ApiUrls.addBillUrl + "ChangeBill";
                requestParams.put("ID", orderId);
                requestParams.put("isDefault", isDefault);
            }
        }

        // Every save sends the credentials in the body.
        requestParams.put("InfoId", LoginInfo.getInstance().InfoID);
        requestParams.put("LoginKey", LoginInfo.getInstance().LoginKey);

        // Fields are checked in order; the first empty one shows its message and returns before
        // anything is posted.
        if (TextUtils.isEmpty(addAddressName.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.no_consignee_name), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(addAddressX.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.no_consignee), Toast.LENGTH_SHORT).show();
            return;
        }

        //收货地址将姓名合并存入Consignee字段，账单则将值分开
        if (TextUtils.isEmpty(fromSource)) {

            // The paternal name is required only in the address flow, where its field is shown.
            if (TextUtils.isEmpty(mTvPaternalName.getText().toString())) {

                Toast.makeText(this, getResources().getString(R.string.input_paternal_name), Toast.LENGTH_SHORT).show();
                return;
            }
            requestParams.put("Consignee", addAddressName.getText().toString() + "∫" + addAddressX.getText().toString());
            requestParams.put("PaternalName", mTvPaternalName.getText().toString());

        } else {

            requestParams.put("Name", addAddressName.getText().toString());
            requestParams.put("Surname", addAddressX.getText().toString());
        }

        if (TextUtils.isEmpty(addAddressDetial.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.no_address_detial), Toast.LENGTH_SHORT).show();
            return;
        }
        requestParams.put("AddressName", addAddressDetial.getText().toString());

        // The area ids are the only required values not typed into the form; they come from a
        // loaded record or from the pickers.
        if (TextUtils.isEmpty(countryId)) {

            Toast.makeText(this, getResources().getString(R.string.no_country), Toast.LENGTH_SHORT).show();
            return;
        }
        requestParams.put("CountryId", countryId);

        if (TextUtils.isEmpty(stateId)) {

            Toast.makeText(this, getResources().getString(R.string.no_state), Toast.LENGTH_SHORT).show();
            return;
        }
        requestParams.put("StateId", stateId);

        if (TextUtils.isEmpty(cityId)) {

            Toast.makeText(this, getResources().getString(R.string.no_city), Toast.LENGTH_SHORT).show();
            return;
        }
        requestParams.put("CityId", cityId);

        if (!TextUtils.isEmpty(fromSource)) {

            // Email is required only in the bill flow, the one where its field is shown.
            if (TextUtils.isEmpty(addAddressEmail.getText().toString())) {

                Toast.makeText(this, R.string.email_edit, Toast.LENGTH_SHORT).show();
                return;
            }
            requestParams.put("Email", addAddressEmail.getText().toString());
        }

        if (TextUtils.isEmpty(addAddressCode.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.no_zipcode), Toast.LENGTH_SHORT).show();
            return;
        }
        requestParams.put("ZipCode", addAddressCode.getText().toString());

        if (TextUtils.isEmpty(addAddressPhone.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.no_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        requestParams.put("ContactNumber", addAddressPhone.getText().toString());

        HttpManager.getInstance();
        HttpManager.postParsed(apiUrl, requestParams, new TypeToken<CommonResponse>() {
        }, new ResultCallback() {
            @Override
            public void onResult(HttpResponseEntity response, Object resultData) {

                // The server message is shown on any completed request. The screen closes only
                // when ReturnCode is "1", after the flags for other screens are set.
                if (response.responseCode == 1) {

                    CommonResponse commonResponse = (CommonResponse) resultData;

                    Toast.makeText(AddAddressDetialActivity.this, commonResponse.Message, Toast.LENGTH_SHORT).show();

                    if (commonResponse.ReturnCode.equals("1")) {

                        updateReturnFlags();

                        finish();
                    }
                }
            }
        });
    }

    /**
     * Sets static flags that other activities read. In the address flow refreshOnResume is true
     * for id "0" in edit mode, or whenever no isTag extra came in: an empty isTagValue gives true
     * for any id. In the bill flow needsRefresh is true only after an AddBill ("pay") save.
     */
    private void updateReturnFlags() {
        if (TextUtils.isEmpty(fromSource)) {
            if ((addressId.equals("0") && isDeleteMode) || (TextUtils.isEmpty(isTagValue))) {
                OrderConfirmationActivity.refreshOnResume = true;
            } else {
                OrderConfirmationActivity.refreshOnResume = false;
            }
        } else {
            if (fromSource.equals("pay")) {
                NewSelectBankPayActivity.needsRefresh = true;
            } else {
                NewSelectBankPayActivity.needsRefresh = false;
            }
        }
    }

    /**
     * @功能 删除收货信息
     */
    private void deleteAddress() {

        String apiUrl = "";

        // The URL is chosen as in loadAddressDetail, but with the DelReceipt or DelBill method.
        if (TextUtils.isEmpty(fromSource)) {

            apiUrl = ApiUrls.receiptManagerUrl
                    + "DelReceipt" + "&InfoID=" + LoginInfo.getInstance().InfoID + "&LoginKey=" + LoginInfo.getInstance().LoginKey + "&AddressID=" + addressId;
        } else {

            apiUrl = ApiUrls.addBillUrl
                    + "DelBill" + "&InfoID=" + LoginInfo.getInstance().InfoID + "&LoginKey=" + LoginInfo.getInstance().LoginKey + "&ID=" + orderId;
        }

        HttpManager.getInstance();
        HttpManager.getParsed(apiUrl, new TypeToken<CommonResponse>() {
        }, new ResultCallback() {
            @Override
            public void onResult(HttpResponseEntity response, Object resultData) {

                if (response.responseCode == 1) {

                    CommonResponse commonResponse = (CommonResponse) resultData;

                    Toast.makeText(AddAddressDetialActivity.this, commonResponse.Message, Toast.LENGTH_SHORT).show();

                    if (commonResponse.ReturnCode.equals("1")) {

                        // Only a successful address delete sets returnToOrderFlag; the bill flow
                        // just closes.
                        if (TextUtils.isEmpty(fromSource)) {
                            AddressManagerActivity.returnToOrderFlag = true;
                        }

                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onStateChanged(boolean state) {
        if (!state) {
            //选择状态是未选择
            PrefsUtils.getInstance().putString("AddressMode", "0");

            isDefault = "0";
        } else {

            PrefsUtils.getInstance().putString("AddressMode", "1");

            //编辑已有地址或账单流程时，设为默认
            if ((ApiUtils.isNotEmpty(addressId) && !addressId.equals("0")) || !TextUtils.isEmpty(fromSource)) {
                isDefault = "1";
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With no result intent there is no id or name to read, so nothing changes.
        if (data == null) {
            return;
        }

        // Picking a different country or state clears the lower-level ids and names.
        if (resultCode == 6666) {

            // Ids are compared as strings, as fillAddressForm stored them; choosing the same
            // country again keeps the current state and city.
            String newCountryId = String.valueOf(data.getIntExtra("id", 0));
            if (!newCountryId.equals(countryId)) {
                stateId = "";
                stateName = "";
                addAddressState.setText(stateName);
                cityId = "";
                cityName = "";
                addAddressCity.setText(cityName);
            }
            countryId = newCountryId;
            countryName = data.getStringExtra("name");
            addAddressCountry.setText(countryName);

        } else if (resultCode == 7777) {

            String newStateId = String.valueOf(data.getIntExtra("id", 0));
            if (!newStateId.equals(stateId)) {
                cityId = "";
                cityName = "";
                addAddressCity.setText(cityName);
            }
            stateId = newStateId;
            stateName = data.getStringExtra("name");
            addAddressState.setText(stateName);

        } else if (resultCode == 8888) {

            // City is the lowest level, so nothing below it needs clearing.
            cityId = String.valueOf(data.getIntExtra("id", 0));
            cityName = data.getStringExtra("name");
            addAddressCity.setText(cityName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds the @BindView fields and the @OnClick handler to this activity.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.add_address_detial_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.edit_address;
    }

}
