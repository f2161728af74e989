/*
 * Shows the amount, the billing address and the payment methods for one order, then hands the
 * order to the OceanPay SDK and routes its result. initViews reads the order number, order ID,
 * group-buy flag and product list from the launching intent. initToolbar then fetches a
 * PayModelBean whose amount, methods and billing address fill the screen, and the bean stays in
 * the model field for later use. Tapping pay needs a chosen method and a billing address with a
 * name, and group-buy orders first pass a server check. startPayment may ask for a Qiwi number,
 * pay builds the parameter map, and the SDK listener passes only its first result to
 * handlePayResult, which opens either a failure screen or ResultActivity.
 */
package com.admin.sole.raiskid.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.ImageHelper;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.AddressBean;
import com.admin.sole.raiskid.bean.BaseBean;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.OrderProductBean;
import com.admin.sole.raiskid.bean.PayModelBean;
import com.admin.sole.raiskid.dialog.CustomDialog;
import com.admin.sole.raiskid.dialog.InputDialog;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.pay.ResultActivity;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.view.FreeLinearLayoutManager;
import com.admin.sole.raiskid.view.MyTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oceanpay.OceanPay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新版的选择支付
 */

public class NewSelectBankPayActivity extends BaseActivity {
    /**
     * Static flag read in onResume: once set true, the next resume clears it and fetches the pay
     * model again. onActivityResult clears it when an address comes back directly.
     */
    public static  boolean needsRefresh =false;
    @BindView(R.id.select_recyclerview)
    RecyclerView selectRecyclerview;
    @BindView(R.id.pay_money_tv)
    MyTextView payMoneyTv;
    @BindView(R.id.pay_select_username)
    MyTextView paySelectUsername,paySelectXxTv,paySelectCityTv,paySelectSszTv,paySelectEmailTv,
            paySelectCodeTv,paySelectPhone;
    @BindView(R.id.pay_select_add_layout)
    LinearLayout paySelectAddLayout;
    @BindView(R.id.pay_select_address_layout)
    RelativeLayout paySelectAddressLayout;
    /**
     * Rows of the method list; initToolbar clears and refills it, and a row tap reads the method
     * string at the tapped position.
     */
    private List<PayModelBean.TypesBean.PayMethodBean> payMethods = new ArrayList<>();
    /**
     * Product groups passed in by the caller. Only the first product of the first group supplies
     * productName, and the whole list is forwarded to ResultActivity.
     */
    private List<OrderProductBean.TypesBean.CompanyListBean> list = new ArrayList<>();
    private BaseQuickAdapter adapter;
    /**
     * One flag per row of payMethods, by position. bindPayMethod shows the check icon where a flag
     * is true, and selectPayMethod leaves exactly one flag true.
     */
    private List<Boolean> isChecks;
    private String ordernumber;
    private PayModelBean model;
    /**
     * Method string of the tapped row. While it is empty the pay button does nothing.
     */
    private String payMethod = "";
    /**
     * Built anew by each pay call; handlePayResult later reads order_number and order_amount from
     * it.
     */
    private Map<String,String> params;
    /**
     * Account number typed into the Qiwi dialog, sent as pay_userName.
     */
    private String qiwiNumber;
    // 只处理一次支付结果回调
    private boolean isFastCall=true;
    /**
     * From the intent; when true and orderId is known, paying first calls the verify endpoint.
     */
    private boolean isGroupBuy=false;
    private OceanPay oceanPay;
    /**
     * Taken from the intent, or else from the billing address ID in fillBillAddress, and replaced
     * by the ID of an address returned with result code 6666. It is sent both as OrderID to
     * verification and as addressid to the address manager.
     */
    private String orderId;

    @Override
    protected int getLayoutId() {
        return R.layout.new_selectbank_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.select_pay;
    }

    @Override
    protected void initViews() {
        // Must come first: initToolbar puts ordernumber into the request URL.
        inflateContent();
        isChecks = new ArrayList<>();
        // Creates the adapter that the fetch callback attaches again once methods arrive.
        setAdapter();
        initToolbar();
        oceanPay =OceanPay.getInstance();
    }

