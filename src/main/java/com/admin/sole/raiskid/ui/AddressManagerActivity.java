/*
 * Lists the user's receipt addresses, or billing addresses when started with a non-empty "from"
 * extra, and lets the user either pick one or open one for editing. initViews reads the extras and
 * puts the empty-state view into loading. Every onResume calls loadAddresses, whose success
 * callback handleAddressList rebuilds addressList, marks the entry matching addressid and builds a
 * fresh adapter through setupRecyclerView. In pick mode a tap returns the chosen bean with result
 * code 6666 and finishes. In edit mode, switched on by an "infoType" extra or toggled by the right
 * toolbar text, a tap opens AddAddressDetialActivity, and a back press sets a static refresh flag
 * on another screen.
 */
package com.admin.sole.raiskid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.AddressBean;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.view.EmptyLayout;
import com.admin.sole.raiskid.view.MyTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class AddressManagerActivity extends BaseActivity {

    @BindView(R.id.boom_add_tv)
    MyTextView boomAddTv;
    @BindView(R.id.addressmanager_recyclerview)
    RecyclerView addressmanagerRecyclerview;
    private BaseQuickAdapter adapter;

    /**
     * Backing list for the adapter. handleAddressList replaces it with a new instance on every
     * load, which is why setupRecyclerView builds a new adapter each time instead of notifying the
     * old one.
     */
    private ArrayList<AddressBean.TypesBean.ListBean> addressList = new ArrayList<>();
    /**
     * When true, taps open the detail screen and every row shows an arrow; when false, taps pick
     * an address and only the selected row shows a checkmark.
     */
    private boolean isEditMode;
    /**
     * Id of the address to pre-mark as selected; it is compared against both AddressID and ID of
     * each entry.
     */
    private String addressId = "";
    /**
     * Non-empty means billing mode, which changes the request URL, the empty-state text, how rows
     * show names and email, and what the detail screen is given.
     */
    private String fromSource = "";
    private String infoType = "";
    private AddressBean.TypesBean.ListBean selectedAddress;
    /**
     * Static and shared by all instances; onBackPressed reads it to decide which other screen to
     * flag for refresh.
     */
    public static boolean returnToOrderFlag = false;
    @BindView(R.id.el_empty)
    EmptyLayout mElEmpty;

    @Override
    protected void initViews() {
        // Each extra only overwrites its "" default when present, so these fields never hold null.
        if (getIntent().getStringExtra("from") != null) {
            fromSource = getIntent().getStringExtra("from");
        }
        if (getIntent().getStringExtra("addressid") != null) {
            addressId = getIntent().getStringExtra("addressid");
        }
        // The presence of "infoType", even as an empty string, turns on edit mode and leaves the
        // right toolbar text unset.
        if (getIntent().getStringExtra("infoType") != null) {
            infoType = getIntent().getStringExtra("infoType");
            isEditMode = true;
        } else {
            setRightText(getResources().getString(R.string.address_top_right));
        }
        mElEmpty.setErrorImage(R.mipmap.add_address_icon);
        // Retry from the error or no-data view shows loading again and repeats the request.
        mElEmpty.setTryAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mElEmpty.showLoading();
                loadAddresses();
            }
        });
        // Empty-state wording depends on whether receipt or billing addresses are listed.
        if (TextUtils.isEmpty(fromSource)) {
            mElEmpty.setNoDataContent(getResources().getString(R.string.no_address));
        } else {
            mElEmpty.setNoDataContent(getString(R.string.no_bill_address));
        }
        // Stays in the loading state until handleAddressList either dismisses it or shows the
        // no-data view, or a failed request shows the error view.
        mElEmpty.showLoading();
    }

    private void setupRecyclerView() {
        if (addressList == null) {
            addressList = new ArrayList<>();
        }
        addressmanagerRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // initToolbar builds the row adapter over whatever addressList currently is.
        adapter = initToolbar();
        addressmanagerRecyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (addressList == null || addressList.size() == 0) {
                    return;
                }
                if (!isEditMode) {
                    if (TextUtils.isEmpty(infoType)) {
                        // Exactly one row ends up selected; for example, tapping position 2 of 4
                        // sets select true on index 2 and false on 0, 1 and 3 before the list is
                        // redrawn.
                        selectedAddress = addressList.get(position);
                        for (int i = 0; i < addressList.size(); i++) {
                            if (i == position) {
                                addressList.get(i).setSelect(true);
                            } else {
                                addressList.get(i).setSelect(false);
                            }
                        }
                        AddressManagerActivity.this.adapter.notifyDataSetChanged();
                        Intent data = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("billbean", selectedAddress);
                        data.putExtras(bundle);
                        // Returns the chosen bean under the key "billbean" with result code 6666
                        // to the activity that started this one for a result.
                        setResult(6666,data);
                        finish();
                    } else {
                        Intent intent = new Intent(AddressManagerActivity.this, AddAddressDetialActivity.class);
                        intent.putExtra("type", true);
                        // Billing mode passes the entry's ID as "orderid" along with from
                        // "payManager"; receipt mode passes its AddressID as "addressid".
                        if (!TextUtils.isEmpty(fromSource)) {
                            intent.putExtra("from", "payManager");
                            intent.putExtra("orderid","" + addressList.get(position).getID());
                        } else {
                            intent.putExtra("addressid", addressList.get(position).getAddressID());
                        }
                        startActivity(intent);
                    }

                } else {
                    // Same hand-off as the non-edit branch above, so edit mode always opens the
                    // detail screen.
                    Intent intent = new Intent(AddressManagerActivity.this, AddAddressDetialActivity.class);
                    intent.putExtra("type", true);
                    if (!TextUtils.isEmpty(fromSource)) {
                        intent.putExtra("from", "payManager");
                        intent.putExtra("orderid","" + addressList.get(position).getID());
                    } else {
                        intent.putExtra("addressid", addressList.get(position).getAddressID());
                    }
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes changes made on the add or edit screen show up when the
        // user comes back.
        loadAddresses();
    }

    private void loadAddresses() {
        String strUrl;
        // The endpoint depends on the mode, and the login InfoID and LoginKey are appended as
        // query parameters.
        if (TextUtils.isEmpty(fromSource)) {
            strUrl = ApiUrls.receiptManagerUrl + "GetReceipt&InfoID=" + LoginInfo.getInstance().InfoID + "&LoginKey=" + LoginInfo.getInstance().LoginKey;
        } else {
            strUrl = ApiUrls.addBillUrl + "GetBill&InfoID=" + LoginInfo.getInstance().InfoID + "&LoginKey=" + LoginInfo.getInstance().LoginKey;
        }
        LogUtils.log("msg", ">>>>>>>>>>>>strUrl====" + strUrl);
        HttpManager.getInstance().getWithCallBack(strUrl, new CallBack<AddressBean>() {
            @Override
            public void onSuccess(HttpResponseEntity httpResponseEntity, AddressBean addressBean) {
                handleAddressList(httpResponseEntity, addressBean);
            }

            @Override
            public void onError(HttpResponseEntity error) {
                // The error view's retry listener from initViews calls loadAddresses again.
                mElEmpty.showNetworkError();
            }
        });
    }

    /**
     * A load counts as successful only when ReturnCode is "1" and the list is present and
     * non-empty; anything else shows the no-data view and leaves the previous adapter in place.
     */
    public void handleAddressList(HttpResponseEntity error, AddressBean addressBean) {
        addressList = new ArrayList<>();
        if (addressBean.getReturnCode().equals("1") && addressBean.getTypes() != null && addressBean.getTypes().getList() != null && addressBean.getTypes().getList().size() > 0) {
            if (addressList.size() > 0) {
                addressList.clear();
            }
            addressList.addAll(addressBean.getTypes().getList());
            for (int i = 0; i < addressList.size(); i++) {
                // An entry is selected when addressId equals either its AddressID or its ID as a
                // string; for example, addressId "12" selects the entry whose AddressID is 12.
                if (!addressId.equals(String.valueOf(addressList.get(i).getAddressID())) && !addressId.equals(String.valueOf(addressList.get(i).getID()))) {
                    addressList.get(i).setSelect(false);
                } else {
                    addressList.get(i).setSelect(true);
                }
            }
            // The adapter is rebuilt over the new list before the loading view is dismissed.
            setupRecyclerView();
            mElEmpty.dismiss();
        } else {
            mElEmpty.showNoData();
        }
    }

    public BaseQuickAdapter initToolbar() {

        return new BaseQuickAdapter(R.layout.item_address_list_layout, addressList) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                bindItem(helper, (AddressBean.TypesBean.ListBean) item);
            }

            protected void bindItem(BaseViewHolder helper, AddressBean.TypesBean.ListBean item) {
                // State and country share one text view, joined as "state, country".
                helper.setText(R.id.order_address_xx_tv, item.getAddressName())
                        .setText(R.id.order_address_city_tv, item.getCity())
                        .setText(R.id.order_address_ssz_tv, item.getStateName() + ", " + item.getCountry())
                        .setText(R.id.order_address_code_tv, item.getZipCode())
                        .setText(R.id.order_detail_phone, item.getContactNumber());

                TextView orderDetailUserName = (TextView) helper.getView(R.id.order_detail_username);
                TextView orderDetailEmail = (TextView) helper.getView(R.id.order_address_email_tv);

                // In receipt mode, Consignee holds name parts split by a separator character. If
                // there are two parts, the second is shown first, and PaternalName is appended
                // when present; for example, parts "Ana" and "Maria" with paternal name "Lopez"
                // display as "Maria Ana Lopez". The email row is hidden.
                if (TextUtils.isEmpty(fromSource)) {
                    String[] userName = item.getConsignee().split("\u222b");
                    String userNameStr = userName[0];
                    if (userName.length == 2) {
                        userNameStr = userName[1] + " " + userNameStr;
                    }
                    if (!TextUtils.isEmpty(item.getPaternalName())) {
                        userNameStr = userNameStr + " " + item.getPaternalName();
                    }
                    orderDetailUserName.setText(userNameStr);
                    orderDetailEmail.setVisibility(View.GONE);
                } else {
                    // Billing rows show surname then name, and also show the email.
                    orderDetailUserName.setText(item.getSurname() + " " + item.getName());
                    orderDetailEmail.setText(item.getEmail());
                    orderDetailEmail.setVisibility(View.VISIBLE);
                }

                // Visibility is set in both branches because recycled row views would otherwise
                // keep the previous row's state.
                if (isEditMode) {
                    helper.setVisible(R.id.iv_accout_arrow, true);
                    helper.setImageResource(R.id.iv_accout_arrow, R.mipmap.arrow_right_new);
                } else {
                    helper.setImageResource(R.id.iv_accout_arrow,R.mipmap.list_checkmark);
                    if (item.isSelect()) {
                        helper.setVisible(R.id.iv_accout_arrow, true);
                    } else {
                        helper.setVisible(R.id.iv_accout_arrow, false);
                    }
                }
                // The left icon flags the address marked as default.
                if (item.isIsDefault()) {
                    helper.setVisible(R.id.left_icon, true);
                } else {
                    helper.setVisible(R.id.left_icon, false);
                }

            }

        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.addtess_manager_list_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.address_title;
    }


    /**
     * The bottom button opens an empty detail screen with the current source and the "fromManager"
     * tag; the right toolbar text toggles edit mode.
     */
    @OnClick({R.id.boom_add_tv, R.id.tv_right_text})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.boom_add_tv:
                Intent intent = new Intent(this, AddAddressDetialActivity.class);
                intent.putExtra("from", fromSource);
                intent.putExtra("isTag", "fromManager");
                startActivity(intent);
                break;
            case R.id.tv_right_text:
                inflateContent();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, which finishes the activity. The order confirmation screen is flagged
        // only when returnToOrderFlag is set in receipt mode; every other case, including receipt
        // mode with the flag off, flags the bank pay screen.
        if (returnToOrderFlag && TextUtils.isEmpty(fromSource)) {
            OrderConfirmationActivity.refreshOnResume = true;
        } else {
            NewSelectBankPayActivity.needsRefresh = true;
        }
    }

    /**
     * The mode is decided from the current toolbar label. If it shows the "enter" label, the
     * screen returns to pick mode and the original label is restored; otherwise it enters edit
     * mode and shows the "enter" label. Existing rows are then redrawn.
     */
    public void inflateContent() {
        isEditMode = true;
        if (mTvRightText.getText().toString().equals(getString(R.string.address_top_enter_right))) {
            isEditMode = false;
            mTvRightText.setText(getString(R.string.address_top_right));
        } else {
            mTvRightText.setText(getString(R.string.address_top_enter_right));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
