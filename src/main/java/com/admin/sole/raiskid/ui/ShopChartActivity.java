/*
 * Runs the shopping cart screen: initViews hides both content layouts, registers a refresh
 * receiver and calls inflateContent, which fetches the cart and shows either the product list or
 * the empty layout. Each successful load builds a new adapter, which reports user actions back
 * through the shared handler by message code (delete, detail, stock warning), and the handler also
 * takes the codes 152140 and 152141 that close the delete dialog. Before a delete dialog opens,
 * productId, cartId and position are stored in fields; initToolbar reads them later to call the
 * server. A successful delete broadcasts the refresh action, which this activity's own receiver
 * handles by reloading the whole cart.
 */
package com.admin.sole.raiskid.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.adapter.MyExpandableListAdapter;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.CommonResponse;
import com.admin.sole.raiskid.bean.Constant;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.OrderProductBean;
import com.admin.sole.raiskid.callback2.ResultCallback;
import com.admin.sole.raiskid.dialog.CustomListDialog;
import com.admin.sole.raiskid.dialog.DelMsgDialog;
import com.admin.sole.raiskid.callback.DataCallback;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.utils.MessageUtils;
import com.admin.sole.raiskid.utils.OrderCartUtils;
import com.admin.sole.raiskid.view.MyTextView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */

public class ShopChartActivity extends BaseActivity{
    
