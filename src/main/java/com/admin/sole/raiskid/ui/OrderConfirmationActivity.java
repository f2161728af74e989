/*
 * Runs the order confirmation screen. It reads the order lines and price inputs from the launching
 * intent and shows them in a product list. It loads the default shipping address and the available
 * coupons over HTTP, then posts the order. Coupon, freight and activity-result callbacks change
 * shared fields such as companyLists, couponAmount, couponType, CouponID, freightAmount and
 * totalPrice, then call updatePrice to recompute the payable total and the submit parameters. The
 * points and bonus switches change only the displayed total. Submitting needs a loaded address
 * with a paternal name, then posts an exchange order or a regular order and leaves for payment, a
 * result screen or the order list.
 */
package com.admin.sole.raiskid.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.adapter.OrderConfirmRecyclerAdapter;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.AddressBean;
import com.admin.sole.raiskid.bean.AddressDetialBean;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.Constant;
import com.admin.sole.raiskid.bean.FeightBean;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.MyCouponBean;
import com.admin.sole.raiskid.bean.OrderEnterBean;
import com.admin.sole.raiskid.bean.OrderProductBean;
import com.admin.sole.raiskid.callback2.ResultCallback;
import com.admin.sole.raiskid.dialog.CustomDialog;
import com.admin.sole.raiskid.dialog.CustomListDialog;
import com.admin.sole.raiskid.fragment.MineFragment;
import com.admin.sole.raiskid.callback.Callbacks;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.pay.ResultActivity;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.utils.MessageUtils;
import com.admin.sole.raiskid.utils.NumberUtils;
import com.admin.sole.raiskid.utils.OrderCartUtils;
import com.admin.sole.raiskid.utils.ToastUtils;
import com.admin.sole.raiskid.view.MyRecyclerView;
import com.admin.sole.raiskid.view.MyTextView;
import com.admin.sole.raiskid.view.SlipButtonMes;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * Implements the adapter's SaveEditListener so that buyer messages typed into product rows collect
 * in buyerMessages. Both submit paths join them into the BuyerMsg parameter.
 */
