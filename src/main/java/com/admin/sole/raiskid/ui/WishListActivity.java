/*
 * Lists the products the user has collected, using BaseListActivity to load and page the list from
 * collectionListUrl and to decode it with getDataType. createAdapter draws each product as a card.
 * A tap opens the product's detail page, and a long press asks whether to remove it from the list.
 * cancelCollection sends the removal, then on success tells other screens through a broadcast and
 * reloads the list.
 */
package com.admin.sole.raiskid.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseListActivity;
import com.admin.sole.raiskid.bean.BaseBean;
import com.admin.sole.raiskid.bean.BaseListBean;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.Constant;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.TypesBean;
import com.admin.sole.raiskid.bean.WishListBean;
import com.admin.sole.raiskid.dialog.CustomDialog;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.view.SoleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class WishListActivity extends BaseListActivity<WishListBean> {

    @Override
    protected BaseQuickAdapter<WishListBean, BaseViewHolder> createAdapter() {
        // The adapter holds mData, the list that the base class fills, so the click handlers below
        // read the same items it draws.
        BaseQuickAdapter<WishListBean, BaseViewHolder> adapter = new BaseQuickAdapter<WishListBean, BaseViewHolder>(R.layout.item_hompagenew_layout, mData) {
            @Override
            protected void convert(BaseViewHolder helper, WishListBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, WishListBean item) {
                TextView mTvProductPrive2 = helper.getView(R.id.tv_product_prive2);
                // The list price is drawn struck through and the current price goes in
                // tv_product_price.
                mTvProductPrive2.setPaintFlags(mTvProductPrive2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mTvProductPrive2.setText(AppUtils.stripDecimalPart(item.getProductPrice()) + getString(R.string.units));
                item.getProductPrice();
                RatingBar rationBar = helper.getView(R.id.rb_logistics);
                rationBar.setRating(item.getScore());

                helper.setText(R.id.top_product_name, item.getProductName())
                        .setText(R.id.tv_product_zk, item.getDis() + "% " + getString(R.string.discount))
                        .setText(R.id.tv_right_num, getString(R.string.sold) + item.getSaleCount() );
                // Items on sale show getSalePrice, all others show getP.
                if (item.getIsSale() == 1) {
                    helper.setText(R.id.tv_product_price, item.getSalePrice() + getString(R.string.units));
                } else {
                    helper.setText(R.id.tv_product_price, item.getP() + getString(R.string.units));
                }

                // The discount label shows only for values from 1 to 99: 30 shows "30% discount",
                // while 0 or 100 hides it.
                if (item.getDis() > 0 && item.getDis() < 100) {
                    helper.setVisible(R.id.tv_product_zk, true);
                } else {
                    helper.setVisible(R.id.tv_product_zk, false);
                }
                SoleImageView top_product_img = helper.getView(R.id.top_product_img);
                top_product_img.setImageUrl(item.getProductImage1());
                // The buy button layout is hidden, but its style and text are still set from
                // stock: black with snap_up when stock is above zero, gray with shop_no otherwise.
                helper.setVisible(R.id.item_product_send_layout, false);
                if (item.getStockNum() > 0) {
                    helper.setBackgroundRes(R.id.item_product_send_layout, R.drawable.coners_black_bg);
                    helper.setText(R.id.tv_product_send, getString(R.string.snap_up));
                } else {
                    helper.setBackgroundRes(R.id.item_product_send_layout, R.drawable.coners_gray_bg);
                    helper.setText(R.id.tv_product_send, getString(R.string.shop_no));
                }
                helper.setVisible(R.id.item_collection_layout,false);

            }

        };

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent;
                String url;
                // A product ID of 0 opens the no-product web page; any other ID opens the detail
                // screen with the sale or regular address, so an item on sale with ID 57 gets
                // saleProductDetailUrl + "&ProductID=57".
                if (mData.get(position).getProductID() == 0) {
                    intent = new Intent(WishListActivity.this, WebPageActivity.class);
                    url = ApiUrls.noProductUrl;
                } else {
                    intent = new Intent(WishListActivity.this, ProductDetialActivity.class);
                    if (mData.get(position).getIsSale() == 1) {
                        url = ApiUrls.saleProductDetailUrl + "&ProductID=" + mData.get(position).getProductID();
                    } else {
                        url = ApiUrls.productDetailUrl + "&ProductID=" + mData.get(position).getProductID();
                    }
                }
                // The ID is passed as a string, for example "57", and the URL extra is what the
                // detail screen loads.
                intent.putExtra("productId", "" + mData.get(position).getProductID());
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                // The item is taken when the press happens, so the dialog removes that product
                // even if the list changes while it is open.
                final WishListBean bean = mData.get(position);
                final CustomDialog dialog = new CustomDialog(WishListActivity.this);
                dialog.setMessage(getResources().getString(R.string.del_product));
                dialog.setButtonsText(getResources().getString(R.string.cancel), getResources().getString(R.string.enter_ok));
                dialog.setOperationListener(new CustomDialog.OnOperationListener() {
                    @Override
                    public void onLeftClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        dialog.dismiss();
                        cancelCollection(bean.getProductID());
                    }
                });
                dialog.show();
                // Returning true uses up the long press, so the tap handler does not also run.
                return true;
            }
        });
        return adapter;
    }


    @Override
    protected void initViews() {
        showEmptyState(R.mipmap.page_empty_wish_list, R.string.page_no_data_wish_list);
    }


    @Override
    protected String getUrl() {
        return ApiUrls.collectionListUrl;
    }


    /**
     * Posts the removal for one product ID; the address joins collectionUrl, the action
     * "ColseCollec", the login parameters and the ID.
     */
    public void cancelCollection(int productId) {
        String url = ApiUrls.collectionUrl + "ColseCollec" + ApiUtils.buildLoginParams() + "&ProductID=" + productId;
        HttpManager.postWithCallBack(url, new CallBack<BaseBean>() {
            @Override
            public void onSuccess(HttpResponseEntity responseEntity, BaseBean obj) {
                handleResponse(responseEntity, (BaseBean) obj);
            }

            // Network errors are ignored; the list stays as it was.
            @Override
            public void onError(HttpResponseEntity responseEntity) {

            }

            private void handleResponse(HttpResponseEntity responseEntity, BaseBean obj) {
                if (isFinishing()) {
                    return;
                }
                if (obj != null) {
                    // Only return code "1" counts as removed; any other code, or a null body,
                    // changes nothing on screen.
                    if ("1".equals(obj.getReturnCode())) {
                        Intent intent = new Intent(Constant.ConstantStaticTag.RECEIVER_REFRESH_COLLECTION);
                        sendBroadcast(intent);
                        // The broadcast lets other screens refresh their collection state, and
                        // loadData fetches this list again so the removed item goes away.
                        loadData();
                    }
                }

            }
        });

    }


    @Override
    protected Type getDataType() {
        // The anonymous TypeToken subclass keeps the full generic type, so the response is decoded
        // as BaseListBean<TypesBean<WishListBean>> and not as raw maps.
        return new TypeToken<BaseListBean<TypesBean<WishListBean>>>() {
        }.getType();
    }

    @Override
    protected int getTitleResId() {
        return R.string.wish_list;
    }
}
