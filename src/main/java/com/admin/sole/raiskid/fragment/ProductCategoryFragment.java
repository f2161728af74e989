/*
 * Shows the product category screen: a list of expandable categories. The list's header holds a
 * horizontal row of price-range images. When the server's flag allows it, a footer links to
 * NewIntegralProductActivity. onCreateView binds views, builds the header and its adapter, then
 * starts two separate network requests. The category response builds the expandable list and
 * attaches the header, and the price-range response fills the header's adapter, so the two can
 * finish in either order.
 */
package com.admin.sole.raiskid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.adapter.ChategoryExpandableListAdapter;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.ChategoryTopBean;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.ProductNewCategory;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.ui.NewIntegralProductActivity;
import com.admin.sole.raiskid.ui.ProductSearchActivity;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.view.EmptyLayout;
import com.admin.sole.raiskid.view.SoleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class ProductCategoryFragment extends Fragment {
    @BindView(R.id.category_expand_listview)
    ExpandableListView categoryExpandListview;
    @BindView(R.id.mElLoading)
    EmptyLayout mElEmpty;
    private ChategoryExpandableListAdapter categoryAdapter;
    /**
     * Set only by a successful category response. setupExpandList and expandFirstGroup both read
     * it, so neither may run before that response arrives.
     */
    private List<ProductNewCategory.TypesBean.ListBean> categoryList;
    private Unbinder binder;
    /**
     * Only its length is used: three entries make initHeaderView produce the names item0, item1
     * and item2.
     */
    private int[] groupIcons = new int[]{R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher};
    private RecyclerView topRecyclerView;
    private BaseQuickAdapter topAdapter;
    private List<String> itemNames;
    /**
     * Always 0 here; it is handed to the expandable list adapter when that adapter is created.
     */
    private int selectedGroup = 0;
    private View headerView;
    private TextView tvBottom;
    private LinearLayout bottomLayout;

    /**
     * Null until the price-range request succeeds. The same list object is given to topAdapter, so
     * the click listener's positions index straight into it.
     */
    private List<ChategoryTopBean.TypesBean.ListPriceRangeBean> priceRanges;


    public static ProductCategoryFragment newInstance() {
        ProductCategoryFragment productCategoryFragment = new ProductCategoryFragment();
        return productCategoryFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_category, container, false);
        binder = ButterKnife.bind(this, view);
        // Reports an analytics event, named by the product_category string, each time the view is
        // created.
        AppUtils.reportYandexEvent(getResources().getString(R.string.product_category));
        // The header and topAdapter must exist before the requests start. The category callback
        // adds headerView to the list, and the price-range callback calls topAdapter.setNewData.
        initHeaderView();
        loadCategories();
        loadPriceRanges();
        return view;
    }

    /**
     * Fetches price ranges with the login parameters appended. Only a successful response with a
     * non-empty range list replaces the header row's data; any other response, or a failure,
     * leaves the row as it was.
     */
    private void loadPriceRanges() {
        String strUrl = ApiUrls.fenLeiUrl + AppUtils.buildLoginParams();
        HttpManager.getInstance().getWithCallBack(strUrl, new CallBack<ChategoryTopBean>() {
            @Override
            public void onSuccess(HttpResponseEntity response, ChategoryTopBean model) {
                if (null != model) {
                    if (model.isIsSuccess() && null != model.getTypes() && null != model.getTypes().getListPriceRange()
                            && model.getTypes().getListPriceRange().size() > 0) {
                        priceRanges = model.getTypes().getListPriceRange();
                        topAdapter.setNewData(priceRanges);
                    }
                }

            }

            @Override
            public void onError(HttpResponseEntity response) {

            }
        });
    }

    /**
     * Builds the category list once categories have arrived. isJiFen comes from the response: only
     * the value 1 attaches the footer, and any other value leaves the footer detached.
     */
    private void setupExpandList(int isJiFen) {
        categoryAdapter = new ChategoryExpandableListAdapter(getActivity(), categoryList, selectedGroup);
        // The header is added before setAdapter because older Android list views reject header
        // views added after an adapter is set.
        if (null != headerView) {
            categoryExpandListview.addHeaderView(headerView);
        }
        //隐藏group前面的小箭头
        categoryExpandListview.setGroupIndicator(null);
        categoryExpandListview.setAdapter(categoryAdapter);

        // The footer's views are looked up even when the footer is not attached, so tvBottom and
        // bottomLayout are already set when setupFooter runs.
        View footview = getLayoutInflater().inflate(R.layout.ex_footview_layout, null);
        tvBottom = footview.findViewById(R.id.tv_category_bottom);
        bottomLayout = footview.findViewById(R.id.category_bottom_layout);
        if (isJiFen == 1) {
            setupFooter();
            categoryExpandListview.addFooterView(footview);
        }
        // Runs after setAdapter, since expanding a group needs the adapter in place.
        expandFirstGroup();

    }

    private void initHeaderView() {
        itemNames = new ArrayList<>();
        for (int i = 0; i < groupIcons.length; i++) {
            itemNames.add("item" + i);
        }
        // Inflated without a parent; setupExpandList attaches it to the list later, once
        // categories arrive.
        headerView = View.inflate(getActivity(), R.layout.product_top_heardview_layout, null);
        topRecyclerView = headerView.findViewById(R.id.top_recyclerview);

        setupTopRecycler();
    }

    private void setupTopRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topRecyclerView.setLayoutManager(linearLayoutManager);
        // priceRanges is still null at this point; the data arrives later through setNewData in
        // loadPriceRanges.
        topAdapter = new BaseQuickAdapter<ChategoryTopBean.TypesBean.ListPriceRangeBean, BaseViewHolder>(R.layout.item_image_layout, priceRanges) {
            @Override
            protected void convert(BaseViewHolder helper, ChategoryTopBean.TypesBean.ListPriceRangeBean item) {
                SoleImageView soleImageView = helper.getView(R.id.item_img);
                soleImageView.setImageUrl(item.getImage());
                EventBus.getDefault().post("", "nnn");

            }
        };
        topRecyclerView.setAdapter(topAdapter);
        // a price range item opens the product search for that range
        topAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), ProductSearchActivity.class);
                // Positions match priceRanges because it is the very list handed to topAdapter.
                // The two price bounds go to the search screen, together with productCategory
                // under forStr.
                intent.putExtra("minprice", priceRanges.get(position).getMinprice());
                intent.putExtra("maxprice", priceRanges.get(position).getMaxprice());
                intent.putExtra("forStr", "productCategory");
                startActivity(intent);
            }
        });

    }

    /**
     * Expands group 0 only, and the other groups start collapsed. With an empty category list the
     * loop does nothing.
     */
    private void expandFirstGroup() {
        for (int i = 0; i < categoryList.size(); i++) {
            if (i == 0) {//对第一个组进行展开
                categoryExpandListview.expandGroup(i);
            }
        }
    }

    /**
     * Fetches categories with the login parameters appended and drives mElEmpty. It dismisses
     * mElEmpty when data arrives, shows no-data for a missing or empty list, and shows a network
     * error on failure.
     */
    private void loadCategories() {
        String strUrl = ApiUrls.categoryV2Url + AppUtils.buildLoginParams();
        LogUtils.logMessage("msg", ">>>>>>>>>>>>strurl====" + strUrl);
        HttpManager.getWithCallBack(strUrl, new CallBack<ProductNewCategory>() {
            @Override
            public void onSuccess(HttpResponseEntity response, ProductNewCategory model) {
                // The callback can arrive after the host activity is gone or finishing; in that
                // case it returns before touching any view.
                if (null == getActivity() || getActivity().isFinishing()) {
                    return;
                }
                if (null != model && null != model.getTypes() && null != model.getTypes().getList() && model.getTypes().getList().size() > 0) {
                    mElEmpty.dismiss();
                    categoryList = model.getTypes().getList();
                    if (categoryList.size() > 0) {
                        setupExpandList(model.getTypes().getIsJiFenDuiHuan());
                    }
                } else {
                    mElEmpty.showNoData();
                }
            }

            @Override
            public void onError(HttpResponseEntity response) {
                if (null == getActivity() || getActivity().isFinishing()) {
                    return;
                }
                mElEmpty.showNetworkError();
            }
        });
    }


    /**
     * Sets the footer text and makes the footer layout open NewIntegralProductActivity. It is
     * called only when the footer is attached.
     */
    private void setupFooter() {
        tvBottom.setText(getString(R.string.tv_category_bottom));
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewIntegralProductActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings created in onCreateView.
        binder.unbind();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
