/*
 * Shows one tab of the user's order list as a paged RecyclerView and turns the buttons on each row
 * into order actions. The tab comes from the order_type argument, which sets the title, the
 * empty-page text and the OrderStatus query sent by loadOrders. loadOrders fetches pages of 15
 * orders into orderList, which is given to the adapter as its data. pageIndex is the shared
 * cursor: it is reset to 1 before each full reload and incremented by load-more. Row buttons are
 * routed by their current label text, so updateActionButtons must write labels that
 * handleLeftAction and handleRightAction recognise. Status changes, RESULT_OK returns from child
 * screens and the refresh broadcast reload from page 1, while a deletion only removes the row
 * locally.
 */
package com.admin.sole.raiskid.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.ImageHelper;
import com.admin.sole.raiskid.bean.BaseBean;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.Constant;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.NewOrderListBean;
import com.admin.sole.raiskid.bean.OrderProductBean;
import com.admin.sole.raiskid.bean.PersonHeadBean;
import com.admin.sole.raiskid.dialog.CustomDialog;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.ui.MyOrderListActivity;
import com.admin.sole.raiskid.ui.NewSelectBankPayActivity;
import com.admin.sole.raiskid.ui.OrderDetailActivity;
import com.admin.sole.raiskid.ui.ProductEvaluationActivity;
import com.admin.sole.raiskid.ui.ProductEvaluationListActivity;
import com.admin.sole.raiskid.ui.RefundDetailActivity;
import com.admin.sole.raiskid.ui.RequestRefundActivity;
import com.admin.sole.raiskid.ui.VoidManagerActivity;
import com.admin.sole.raiskid.ui.WebPageActivity;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.utils.ToastUtils;
import com.admin.sole.raiskid.view.EmptyLayout;
import com.admin.sole.raiskid.view.MyTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Acts as the click listener for the back arrow and for each product's refund label, and as the
 * adapter's load-more callback that fetches the next page.
 */
