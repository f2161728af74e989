/*
 * Lists the products of one order so each can be reviewed, and lets the logistics of the whole
 * order be rated once. The order arrives as a serialized Intent extra. Each row's evaluate button
 * opens ProductEvaluationActivity for a result, and a successful result marks that product in
 * ratedItems and the logistics row as done. The logistics button posts the rating bar's score
 * directly. The evaluated flag records that something was rated; it decides both the
 * LogisticsScore passed to later reviews and the result returned on back.
 */
package com.admin.sole.raiskid.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import butterknife.BindView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.ImageHelper;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.BaseBean;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.NewOrderListBean;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.ToastUtils;
import com.admin.sole.raiskid.view.FreeLinearLayoutManager;
import com.admin.sole.raiskid.view.XLHRatingBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ProductEvaluationListActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ll_logistics_evaluate)
    LinearLayout mLlLogisticsEvaluate;

    @BindView(R.id.rb_logistics)
    XLHRatingBar mRbLogistics;

    @BindView(R.id.tv_evaluate_logistics)
    TextView mTvEvaluateLogistics;

    @BindView(R.id.tv_logistics_has_evaluate)
    TextView mTvLogisticsHasEvaluate;

    @BindView(R.id.rv_content)
    RecyclerView mRvContent;

    @BindView(R.id.main_layout)
    RelativeLayout main_layout;

    private String orderId;
    private BaseQuickAdapter<NewOrderListBean.TypesBean.ListBean.ListItemBean, BaseViewHolder> listAdapter;
    private NewOrderListBean.TypesBean.ListBean order;
    /**
     * Set to true once logistics is rated here or once any product review succeeds; it is never
     * reset.
     */
    private boolean evaluated;
    /**
     * Items whose review came back with RESULT_OK; bindItem shows the has-evaluate label for
     * these.
     */
    private final Set<NewOrderListBean.TypesBean.ListBean.ListItemBean> ratedItems = new HashSet<>();

    @Override
    protected void initViews() {
        order = (NewOrderListBean.TypesBean.ListBean) getIntent().getSerializableExtra("orderBean");
        mTvEvaluateLogistics.setOnClickListener(this);

        // Without an order holding at least one item, neither the logistics bar nor the list
        // adapter is set up.
        if (order != null && order.getListItem() != null && order.getListItem().size() > 0) {
            orderId = order.getOrderID();
            mRbLogistics.setCountNum(5);
            mRbLogistics.setCountSelected(5);

            mRvContent.setLayoutManager(new FreeLinearLayoutManager(this));
            listAdapter = new BaseQuickAdapter<NewOrderListBean.TypesBean.ListBean.ListItemBean, BaseViewHolder>(R.layout.item_product_evaluation_list, order.getListItem()) {
                @Override
                protected void convert(BaseViewHolder baseViewHolder, NewOrderListBean.TypesBean.ListBean.ListItemBean listItemBean) {
                     bindItem(baseViewHolder, listItemBean);
                }

                private BaseViewHolder bindItem(BaseViewHolder helper, NewOrderListBean.TypesBean.ListBean.ListItemBean itemBean) {
                    helper.setText(R.id.tv_product_name, itemBean.getProductName())
                            .addOnClickListener(R.id.tv_evaluate);
                    ImageView imageView = helper.getView(R.id.iv_product_icon);
                    ImageHelper.displayImage(itemBean.getImageUrl(), imageView);
                    TextView tvEvaluate = helper.getView(R.id.tv_evaluate);
                    // Rows are recycled, so the button's first label is saved in its tag and
                    // restored for unrated items. Without this, a reused row would keep showing
                    // has-evaluate.
                    if (tvEvaluate.getTag() == null) {
                        tvEvaluate.setTag(tvEvaluate.getText());
                    }
                    tvEvaluate.setText(ratedItems.contains(itemBean)
                            ? ProductEvaluationListActivity.this.getString(R.string.has_evaluate)
                            : (CharSequence) tvEvaluate.getTag());

                    return helper;
                }
            };

            mRvContent.setAdapter(listAdapter);
            listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    int id = view.getId();
                    switch (id) {
                        case R.id.tv_evaluate:
                            TextView tv = (TextView) view;
                            // The button's own text serves as the rated check, so a row already
                            // showing has-evaluate ignores the tap.
                            if (getResources().getString(R.string.has_evaluate).equals(tv.getText().toString())) {
                                return;
                            }

                            Intent intent = new Intent(ProductEvaluationListActivity.this, ProductEvaluationActivity.class);
                            NewOrderListBean.TypesBean.ListBean.ListItemBean listItemBean = order.getListItem().get(position);
                            String productImage = listItemBean.getImageUrl();
                            String productId = listItemBean.getProductID() + "";
                            intent.putExtra("orderId", order.getOrderID());
                            intent.putExtra("productId", productId);
                            intent.putExtra("productImage", productImage);
                            intent.putExtra("shopLogo", order.getLogo());
                            // Once logistics is done, the current bar value is passed. Otherwise 0
                            // is passed, so the review screen shows and posts its own logistics
                            // rating.
                            intent.putExtra("LogisticsScore", evaluated ? mRbLogistics.getCountSelected() : 0);

                            // The result is handled in onActivityResult.
                            startActivityForResult(intent, 64);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
       // Same delayed gold animation as the review screen, driven by this screen's own AddIntegral
       // extra.
       final  int addIntegral = getIntent().getIntExtra("AddIntegral", 0);
        main_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (addIntegral > 0){
                    AppUtils.showGoldAnim(ProductEvaluationListActivity.this, main_layout, addIntegral + "");
                }
            }
        },200);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_evaluate_logistics:
                initToolbar();
                break;
            default:
                return;
        }
    }

    /**
     * Posts the logistics rating as query parameters appended to the login parameters, e.g. a
     * 4-star bar and order 123 give ...&LogisticsScore=4&OrderID=123. On return code "1" the
     * rating row is swapped for the has-evaluated label and evaluated is set. An error changes
     * nothing, so the button stays available.
     */
    private void initToolbar() {
        String url = ApiUrls.logisticsEvaluateUrl +
                ApiUtils.buildLoginParams() +
                "&LogisticsScore=" + mRbLogistics.getCountSelected() +
                "&OrderID=" + orderId;
        HttpManager.postWithCallBack(url, new CallBack<BaseBean>() {
            @Override
            public void onSuccess(HttpResponseEntity responseEntity, BaseBean responseBean) {
                handleLogisticsResult(responseEntity, responseBean);
            }

            private void handleLogisticsResult(HttpResponseEntity responseEntity, BaseBean responseBean) {
                if (responseBean == null) {
                    return;
                }
                // The server message is shown for any non-null body, whether or not the rating
                // succeeded.
                ToastUtils.showToast(responseBean.getMessage());
                if("1".equals(responseBean.getReturnCode())) {
                    mLlLogisticsEvaluate.setVisibility(View.GONE);
                    mTvLogisticsHasEvaluate.setVisibility(View.VISIBLE);
                    evaluated = true;
                }
            }

            @Override
            public void onError(HttpResponseEntity responseEntity) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_evaluation_list;
    }

    @Override
    protected int getTitleResId() {
        return R.string.product_evaluation;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // Until logistics are rated, ProductEvaluationActivity is started with LogisticsScore 0,
            // so the product review also posts a logistics score. After one succeeds, the
            // logistics row is treated as done.
            mLlLogisticsEvaluate.setVisibility(View.GONE);
            mTvLogisticsHasEvaluate.setVisibility(View.VISIBLE);
            evaluated = true;
            // The first item whose ID matches the returned ProductID is added to ratedItems. The
            // whole list then rebinds so that item's button shows has-evaluate.
            int productId = data.getIntExtra("ProductID", 0);
            data.getIntExtra("ProductScore", 0);
            for (NewOrderListBean.TypesBean.ListBean.ListItemBean listItemBean : order.getListItem()) {
                if (listItemBean.getProductID() == productId) {
                    ratedItems.add(listItemBean);
                    break;
                }
            }
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // The caller gets RESULT_OK only when something was rated on this screen; otherwise the
        // default result is left in place.
        if (evaluated) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
