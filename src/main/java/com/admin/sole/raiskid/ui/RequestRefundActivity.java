/*
 * Lets the user request a refund for one order item. initViews reads the order id, item id, order
 * type, product and maximum refundable amount from the launching Intent, then fills the product
 * card and sets up the reason dialog and the photo grid. Chosen photos live in the static
 * BitmapHolder.selectedPaths, which is cleared on entry, fed by the photo dialog callback and
 * copied into photoPaths on each onResume. photoPaths ends with an "add" marker entry, shown as
 * the add-photo tile while fewer than three photos are chosen. onClick validates reason and
 * amount, then submitRefund posts a multipart request and, on success, returns RESULT_OK and opens
 * the refund detail page.
 */
package com.admin.sole.raiskid.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.ImageHelper;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.NewOrderDetialBean;
import com.admin.sole.raiskid.bean.RequestRefundResultBean;
import com.admin.sole.raiskid.dialog.CustomProgressDialog;
import com.admin.sole.raiskid.dialog.GetPhotoDialogFragment;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.BitmapHolder;
import com.admin.sole.raiskid.utils.BitmapUtils;
import com.admin.sole.raiskid.utils.ToastUtils;
import com.admin.sole.raiskid.view.FreeGridLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 申请退款界面
 */
public class RequestRefundActivity extends BaseActivity {


    @BindView(R.id.rl_refund_reason)
    RelativeLayout mRlRefundRoot;
    @BindView(R.id.tv_refund_single_text)
    TextView mTvRefundSingle;
    @BindView(R.id.et_refund_description)
    EditText mEtRefundDesc;
    @BindView(R.id.et_refund_actual_amount_input)
    EditText mEtRefundMoney;
    @BindView(R.id.tv_product_name_text)
    TextView mTvProductName;
    @BindView(R.id.iv_product_icon)
    ImageView mIvProductIcon;
    @BindView(R.id.tv_actual_unit_price)
    TextView mTvActualPrice;
    @BindView(R.id.tv_product_number_text)
    TextView mTvProductNumber;
    @BindView(R.id.tv_product_original_unit_price)
    TextView mTvOriginalPrice;
    @BindView(R.id.tv_refund_reason_text)
    TextView mTvRefundReason;
    @BindView(R.id.tv_product_params_text)
    TextView mTvProductInfo;
    @BindView(R.id.tv_please_select_text)
    TextView mTvPleaseSelect;
    @BindView(R.id.rv_take_photo)
    RecyclerView mRvTakePhoto;

    /**
     * Photo picker; each path it returns is appended to BitmapHolder.selectedPaths and reaches the
     * grid on the next onResume.
     */
    GetPhotoDialogFragment photoDialog;
    private GridLayoutManager gridLayoutManager;
    private BaseQuickAdapter photoAdapter;


    /**
     * Adapter data: chosen photo paths, followed by the literal "add" entry while another photo
     * may be added.
     */
    private List<String> photoPaths = new ArrayList<>();
    /**
     * Order status from the Intent; submitRefund maps 2 to RefundType "1" and any other value to
     * "2".
     */
    private int orderType;//退货订单状态
    private int orderItemId = 0;
    private String orderId;//订单的id
    private NewOrderDetialBean.TypesBean.OrderBean.OrderItemBean orderItem;
    /**
     * Maximum refundable amount as a string from the "refuAmount" extra. It is shown in the amount
     * hint and parsed to cap the entered amount.
     */
    private String refundAmount;
    private String[] reasonOptions;
    private AlertDialog reasonDialog;
    private CustomProgressDialog progressDialog;

