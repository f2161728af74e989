/*
 * Shows the user's cart in an expandable list loaded from the cart service, with a bottom bar for
 * the total and settlement, an empty-state layout, and a top banner that steps through list
 * positions from OrderCartUtils. On success, loadCart calls setupAdapter and then showCart; the
 * adapter reports row actions to the handler by message code. A delete goes from the handler to a
 * DelMsgDialog, then to the confirm code and deleteProduct. After a successful delete, the
 * fragment sends a broadcast that its own refreshReceiver catches to reload the cart. That
 * receiver is registered in initViews and unregistered in onDestroy.
 */
package com.admin.sole.raiskid.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.admin.sole.raiskid.bean.CommonResponse;
import com.admin.sole.raiskid.bean.Constant.ConstantStaticTag;
import com.admin.sole.raiskid.bean.GroupPositionBean;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.OrderProductBean;
import com.admin.sole.raiskid.callback2.ResultCallback;
import com.admin.sole.raiskid.dialog.CustomListDialog;
import com.admin.sole.raiskid.dialog.DelMsgDialog;
import com.admin.sole.raiskid.callback.DataCallback;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.ui.ProductDetialActivity;
import com.admin.sole.raiskid.ui.WebPageActivity;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.utils.MessageUtils;
import com.admin.sole.raiskid.utils.OrderCartUtils;
import com.admin.sole.raiskid.view.MyTextView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartFragment extends Fragment {

  @BindView(R.id.expandableListView_shopcart)
  ExpandableListView shopcartListview;
  @BindView(R.id.main_shopcart_layout)
  RelativeLayout main_shopcart_layout;
  @BindView(R.id.product_inquiry_select_all_iv)
  ImageView productInquirySelectAllIv;
  @BindView(R.id.production_inquiry_select_all_tv)
  TextView productInquirySelectAllTv;
  @BindView(R.id.sl_marginleft145)
  RelativeLayout productInquirySelectAllLayout;
  @BindView(R.id.ll_shopcar_bottom)
  LinearLayout bottomLayout;
  @BindView(R.id.all_price_tv)
  MyTextView allPriceTv;
  @BindView(R.id.tv_add_order)
  MyTextView forSettlementTv;
  @BindView(R.id.title_name)
  TextView titleName;
  @BindView(R.id.left_top_iv)
  ImageView leftTopIv;
  @BindView(R.id.tv_right_text)
  MyTextView tvRightText;
  @BindView(R.id.ll_right_layout)
  LinearLayout llRightLayout;
  @BindView(R.id.rl_common_empty_layout)
  RelativeLayout commonEmptyLayout;
  @BindView(R.id.custom_empty_iv)
  ImageView customEmptyIv;
  @BindView(R.id.custom_empty_tv1)
  TextView customEmptyTv1;
  @BindView(R.id.custom_empty_tv2)
  TextView customEmptyTv2;
  @BindView(R.id.top_title_icon)
  ImageView topTitltScreenImg;
  @BindView(R.id.tv_top_content)
  MyTextView tvTopContent;//跳转数量
  @BindView(R.id.iv_top_del)
  ImageView ivTopDel;//删除
  @BindView(R.id.rv_top_layout)
  RelativeLayout rvTopLayout;//头部布局

  private View rootView;
  /**
   * groupList and cartItems each hold the one CompanyListBean from the latest successful load;
   * groupList feeds the adapter, and cartItems is read by deletion and by the out-of-stock
   * dialog's submit step.
   */
  private ArrayList<OrderProductBean.TypesBean.CompanyListBean> groupList;

  /**
   * These selection fields are set by the handler before the delete dialog is shown, then read by
   * deleteProduct and its callback once the delete is confirmed.
   */
  private String selectedCartId;
  private String selectedProductId;
  private int selectedGroupPosition;
  private int selectedChildPosition;
  private DelMsgDialog delDialog;


  private ArrayList<OrderProductBean.TypesBean.CompanyListBean> cartItems;
  MyExpandableListAdapter adapter;
  /**
   * Group/child pairs the top banner cycles through; replaced on each showCart.
   */
  private List<GroupPositionBean> positions = new ArrayList<>();
  /**
   * Index of the next entry in positions to select; it keeps its value across reloads, and the
   * banner click wraps it to 0 once it reaches the size.
   */
  private int topIndex = 0;


  public static ShoppingCartFragment newInstance() {
    ShoppingCartFragment fragment = new ShoppingCartFragment();
    return fragment;
  }

  @OnClick({R.id.custom_empty_tv2, R.id.rv_top_layout, R.id.iv_top_del})
  public void OnClick(View view) {
    switch (view.getId()) {
      case R.id.custom_empty_tv2:
        // Only broadcasts the homepage refresh action; this fragment registers no receiver for it.
        getActivity().sendBroadcast(new Intent(ConstantStaticTag.RECEIVER_REFRESH_TO_HOMPAGER));
        break;
      case R.id.iv_top_del:
        // Only hides the banner; positions and topIndex keep their values.
        rvTopLayout.setVisibility(View.GONE);
        break;
      // Each banner click selects positions[topIndex] and advances. Once topIndex reaches the
      // size, it resets to 0, selects the first entry and advances. With 3 entries, clicks
      // select 0, 1, 2, 0, 1, 2.
      case R.id.rv_top_layout:
        tvTopContent.setText(getString(R.string.shopchat_top2));
        LogUtils.log("msg", ">>>>>>>>pagChick===" + topIndex);
        if (positions.size() > 0) {
          if (topIndex < positions.size()) {
            shopcartListview.setSelectedChild(positions.get(topIndex).getGroupPosition(), positions.get(topIndex).getChirdPosition(), true);
            topIndex++;
          } else {
            topIndex = 0;
            shopcartListview.setSelectedChild(positions.get(topIndex).getGroupPosition(), positions.get(topIndex).getChirdPosition(), true);
            topIndex++;
          }
        }
        LogUtils.log("msg", ">>>>>>>>pagChick==2=" + topIndex);
        break;

    }
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.shoppingcart_fragment_layout, container, false);
    // Fills every @BindView field from rootView; initViews and loadCart in onViewCreated rely on
    // them being set.
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews(view);
    loadCart();
  }


  private void loadCart() {
    // A fresh list on every call, so a reload drops the previous entry before the response
    // arrives.
    cartItems = new ArrayList<>();
    // The cart URL is the v3 base, plus the action name, plus the login query from AppUtils.
    String url = ApiUrls.shopCartV3Url + "getcart" + AppUtils.buildLoginParams();
    LogUtils.log("msg", ">>>>>>>>>strUrl====" + url);
    HttpManager.getInstance().getParsed(url, new TypeToken<OrderProductBean>() {
    }, new ResultCallback() {
      @Override
      public void onResult(HttpResponseEntity response, Object values) {
        if (response.responseCode == 1) {
          OrderProductBean entity = (OrderProductBean) values;
          // Any missing level, a false success flag or an empty product list counts as an empty
          // cart: the local cart copy in OrderCartUtils is cleared, and the empty-state layout
          // replaces the list and bottom bar.
          if (entity == null || !entity.isIsSuccess() || entity.getTypes() == null
              || entity.getTypes().getCompanyList() == null || entity.getTypes().getCompanyList().getList() == null || entity.getTypes().getCompanyList().getList().size() <= 0) {
            OrderCartUtils.clearCart();
            shopcartListview.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            commonEmptyLayout.setVisibility(View.VISIBLE);
            return;
          }
          // Only the single company list from the response is stored; it sits at index 0, which
          // deleteProduct reads.
          cartItems.add(entity.getTypes().getCompanyList());

          if (cartItems.size() > 0) {
            shopcartListview.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            commonEmptyLayout.setVisibility(View.GONE);
          } else {
            shopcartListview.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            commonEmptyLayout.setVisibility(View.VISIBLE);
          }
          // A new adapter is built on each successful load, then filled by showCart.
          setupAdapter();
          showCart(entity);

        } else {
          OrderCartUtils.clearCart();
          shopcartListview.setVisibility(View.GONE);
          bottomLayout.setVisibility(View.GONE);
          commonEmptyLayout.setVisibility(View.VISIBLE);
        }
      }
    });
    // Runs right after getParsed returns; when nothing has been added to cartItems by then, the
    // banner is hidden, and showCart shows it again if positions come back non-empty.
    if (cartItems.size() == 0) {
      rvTopLayout.setVisibility(View.GONE);
    }

  }

  private void showCart(OrderProductBean mOrderProductBean) {
    groupList = new ArrayList<>();
    groupList.add(mOrderProductBean.getTypes().getCompanyList());
    adapter.setList(groupList);
    adapter.updatebool(false);
    adapter.notifyDataSetChanged();

    // Groups are expanded after the data is set, so every product row is visible; the group click
    // listener in setupAdapter keeps them from collapsing.
    expandAllGroups();
    positions = OrderCartUtils.getDiscountedPositions(groupList);
    LogUtils.log("msg", ">>>>>>>>size===" + positions.size() + ">>>>>>>==" + positions.toString());
    if (positions.size() > 0) {
      rvTopLayout.setVisibility(View.VISIBLE);
      // The count is formatted into the banner text, e.g. 3 positions puts 3 into shopchat_top;
      // clicking the banner then steps through those 3 rows.
      tvTopContent.setText(String.format(getString(R.string.shopchat_top), positions.size()));
    } else {
      rvTopLayout.setVisibility(View.GONE);
    }
  }


  private void expandAllGroups() {
    for (int i = 0; i < groupList.size(); i++) {
      shopcartListview.expandGroup(i);
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);


  }

  @Override
  public void onResume() {
    super.onResume();
  }

  private void setupAdapter() {
    // The adapter is constructed with this fragment's handler, whose message codes are handled in
    // the switch below.
    adapter = new MyExpandableListAdapter(getActivity(), handler);

    shopcartListview.setAdapter(adapter);
    adapter.setOnShoppingCartChangeListener(new DataCallback() {
      @Override
      public void onResult(String moneyPays,String money) {
        // Falls back to the plain total label when money is empty; otherwise, e.g. with money
        // "12.50", the text is count_money formatted with "12.50".
        String resultText = getString(R.string.order_total_money_key);
        if (!TextUtils.isEmpty(money)) {
          resultText = String.format(getResources().getString(R.string.count_money), money);
        }
        allPriceTv.setText(resultText);
      }

      @Override
      public void onStateChanged(boolean checked) {
        // Keeps the select-all icon in step with the adapter's checked state.
        OrderCartUtils.updateCheckImage(checked, productInquirySelectAllIv);
      }
    });

    // The adapter's own listener handles the select-all icon, the settlement button and the title
    // icon, so these clicks are wired only when the adapter provides one.
    if (adapter.getAdapterListener() != null) {
      productInquirySelectAllIv.setOnClickListener(adapter.getAdapterListener());
      forSettlementTv.setOnClickListener(adapter.getAdapterListener());
      topTitltScreenImg.setOnClickListener(adapter.getAdapterListener());
    }
    shopcartListview.setGroupIndicator(null);
    shopcartListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
      @Override
      public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the click, so tapping a group cannot collapse the groups that
        // expandAllGroups opened.
        return true;
      }
    });
  }


  /**
   * The no-argument Handler uses the looper of the thread that constructs the fragment; both the
   * adapter and the delete dialog are constructed with it, and msg.what selects the action.
   */
  public Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 30039: // delete a single item
          // msg.arg1 and msg.arg2 are kept as the row's group and child positions, together with
          // its product and cart ids, for deleteProduct.
          OrderProductBean.TypesBean.CompanyListBean.ListBean listBean = (OrderProductBean.TypesBean.CompanyListBean.ListBean) msg.obj;
          selectedGroupPosition = msg.arg1;
          selectedChildPosition = msg.arg2;
          selectedProductId = listBean.getProductID();
          selectedCartId = "" + listBean.getID();
          // Any dialog still showing is dismissed first, so only one delete dialog is open at a
          // time.
          if (delDialog != null && delDialog.isShowing()) {
            delDialog.dismiss();
          }
          delDialog = new DelMsgDialog(getActivity(), getString(R.string.del_product),
              handler);
          delDialog.show();
          break;
        case 30040: // open item details
          OrderProductBean.TypesBean.CompanyListBean.ListBean bean = (OrderProductBean.TypesBean.CompanyListBean.ListBean) msg.obj;
          Intent it;
          // ProductID "0" opens the fixed noProductUrl page in WebPageActivity; any other id, e.g.
          // "25", opens ProductDetialActivity with productDetailUrl + "&ProductID=25".
          if ("0".equals(bean.getProductID())) {
            it = new Intent(getActivity(), WebPageActivity.class);
            it.putExtra("url", ApiUrls.noProductUrl);
          } else {
            it = new Intent(getActivity(), ProductDetialActivity.class);
            it.putExtra("url", ApiUrls.productDetailUrl + "&ProductID=" + bean.getProductID());
          }
          it.putExtra("productId", bean.getProductID());
          getActivity().startActivity(it);
          break;
        case 30041: // delete the selected items
          final String[] stringArrays = (String[]) msg.obj;
          LogUtils.log("msg", ">>>>>>>>>>>sids==" + stringArrays[5] + ">>>>>>pids==" + stringArrays[0]);
          // Index 5 holds the cart ids and index 0 the product ids; when there are no cart ids, a
          // toast is shown and the adapter is reset without asking for confirmation.
          if (TextUtils.isEmpty(stringArrays[5])) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.shopcait_notial), Toast.LENGTH_SHORT).show();
            adapter.updatebool(false);
            return;
          }
          selectedProductId = stringArrays[0];
          selectedCartId = stringArrays[5];
          {
            if (delDialog != null && delDialog.isShowing()) {
              delDialog.dismiss();
            }
            delDialog = new DelMsgDialog(getActivity(), getString(R.string.del_product),
                handler);
            delDialog.show();
          }
          break;
        case 30042: // items out of stock
          List<OrderProductBean.TypesBean.CompanyListBean.ListBean> stackList = (List<OrderProductBean.TypesBean.CompanyListBean.ListBean>) msg.obj;
          final CustomListDialog dialog = new CustomListDialog(getActivity(), "1");
          dialog.setTitle(getString(R.string.no_stacknumforproduct));
          dialog.setButtonTextOr(getString(R.string.cancel_shopping), getString(R.string.contiue_shopping));
          dialog.addList(stackList);
          dialog.show();
          // The left button rebuilds the submit parameters from cartItems and loads freight only
          // when entry 5 is non-blank; the right button just closes the dialog.
          dialog.setOperationListener1(new CustomListDialog.OnOperationListener1() {
            @Override
            public void onLeftClick() {
              dialog.dismiss();
              String[] paramsArr = OrderCartUtils.buildSubmitParams(cartItems);
              if (!MessageUtils.isBlank(paramsArr[5])) {
                OrderCartUtils.loadFreight(getActivity(), cartItems, paramsArr[5]);
              }
            }

            @Override
            public void onRightClick() {
              dialog.dismiss();

            }
          });

          break;
        case 30043: // open a page with the login parameters appended
          String loginString = String.valueOf(msg.obj);
          Intent intent = new Intent(getContext(), ProductDetialActivity.class);
          // msg.obj is used as the base URL, and the login query is appended to it.
          intent.putExtra("url", loginString + AppUtils.buildLoginParams());
          getActivity().startActivity(intent);
          break;
        case 152141: // deletion confirmed
          if (delDialog != null && delDialog.isShowing()) {
            delDialog.dismiss();
          }
          // The delete uses the selectedCartId stored by case 30039 or 30041.
          deleteProduct();
          break;
        case 152140: // deletion cancelled
          if (adapter != null) {
            adapter.updatebool(false);
          }
          if (delDialog != null && delDialog.isShowing()) {
            delDialog.dismiss();
          }
          break;
      }
    }
  };

  private void deleteProduct() {
    // The stored cart id is sent as ID; in the 30041 path it holds the whole cart-id string from
    // the adapter.
    String url = ApiUrls.shopCartV2Url + "DelCartNew&&" + "InfoID=" + LoginInfo.getInstance().InfoID
        + "&LoginKey=" + LoginInfo.getInstance().LoginKey
        + "&ID=" + selectedCartId;

    HttpManager.getInstance().getParsed(url, new TypeToken<CommonResponse>() {
    }, new ResultCallback() {
      @Override
      public void onResult(HttpResponseEntity response, Object values) {
        if (response.responseCode == 1) {
          CommonResponse entity = (CommonResponse) values;
          // Only a ReturnCode of "1" counts as deleted; any other code leaves the screen
          // unchanged.
          if (entity != null && entity.ReturnCode.equals("1")) {
            OrderCartUtils.removeFromCart(String.valueOf(selectedProductId));
            if (cartItems.size() > 0) {
              cartItems.remove(cartItems.get(0).getList().get(selectedGroupPosition));

              if (cartItems.size() == 0) {
                bottomLayout.setVisibility(View.GONE);
              }
              adapter.notifyDataSetChanged();
              // refreshReceiver listens for this same action, so after each delete the fragment
              // reloads the whole cart from the server.
              getActivity().sendBroadcast(new Intent(ConstantStaticTag.RECEIVER_REFRESH_SHOPCAIT_TOP));
            }

          }
        } else {//数据加载失败
          // On a failed request, the adapter state is reset the same way as on a cancelled delete.
          if (adapter != null) {
            adapter.updatebool(false);
          }
        }
      }
    });


  }


  private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Only the cart refresh action triggers a reload; the select-all icon is set back to the
      // inpuiry_no_min image before it.
      String action = intent.getAction().trim();
      if (ApiUtils.isEmpty(action)) {
        return;
      }

      if (action.equals(ConstantStaticTag.RECEIVER_REFRESH_SHOPCAIT_TOP)) {
        productInquirySelectAllIv.setImageResource(R.mipmap.inpuiry_no_min);
        loadCart();
      }
    }
  };


  private void initViews(View view) {

    // Starts with the list layout visible and the empty state hidden; loadCart switches them once
    // the response arrives.
    main_shopcart_layout.setVisibility(View.VISIBLE);
    commonEmptyLayout.setVisibility(View.GONE);
    //注册刷新receiver
    IntentFilter filter2 = new IntentFilter();
    filter2.addAction(ConstantStaticTag.RECEIVER_REFRESH_SHOPCAIT_TOP);
    if (getActivity() != null) {
      // Paired with the unregisterReceiver call in onDestroy; both go through the activity.
      getActivity().registerReceiver(refreshReceiver, filter2);
    }
    titleName.setText(getString(R.string.shopcait));
    AppUtils.reportYandexEvent(getResources().getString(R.string.shopcait));
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    //反注册刷新receiver
    if (getActivity() != null) {
      getActivity().unregisterReceiver(refreshReceiver);
    }

  }
}