    @Override
    public void onBackPressed() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setMessage(getString(R.string.are_you_sure_give_up));
        dialog.setButtonsText(getString(R.string.give_up), getString(R.string.continues));
        dialog.setTitle(getString(R.string.get_photo_hint));
        dialog.show();
        dialog.setOperationListener(new CustomDialog.OnOperationListener() {
            @Override
            public void onLeftClick() {
                NewSelectBankPayActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Despite its name, fetches the pay model for ordernumber with the login ID and key in the
     * query and fills the screen from it. On an error, or when isIsSuccess is false, the views
     * stay as they are.
     */
    private void initToolbar() {
        String payStr = ApiUrls.gleepayUrl + LoginInfo.getInstance().InfoID + "&LoginKey="
                + LoginInfo.getInstance().LoginKey
                + "&TotalOrderNumber=" + ordernumber;
        LogUtils.log("msg", ">>>>>>>>>>>strUrl===" + payStr);
        HttpManager.getWithCallBack(payStr, new CallBack<PayModelBean>() {
            @Override
            public void onSuccess(HttpResponseEntity entity, final PayModelBean data) {
                // Kept even when isIsSuccess is false; the pay button and pay read it later.
                model = data;
                if (model.isIsSuccess()) {

                    if (model.getTypes() != null) {
                        if (model.getTypes().getModel() != null) {
                            payMoneyTv.setText(model.getTypes().getModel().getOrderAmount() +
                                    getString(R.string.units));
                        }
                        if (model.getTypes().getPayModel() != null) {
                            payMethods.clear();
                            payMethods.addAll(model.getTypes().getPayModel());
                            // One unchecked flag per method, so nothing is pre-selected and
                            // payMethod stays empty until a row is tapped.
                            for (int i = 0; i < payMethods.size(); i++) {
                                isChecks.add(false);
                            }
                            selectRecyclerview.setAdapter(adapter);
                        }
                        // A bill model without a name counts as no address, so the add-address
                        // prompt stays visible.
                        if (model.getTypes().getBillModel() != null && !TextUtils.isEmpty(model
                                .getTypes().getBillModel().getName())) {
                            fillBillAddress(model.getTypes().getBillModel());
                        }
                    }
                }
            }

            @Override
            public void onError(HttpResponseEntity entity) {
            }
        });
    }

    /**
     * Swaps the add-address prompt for the filled address card. For example, name A and surname B
     * are shown as "A B", and state S with country C as "S, C".
     */
    private void fillBillAddress(PayModelBean.TypesBean.BillModelBean bean) {
        paySelectAddLayout.setVisibility(View.GONE);
        paySelectAddressLayout.setVisibility(View.VISIBLE);
        paySelectUsername.setText(bean.getName() + " " + bean.getSurname());
        paySelectXxTv.setText(bean.getAddressName());
        paySelectCityTv.setText(bean.getCity());
        paySelectSszTv.setText(bean.getStateName() + ", " + bean.getCountry());
        paySelectEmailTv.setText(bean.getEmail());
        paySelectCodeTv.setText(bean.getZipCode());
        paySelectPhone.setText(bean.getContactNumber());
        // An orderId that came from the intent is kept; only an empty one takes the address ID.
        if(TextUtils.isEmpty(orderId)){
            orderId = String.valueOf(bean.getID());
        }
    }

    @OnClick({R.id.pay,R.id.pay_select_add_layout,R.id.pay_select_address_layout})
    public void OnClick(final View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.pay:
                // With no method chosen, the tap is ignored and no message is shown.
                if (TextUtils.isEmpty(payMethod)) {
                    return;
                }
                // Same address test the screen uses: a bill model with a non-empty name.
                if(model!=null&&model.getTypes()!=null&&
                        model.getTypes().getBillModel()!=null&&
                        !TextUtils.isEmpty(model.getTypes().getBillModel().getName())){
                    // Group-buy orders with a known orderId must pass server verification first;
                    // every other order goes straight to payment.
                    if(isGroupBuy&&!TextUtils.isEmpty(orderId)){
                        verifyOrderThenPay();
                    }else{
                        startPayment();
                    }
                }else {
                    Toast.makeText(this,getString(R.string.please_add_billaddress),Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.pay_select_add_layout:
                intent.setClass(this, AddAddressDetialActivity.class);
                // Both address screens get from=pay. The manager is also given the current orderId
                // as addressid and is started for a result, which onActivityResult handles when it
                // comes back with code 6666 and a billbean extra.
                intent.putExtra("from", "pay");
                startActivity(intent);
                break;
           case R.id.pay_select_address_layout:
               intent.setClass(this, AddressManagerActivity.class);
               intent.putExtra("from", "pay");
               intent.putExtra("addressid", orderId);
               startActivityForResult(intent, 5555);
               break;
        }
    }

    /**
     * Sends OrderID and the login parameters to the verify URL. ReturnCode "1" goes on to
     * startPayment, any other code shows the server message in a dialog whose button only closes
     * it, and a null body or a network error does nothing.
     */
    private void verifyOrderThenPay() {
        StringBuilder builder = new StringBuilder();
        builder.append(ApiUrls.verifyPayUrl).append("&OrderID=").append(orderId).
                append(AppUtils.buildLoginParams());
        HttpManager.getWithCallBack(builder.toString(), new CallBack<BaseBean>() {
            @Override
            public void onSuccess(HttpResponseEntity entity, BaseBean data) {
                if(data==null){return;}
                if("1".equals(data.getReturnCode())){
                    startPayment();
                }else{
                    new AlertDialog.Builder(NewSelectBankPayActivity.this).setMessage(data.getMessage()).
                           setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                               }
                           }).create().show();
                }
            }

            @Override
            public void onError(HttpResponseEntity entity) {

            }
        });
    }

    /**
     * Re-arms isFastCall so the listener accepts one result for this attempt. The Qiwi method
     * first asks for an account number, and cancelling or leaving it empty stops without paying.
     */
    private void startPayment() {
        isFastCall=true;
        InputDialog dialog;
        if ("Qiwi".equals(payMethod)) {
            dialog = new InputDialog(this);
            dialog.setTitle("Qiwi");
            dialog.setOperationListener(new InputDialog.OnOperationListener() {
                @Override
                public void onLeftClick() {
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(String number) {
                    dialog.dismiss();
                    if (TextUtils.isEmpty(number)) return;
                    qiwiNumber = number;

                    pay();
                }
            });
            dialog.setButtonsText(getResources().getString(R.string.cancel), getResources().getString(R.string.enter_ok));
            dialog.show();

        } else {

            pay();
        }
    }

    /**
     * Sets the SDK's account, terminal and secure code from the model, in live mode, then fills
     * params from the model and bill model and starts the SDK flow. Without model data nothing
     * happens. The bill model is used without a null check; the pay button tests it before
     * reaching here.
     */
    private void pay() {
        if(model!=null&&model.getTypes()!=null&&model.getTypes().getModel()!=null){
            PayModelBean.TypesBean.ModelBean modelBean=model.getTypes().getModel();
            oceanPay.setTestMode(false);
            params = new HashMap<>();
            oceanPay.setAccount(modelBean.getAccountID());
            oceanPay.setTerminal(modelBean.getTerminal());
            oceanPay.setSecureCode(modelBean.getSecureCode());

            PayModelBean.TypesBean.BillModelBean billBean=model.getTypes().getBillModel();
            params.put("backUrl", modelBean.getBackUrl());
            params.put("noticeUrl", modelBean.getNoticeUrl());
            params.put("accountName", getResources().getString(R.string.app_name));
            String productName = "";
            // Each level is checked, so an empty or partial product list gives an empty
            // productName instead of an exception.
            if (list != null && list.size() > 0 && list.get(0) != null &&
                    list.get(0).getList() != null && list.get(0).getList().size() > 0 && list.get(0).getList().get(0) != null) {
                productName = list.get(0).getList().get(0).getProductName();
            }
            params.put("productName",productName);
            params.put("order_number", ordernumber); //订单号
            params.put("order_currency", "RUB"); //货币代码
            params.put("order_amount", "" + modelBean.getOrderAmount()); //订单金额

            params.put("order_notes", "");  //用户备注
            params.put("billing_firstName", billBean.getSurname());  //用户名字
            params.put("billing_lastName", billBean.getName());  //用户姓氏
            params.put("billing_email", billBean.getEmail());  //用户邮箱

            params.put("billing_phone", billBean.getContactNumber());  //用户手机号

            // A country equal to the literal below is sent as "RU"; any other value is sent as
            // stored.
            String country= billBean.getCountry();
            if("Россия".equals(billBean.getCountry())){
                country="RU";
            }


            params.put("billing_country", country);  //用户国家
            params.put("billing_state", billBean.getStateName());  //用户省份或州
            params.put("billing_city", billBean.getCity());  //用户城市
            params.put("billing_address", billBean.getAddressName());  //用户详细地址
            params.put("billing_zip", billBean.getZipCode());  //用户邮编
            params.put("methods", payMethod);
            // Qiwi also needs the typed account number and a fixed +7 country code.
            if ("Qiwi".equals(payMethod)) {
                params.put("pay_userName", qiwiNumber);  //Qiwi 账号名字
                params.put("pay_countryCode", "+7");
            }
            params.put("customer_id", "12345678901234567890");

            LogUtils.print("[reqInfo]", params.toString());
            // The SDK reports its outcome through payListener.
            oceanPay.startPayWithParams(this, params, payListener);
        }
    }
    /**
     * Only the first callback after startPayment reaches handlePayResult; any later ones are
     * logged and dropped.
     */
    OceanPay.OceanPayListener payListener = new OceanPay.OceanPayListener() {
        @Override
        public void onResult(Object param, boolean success, Map<String, Object> errReason) {
            LogUtils.d("", "onResult :" + success);
            if(isFastCall){
                isFastCall=false;
                handlePayResult(param,success,errReason);
            }
        }
    };
    /**
     * Expects param to be a list of maps. A null or empty list does nothing, and any cast failure
     * is caught and printed. The branch rests on the first map's payment_status alone: "0" or
     * empty is treated as failure, any other value as success, and the success argument is not
     * read.
     */
    private void handlePayResult(Object param, boolean success, Map<String, Object> errReason) {
        if (null == param) {

            return;
        }
        try {

            if (((List) param).size() == 0) {
                return;
            }
            Map<String, Object> map = ((List<Map<String, Object>>) param).get(0);
            String paymentState = (String)map.get("payment_status");
            if ("0".equals(paymentState)  || TextUtils.isEmpty (paymentState) ) {
                if (((List) param).size() == 0) {
                    return;
                }
                String orderNumber = (String) map.get("order_number");
                String paymentDetails = (String) map.get("payment_details");
                String paymentId = (String) map.get("payment_id");
                String paymentRisk = (String) map.get("payment_risk");
                String paymentSolutions = (String) map.get("payment_solutions");
                String methods = (String) map.get("methods");
                StringBuilder builder = new StringBuilder();
                builder.append("&OrderNumber=").append(orderNumber).append("&payment_details=").append(paymentDetails).append("&payment_id=").
                        append(paymentId).append("&payment_risk=").append(paymentRisk).append("&payment_solutions=").append(paymentSolutions).
                        append("&Methods=").append(methods);
                // Failure details are posted to the payment record URL under the server's key
                // names, so order_number becomes OrderNumber and methods becomes Methods. The
                // response is ignored and the failure screen opens without waiting for it.
                HashMap<String, Object> trues = new HashMap<>();
                trues.put("OrderNumber", map.get("order_number"));
                trues.put("payment_details", map.get("payment_details"));
                trues.put("payment_id", map.get("payment_id"));
                trues.put("payment_risk", map.get("payment_risk"));
                trues.put("payment_solutions", map.get("payment_solutions"));
                trues.put("Methods", map.get("methods"));
                HttpManager.postWithParams(ApiUrls.paymentRecordUrl, (Map) trues, new CallBack<String>() {
                    @Override
                    public void onSuccess(HttpResponseEntity entity, String data) {
                    }

                    @Override
                    public void onError(HttpResponseEntity entity) {

                    }
                });
                Intent intent = new Intent(this, PayFailureActivity.class);
                String paymentDetailsp=(String) map.get("payment_details");
                // Keeps only the second colon-separated piece: "E01:declined" passes "declined",
                // and "a:b:c" passes "b".
                if(paymentDetailsp!=null&&paymentDetailsp.contains(":")){
                   String[] array= paymentDetailsp.split(":");
                    paymentDetailsp=array[1];
                }
                intent.putExtra("payment_details",paymentDetailsp);
                intent.putExtra("payment_solutions",(String) map.get("payment_solutions"));
                startActivity(intent);
            } else {
                List<Map<String, Object>> lists=(List<Map<String, Object>>) param;

                // Defaults to the order number that was sent and is replaced by the first
                // non-empty payment_id found in any map of the result.
                String TransId = params.get("order_number");

               for(Map<String,Object> itemParam:lists){
                   if(!TextUtils.isEmpty((String) itemParam.get("payment_id"))){
                       TransId= (String) itemParam.get("payment_id");
                       break;
                   }
               }

                // Started with request 512; when it returns RESULT_OK, onActivityResult finishes
                // this screen with RESULT_OK as well.
                Intent intent = new Intent(this, ResultActivity.class);
                intent.putExtra("ORDER_NUMBER", ordernumber);
                intent.putExtra("PAYMENT_TYPE", payMethod);
                intent.putExtra("PAY_TIME", AppUtils.currentDateTime());
                intent.putExtra("COST", params.get("order_amount"));
                intent.putExtra("TRANSID", TransId);
                intent.putExtra("PAY_STATE", paymentState);
                Bundle b = new Bundle();
                LogUtils.d("dbg", "已经成功 list:" + list.size());
                b.putSerializable("list", (Serializable) list);
                intent.putExtras(b);
                startActivityForResult(intent, 512);
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the launch extras. The list extra must be present, since its size is read right away.
     */
    private void inflateContent() {
        isGroupBuy = getIntent().getBooleanExtra("isGroupBuy", false);
        ordernumber = getIntent().getStringExtra("ordernumber");
        orderId = getIntent().getStringExtra("orderId");
        list = (List<OrderProductBean.TypesBean.CompanyListBean>) getIntent().getSerializableExtra("list");
        LogUtils.d("dbg", "list.size:" + list.size());
        LogUtils.log("msg", ">>>>>>>>ordernumber=====" + ordernumber);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the fetch, so one set-to-true causes one refetch.
        if (needsRefresh) {
            needsRefresh = false;
            initToolbar();
        }
    }

    /**
     * Clears every flag and then flips the tapped one, which is always false after the clear, so
     * exactly one row ends up checked. position must be within isChecks.
     */
    public void selectPayMethod(int position) {
        int length = isChecks.size();
        for (int i = 0; i < length; i++) {
            isChecks.set(i, false);
        }
        boolean isCheck = isChecks.get(position);
        isChecks.set(position, !isCheck);
        adapter.notifyDataSetChanged();
    }

    private void setAdapter() {
        selectRecyclerview.setLayoutManager(new FreeLinearLayoutManager(this));

        adapter = new BaseQuickAdapter<PayModelBean.TypesBean.PayMethodBean, BaseViewHolder>(R.layout.popup_recyclerview_item_type, payMethods) {


            @Override
            protected void convert(BaseViewHolder helper, PayModelBean.TypesBean.PayMethodBean item) {
                bindPayMethod(helper,item);
            }

            protected void bindPayMethod(BaseViewHolder helper, PayModelBean.TypesBean.PayMethodBean item) {
                helper.setText(R.id.popup_recyclerview_item_name, item.getTitle());
                ImageView iv = (ImageView) helper.getView(R.id.popup_recyclerview_item_icon);
                ImageHelper.displayImage(item.getImg(), iv);
                // Check state is looked up by layout position, so isChecks must be at least as
                // long as payMethods.
                int position = helper.getLayoutPosition();
                if (isChecks.get(position)) {
                    helper.setVisible(R.id.icon_right, true);
                } else {
                    helper.setVisible(R.id.icon_right, false);
                }
            }
        };
        selectRecyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectPayMethod(position);
                // Stores the method string of the tapped row; this is what pay sends as methods.
                payMethod = payMethods.get(position).getMethod();
            }
        });
    }


    /**
     * Handles two results: code 6666 with an address from the address screens, and RESULT_OK for
     * request 512 from ResultActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         if (resultCode == 6666&& null != data) {
             // Cleared so the following onResume does not refetch and replace the address just
             // chosen.
             needsRefresh=false;
             AddressBean.TypesBean.ListBean bean= (AddressBean.TypesBean.ListBean) data.getSerializableExtra("billbean");
             paySelectUsername.setText(bean.getName() + " " + bean.getSurname());
             paySelectXxTv.setText(bean.getAddressName());
             paySelectCityTv.setText(bean.getCity());
             paySelectSszTv.setText(bean.getStateName() + "," + bean.getCountry());
             paySelectEmailTv.setText(bean.getEmail());
             paySelectCodeTv.setText(bean.getZipCode());
             paySelectPhone.setText(bean.getContactNumber());
             // The chosen address is copied field by field into a new bill model, so pay and the
             // address check use it without a refetch. If the model has not loaded yet, only the
             // views change and orderId keeps its value.
             if(model!=null&&model.getTypes()!=null){
               PayModelBean.TypesBean.BillModelBean billBean = new PayModelBean.TypesBean.BillModelBean();

                 orderId=String.valueOf(bean.getID());
                 billBean.setAddressName(bean.getAddressName());
                 billBean.setCity(bean.getCity());
                 billBean.setContactNumber(bean.getContactNumber());
                 billBean.setCountry(bean.getCountry());
                 billBean.setEmail(bean.getEmail());
                 billBean.setID(bean.getID());
                 billBean.setName(bean.getName());
                 billBean.setStateName(bean.getStateName());
                 billBean.setSurname(bean.getSurname());
                 billBean.setZipCode(bean.getZipCode());

                 model.getTypes().setBillModel(billBean);
             }
        }else  if(resultCode == Activity.RESULT_OK&&requestCode ==512){
             // Passes success back to the screen that started this one, then closes.
             setResult(Activity.RESULT_OK);
                finish();
         }
    }
}