    @Override
    protected void initViews() {

        orderId = getIntent().getStringExtra("orderId");
        orderItemId = getIntent().getIntExtra("orderItemId", 0);
        orderType = getIntent().getIntExtra("orderType", 0);
        orderItem = (NewOrderDetialBean.TypesBean.OrderBean.OrderItemBean) getIntent().getSerializableExtra("product");
        refundAmount = getIntent().getStringExtra("refuAmount");//最大可退金额
        // Clearing the shared static holders stops photos picked on an earlier screen from showing
        // up here.
        if (null != BitmapHolder.selectedPaths) {
            BitmapHolder.selectedPaths.clear();
        }
        if (null != BitmapHolder.selectedBitmaps) {
            BitmapHolder.selectedBitmaps.clear();
        }

        // Limits the image grid picker to three picks, matching the three-photo limit in onResume.
        ImageGridViewActivity.maxSelectCount = 3;

        photoDialog = new GetPhotoDialogFragment();
        photoDialog.setPhotoType(9);
        photoDialog.setPhotoCallBack(new GetPhotoDialogFragment.PhotoCallBack() {

            @Override
            public void getPhoto(String path) {
                BitmapHolder.selectedPaths.add(path);
            }
        });

        // Without a product extra, the product card stays empty.
        if (null != orderItem) {
            ImageHelper.displayImage(orderItem.getImageUrl(), mIvProductIcon);
            mTvProductName.setText(orderItem.getProductName());
            mTvProductInfo.setText(orderItem.getProductParam());
            mTvProductNumber.setText("×" + orderItem.getCount());
            mTvOriginalPrice.setText(AppUtils.formatDouble(orderItem.getOriginalPrice()) + getResources().getString(R.string.units));
            // Strikes through the original price so it stands apart from the actual price.
            mTvOriginalPrice.setPaintFlags(mTvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mTvActualPrice.setText(AppUtils.formatDouble(orderItem.getPrice()) + getResources().getString(R.string.units));
            mEtRefundMoney.setHint(getResources().getString(R.string.refund_hint_max_money, refundAmount));
        }

        inflateContent();
        initToolbar();

        progressDialog = new CustomProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));

    }

    private void initToolbar() {
        // Tapping an item closes the dialog, writes that reason into mTvRefundReason and hides the
        // "please select" prompt. onClick treats an empty reason text as not chosen.
        reasonOptions = getResources().getStringArray(R.array.refund_reason_list);
        reasonDialog = new AlertDialog.Builder(this, 3)
                .setItems(reasonOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        mTvRefundReason.setText(reasonOptions[i]);
                        mTvPleaseSelect.setVisibility(View.GONE);
                    }
                })
                .create();
    }

    private void inflateContent() {

        // Three columns, so a full set of three photos fills one row.
        gridLayoutManager = new FreeGridLayoutManager(this, 3);
        mRvTakePhoto.setLayoutManager(gridLayoutManager);

        // The grid starts with just the add tile.
        photoPaths.add("add");
        photoAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_product_evaluation_pic, photoPaths) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                bindPhotoItem(helper, item);
            }

            // The add marker shows the camera image with no delete icon; any other entry is
            // decoded from its file path and gets a delete icon. Both child views are registered,
            // so onItemChildClick sees taps on either.
            protected void bindPhotoItem(BaseViewHolder helper, String item) {
                String photoPath = item;
                helper.addOnClickListener(R.id.iv_pic).addOnClickListener(R.id.iv_del);
                ImageView img = helper.getView(R.id.iv_pic);
                ImageView ivDel = helper.getView(R.id.iv_del);
                if ("add".equals(item)) {
                    img.setImageResource(R.mipmap.take_photo_product_evaluation);
                    ivDel.setVisibility(View.GONE);
                } else {
                    img.setImageBitmap(BitmapUtils.loadBitmap(photoPath));
                    ivDel.setVisibility(View.VISIBLE);
                }
            }
        };

        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (photoPaths == null || photoPaths.size() == 0) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.iv_pic:
                        // Only the add tile opens the photo dialog; taps on a shown photo are
                        // ignored.
                        if ("add".equals(photoPaths.get(position))) {
                            AppUtils.showPhotoDialog(RequestRefundActivity.this, photoDialog);
                        }
                        break;

                    case R.id.iv_del:
                        // The path is removed from both photoPaths and BitmapHolder.selectedPaths,
                        // so the next onResume does not bring it back. If the list was full, e.g.
                        // three photos and no tile, the add tile is appended again.
                        String path = photoPaths.get(position);
                        if (!"add".equals(path)) {
                            photoPaths.remove(path);
                            if (BitmapHolder.selectedPaths.contains(path)) {
                                BitmapHolder.selectedPaths.remove(path);
                            }
                            if (!photoPaths.contains("add")) {
                                photoPaths.add("add");
                            }
                            photoAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });

        mRvTakePhoto.setAdapter(photoAdapter);
    }

    @OnClick({R.id.rl_refund_reason, R.id.tv_submit_refund})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_refund_reason:
                reasonDialog.show();
                break;
            case R.id.tv_submit_refund:
                // Checks run in order and stop at the first failure: reason chosen, amount
                // entered, amount not starting with ".", amount not above refundAmount. With a
                // maximum of "50.00", "60" is rejected, while "50" passes because only a strictly
                // larger value fails.
                if (TextUtils.isEmpty(mTvRefundReason.getText().toString())) {
                    ToastUtils.showToast(R.string.refund_toast_select_reason);
                } else if (TextUtils.isEmpty(mEtRefundMoney.getText().toString())) {
                    ToastUtils.showToast(R.string.refund_toast_input_money);
                } else if (mEtRefundMoney.getText().toString().startsWith(".")) {
                    ToastUtils.showToast(R.string.refund_toast_input_error);
                } else if (Double.parseDouble(mEtRefundMoney.getText().toString()) > Double.parseDouble(refundAmount)) {
                    ToastUtils.showToast(getResources().getString(R.string.refund_toast_money_out_range));
                } else {
                    submitRefund();
                }
                break;
        }
    }

    private void submitRefund() {
        // Both callbacks dismiss this dialog unless the activity is already finishing.
        progressDialog.show();
        String url = ApiUrls.refundV3Url;
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> files = new HashMap<>();
        // LoginInfo supplies the session fields; the reason is URL-encoded, and the amount is sent
        // as typed.
        params.put("Method", "saveRefund");
        params.put("InfoID", LoginInfo.getInstance().InfoID);
        params.put("LoginKey", LoginInfo.getInstance().LoginKey);
        params.put("OrderID", "" + orderId);
        params.put("ProductID", "" + orderItem.getProductID());
        params.put("OrderItemId", "" + orderItemId);
        // orderType 2 sends RefundType "1"; every other order type sends "2".
        params.put("RefundType", orderType == 2 ? "1" : "2");
        params.put("Reason", ApiUtils.urlEncode(mTvRefundReason.getText().toString()));
        params.put("Explain", getRefundDescription());
        params.put("Amount", mEtRefundMoney.getText().toString());
        //图片文件
        for (int i = 0; i < photoPaths.size(); i++) {
            if (!"add".equals(photoPaths.get(i))) {
                files.put("Img" + (i + 1), photoPaths.get(i));
            }
        }
        HttpManager.postMultipart(url, params, files, new CallBack<RequestRefundResultBean>() {

            @Override
            public void onSuccess(HttpResponseEntity entity, RequestRefundResultBean result) {

                // Skips UI work when the screen is already closing, since the reply may arrive
                // after finish.
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
                if (null != result) {
                    // The server message is toasted whatever the return code.
                    if (!TextUtils.isEmpty(result.getMessage())) {
                        ToastUtils.showToast(result.getMessage());
                    }
                    // Success needs return code "1" and a types object holding the new refund id.
                    // The result is set before finish, so the caller receives RESULT_OK with
                    // "from" set, and RefundDetailActivity opens with that id.
                    if ("1".equals(result.getReturnCode()) && result.getTypes() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("from", "RequestRefundActivity");
                        setResult(RESULT_OK, intent);
                        Intent intent2 = new Intent(RequestRefundActivity.this, RefundDetailActivity.class);
                        intent2.putExtra("refundId", result.getTypes().getRefundID());
                        startActivity(intent2);
                        finish();
                    }
                }
            }

            @Override
            public void onError(HttpResponseEntity errorEntity) {

                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
                ToastUtils.showToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * Whitespace-only text becomes an empty string; otherwise the untrimmed text is URL-encoded.
     */
    private String getRefundDescription() {
        if (TextUtils.isEmpty(mEtRefundDesc.getText().toString().trim())) {
            return "";
        }
        return ApiUtils.urlEncode(mEtRefundDesc.getText().toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the grid from the shared selection whenever it is non-empty: two paths give
        // [p1, p2, "add"], and three give [p1, p2, p3] with no add tile. An empty selection leaves
        // photoPaths as it was.
        if (BitmapHolder.selectedPaths.size() > 0) {
            photoPaths.clear();
            photoPaths.addAll(BitmapHolder.selectedPaths);
            if (BitmapHolder.selectedPaths.size() < 3) {
                photoPaths.add("add");
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_request_refund;
    }

    @Override
    protected int getTitleResId() {
        return R.string.request_refund;
    }

}