public class OrderConfirmationActivity extends BaseActivity implements
        OrderConfirmRecyclerAdapter.SaveEditListener {

    private String groupBuyPinRecordId;
    private OrderConfirmRecyclerAdapter productAdapter;

    /**
     * Order lines grouped per company. The datelist extra replaces this list, the adapter displays
     * it, and updatePrice derives product ids, counts, cart ids and the total from it. Because
     * updatePrice restarts the total from this list, repeated calls do not stack coupon and
     * freight adjustments.
     */
    private List<OrderProductBean.TypesBean.CompanyListBean> companyLists = new ArrayList<OrderProductBean.TypesBean.CompanyListBean>();

    /**
     * updatePrice unpacks these submit parameters from the buildSubmitParams result. skuId and
     * productCount also go into the coupon URL for a type "1" order. freightIds comes from the
     * strFreightIds extra.
     */
    private String skuId, productExtra, productId, productCount, productUnit,
            productCode, freightIds, productParamIds;
    /**
     * couponAmount holds either a discount value or a fixed amount, depending on couponType.
     * freightAmount starts from the strFreightAmount extra.
     */
    private String couponId, couponAmount, fullReductionAmount,
            freightAmount;
    /**
     * Payable total as a decimal string. Only updatePrice and the freight callback write it; the
     * switches read it to build the label.
     */
    private String totalPrice;
    /**
     * After either switch listener runs, at most one of these two flags is true, so the shown
     * total never deducts points and bonus together.
     */
    private boolean integralChecked;
    private boolean bonusChecked;
    /**
     * 1 means couponAmount is a discount passed to applyDiscount with scale 2. 2 means it is an
     * amount passed to subtract. 0 is set when the coupon is cleared, and then updatePrice takes
     * neither coupon branch.
     */
    private int couponType;
    /**
     * Filled from the bonus and integral extras, defaulting to 0; the switches take these off the
     * displayed total.
     */
    private int bonusAmount;
    private int integralPoints;

    /**
     * Lines copied back into companyLists when the left button of the unsupported-items dialog is
     * pressed, after which freight is reloaded for them.
     */
    private List<OrderProductBean.TypesBean.CompanyListBean> companyListBackup;
    private List<OrderProductBean.TypesBean.CompanyListBean.ListBean> unsupportedItems;
    /**
     * Together these decide whether tapping payment_layout opens the payment-method dialog.
     */
    private boolean supportsBalancePay;
    private boolean supportsCashOnDelivery;
    private String bonusRule;
    private String integralRule;

    @BindView(R.id.order_detail_address_layout)
    RelativeLayout orderDetailAddressLayout;
    @BindView(R.id.order_detail_status_linearlayout)
    LinearLayout orderDetailStatusLinearlayout;
    @BindView(R.id.order_detail_username)
    MyTextView orderDetailUsername;
    @BindView(R.id.order_detail_phone)
    MyTextView orderDetailPhone;
    @BindView(R.id.order_address_xx_tv)
    MyTextView orderAddressXxTv;
    @BindView(R.id.order_address_city_tv)
    MyTextView orderAddressCityTv;
    @BindView(R.id.order_address_ssz_tv)
    MyTextView orderAddressSszTv;
    @BindView(R.id.order_address_code_tv)
    MyTextView orderAddressCodeTv;

    @BindView(R.id.order_detail_product_listview)
    MyRecyclerView orderDetailProductListview;

    @BindView(R.id.order_detail_add_layout)
    LinearLayout orderDetailAddLayout;

    @BindView(R.id.boom_layout)
    LinearLayout boomLayout;

    @BindView(R.id.payment_method_txt)
    MyTextView paymentMethodTxt;
    @BindView(R.id.payment_layout)
    LinearLayout paymentLayout;

    /**
     * Becomes true when the shown consignee has a paternal name. order_send_tv refuses to submit
     * while it is false and sends the user to edit the address instead.
     */
    private boolean hasPaternalName = false;

    @BindView(R.id.rl_mainroot)
    RelativeLayout mRlMainRoot;

    @BindView(R.id.order_detail_status_text2)
    MyTextView orderDetailStatusText2;
    @BindView(R.id.order_detail_status_text4)
    MyTextView orderDetailStatusText4;

    @BindView(R.id.order_send_tv)
    MyTextView orderSendTv;
    @BindView(R.id.integral_pay_layout)
    RelativeLayout integralPayLayout;
    @BindView(R.id.integral_payMoney_layout)
    RelativeLayout integralPayMoneyLayout;
    @BindView(R.id.integral_pay_txt)
    MyTextView integralPayTxt;
    @BindView(R.id.iv_integral_pay_rule)
    ImageView ivPayRule;
    @BindView(R.id.integral_payMoney_txt)
    MyTextView integralPayMoneyTxt;
    @BindView(R.id.iv_integral_payMoney_rule)
    ImageView ivPayMoneyRule;
    @BindView(R.id.slip_integral)
    SlipButtonMes slipIntegral;
    @BindView(R.id.slip_integral2)
    SlipButtonMes slipIntegral2;

    //支付总计
    @BindView(R.id.order_detail_order_zhifu)
    MyTextView orderDetailOrderZhifu;
    @BindView(R.id.p_scrollview)
    ScrollView pScrollview;

    private String orderTypeId;

    private String cartIds;
    /**
     * submitOrder compares this against a fixed method name to choose between a single-product
     * order and a cart order.
     */
    private String orderType = "";
    private String buyerMessage = "";

    private List<AddressDetialBean.TypesBean.ModelBean> addressModels = new ArrayList<AddressDetialBean.TypesBean.ModelBean>();
    /**
     * Buyer messages keyed by adapter row position; a later edit at the same position replaces the
     * earlier one.
     */
    Map<Integer, String> buyerMessages = new HashMap<Integer, String>();
    /**
     * "1" when the payment label still equals payment_method_content, otherwise "2". submitOrder
     * uses it to choose between the payment flow and the order list.
     */
    private String paymentType = "";
    private boolean isGroupBuy = false; //是否是拼团商品

    private boolean isSaleProduct = false; //是否是特价商品

    @BindView(R.id.order_thwy_tv)
    MyTextView orderThwyTv;
    @BindView(R.id.order_thwy_content_tv)
    MyTextView orderThwyContentTv;
    @BindView(R.id.iv_th_right)
    ImageView ivThRight;
    @BindView(R.id.order_thwy_layout)
    RelativeLayout orderThwyLayout;

    @BindView(R.id.iv_accout_arrow)
    ImageView ivAccoutArrow;

    @BindView(R.id.iv_right)
    ImageView ivRight;
    /**
     * Static so that other screens can ask this one to reload the default address when it next
     * resumes. initViews clears it and onResume does not, so every resume reloads while it stays
     * true.
     */
    public static boolean refreshOnResume;

    private List<MyCouponBean.TypesBean.ListBean> couponList = new ArrayList<MyCouponBean.TypesBean.ListBean>();

    /**
     * Sent as cardId when submitting. "0" is the value the clear-coupon path sets.
     */
    private String CouponID = "0"; //优惠卡ID

    //收货人信息
    private AddressDetialBean addressDetail;
    /**
     * Id of the shown address. It is sent as ReceiptID and passed to the address screens.
     */
    private int addressId;


    //收到刷新广播后，ScrollView滚动到顶部
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        // Reacts only to the refresh-order-confirmation action. The scroll to the top is posted to
        // the view's queue so it runs after pending layout work.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction().trim();
            if (ApiUtils.isEmpty(action)) {
                return;
            }
            if (action.equals(Constant.ConstantStaticTag.RECEIVER_REFRESH_ORDERCONFIRMATION)) {
                pScrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        pScrollview.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
            }

        }
    };

    /**
     * Order matters here. readIntentExtras must fill companyLists, and updatePrice must derive
     * skuId, productCount and cartIds, before the product list is built and the coupon request in
     * initToolbar uses them. initToolbar's success path also needs the productAdapter that
     * initProductList creates.
     */
    @Override
    protected void initViews() {
        readIntentExtras();
        refreshOnResume = false;
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Constant.ConstantStaticTag.RECEIVER_REFRESH_ORDERCONFIRMATION);
        // Registered here and unregistered in onDestroy. The two calls must stay paired, since
        // unregistering a receiver that was never registered throws.
        registerReceiver(refreshReceiver, mFilter);

        // Sets the default label that order_send_tv later compares against to choose paymentType
        // "1".
        paymentMethodTxt.setText(getString(R.string.payment_method_content));
        if (companyLists != null && companyLists.size() > 0) {
            orderDetailProductListview.setVisibility(View.VISIBLE);
            initProductList();
        } else {
            orderDetailProductListview.setVisibility(View.GONE);
        }


        inflateContent();
        loadDefaultAddress();

        initToolbar();
    }

    /**
     * Loads the coupons usable for this order and applies the first one returned. A type "1" order
     * sends the single sku and its count, a type "2" order sends the cart ids, and any other type
     * leaves the URL empty. orderTypeId must be non-null because equals is called on it. Errors
     * and empty lists change nothing.
     */
    private void initToolbar() {
        String couponUrl = "";
        if (orderTypeId.equals("1")) {
            couponUrl = ApiUrls.shopCartV3Url + "GetCoupon" + AppUtils.buildLoginParams()
                    + "&typeid=" + orderTypeId + "&skuid=" + skuId + "&productcount=" + productCount;
        } else if (orderTypeId.equals("2")) {
            couponUrl = ApiUrls.shopCartV3Url + "GetCoupon" + AppUtils.buildLoginParams()
                    + "&typeid=" + orderTypeId + "&shopcartids=" + cartIds;
        }
        LogUtils.log("msg", ">>>>>>>>>>>>getcouponUrl====" + couponUrl);
        HttpManager.getInstance().getWithCallBack(couponUrl, new CallBack<MyCouponBean>() {
            @Override
            public void onSuccess(HttpResponseEntity entity, MyCouponBean result) {
                onCouponsLoaded(entity, (MyCouponBean) result);
            }

            @Override
            public void onError(HttpResponseEntity entity) {
            }

            public void onCouponsLoaded(HttpResponseEntity entity, MyCouponBean bean) {
                if (bean != null && bean.isIsSuccess()
                        && bean.getTypes() != null
                        && bean.getTypes().getList() != null && bean.getTypes().getList().size() > 0) {

                    couponList = bean.getTypes().getList();

                    MyCouponBean.TypesBean.ListBean model = couponList.get(0);

                    List<OrderProductBean.TypesBean.CompanyListBean> orderList = OrderCartUtils.buildOrderWithCoupon(companyLists, model);
                    // Card type 1 takes getDiscount and type 2 takes getAmount. Any other type
                    // keeps the previous couponAmount but still records the type and the id.
                    if (model.getCardType() == 1) {
                        couponAmount = String.valueOf(model.getDiscount());
                    } else if (model.getCardType() == 2) {
                        couponAmount = String.valueOf(model.getAmount());
                    }
                    couponType = model.getCardType();
                    CouponID = "" + bean.getTypes().getList().get(0).getID();

                    // The adapter shows the coupon-adjusted lines and the coupon list, then
                    // updatePrice recomputes the total with the new couponAmount and couponType.
                    productAdapter.updateList(orderList);
                    productAdapter.addCouponList(couponList);
                    productAdapter.notifyDataSetChanged();
                    updatePrice();
                }
            }

        });
    }

    /**
     * Wires the points switch (slipIntegral) and the bonus switch (slipIntegral2) so that turning
     * one on turns the other off. Each change rewrites only the pay label; totalPrice and the
     * submit parameters stay as they are.
     */
    private void inflateContent() {

        slipIntegral.setOnChangedListener(new Callbacks.BoolCallback() {
            @Override
            public void onStateChanged(boolean checked) {
                if (!checked) {
                    integralChecked = false;
                    orderDetailOrderZhifu.setText(getString(R.string.order_pay) + " "
                            + AppUtils.stripDecimalPart(totalPrice) + " " + getString(R.string.units));
                } else {
                    // Example: with both flags false, turning points on finds integralChecked
                    // false, so points become on and bonus stays off. If the user then turns bonus
                    // on, the bonus listener switches points off. When this callback arrives with
                    // points already on, the else branch moves the selection to bonus.
                    if (!integralChecked) {
                        integralChecked = true;
                        slipIntegral.setOpen(integralChecked);
                        if (bonusChecked) {
                            bonusChecked = false;
                            slipIntegral2.setOpen(bonusChecked);
                        }
                    } else {
                        integralChecked = false;
                        slipIntegral.setOpen(integralChecked);
                        if (!bonusChecked) {
                            bonusChecked = true;
                            slipIntegral2.setOpen(bonusChecked);
                        }
                    }

                    // The label shows the result of NumberUtils.subtract on stripDecimalPart of
                    // totalPrice and integralPoints; totalPrice itself is not changed.
                    orderDetailOrderZhifu.setText(getString(R.string.order_pay) + " "
                            + NumberUtils.subtract(AppUtils.stripDecimalPart(totalPrice), String.valueOf(integralPoints)) + " " + getString(R.string.units));
                }
            }
        });
        // Makes the switch match the flag before any user change.
        slipIntegral.setOpen(integralChecked);

        // Mirror of the points listener with the roles swapped. Turning bonus on turns points off,
        // and the label deducts bonusAmount.
        slipIntegral2.setOnChangedListener(new Callbacks.BoolCallback() {
            @Override
            public void onStateChanged(boolean checked) {
                if (!checked) {
                    bonusChecked = false;
                    orderDetailOrderZhifu.setText(getString(R.string.order_pay) + " "
                            + AppUtils.stripDecimalPart(totalPrice) + " " + getString(R.string.units));
                } else {
                    if (!bonusChecked) {
                        bonusChecked = true;
                        slipIntegral2.setOpen(bonusChecked);
                        if (integralChecked) {
                            integralChecked = false;
                            slipIntegral.setOpen(integralChecked);
                        }
                    } else {
                        bonusChecked = false;
                        slipIntegral2.setOpen(bonusChecked);
                        if (!integralChecked) {
                            integralChecked = true;
                            slipIntegral.setOpen(integralChecked);
                        }
                    }
                    orderDetailOrderZhifu.setText(getString(R.string.order_pay) + " "
                            + NumberUtils.subtract(AppUtils.stripDecimalPart(totalPrice), String.valueOf(bonusAmount)) + " " + getString(R.string.units));

                }

            }
        });
        slipIntegral2.setOpen(bonusChecked);

    }

    //读取Intent传递的参数
    private void readIntentExtras() {
        // Copies the launch extras into fields and ends with updatePrice, so the total and submit
        // parameters are ready before any request. A datelist extra replaces companyLists
        // outright; without it the empty initial list stays.
        if (getIntent().getSerializableExtra("datelist") != null) {
            if (companyLists.size() > 0) {
                companyLists.clear();
            }
            ArrayList<OrderProductBean.TypesBean.CompanyListBean> datelist = (ArrayList<OrderProductBean.TypesBean.CompanyListBean>) getIntent().getSerializableExtra("datelist");
            companyLists = datelist;
        }
        freightIds = getIntent().getStringExtra("strFreightIds");
        orderType = getIntent().getStringExtra("type");
        integralPoints = getIntent().getIntExtra("integral", 0);
        bonusAmount = getIntent().getIntExtra("bonus", 0);
        freightAmount = getIntent().getStringExtra("strFreightAmount");

        // A strCouponIds extra preselects a coupon id and amount. couponType stays 0 until a
        // coupon is loaded or chosen, so updatePrice does not apply this amount yet.
        if (getIntent().getStringExtra("strCouponIds") != null) {
            CouponID = getIntent().getStringExtra("strCouponIds");
            couponAmount = getIntent().getStringExtra("strCouponAmount");
        }

        // Only the presence of saleproductdetail matters, not its value. It selects the
        // SalesaveOrder method on submit.
        if (getIntent().getStringExtra("saleproductdetail") != null) {
            isSaleProduct = true;
        } else {
            isSaleProduct = false;
        }

        orderTypeId = getIntent().getStringExtra("typeid");

        bonusRule = getIntent().getStringExtra("BonusRule");
        integralRule = getIntent().getStringExtra("IntegralRule");
        fullReductionAmount = getIntent().getStringExtra("ManjianAmount");
        isGroupBuy = getIntent().getBooleanExtra("isGroupBuy",false);
        groupBuyPinRecordId = getIntent().getStringExtra("pinRecordID");
        updatePrice();
    }

    /**
     * Rebuilds the submit parameters and the payable total from companyLists, applies the coupon
     * and freight, and writes the pay label. With a non-empty list the total restarts from
     * calculateTotal. With an empty list the previous totalPrice is the base. Example: lines
     * totalling 100, couponType 2 with couponAmount 10, and freightAmount 5 go through subtract
     * and then add to give 95.
     */
    private void updatePrice() {

        if (companyLists != null && companyLists.size() > 0) {
            String[] results = OrderCartUtils.buildSubmitParams(companyLists);
            // productId comes from the first line of the first company. cartIds is replaced only
            // when results[5] is non-blank, so an earlier value survives a blank one.
            productId = companyLists.get(0).getList().get(0).getProductID();
            productCount = results[1];
            productCode = results[2];
            productUnit = results[4];
            if(!MessageUtils.isBlank(results[5])){
                cartIds = results[5];
            }
            productExtra = results[6];
            productParamIds = results[7];
            skuId = results[8];
            totalPrice = OrderCartUtils.calculateTotal(companyLists)[1];
        }

        //优惠卡
        if (!TextUtils.isEmpty(couponAmount)) {
            // Type 1 passes couponAmount as a discount with scale 2 to applyDiscount; type 2
            // subtracts it as a fixed amount.
            if (couponType == 1) {
                totalPrice = NumberUtils.applyDiscount(totalPrice, couponAmount, 2);
            } else if (couponType == 2) {
                totalPrice = NumberUtils.subtract(totalPrice, couponAmount);
            }
        }

        //运费
        if (!TextUtils.isEmpty(freightAmount)) {
            totalPrice = NumberUtils.add(totalPrice, freightAmount);
        }

        //是否为积分兑换订单
        if (companyLists != null && companyLists.size() > 0 && !TextUtils.isEmpty(companyLists.get(0).getZongDuiHuanJiFen())) {
            // A non-empty exchange value on the first company marks an exchange order. The send
            // button text changes, and the label shows that value with the integral unit instead
            // of totalPrice.
            orderSendTv.setText(getText(R.string.sendIntegral_order));
            orderDetailOrderZhifu.setText(getString(R.string.order_pay) + " " + companyLists.get(0).getZongDuiHuanJiFen() + " " + getString(R.string.integral));
        } else {
            orderSendTv.setText(getText(R.string.send_order));
            orderDetailOrderZhifu.setText(getString(R.string.order_pay) + " " + totalPrice + " " + getString(R.string.units));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load already happened in initViews, so only a set flag triggers a reload here.
        if (refreshOnResume) {
            loadDefaultAddress();
        }
    }

    //获取收件人信息
    private void loadDefaultAddress() {
        // GET for the user's default receipt address, authenticated by InfoID and LoginKey in the
        // query. Only responseCode 1 is handled. With no address model the add-address prompt
        // replaces the address block; other codes change nothing.
        String url = ApiUrls.receiptManagerUrl + "GetDefaultReceipt" + "&InfoID=" + LoginInfo.getInstance().InfoID + "&LoginKey=" + LoginInfo.getInstance().LoginKey;
        HttpManager.getInstance().getParsed(url, new TypeToken<AddressDetialBean>() {
        }, new ResultCallback() {
            @Override
            public void onResult(HttpResponseEntity httpResponse, Object result) {
                if (httpResponse.responseCode == 1) {
                    addressDetail = (AddressDetialBean) result;
                    if (addressDetail != null && addressDetail.getTypes() != null
                            && addressDetail.getTypes().getModel() != null
                            && addressDetail.getTypes().getModel().size() > 0) {
                        showAddress(addressDetail.getTypes().getModel());
                    } else {
                        orderDetailAddLayout.setVisibility(View.VISIBLE);
                        orderDetailAddressLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Shows the first address of a non-empty list and records its id for submit and for the
     * address screens.
     */
    private void showAddress(List<AddressDetialBean.TypesBean.ModelBean> addresslist) {
        orderDetailAddLayout.setVisibility(View.GONE);
        orderDetailAddressLayout.setVisibility(View.VISIBLE);

        addressModels = addresslist;
        addressId = addresslist.get(0).getAddressID();

        AddressDetialBean.TypesBean.ModelBean address = addresslist.get(0);
        String consignee = address.getConsignee();
        // Example: "A∫B" becomes "B A", a value without ∫ is kept as it is, and with three or more
        // parts only the first part is shown.
        String[] buffs = consignee.split("∫");
        consignee = buffs[0];
        if (buffs.length == 2) {
            consignee = buffs[1] + " " + consignee;
        }
        // Appends the paternal name and sets the flag that submit checks. This method never clears
        // the flag.
        if (!TextUtils.isEmpty(address.getPaternalName())) {
            consignee += " " + address.getPaternalName();
            hasPaternalName = true;
        }
        orderDetailUsername.setText(consignee);
        orderAddressXxTv.setText(address.getAddressName());
        orderAddressCityTv.setText(address.getCity());
        orderAddressSszTv.setText(address.getStateName()
                + ", " + address.getCountry());
        orderAddressCodeTv.setText(address.getZipCode());
        orderDetailPhone.setText(address.getContactNumber());
    }

    /**
     * Creates the adapter over companyLists. The click listener reads each clicked view's tag as
     * an Integer index into couponList, so coupons must already be loaded when a row's coupon is
     * tapped.
     */
    private void initProductList() {
        if (companyLists == null) {
            companyLists = new ArrayList<OrderProductBean.TypesBean.CompanyListBean>();
        }
        orderDetailProductListview.setLayoutManager(new LinearLayoutManager(this));
        productAdapter = new OrderConfirmRecyclerAdapter(this);
        productAdapter.updateList(companyLists);
        orderDetailProductListview.setAdapter(productAdapter);
        productAdapter.setOnClickListener(new OrderConfirmRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen coupon id and the whole coupon list go to MyCouponActivity under
                // request 4444. onActivityResult handles the pick under result code 7777.
                int position = (int) v.getTag();
                Intent i = new Intent(mActivity, MyCouponActivity.class);
                i.putExtra("cardId", couponList.get(position).getID());
                i.putExtra("from", "orderconfirmation");
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", (Serializable) couponList);
                i.putExtras(bundle);
                startActivityForResult(i, 4444);
            }
        });
    }

    /**
     * Dispatches clicks by view id. Editing an address returns through onActivityResult. Adding an
     * address is started without a result, so this screen shows the new address only if
     * refreshOnResume is set before it resumes.
     */
    @OnClick()
    public void OnClick(View v) {
        switch (v.getId()) {

            case R.id.order_detail_address_layout:
                Intent addressIntent = new Intent(OrderConfirmationActivity.this, AddressManagerActivity.class);
                addressIntent.putExtra("addressid", String.valueOf(addressId));
                startActivityForResult(addressIntent, 4444);
                break;
            case R.id.order_detail_add_layout:
                Intent addressDetailIntent = new Intent(OrderConfirmationActivity.this, AddAddressDetialActivity.class);
                startActivity(addressDetailIntent);
                break;
            case R.id.iv_integral_pay_rule:
                if (ApiUtils.isEmpty(integralRule)) {
                    return;
                }
                showRuleDialog(integralRule);
                break;
            case R.id.iv_integral_payMoney_rule:
                if (ApiUtils.isEmpty(bonusRule)) {
                    return;
                }
                showRuleDialog(bonusRule);
                break;
            case R.id.payment_layout:
                final String[] payList = getResources().getStringArray(R.array.pay_method_list);
                // Because && binds tighter than ||, the dialog opens when neither flag is set or
                // when cash on delivery is supported. Example: supportsCashOnDelivery false and
                // supportsBalancePay true give (false && false) || false, which is false, so
                // nothing opens.
                if (!supportsCashOnDelivery && !supportsBalancePay || supportsCashOnDelivery) {
                    final CustomListDialog dialog = new CustomListDialog(this, "");
                    dialog.setSelectText(paymentMethodTxt.getText().toString());
                    dialog.setTitle(getString(R.string.payment_method_title));
                    dialog.addList(payList);
                    dialog.show();
                    dialog.setOperationListener(new CustomListDialog.OnOperationListener() {
                        @Override
                        public void onItemClick(int position, String item) {
                            // Option 0 with neither flag set lists the unsupported items, if any. The left
                            // button restores the backup lines and reloads freight for them.
                            if (position == 0 && !supportsCashOnDelivery && !supportsBalancePay && unsupportedItems != null) {
                                final CustomListDialog dialog2 = new CustomListDialog(OrderConfirmationActivity.this, payList[position]);
                                dialog2.setTitle(getString(R.string.no_support));
                                dialog2.addList(unsupportedItems);
                                dialog2.show();
                                dialog2.setOperationListener1(new CustomListDialog.OnOperationListener1() {
                                    @Override
                                    public void onLeftClick() {
                                        dialog2.dismiss();
                                        if (companyListBackup != null) {
                                            companyLists.clear();
                                            companyLists.addAll(companyListBackup);
                                            loadFreight(companyLists);
                                        }
                                    }

                                    @Override
                                    public void onRightClick() {
                                        dialog2.dismiss();
                                    }
                                });
                            }

                            // The chosen label is shown whichever branch ran. order_send_tv treats
                            // any label other than the default as paymentType "2".
                            paymentMethodTxt.setText(payList[position]);
                        }
                    });
                    ivRight.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.order_send_tv: {
                Toast toast = null;
                LogUtils.log("msg", ">>>>>>>>>>>>method===" + paymentMethodTxt.getText().toString());
                if (paymentMethodTxt.getText().toString().trim().equals(getString(R.string.payment_method_content))) {
                    paymentType = "1";
                } else {
                    paymentType = "2";
                }

                // Submitting needs the loaded default address model. Choosing an address through
                // onActivityResult does not set addressDetail.
                if (addressDetail == null || addressDetail.getTypes() == null
                        || addressDetail.getTypes().getModel() == null || addressDetail
                        .getTypes().getModel().size() <= 0) {
                    toast = Toast.makeText(this, getString(R.string.please_add_address2), Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }

                // Without a paternal name the user sees a hint, then after 1000 ms goes to edit
                // that address under request 5555. break ends the click without submitting.
                if (!hasPaternalName) {
                    ToastUtils.showResource(R.string.order_add_paternal_name);
                    mRlMainRoot.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(OrderConfirmationActivity.this, AddAddressDetialActivity.class);
                            intent.putExtra("type", true);
                            intent.putExtra("addressid", addressId);
                            startActivityForResult(intent, 5555);
                        }
                    }, 1000);
                    break;
                }

                //是否为积分兑换订单
                if (!TextUtils.isEmpty(companyLists.get(0).getZongDuiHuanJiFen())) {
                    // The check above reads the first company, so companyLists must be non-empty
                    // at this point.
                    submitExchangeOrder();
                } else {
                    submitOrder();
                }
                break;
            }
        }
    }

    //积分兑换下单
    private void submitExchangeOrder() {
        // Posts an ExchangeSaveOrder request with the product, its parameter ids, the joined buyer
        // messages, the address and the coupon id. Network errors are ignored.
        String url = ApiUrls.orderV3Url;
        Map<String, String> params = new HashMap<String, String>();
        params.put("Method", "ExchangeSaveOrder");
        params.put("ProductID", productId);
        params.put("ProductParamIds", productParamIds);
        buyerMessage = OrderCartUtils.joinParams(buyerMessages);
        LogUtils.log("msg", ">>>>>>>strBuy===" + buyerMessage.trim());
        params.put("InfoID", LoginInfo.getInstance().InfoID);
        params.put("LoginKey", LoginInfo.getInstance().LoginKey);
        params.put("ReceiptID", "" + addressId);
        params.put("cardId", CouponID);
        params.put("BuyerMsg", buyerMessage.trim());

        HttpManager.getInstance().postWithParams(url, params, new CallBack<OrderEnterBean>() {
            @Override
            public void onSuccess(HttpResponseEntity entity, OrderEnterBean result) {
                onExchangeResult(entity, (OrderEnterBean) result);
            }

            @Override
            public void onError(HttpResponseEntity entity) {

            }

            public void onExchangeResult(HttpResponseEntity responseEntity, OrderEnterBean bean) {
                // Success needs both isIsSuccess and ReturnCode "1". Any other bean shows its
                // message and stays on this screen.
                if (bean != null && bean.isIsSuccess() && bean.getReturnCode().equals("1")) {
                    openOrderList(2);

                } else if (bean != null) {
                    ToastUtils.showMessage(OrderConfirmationActivity.this, bean.getMessage());
                }
            }
        });
    }

    /**
     * Opens the order list on the given tab and finishes, so this screen leaves the back stack.
     */
    private void openOrderList(int type) {
        Intent intent = new Intent(this, MyOrderListActivity.class);
        intent.putExtra("order_type", type);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the rule text in a dialog without buttons that closes on an outside tap.
     */
    private void showRuleDialog(String content) {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle(getString(R.string.point_out));
        dialog.setTextGravly();
        dialog.setMessage(content);
        dialog.hideBtn();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //获取运费
    private void loadFreight(final List<OrderProductBean.TypesBean.CompanyListBean> companyLists) {
        // Requests freight for the cart ids in results[5] of the given lines. A card model in the
        // response sets couponAmount and CouponID but leaves couponType as it is. If no line is
        // selected only a toast appears, and network errors show a generic error toast.
        String[] results = OrderCartUtils.buildSubmitParams(companyLists);
        String str = results[5];
        String url = ApiUrls.shopCartV3Url + "getfreight" + "&CartIDS=" + str
                + AppUtils.buildLoginParams();

        HttpManager.getInstance().getWithCallBack(url, new CallBack<FeightBean>() {
            @Override
            public void onSuccess(HttpResponseEntity entity, FeightBean response) {
                onFreightLoaded(entity, (FeightBean) response);
            }

            @Override
            public void onError(HttpResponseEntity entity) {
                Toast.makeText(OrderConfirmationActivity.this.mActivity, OrderConfirmationActivity.this.mActivity.getString(R.string.page_error_hint), Toast.LENGTH_SHORT).show();
            }

            public void onFreightLoaded(HttpResponseEntity entity, FeightBean result) {
                if (result != null && result.isIsSuccess() &&
                        result.getTypes() != null && result.getTypes().getFreight() != null) {
                    // The freightAmount field takes the loaded value, replacing the one read from
                    // the intent.
                    freightAmount = result.getTypes().getFreight();

                    // The adapter receives the freight-adjusted lines only when some line is
                    // selected.
                    List<OrderProductBean.TypesBean.CompanyListBean> orderList = OrderCartUtils.buildOrderWithFreight(companyLists, result.getTypes());

                    String[] amountList = OrderCartUtils.calculateTotal(orderList);
                    boolean hasSelected = OrderCartUtils.hasSelectedItems(orderList);
                    if (hasSelected) {
                        // updatePrice below recomputes totalPrice from the companyLists field
                        // whenever that list is non-empty, and that result replaces this sum.
                        totalPrice = NumberUtils.add(amountList[1], freightAmount);
                        if (result.getTypes().getCardModel() != null) {
                            couponAmount = result.getTypes().getCardModel().getDiscount();
                            CouponID = result.getTypes().getCardModel().getID();
                        }
                        productAdapter.updateList(orderList);
                        productAdapter.notifyDataSetChanged();
                        updatePrice();
                    } else {
                        Toast.makeText(OrderConfirmationActivity.this.mActivity, R.string.shopcait_notial, Toast.LENGTH_SHORT).show();
                    }
                } else if (result != null) {
                    Toast.makeText(OrderConfirmationActivity.this.mActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick returns no data and changes nothing. Results are told apart by
        // resultCode, not requestCode: 6666 carries a chosen address and 7777 a coupon choice.
        if (data == null) return;

        //选择收件人信息
        if (resultCode == 6666) {
            // Only the shown address and addressId change here. addressDetail is not updated, so
            // the submit check still uses the loaded default address.
            AddressBean.TypesBean.ListBean bean = (AddressBean.TypesBean.ListBean) data
                    .getSerializableExtra("billbean");
            addressId = bean.getAddressID();
            String consignee = bean.getConsignee();
            String[] buffs = consignee.split("∫");
            consignee = buffs[0];
            if (buffs.length == 2) {
                consignee = buffs[1] + " " + consignee;
            }
            // Unlike showAddress, this path clears hasPaternalName first. Picking an address
            // without a paternal name therefore blocks submit again.
            hasPaternalName = false;
            if (!TextUtils.isEmpty(bean.getPaternalName())) {
                consignee += " " + bean.getPaternalName();
                hasPaternalName = true;
            }
            orderDetailUsername.setText(consignee);
            orderAddressXxTv.setText(bean.getAddressName());
            orderAddressCityTv.setText(bean.getCity());
            orderAddressSszTv.setText(bean.getStateName() + "," + bean.getCountry());
            orderAddressCodeTv.setText(bean.getZipCode());
            orderDetailPhone.setText(bean.getContactNumber());
        }
        // 优惠卡
        else if (resultCode == 7777) {
            // A cardBean extra applies the chosen coupon the same way the first loaded coupon is
            // applied.
            if (data.getSerializableExtra("cardBean") != null) {
                MyCouponBean.TypesBean.ListBean model = (MyCouponBean.TypesBean.ListBean) data.getSerializableExtra("cardBean");
                if (model.getCardType() == 1) {
                    couponAmount = String.valueOf(model.getDiscount());
                } else if (model.getCardType() == 2) {
                    couponAmount = String.valueOf(model.getAmount());
                }
                CouponID = "" + model.getID();
                couponType = model.getCardType();
                List<OrderProductBean.TypesBean.CompanyListBean> orderList = OrderCartUtils.buildOrderWithCoupon(companyLists, model);
                if (productAdapter != null) {
                    productAdapter.updateList(orderList);
                    productAdapter.notifyDataSetChanged();
                }
            } else {
                // With no cardBean the coupon is removed. The coupon fields are cleared to an
                // empty amount, id "0" and type 0, and the adapter lines are rebuilt with a
                // placeholder card of type 2, id 0 and an amount equal to couponList's size.
                MyCouponBean.TypesBean.ListBean model = new MyCouponBean.TypesBean.ListBean();
                model.setCardType(2);
                model.setAmount(couponList.size());
                model.setID(0);

                couponAmount = "";
                CouponID = "0";
                couponType = 0;

                List<OrderProductBean.TypesBean.CompanyListBean> orderList = OrderCartUtils.buildOrderWithCoupon(companyLists, model);
                if (productAdapter != null) {
                    productAdapter.updateList(orderList);
                    productAdapter.notifyDataSetChanged();
                }
            }
            // Runs for both coupon branches; after a clear, couponType 0 makes updatePrice skip
            // the coupon step.
            updatePrice();
        }
    }

    //提交订单
    private void submitOrder() {
        // Posts the regular order. The order is a single-product order when orderType equals the
        // fixed verify name and a cart order otherwise. Only responseCode 1 together with
        // ReturnCode "1" counts as success; any other bean shows its message.
        Map<String, String> params = new HashMap<String, String>();
        String url = ApiUrls.orderV3Url;

        // A single-product order uses SalesaveOrder for a sale product and saveOrder otherwise,
        // and sends the product and parameter ids. Every other type sends cartOrder with the cart
        // ids.
        if (orderType.equals("AddOrderIntegralandBonusandCouponVerify")) {
            if (isSaleProduct) {
                //特价商品订单
                params.put("Method", "SalesaveOrder");
            } else {
                params.put("Method", "saveOrder");
            }

            params.put("ProductID", productId);
            params.put("ProductParamIds", productParamIds);
        } else {
            //购物车来源
            params.put("Method", "cartOrder");
            params.put("CartIDS", cartIds);
        }
        buyerMessage = OrderCartUtils.joinParams(buyerMessages);
        LogUtils.log("msg", ">>>>>>>strBuy===" + buyerMessage.trim());
        params.put("InfoID", LoginInfo.getInstance().InfoID);
        params.put("LoginKey", LoginInfo.getInstance().LoginKey);
        params.put("ReceiptID", "" + addressId);
        params.put("cardId", CouponID);
        params.put("BuyerMsg", buyerMessage.trim());

        HttpManager.getInstance().postParsed(url, params, new TypeToken<OrderEnterBean>() {
        }, new ResultCallback() {

            @Override
            public void onResult(HttpResponseEntity responseEntity, Object result) {
                if (responseEntity.responseCode == 1) {
                    OrderEnterBean bean = (OrderEnterBean) result;
                    if (bean != null && bean.getReturnCode().equals("1")) {
                        // On success a broadcast refreshes the cart header, an EventBus post
                        // tagged mineFragmentRefurbish refreshes the mine fragment, the product
                        // leaves the cart, and the badge flag is set, all before navigation.
                        sendBroadcast(new Intent(Constant.ConstantStaticTag.RECEIVER_REFRESH_SHOPCAIT_TOP));
                        EventBus.getDefault().post("", "mineFragmentRefurbish");

                        OrderCartUtils.removeFromCart(productId);
                        MineFragment.badgeShown = true;
                        Intent intent = new Intent();

                        // When paymentType is "1", an actual payment above zero goes to bank
                        // selection with the order number. A zero payment goes straight to the
                        // result screen with cost "0" and "--" in the other fields. Both screens
                        // receive the order lines. Any other payment type opens the order list on
                        // type 2.
                        if (paymentType.equals("1")) {
                            if (bean.getTypes().getActualPayment() > 0.00) {
                                intent = new Intent(OrderConfirmationActivity.this, NewSelectBankPayActivity.class);
                                intent.putExtra("ordernumber", bean.getTypes().getTotalOrderNumber());
                                intent.putExtra("isGroupBuy",isGroupBuy);
                            } else {
                                intent = new Intent(OrderConfirmationActivity.this, ResultActivity.class);
                                intent.putExtra("ORDER_NUMBER", bean.getTypes().getTotalOrderNumber());
                                intent.putExtra("PAYMENT_TYPE", "--");
                                intent.putExtra("PAY_TIME", AppUtils.currentDateTime());
                                intent.putExtra("COST", "0");
                                intent.putExtra("TRANSID", "--");
                            }
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("list", (Serializable) companyLists);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        else {
                            intent = new Intent(OrderConfirmationActivity.this, MyOrderListActivity.class);
                            intent.putExtra("order_type", 2);
                            startActivity(intent);
                        }
                        // Runs on every success path, so back does not return to the submitted
                        // order.
                        OrderConfirmationActivity.this.finish();
                    } else if (bean != null) {
                        Toast.makeText(OrderConfirmationActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void SaveEdit(int position, String content) {
        // The adapter calls this as a row's message changes. Nothing is sent until submit joins
        // the map.
        buyerMessages.put(position, content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_confirmation_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields to this activity's layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initViews.
        unregisterReceiver(refreshReceiver);
    }

    @Override
    protected int getTitleResId() {
        return R.string.order_enter;
    }
}