    @BindView(R.id.shopcart_listview)
    ExpandableListView shopcartListview;
    @BindView(R.id.product_inquiry_select_all_iv)
    ImageView productInquirySelectAllIv;
    @BindView(R.id.product_inquiry_select_all_tv)
    TextView productInquirySelectAllTv;
    @BindView(R.id.product_inquiry_select_all_layout)
    RelativeLayout productInquirySelectAllLayout;
    @BindView(R.id.all_price_tv)
    MyTextView allPriceTv;
    @BindView(R.id.for_settlement_tv)
    MyTextView forSettlementTv;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.main_shopcart_layout)
    RelativeLayout main_shopcart_layout;
    @BindView(R.id.common_empty_layout)
    RelativeLayout commonEmptyLayout;
    @BindView(R.id.custom_empty_iv)
    ImageView customEmptyIv;
    @BindView(R.id.custom_empty_tv1)
    TextView customEmptyTv1;
    @BindView(R.id.custom_empty_tv2)
    TextView customEmptyTv2;

    /**
     * Replaced by a new instance on every successful cart load in initAdapter, so its listeners
     * and the views wired to it are rebound each time.
     */
    MyExpandableListAdapter adapter;
    /**
     * Holds the one company group handed to the adapter in setCartData; expandAllGroups walks its
     * size.
     */
    private ArrayList<OrderProductBean.TypesBean.CompanyListBean> groupCompanies;
    /**
     * Recreated empty at the start of each inflateContent and filled with the loaded company list;
     * read when loading freight and after a delete.
     */
    private ArrayList<OrderProductBean.TypesBean.CompanyListBean> cartCompanies;
    /**
     * productId, position and cartId are written by the handler before the delete dialog opens and
     * read by initToolbar and its callback, so a second request before the first returns
     * overwrites them.
     */
    private String productId;
    private int position;
    private DelMsgDialog delDialog;
    private String cartId;


    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Delete request for a single product: msg.obj is the product bean and arg1 its
                // index in the company list.
                case 30039:
                    //删除购物车产品
                    OrderProductBean.TypesBean.CompanyListBean.ListBean childListBean = (OrderProductBean.TypesBean.CompanyListBean.ListBean) msg.obj;
                    position = msg.arg1;
                    productId = childListBean.getProductID();
                    // Concatenating with "" turns whatever getID() returns into the string sent as
                    // the ID parameter.
                    cartId = childListBean.getID() + "";
                    delDialog = new DelMsgDialog(ShopChartActivity.this, getString(R.string.del_product), handler);
                    delDialog.show();
                    break;
                case 30040:
                    //跳到产品详情
                    OrderProductBean.TypesBean.CompanyListBean.ListBean childListBean2 = (OrderProductBean.TypesBean.CompanyListBean.ListBean) msg.obj;
                    String url = ApiUrls.productDetailUrl + "&ProductID=" + childListBean2.getProductID();
                    Intent intent = new Intent(ShopChartActivity.this, ProductDetialActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    break;
                // Delete request from the adapter's listener: msg.obj is a String array read at
                // index 0 for the product ID and index 5 for the cart IDs, so it needs at least
                // six entries.
                case 30041:
                    String[] sids = (String[]) msg.obj;
                    LogUtils.log("msg", ">>>>>>>>>>>sids==" + sids[5] + ">>>>>>pids==" + sids[0]);
                    productId = sids[0];
                    cartId = sids[5];
                    position = 0;
                    // An empty cart ID entry means nothing to delete, so a toast is shown and the
                    // adapter flag is reset instead of opening the dialog.
                    if (TextUtils.isEmpty(sids[5])) {
                        Toast.makeText(ShopChartActivity.this, getString(R.string.shopcait_notial), Toast.LENGTH_SHORT).show();
                        adapter.updatebool(false);
                    } else {
                        // Closes any dialog still showing so only one delete dialog is on screen.
                        if (delDialog != null && delDialog.isShowing()) {
                            delDialog.dismiss();
                        }
                        delDialog = new DelMsgDialog(ShopChartActivity.this, getString(R.string.del_product), handler);
                        delDialog.show();
                    }
                    break;
                case 30042:
                    //库存不足的产品提示
                    List<OrderProductBean.TypesBean.CompanyListBean.ListBean> message = (List<OrderProductBean.TypesBean.CompanyListBean.ListBean>) msg.obj;
                    // msg.obj is the list of products short on stock, shown in a two-button list
                    // dialog.
                    final CustomListDialog stockDialog = new CustomListDialog(ShopChartActivity.this, "1");
                    stockDialog.setTitle(getString(R.string.no_stacknumforproduct));
                    stockDialog.setButtonTextOr(getString(R.string.cancel_shopping), getString(R.string.contiue_shopping));
                    stockDialog.addList(message);
                    stockDialog.show();
                    stockDialog.setOperationListener1(new CustomListDialog.OnOperationListener1() {
                        @Override
                        public void onLeftClick() {
                            stockDialog.dismiss();
                            // Index 5 of the built params carries the cart IDs; freight is
                            // requested only when that value is not blank.
                            String[] params = OrderCartUtils.buildSubmitParams(cartCompanies);
                            String cartIds = params[5];
                            if (!MessageUtils.isBlank(cartIds)){
                                OrderCartUtils.loadFreight(ShopChartActivity.this, cartCompanies,
                                        cartIds);
                            }

                        }

                        @Override
                        public void onRightClick() {
                            stockDialog.dismiss();
                        }
                    });
                    break;
                // Closes the delete dialog without deleting and resets the adapter flag; the null
                // check covers a message arriving before the first load has built the adapter.
                case 152140:
                    if (null != adapter){
                        adapter.updatebool(false);
                    }
                    if (delDialog != null && delDialog.isShowing()) {
                        delDialog.dismiss();
                    }
                    break;
                // Closes the delete dialog and sends the delete request using the stored IDs.
                case 152141:
                    if (delDialog != null && delDialog.isShowing()) {
                        delDialog.dismiss();
                    }
                    //删除产品
                    initToolbar();
                    break;
            }
        }
    };

    @Override
    protected void initViews() {
        // Both layouts stay hidden until the cart response decides which one to show.
        commonEmptyLayout.setVisibility(View.GONE);
        main_shopcart_layout.setVisibility(View.GONE);
        //注册广播刷新购物车
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ConstantStaticTag.RECEIVER_REFRESH_SHOPCAIT_TOP);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(refreshReceiver, intentFilter);

        setMidTitle(getString(R.string.shopcait));
        // This toolbar icon gets its click listener from the adapter in initAdapter.
        setRightIcon(R.mipmap.nav_delete);

        inflateContent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shoppingcart_fragment_layout;
    }

    @OnClick(R.id.custom_empty_tv2)
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.custom_empty_tv2 :
                //去购物
                finish();
                break;
        }
    }


    /**
     * 删除购物车中的产品
     */
    private void initToolbar() {
        // Deletes the entry named by cartId, sending the stored login InfoID and LoginKey as
        // parameters.
        String url = ApiUrls.shopCartV2Url +"DelCartNew&&InfoID="
                + LoginInfo.getInstance().InfoID + "&LoginKey=" + LoginInfo.getInstance().LoginKey + "&ID=" + cartId;
        HttpManager.getInstance().getParsed(url,
                new TypeToken<CommonResponse>() {
                },
                new ResultCallback() {
                    @Override
                    public void onResult(HttpResponseEntity entity, Object info) {
                        // Drops responses that arrive after the activity began finishing, so no
                        // views are touched.
                        if (isFinishing()) {
                            return;
                        }
                        if (entity.responseCode == 1) {
                            CommonResponse obj = (CommonResponse) info;
                            // Only a ReturnCode of "1" counts as success; any other code leaves
                            // the cart and adapter unchanged.
                            if (null != obj && obj.ReturnCode.equals("1")) {
                                // Also drops the product from the locally kept cart record.
                                OrderCartUtils.removeFromCart(String.valueOf(productId));
                                if (cartCompanies.size() > 0) {
                                    cartCompanies.remove(cartCompanies.get(0).getList().get(position));
                                    adapter.notifyDataSetChanged();
                                    if (cartCompanies.size() == 0) {
                                        bottomLayout.setVisibility(View.GONE);
                                    }
                                    //发送更新本界面上header数据的广播
                                    Intent intent = new Intent(Constant.ConstantStaticTag.RECEIVER_REFRESH_SHOPCAIT_TOP);
                                    // The activity's own receiver catches this and reloads the
                                    // cart from the server, so the list is rebuilt from fresh
                                    // data.
                                    sendBroadcast(intent);
                                }
                            }
                        } else {
                            // A failed request resets the adapter flag; the list is left as it
                            // was.
                            if (null != adapter){
                                adapter.updatebool(false);
                            }
                        }
                    }

                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields stay null until this call assigns them from the layout.
        ButterKnife.bind(this);
    }

    /**
     * 通过网络获取购物数据
     */
    private void inflateContent() {
        // Starting from a fresh list keeps a reload from adding the company list a second time.
        cartCompanies = new ArrayList<>();
        String url = ApiUrls.shopCartV3Url + "getcart" + AppUtils.buildLoginParams();
        HttpManager.getInstance().getParsed(url,
                new TypeToken<OrderProductBean>() {
                },
                new ResultCallback() {
                    @Override
                    public void onResult(HttpResponseEntity entity, Object info) {
                        if (isFinishing()) {
                            return;
                        }

                        if (entity.responseCode == 1) {
                            OrderProductBean obj = (OrderProductBean) info;
                            // A usable response needs a non-null bean, the success flag, non-null
                            // types and a non-null company list; anything else is treated as an
                            // empty cart.
                            if (null != obj && obj.isIsSuccess() && obj.getTypes()!=null && obj.getTypes().getCompanyList()!=null) {
                                cartCompanies.add(obj.getTypes().getCompanyList());
                                // A company list with no products still builds the adapter below,
                                // but shows the empty layout in place of the list and bottom bar.
                                if (obj.getTypes().getCompanyList().getList() != null && obj.getTypes().getCompanyList().getList().size() > 0) {
                                    shopcartListview.setVisibility(View.VISIBLE);
                                    bottomLayout.setVisibility(View.VISIBLE);
                                    commonEmptyLayout.setVisibility(View.GONE);
                                } else {
                                    shopcartListview.setVisibility(View.GONE);
                                    bottomLayout.setVisibility(View.GONE);
                                    commonEmptyLayout.setVisibility(View.VISIBLE);
                                }
                                // initAdapter must run first because setCartData hands data to the
                                // adapter it creates.
                                initAdapter();
                                setCartData(obj);
                            } else {
                                // A failed or unusable response clears the local cart record so it
                                // matches the empty view.
                                OrderCartUtils.clearCart();
                                shopcartListview.setVisibility(View.GONE);
                                bottomLayout.setVisibility(View.GONE);
                                commonEmptyLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            OrderCartUtils.clearCart();
                            shopcartListview.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.GONE);
                            commonEmptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 设置购物车的产品数据
     */
    private void setCartData(OrderProductBean shoppingCartInfo) {
        // The adapter always gets exactly one group, the single company list from the response.
        groupCompanies = new ArrayList<>();
        groupCompanies.add(shoppingCartInfo.getTypes().getCompanyList());
        adapter.setList(groupCompanies);
        adapter.updatebool(false);
        // After the data is set, all groups are expanded because group clicks are swallowed below
        // and the user cannot open them.
        adapter.notifyDataSetChanged();
        expandAllGroups();
    }


    /**
     * 展开所有组
     */
    private void expandAllGroups() {
        for (int i = 0; i < groupCompanies.size(); i++) {
            shopcartListview.expandGroup(i);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds a new adapter that posts its events to the handler, and wires the total, select-all,
     * settlement and toolbar delete views to it.
     */
    private void initAdapter() {
        adapter = new MyExpandableListAdapter(ShopChartActivity.this, handler);
        shopcartListview.setAdapter(adapter);
        adapter.setOnShoppingCartChangeListener(new DataCallback() {
            @Override
            public void onResult(String money, String prices) {
                String totalCopy = getString(R.string.order_total_money_key);
                // Shows the formatted total with the decimal part stripped by AppUtils, or the
                // plain total label when the adapter reports an empty price string.
                String totalMoney = !TextUtils.isEmpty(prices) ? String.format(ShopChartActivity.this.getResources().getString(R.string.count_money), AppUtils.stripDecimalPart(prices)) : totalCopy;
                allPriceTv.setText(totalMoney);
            }

            @Override
            public void onStateChanged(boolean isSelectAll) {
                OrderCartUtils.updateCheckImage(isSelectAll, productInquirySelectAllIv);
            }
        });

        // One adapter-supplied listener serves the select-all icon, the settlement button and the
        // toolbar delete icon; if the adapter returns null, none of them gets a listener.
        if (adapter.getAdapterListener() != null) {
            productInquirySelectAllIv.setOnClickListener(adapter.getAdapterListener());
            forSettlementTv.setOnClickListener(adapter.getAdapterListener());
            mIvRightIcon.setOnClickListener(adapter.getAdapterListener());
        }

        // Removes the default expand arrow, since groups are always shown expanded.
        shopcartListview.setGroupIndicator(null);

        shopcartListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click so a group cannot be collapsed.
                return true;
            }
        });
    }

    /**
     * Handles the refresh action sent from initToolbar after a delete and any other sender of that
     * action.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //接收广播并执行UI更新
            if (ApiUtils.isEmpty(intent.getAction()))
                return;
            // The action is trimmed before comparison, so surrounding spaces in a sender's action
            // still match.
            if (intent.getAction().trim()
                    .equals(Constant.ConstantStaticTag.RECEIVER_REFRESH_SHOPCAIT_TOP)) {
                // Resets the select-all icon before the reload, which builds a new adapter with no
                // selection state.
                productInquirySelectAllIv.setImageResource(R.mipmap.inpuiry_no_min);
                inflateContent();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }
}