public class OrderListFragment extends Fragment implements View.OnClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Set in onAttach when the host implements the interface, and cleared in onDetach.
     */
    private OnFragmentInteractionListener listener;
    /**
     * Holds the ButterKnife binding made in onCreateView so that onDestroy can release it.
     */
    private Unbinder unbinder;
    @BindView(R.id.titleTextTv)
    MyTextView titleTextTv;
    @BindView(R.id.titleRightTv)
    MyTextView titleRightTv;
    @BindView(R.id.backName)
    MyTextView backName;
    @BindView(R.id.imageView_back)
    ImageView imageViewBack;
    @BindView(R.id.mRvOrderList)
    RecyclerView mRvOrderList;
    /**
     * 数据为空显示布局
     */
    @BindView(R.id.mElEmpty)
    EmptyLayout mElEmpty;

    /**
     * 当前内容的类型 0全部 1待付款 2待发货 3待收货
     */
    private int orderType;

    /**
     * The host is cast in initViews, so placing this fragment in any activity other than
     * MyOrderListActivity throws ClassCastException there.
     */
    private MyOrderListActivity activity;

    /**
     * 最外层布局
     */
    private RelativeLayout mainLayout;

    /**
     * Created in initAdapter with orderList as its data; rows change only after orderList changes
     * and the adapter is notified or given the list again.
     */
    private BaseQuickAdapter<NewOrderListBean.TypesBean.ListBean, BaseViewHolder> adapter;
    /**
     * 订单列表
     */
    private List<NewOrderListBean.TypesBean.ListBean> orderList = new ArrayList<>();

    /**
     * One-based page number sent as PageIndex. It is reset to 1 before every full reload and
     * incremented by onLoadMoreRequested, and both callbacks in loadOrders compare it with 1 to
     * decide between replacing rows and appending them.
     */
    private int pageIndex = 1;
    /**
     * Overwritten on every bind with the layout position of the row being bound.
     */
    private int currentPosition = 0;
    private LinearLayoutManager layoutManager;

    /**
     * The system recreates fragments through a public no-argument constructor, so the tab type
     * travels in the arguments set by newInstance.
     */
    public OrderListFragment() {
        // Required empty public constructor
    }


    /**
     * Stores the tab type under order_type so it survives recreation; onCreate reads it back.
     */
    public static OrderListFragment newInstance(int orderType) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt("order_type", orderType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, orderType keeps its default of 0, which gives the all-orders title
        // and empty text and sends OrderStatus=0.
        if (getArguments() != null) {
            orderType = getArguments().getInt("order_type", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        // Binding must happen before initViews, which uses the bound views. loadOrders starts
        // right after that, so the first page is requested as soon as the view exists.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        loadOrders();
        return view;
    }

    /**
     * 初始化titleBar
     */
    private void initTitle() {
        String titleStr = "";
        // Maps the tab type to its title. Any value outside 0 to 3 falls back to the same title as
        // 0.
        switch (orderType) {
            case 0:
                titleStr = getResources().getString(R.string.all);
                break;
            case 1:
                titleStr = getResources().getString(R.string.wait_pay);
                break;
            case 2:
                titleStr = getResources().getString(R.string.wait_send_out);
                break;
            case 3:
                titleStr = getResources().getString(R.string.wait_receipt_goods);
                break;
            default:
                titleStr = getResources().getString(R.string.all);
                break;
        }
        titleTextTv.setText(titleStr);
        // Reports the open event with the title text just set, so the event name follows the tab.
        AppUtils.reportOpenEventWithDefault(titleTextTv.getText().toString(), "OrderListFragment");
        // The arrow is handled in onClick, which finishes the host activity.
        imageViewBack.setOnClickListener(this);
    }

    private void initViews() {
        activity = (MyOrderListActivity) getActivity();
        // Looked up in the host window's decor view rather than in this fragment's layout, so it
        // is null if the host has no main_layout view.
        mainLayout = (RelativeLayout) getActivity().getWindow().getDecorView().findViewById(R.id.main_layout);
        initTitle();
        // initAdapter must run before setAdapter and setOnLoadMoreListener, because both read the
        // adapter field.
        initAdapter();
        layoutManager = new LinearLayoutManager(getActivity());
        mRvOrderList.setLayoutManager(layoutManager);
        mRvOrderList.setAdapter(adapter);
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested when the user scrolls
        // to the end of the list.
        adapter.setOnLoadMoreListener(this, mRvOrderList);
        //左右按钮的点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Receives clicks on the four child ids registered with addOnClickListener in
                // bindItem. position is the row's adapter position in orderList.
                switch (view.getId()) {
                    case R.id.tv_bottom_left:
                        TextView bottomLeftTv = (TextView) view;
                        // Skipped when orderList is empty, as it is after a first page came back
                        // with no orders.
                        if (orderList != null && orderList.size() > 0) {
                            handleLeftAction(bottomLeftTv, orderList.get(position));
                        }
                        break;
                    case R.id.tv_bottom_right:
                        TextView bottomRightTv = (TextView) view;
                        if (orderList != null && orderList.size() > 0) {
                            handleRightAction(bottomRightTv, orderList.get(position));
                        }
                        break;
                    case R.id.ll_multiple_product:
                        if (orderList != null && orderList.size() > 0) {
                            // Started for a result, so a RESULT_OK return makes onActivityResult
                            // reload from page 1.
                            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                            intent.putExtra("orderType", orderList.get(position).getOrderStatus());
                            intent.putExtra("orderId", orderList.get(position).getOrderID());
                            startActivityForResult(intent, 64);
                        }
                        break;
                    case R.id.tv_bottom_audio_left:
                        if (orderList != null && orderList.size() > 0) {
                            Intent intent = new Intent(getActivity(), VoidManagerActivity.class);
                            intent.putExtra("orderid", orderList.get(position).getOrderID());
                            intent.putExtra("orderType", orderList.get(position).getOrderStatus());
                            intent.putExtra("voicepath", orderList.get(position).getVoicePath());
                            // The voice time is cast to int before it is put, so the voice screen
                            // must read this extra as an int.
                            intent.putExtra("voicetime", (int) orderList.get(position).getVoiceTime());
                            startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        mElEmpty.setErrorImage(R.mipmap.page_order_no_data);
        initEmptyView();
        // On the empty page, the action button finishes the host with RESULT_OK and a look=true
        // extra, which hands control back to whoever opened the order list.
        mElEmpty.setDoSomethingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("look", true);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        // Retry calls loadOrders with the current pageIndex. The network-error page is shown only
        // for page 1, so that is the page reloaded.
        mElEmpty.setTryAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrders();
            }
        });
        // The loading state stays until the first response dismisses it or replaces it with the
        // no-data or network-error view.
        mElEmpty.showLoading();
    }

    private void initEmptyView() {
        // Starts with the all-orders text, so a tab type outside 0 to 3 keeps it through the empty
        // default branch.
        String emptyTitle = getResources().getString(R.string.page_no_data_order_all);
        switch (orderType) {
            case 0:
                emptyTitle = getResources().getString(R.string.page_no_data_order_all);
                break;
            case 1:
                emptyTitle = getResources().getString(R.string.page_no_data_order_wait_pay);
                break;
            case 2:
                emptyTitle = getResources().getString(R.string.page_no_data_order_wait_send_out);
                break;
            case 3:
                emptyTitle = getResources().getString(R.string.page_no_data_order_wait_receive_goods);
                break;
            default:
                break;
        }
        mElEmpty.setNoDataContent(emptyTitle);
    }

    /**
     * 获取订单信息
     */
    private void loadOrders() {

        // Builds the GET query from the login parameters plus the tab type and page. For example,
        // tab 2 on its second page asks for OrderStatus=2&PageIndex=2&PageSize=15.
        String getOrdersUrl = ApiUrls.orderV3MethodUrl + "getorder" + ApiUtils.buildLoginParams() +
                "&OrderStatus=" + orderType + "&PageIndex=" + pageIndex + "&PageSize=15";
        LogUtils.debug("msg", ">>>>>>>>>>url===" + getOrdersUrl);

        HttpManager.getWithCallBack(getOrdersUrl, new CallBack<NewOrderListBean>() {
            // Both callbacks return early if the host is gone or finishing, because the request
            // can complete after the user has left the screen.
            @Override
            public void onSuccess(final HttpResponseEntity httpResponseEntity, final NewOrderListBean orderListBean) {
                // 刷新RecyclerView
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A page counts as having data only when the whole types and list chain is
                // non-null and the list is non-empty; anything else is handled as an empty page.
                if (orderListBean != null && orderListBean.getTypes() != null
                        && orderListBean.getTypes().getList() != null && orderListBean.getTypes().getList().size() > 0) {
                    List<NewOrderListBean.TypesBean.ListBean> newOrderList = orderListBean.getTypes().getList();
                    // Page 1 replaces the rows: orderList is cleared, refilled and handed to
                    // setNewData. Later pages append to orderList and notify the adapter.
                    if (pageIndex == 1) {
                        mElEmpty.dismiss();
                        mRvOrderList.setVisibility(View.VISIBLE);
                        orderList.clear();
                        orderList.addAll(newOrderList);
                        adapter.setNewData(orderList);
                    } else {
                        orderList.addAll(newOrderList);
                        adapter.notifyDataSetChanged();
                    }
                    switch (orderType) {
                        case 0:
                            break;
                        default:
                            break;
                    }
                    // A page shorter than the 15 requested means nothing is left to load. For
                    // example, 15 orders call loadMoreComplete so scrolling can ask for the next
                    // page, while 7 orders end load-more.
                    if (newOrderList.size() < 15) {
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else {
                    // An empty first page clears the rows, hides the RecyclerView and shows the
                    // tab's no-data text. An empty later page only ends load-more and keeps the
                    // rows already shown.
                    if (pageIndex == 1) {
                        mElEmpty.showNoData();
                        orderList.clear();
                        adapter.notifyDataSetChanged();
                        mRvOrderList.setVisibility(View.GONE);
                    } else {
                        adapter.loadMoreEnd(true);
                    }
                }
            }

            @Override
            public void onError(HttpResponseEntity httpResponseEntity) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A failure on page 1 shows the network-error page, whose retry calls loadOrders.
                // A failure on a later page only ends load-more, so the loaded rows stay.
                if (pageIndex == 1) {
                    mElEmpty.showNetworkError();
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        });
    }

    private void initAdapter() {
        // Uses item_order_list for each row and orderList as the starting data. convert delegates
        // every bind to bindItem.
        adapter = new BaseQuickAdapter<NewOrderListBean.TypesBean.ListBean, BaseViewHolder>
                (R.layout.item_order_list, orderList) {
            @Override
            protected void convert(BaseViewHolder helper, NewOrderListBean.TypesBean.ListBean item) {
                bindItem(helper, item);
            }

            // Fills one order row: shop name, status name, total item count and freight, then the
            // amount, the two action buttons chosen from the order status, and one inflated view
            // per product.
            protected void bindItem(final BaseViewHolder helper, final NewOrderListBean.TypesBean.ListBean orderListBean) {
                currentPosition = helper.getLayoutPosition();

                //设置店铺名称；
                helper.setText(R.id.tv_company_name, orderListBean.getShopName())
                        //设置订单状态；
                        .setText(R.id.tv_current_order_status, orderListBean.getStatusName())
                        //设置商品共多少件；
                        .setText(R.id.tv_total_info, buildTotalNumberText(orderListBean))
                        //设置邮费；
                        .setText(R.id.tv_freight, "(" + getResources().getString(R.string.yf) +
                                ": " + AppUtils.normalizeNumber(orderListBean.getFreight())
                                + getResources().getString(R.string.units) + ")")
                        .addOnClickListener(R.id.tv_bottom_left)
                        .addOnClickListener(R.id.tv_bottom_right)
                        .addOnClickListener(R.id.ll_multiple_product)
                        .addOnClickListener(R.id.tv_bottom_audio_left);
                //Tips:如果有积分数，则显示积分数；否则显示【金额】+【元】
                if (null != orderListBean.getZongDuiHuanJiFen() && !orderListBean.getZongDuiHuanJiFen().equals("0")) {
                    // If ZongDuiHuanJiFen is present and not "0", the row shows that value with
                    // the integral label. Otherwise it shows the actual payment with the currency
                    // unit.
                    helper.setText(R.id.tv_total_money, orderListBean.getZongDuiHuanJiFen() + " "
                            + getResources().getString(R.string.integral));
                } else {
                    helper.setText(R.id.tv_total_money, orderListBean.getActualPayment()
                            + getResources().getString(R.string.units));
                }

                //设置商店icon；
                ImageView audioView = (ImageView) helper.getView(R.id.tv_bottom_audio_left);
                ImageView companyIcon = (ImageView) helper.getView(R.id.iv_company_icon);
                // The shop logo is loaded through ImageHelper from the URL in the order.
                ImageHelper.displayImage(orderListBean.getLogo(), companyIcon);
                //设置状态按钮；
                TextView leftButton = (TextView) helper.getView(R.id.tv_bottom_left);
                TextView rightButton = (TextView) helper.getView(R.id.tv_bottom_right);


                if (null != orderListBean.getZongDuiHuanJiFen() && !orderListBean.getZongDuiHuanJiFen().equals("0")) {
                    rightButton.setVisibility(View.GONE);
                } else {
                    rightButton.setVisibility(View.VISIBLE);
                }

                // The status string is parsed with Integer.valueOf, which throws
                // NumberFormatException for a non-numeric status. The buttons are set on every
                // bind because row holders are reused for different orders.
                updateActionButtons(orderListBean, Integer.valueOf(orderListBean.getOrderStatus()), leftButton, rightButton);


                //设置商品信息；
                LinearLayout productContainer = (LinearLayout) helper.getView(R.id.ll_multiple_product);
                View productView = null;

                // A reused row still holds the previous order's product views, so they are removed
                // before this order's products are added.
                productContainer.removeAllViews();
                List<NewOrderListBean.TypesBean.ListBean.ListItemBean> listItemBeen = orderListBean.getListItem();
                // A null product list is treated as empty, which leaves the product area blank.
                if (null == listItemBeen) {
                    listItemBeen = new ArrayList<>();
                }
                int size = listItemBeen.size();
                for (int pos = 0; pos < size; pos++) {
                    NewOrderListBean.TypesBean.ListBean.ListItemBean listItemBean = listItemBeen.get(pos);
                    // Inflated with the container as parent but not attached, so the layout
                    // parameters apply; the view is added at the end of the loop.
                    productView = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_list_product, productContainer, false);
                    ImageView productIcon = (ImageView) productView.findViewById(R.id.iv_product_icon);
                    ImageHelper.displayImage(listItemBean.getImageUrl(), productIcon);
                    TextView giftTv = (TextView) productView.findViewById(R.id.tv_product_group);
                    TextView productNameTv = (TextView) productView.findViewById(R.id.tv_product_name);
                    TextView productParamTv = (TextView) productView.findViewById(R.id.tv_product_info);
                    TextView productCountTv = (TextView) productView.findViewById(R.id.tv_product_number);
                    TextView priceTv = (TextView) productView.findViewById(R.id.tv_actual_price);

                    TextView oldPriceTv = (TextView) productView.findViewById(R.id.tv_original_price);
                    TextView refundTv = (TextView) productView.findViewById(R.id.tv_refund_single);
                    productNameTv.setText(listItemBean.getProductName());
                    productParamTv.setText(listItemBean.getProductParam());
                    productCountTv.setText("×" + listItemBean.getCount());
                    // A positive DuiHuanJiFen shows points instead of the item price.
                    if (listItemBean.getDuiHuanJiFen() > 0) {
                        priceTv.setText(listItemBean.getDuiHuanJiFen() + " " + getString(R.string.integral));
                    } else {
                        priceTv.setText(listItemBean.getPrice() + getResources().getString(R.string.units));
                    }
                    oldPriceTv.setText(listItemBean.getOriginalPrice() + getResources().getString(R.string.units));
                    // Adds the strike-through flag while keeping the paint flags already set on
                    // the original price.
                    oldPriceTv.setPaintFlags(oldPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间划线
                    // The tag encodes row and product index as "row-product". For example, "3-1"
                    // is the second product of the fourth order; onClick splits it to find both.
                    refundTv.setTag(helper.getLayoutPosition() + "-" + pos);
                    // The label keeps its layout text unless the item has a state name. onClick
                    // compares this text with request_refund to choose between requesting a refund
                    // and viewing one.
                    if (ApiUtils.isNotEmpty(listItemBean.getStateName())) {
                        refundTv.setText(listItemBean.getStateName());
                    }
                    //设置申请退款的点击事件；
                    refundTv.setOnClickListener(OrderListFragment.this);
                    productContainer.addView(productView);
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers refreshReceiver on the host activity for the refresh-order-list action each
        // time the fragment resumes.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ConstantStaticTag.RECEIVER_REFRESH_ORDERlIST);
        getActivity().registerReceiver(refreshReceiver, filter);
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is trimmed before the comparison, and a blank action is ignored.
            String intentType = intent.getAction().trim();
            if (ApiUtils.isEmpty(intentType)) {
                return;
            }
            if (intentType.equals(Constant.ConstantStaticTag.RECEIVER_REFRESH_ORDERlIST)) {
                // Resets to page 1 so the reload replaces the rows instead of appending them.
                pageIndex = 1;
                loadOrders();
            }
        }

    };

    private String buildTotalNumberText(NewOrderListBean.TypesBean.ListBean listBean) {
        // Adds up the counts of the order's products; counts 2 and 3 give 5, and a null or empty
        // list gives 0. The sum is formatted into order_total_number.
        int total = 0;
        List<NewOrderListBean.TypesBean.ListBean.ListItemBean> listItems = listBean.getListItem();
        if (null != listItems && listItems.size() > 0) {
            for (NewOrderListBean.TypesBean.ListBean.ListItemBean listItemBean : listItems) {
                total += listItemBean.getCount();
            }
        }
        return getResources().getString(R.string.order_total_number, total);
    }

    /**
     * 处理左侧按钮的各种状态
     *
     * @param leftTv
     * @param listBean
     */
    private void handleLeftAction(TextView leftTv, NewOrderListBean.TypesBean.ListBean listBean) {
        // Dispatches on the visible label, not on the status, so the label must match one of these
        // strings exactly as updateActionButtons wrote it. Cancel asks for confirmation first,
        // while logistics opens directly.
        if (getResources().getString(R.string.cancel_order).equals(leftTv.getText().toString())) {
            showConfirmDialog(listBean, getResources().getString(R.string.cancel_order));
        } else if (getResources().getString(R.string.look_logistics).equals(leftTv.getText().toString())) {
            openLogistics(listBean.getOrderNumber());
        }
    }

    /**
     * 处理右侧按钮的各种状态
     *
     * @param rightTv
     * @param listBean
     */
    private void handleRightAction(TextView rightTv, NewOrderListBean.TypesBean.ListBean listBean) {
        // Pay and remind act at once. Confirm-receipt and delete go through showConfirmDialog. For
        // confirm-receipt the order is kept in selectedBean so that modifyOrderStatus can open its
        // evaluation after the server accepts.
        if (getResources().getString(R.string.now_pay).equals(rightTv.getText().toString())) {
            payOrder(listBean);
        } else if (getResources().getString(R.string.remind_send_out).equals(rightTv.getText().toString())) {
            remindSendOut(listBean.getOrderID());
        } else if (getResources().getString(R.string.confirm_receive_goods).equals(rightTv.getText().toString())) {
            selectedBean = listBean;
            showConfirmDialog(listBean, getResources().getString(R.string.confirm_receive_goods));

        } else if (getResources().getString(R.string.evaluation).equals(rightTv.getText().toString())) {
            // Opened with AddIntegral 0, since no points come from a status change here.
            openEvaluation(listBean, 0);
        } else if (getResources().getString(R.string.del_order).equals(rightTv.getText().toString())) {
            showConfirmDialog(listBean, getResources().getString(R.string.del_order));
        }
    }


    /**
     * 付款
     *
     * @param bean
     */
    private void payOrder(NewOrderListBean.TypesBean.ListBean bean) {
        // Repackages the order as a single shop for the payment screen. Each order item becomes a
        // product entry carrying the name, id, original price, discount price and count as
        // strings.
        List<OrderProductBean.TypesBean.CompanyListBean> companyList = new ArrayList<>();
        OrderProductBean.TypesBean.CompanyListBean companyBean;

        OrderProductBean.TypesBean.CompanyListBean.ListBean productDetailBean;

        List<OrderProductBean.TypesBean.CompanyListBean.ListBean> productList = new ArrayList<>();

        List<NewOrderListBean.TypesBean.ListBean.ListItemBean> goodsBeans = bean.getListItem();
        NewOrderListBean.TypesBean.ListBean.ListItemBean goodsBean;

        // getListItem is iterated without a null check, so the order must have an item list.
        for (Iterator<NewOrderListBean.TypesBean.ListBean.ListItemBean> iter = goodsBeans.iterator(); iter.hasNext(); ) {
            goodsBean = iter.next();
            productDetailBean = new OrderProductBean.TypesBean.CompanyListBean.ListBean();
            productDetailBean.setProductName(goodsBean.getProductName());
            // Concatenating with an empty string turns each numeric field into its string form.
            productDetailBean.setProductID("" + goodsBean.getProductID());
            productDetailBean.setProductPrice("" + goodsBean.getOriginalPrice());
            productDetailBean.setDiscountPrice("" + goodsBean.getPrice());
            productDetailBean.setProductCount("" + goodsBean.getCount());
            productList.add(productDetailBean);
        }
        companyBean = new OrderProductBean.TypesBean.CompanyListBean();
        companyBean.setLogo(bean.getLogo());
        companyBean.setShopName(bean.getShopName());
        companyBean.setList(productList);

        companyList.add(companyBean);

        Intent intent = new Intent(getActivity(), NewSelectBankPayActivity.class);
        // The same shop list is sent twice: as the text built by buildOrderParams and as a
        // Serializable under "list". The cast works because the list is an ArrayList.
        intent.putExtra("goodsInfo", AppUtils.buildOrderParams(companyList));
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) companyList);
        intent.putExtras(bundle);
        intent.putExtra("orderId", "" + bean.getOrderID());
        intent.putExtra("remark", "");
        intent.putExtra("ordernumber", bean.getOrderNumber());
        intent.putExtra("money", String.valueOf(bean.getActualPayment()));
        // Started for a result, so a RESULT_OK return from payment reloads from page 1.
        startActivityForResult(intent, 32);
    }


    /**
     * 打开物流页面
     */
    private void openLogistics(String orderNumber) {
        Intent intent = new Intent(getActivity(), WebPageActivity.class);
        // Appends the order number as a query parameter to the logistics address; the web screen
        // shows it under the look-logistics title.
        intent.putExtra("url", ApiUrls.logisticsUrl + "&OrderNumber=" + orderNumber);
        intent.putExtra("title", getResources().getString(R.string.look_logistics));
        startActivity(intent);
    }


    /**
     * Set only when the confirm-receipt button is pressed. modifyOrderStatus reads it to open that
     * order's evaluation after a successful status 4 update.
     */
    private NewOrderListBean.TypesBean.ListBean selectedBean;

    /**
     * 显示提示对话框
     *
     * @param bean
     */
    private void showConfirmDialog(NewOrderListBean.TypesBean.ListBean bean, final String actionText) {
        // The message and the confirmed action are both chosen by comparing actionText with the
        // same three labels. A text that matches none of them leaves the message unset, and
        // confirming does nothing.
        final CustomDialog dialog = new CustomDialog(getActivity());
        if (getResources().getString(R.string.confirm_receive_goods).equals(actionText)) {
            dialog.setMessage(getResources().getString(R.string.confirm_receive_goods_hint) + "?");
        } else if (getResources().getString(R.string.del_order).equals(actionText)) {
            dialog.setMessage(getResources().getString(R.string.del_order) + "?");
        } else if (getResources().getString(R.string.cancel_order).equals(actionText)) {
            dialog.setMessage(getResources().getString(R.string.cancel_order) + "?");
        }
        dialog.setButtonsText(getResources().getString(R.string.cancel), getResources().getString(R.string.enter_ok));
        dialog.setOperationListener(new CustomDialog.OnOperationListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                // Dismisses before sending. Confirm-receipt sends status 4 and cancel sends -1,
                // both through modifyOrderStatus, while delete calls deleteOrder. Integer.valueOf
                // requires a numeric order id.
                dialog.dismiss();
                if (getResources().getString(R.string.confirm_receive_goods).equals(actionText)) {
                    modifyOrderStatus(Integer.valueOf(bean.getOrderID()), 4);
                } else if (getResources().getString(R.string.del_order).equals(actionText)) {
                    deleteOrder(Integer.valueOf(bean.getOrderID()));
                } else if (getResources().getString(R.string.cancel_order).equals(actionText)) {
                    modifyOrderStatus(Integer.valueOf(bean.getOrderID()), -1);
                }

            }
        });
        dialog.show();
    }

    /**
     * 打开评价的界面；
     */
    private void openEvaluation(NewOrderListBean.TypesBean.ListBean listBean, int addInteger) {
        // An order with one product opens the single-product evaluation screen with that product's
        // id and image. More than one product opens the list screen with the whole order. A null
        // or empty item list opens nothing.
        if (null != listBean.getListItem() && listBean.getListItem().size() == 1) {
            //单个商品的评价；
            Intent intent = new Intent(getActivity(), ProductEvaluationActivity.class);
            NewOrderListBean.TypesBean.ListBean.ListItemBean itemBean = listBean.getListItem().get(0);

            String productIcon = itemBean.getImageUrl();
            String productId = "" + itemBean.getProductID();

            intent.putExtra("orderId", listBean.getOrderID());
            intent.putExtra("productId", productId);
            intent.putExtra("productImage", productIcon);
            intent.putExtra("shopLogo", listBean.getLogo());
            intent.putExtra("LogisticsScore", 0);
            // addInteger is 0 from the row button, or the positive AddIntegral returned by a
            // successful confirm-receipt.
            intent.putExtra("AddIntegral", addInteger);
            startActivityForResult(intent, 64);
        } else if (null != listBean.getListItem() && listBean.getListItem().size() > 1) {
            //多个商品的评价
            Intent intent = new Intent(getActivity(), ProductEvaluationListActivity.class);
            // The whole order bean goes in as an extra, which compiles only because the bean is
            // Serializable or Parcelable.
            intent.putExtra("orderBean", listBean);
            intent.putExtra("AddIntegral", addInteger);
            startActivityForResult(intent, 65);
        }
    }


    /**
     * 提醒发货
     *
     * @param orderId
     */
    private void remindSendOut(String orderId) {
        // Posts a remind request for the order. The server's message, when present, is shown as a
        // toast, and nothing is shown on error.
        String url = ApiUrls.remindUrl + ApiUtils.buildLoginParams() + "&OrderID=" + orderId;
        HttpManager.postWithCallBack(url, new CallBack<BaseBean>() {
            @Override
            public void onSuccess(final HttpResponseEntity httpResponseEntity, final BaseBean baseBean) {
                if (null != baseBean && null != baseBean.getMessage()) {
                    ToastUtils.show(baseBean.getMessage());
                }
            }

            @Override
            public void onError(HttpResponseEntity httpResponseEntity) {

            }
        });
    }

    /**
     * 删除订单
     *
     * @param orderId
     */
    private void deleteOrder(final int orderId) {
        // On return code "1" the matching order is removed from orderList without reloading. The
        // int id is turned back into a string to compare with getOrderID, so order 1024 matches
        // the text "1024".
        String url = ApiUrls.orderV3MethodUrl + "delOrder" + ApiUtils.buildLoginParams() + "&OrderID=" + orderId;
        HttpManager.postWithCallBack(url, new CallBack<BaseBean>() {
            @Override
            public void onSuccess(final HttpResponseEntity httpResponseEntity, final BaseBean baseBean) {
                // 删除订单的结果处理
                if (null != baseBean && "1".equals(baseBean.getReturnCode())) {
                    NewOrderListBean.TypesBean.ListBean removedBean = null;
                    for (Iterator<NewOrderListBean.TypesBean.ListBean> iter = orderList.iterator(); iter.hasNext(); ) {
                        NewOrderListBean.TypesBean.ListBean bean = iter.next();
                        if (String.valueOf(orderId).equals(bean.getOrderID())) {
                            removedBean = bean;
                            break;
                        }
                    }
                    if (null != removedBean) {
                        orderList.remove(removedBean);
                        adapter.notifyDataSetChanged();

                        //判断是否删除完
                        if (orderList.size() == 0) {
                            mElEmpty.showNoData();
                        }
                    }
                }
            }

            @Override
            public void onError(HttpResponseEntity httpResponseEntity) {

            }
        });
    }

    /**
     * 修改订单状态
     */
    private void modifyOrderStatus(final int orderId, final int status) {
        // Posts the order id and the new status. Only return code "1" is acted on; on error
        // nothing happens.
        String url = ApiUrls.orderV3MethodUrl + "modifyOrder" + ApiUtils.buildLoginParams() +
                "&OrderID=" + orderId + "&Status=" + status;
        HttpManager.postWithCallBack(url, new CallBack<PersonHeadBean>() {
            @Override
            public void onSuccess(final HttpResponseEntity httpResponseEntity, final PersonHeadBean result) {
                // 修改订单状态的处理
                if (null != result && "1".equals(result.getReturnCode())) {
                    // After a confirm-receipt (status 4), the evaluation screen opens for
                    // selectedBean. It passes the AddIntegral from the result when that value is
                    // positive, and 0 otherwise.
                    if (status == 4 && null != selectedBean) {
                        if (null != result.getTypes() && result.getTypes().getAddIntegral() > 0) {
                            openEvaluation(selectedBean, result.getTypes().getAddIntegral());
                        } else {
                            openEvaluation(selectedBean, 0);
                        }
                    }
                    // Posts an empty event tagged mineFragmentRefurbish on the default EventBus.
                    // The list then reloads from page 1 so the row shows its new status.
                    EventBus.getDefault().post("", "mineFragmentRefurbish");
                    pageIndex = 1;
                    loadOrders();
                }
            }

            @Override
            public void onError(HttpResponseEntity httpResponseEntity) {

            }
        });
    }

    /**
     * 各按钮的状态变化
     *
     * @param listBean
     * @param orderType
     * @param leftButton
     * @param rightButton
     */
    private void updateActionButtons(NewOrderListBean.TypesBean.ListBean listBean, int orderType,
                                     TextView leftButton, TextView rightButton) {
        // The orderType parameter here is the row's order status, not the fragment's tab. Both
        // buttons are made visible first, so each case only hides or relabels them, and statuses
        // not listed hide both.
        List<NewOrderListBean.TypesBean.ListBean.ListItemBean> listItems = listBean.getListItem();
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        switch (orderType) {
            case -1:
                //已取消
                leftButton.setVisibility(View.GONE);
                rightButton.setText(getResources().getString(R.string.del_order));
                break;
            case 1:
                //待付款
                leftButton.setText(getResources().getString(R.string.cancel_order));
                rightButton.setText(getResources().getString(R.string.now_pay));
                break;
            case 2:
                //待发货
                if (listBean.getPaymentMethod().equals(2)) {
                    leftButton.setText(getResources().getString(R.string.cancel_order));
                    leftButton.setVisibility(View.VISIBLE);
                } else {
                    leftButton.setVisibility(View.GONE);
                }
                rightButton.setText(getResources().getString(R.string.remind_send_out));
                break;
            case 3:
                //待收货
                leftButton.setText(getResources().getString(R.string.look_logistics));
                rightButton.setText(getResources().getString(R.string.confirm_receive_goods));
                break;
            case 4:
                //待评价
                leftButton.setText(getResources().getString(R.string.look_logistics));
                // This status always gets the evaluation label.
                String bottomText = getResources().getString(R.string.evaluation);
                if (listItems != null && listItems.size() > 0) {
                    for (NewOrderListBean.TypesBean.ListBean.ListItemBean listItemBean : listItems) {
                    }
                }
                rightButton.setText(bottomText);
                break;
            case 7:
                //隐藏左侧操作按钮
                leftButton.setVisibility(View.GONE);
                // pay_wait_result matches none of the labels in handleRightAction, so pressing
                // this button triggers no action.
                rightButton.setText(getResources().getString(R.string.pay_wait_result));
                break;
            default:
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Fails fast with a RuntimeException when the host activity does not implement
     * OnFragmentInteractionListener.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refund_single:
                // Recovers the row and product indices from the tag set in bindItem. A tag without
                // exactly two parts is ignored, and a non-numeric part throws
                // NumberFormatException.
                String tag = (String) v.getTag();
                String[] positionArr = tag.split("-");
                if (positionArr.length != 2) {
                    return;
                }
                int orderPosition = Integer.parseInt(positionArr[0]);
                int itemPosition = Integer.parseInt(positionArr[1]);

                TextView refundTv = (TextView) v;
                // Ignores a row index beyond the current orderList, for example after a reload
                // shortened the list.
                if (null == orderList || orderPosition >= orderList.size()) {
                    return;
                }
                NewOrderListBean.TypesBean.ListBean listBean = orderList.get(orderPosition);
                NewOrderListBean.TypesBean.ListBean.ListItemBean listItemBean = listBean.getListItem().get(itemPosition);

                // A label still equal to request_refund starts a refund request with the item's
                // payment amount. Any other label, such as a state name, opens the refund detail
                // for the item's RefundID.
                if (getResources().getString(R.string.request_refund).equals(refundTv.getText().toString())) {
                    Intent intent = new Intent(getActivity(), RequestRefundActivity.class);
                    intent.putExtra("orderId", listBean.getOrderID());
                    intent.putExtra("orderType", listBean.getOrderStatus());
                    intent.putExtra("product", listItemBean);
                    intent.putExtra("orderItemId", listItemBean.getID());
                    intent.putExtra("refuAmount", String.valueOf(listItemBean.getActualPayment()));
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), RefundDetailActivity.class).putExtra("refundId", listItemBean.getRefundID()));
                }
                break;
            case R.id.imageView_back:
                // The back arrow finishes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the page before loading, so the callbacks in loadOrders see a pageIndex above 1
        // and append the new orders.
        pageIndex++;
        loadOrders();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code returning RESULT_OK reloads from page 1, whichever detail, payment or
        // evaluation screen was opened for a result.
        if (resultCode == Activity.RESULT_OK) {
            pageIndex = 1;
            loadOrders();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver that onResume registered on the host activity.
        getActivity().unregisterReceiver(refreshReceiver);
    }
}
