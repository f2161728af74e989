/*
 * Loads one refund by id and renders it, then lets the user act on it. initViews reads the id and
 * wires the retry button to initData; initData requests the refund and, on a usable answer, stores
 * it in the refund field and calls showRefund, which fills every view and shows or hides each
 * optional block from which fields are empty. The click handler reads that same stored refund, so
 * nothing reacts until a load has succeeded. Both actions, cancelling and filling in the account,
 * end in refundChanged, which sets the result for the caller and loads the refund again.
 */
package com.admin.sole.raiskid.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.ImageHelper;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.BaseBean;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.RefundDetailBean;
import com.admin.sole.raiskid.dialog.CustomProgressDialog;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.ToastUtils;
import com.admin.sole.raiskid.view.EmptyLayout;

/**
 * 退款详情: one refund request, read with refundDetailUrl (RefundID = the "refundId" int extra):
 * its progress, the product, reason, amount, time, number, type and description, the proof
 * pictures, the return address and contact, the return shipment and the refund bank account.
 * The user can cancel the request (closeRefundUrl) or fill in the bank account and the return
 * shipment (RefundFillAccountInfoActivity). After either change the caller gets RESULT_OK with
 * "changeRefund" = true.
 */
public class RefundDetailActivity extends BaseActivity {

    /**
     * Marks the RefundFillAccountInfoActivity launch so onActivityResult reloads only for answers
     * from that screen.
     */
    private static final int REQUEST_FILL_ACCOUNT_INFO = 1;

    @BindView(R.id.tv_refund_progress)
    TextView mTvRefundProgress;
    @BindView(R.id.iv_product_icon)
    ImageView mIvProductIcon;
    @BindView(R.id.tv_product_name)
    TextView mTvProductName;
    @BindView(R.id.tv_product_info)
    TextView mTvProductInfo;
    @BindView(R.id.tv_product_number)
    TextView mTvProductNumber;
    @BindView(R.id.tv_actual_price)
    TextView mTvActualPrice;
    @BindView(R.id.tv_original_price)
    TextView mTvOriginalPrice;
    @BindView(R.id.tv_refund_single)
    TextView mTvRefundSingle;
    @BindView(R.id.ll_single_product)
    LinearLayout mLlSingleProduct;
    @BindView(R.id.tv_refund_reason)
    TextView mTvRefundReason;
    @BindView(R.id.tv_refund_money)
    TextView mTvRefundMoney;
    @BindView(R.id.tv_refund_request_time)
    TextView mTvRefundRequestTime;
    @BindView(R.id.tv_refund_number)
    TextView mTvRefundNumber;
    @BindView(R.id.tv_refund_account_info)
    TextView mTvRefundAccountInfo;
    @BindView(R.id.ll_refund_detail)
    LinearLayout mLlRefundDetail;
    @BindView(R.id.el_empty)
    EmptyLayout mElEmpty;
    @BindView(R.id.tv_refund_type)
    TextView mTvRefundType;
    @BindView(R.id.tv_refund_desc)
    TextView mTvRefundDesc;
    @BindView(R.id.tv_cancel_request_refund)
    TextView mTvCancelRequestRefund;
    @BindView(R.id.tv_refund_proof_title)
    TextView mTvRefundProofTitle;
    @BindView(R.id.iv_refund_proof1)
    ImageView mIvRefundProof1;
    @BindView(R.id.iv_refund_proof2)
    ImageView mIvRefundProof2;
    @BindView(R.id.iv_refund_proof3)
    ImageView mIvRefundProof3;
    @BindView(R.id.ll_refund_proof)
    LinearLayout mLlRefundProof;
    @BindView(R.id.ll_fill_account_info)
    LinearLayout mLlFillAccountInfo;
    @BindView(R.id.tv_return_goods_logistics)
    TextView mTvReturnGoodsLogistics;
    @BindView(R.id.tv_logistics_company)
    TextView mTvLogisticsCompany;
    @BindView(R.id.tv_logistics_number)
    TextView mTvLogisticsNumber;
    @BindView(R.id.tv_bank_name)
    TextView mTvBankName;
    @BindView(R.id.tv_bank_number)
    TextView mTvBankNumber;
    @BindView(R.id.tv_valid_date)
    TextView mTvValidDate;
    @BindView(R.id.tv_name_info)
    TextView mTvNameInfo;
    @BindView(R.id.view_logistics_divide)
    View mViewLogisticsDivide;
    @BindView(R.id.tv_refund_address)
    TextView mTvRefundAddress;
    @BindView(R.id.tv_refund_name)
    TextView mTvRefundName;
    @BindView(R.id.tv_refund_phone)
    TextView mTvRefundPhone;
    @BindView(R.id.ll_refund_person)
    LinearLayout mLlRefundPerson;

    /**
     * Falls back to 0 when the "refundId" extra is missing, and is sent as RefundID in both the
     * load and the cancel request.
     */
    private int refundId;
    /**
     * Stays null until the first successful load, and onClick returns early while it is null. A
     * later reload that fails leaves the previous refund here and on screen.
     */
    private RefundDetailBean.TypesBean.ModelBean refund;
    /**
     * Created once in initViews and shown only while the cancel request runs.
     */
    private CustomProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_detail;
    }

    @Override
    protected int getTitleResId() {
        return R.string.order_refund_request;
    }

    @Override
    protected void initViews() {
        refundId = getIntent().getIntExtra("refundId", 0);
        progressDialog = new CustomProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // The retry button runs the same load again, so one failed or empty answer is not final.
        mElEmpty.setTryAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        // Hides the detail while loading so that old or unfilled views are not seen behind the
        // loading state.
        mLlRefundDetail.setVisibility(View.GONE);
        mElEmpty.showLoading();
        // The id is appended after the login parameters, e.g. refundId 57 gives "...&RefundID=57".
        String url = ApiUrls.refundDetailUrl + ApiUtils.buildLoginParams() + "&RefundID=" + refundId;
        HttpManager.getWithCallBack(url, new CallBack<RefundDetailBean>() {
            @Override
            public void onSuccess(HttpResponseEntity entity, RefundDetailBean bean) {
                // The answer can arrive after the screen has been closed, so views are left alone
                // then.
                if (isFinishing()) {
                    return;
                }
                // A refund is shown only when the bean exists, ReturnCode is "1" and both Types
                // and Model are present; any other answer shows the no-data state.
                if (bean != null && "1".equals(bean.getReturnCode()) && bean.getTypes() != null
                        && bean.getTypes().getModel() != null) {
                    refund = bean.getTypes().getModel();
                    mElEmpty.dismiss();
                    mLlRefundDetail.setVisibility(View.VISIBLE);
                    showRefund();
                } else {
                    // The server's message replaces the default no-data text only when it is
                    // non-empty.
                    if (bean != null && !TextUtils.isEmpty(bean.getMessage())) {
                        mElEmpty.setNoDataContent(bean.getMessage());
                    }
                    mElEmpty.showNoData();
                }
            }

            @Override
            public void onError(HttpResponseEntity entity) {
                if (isFinishing()) {
                    return;
                }
                mElEmpty.showNetworkError();
            }
        });
    }

    private void showRefund() {
        // The currency unit is appended to all three amounts below, after AppUtils.formatDouble.
        String units = getResources().getString(R.string.units);
        mTvRefundProgress.setText(refund.getRefundRemark());

        ImageHelper.displayImage(refund.getImageUrl(), mIvProductIcon);
        mTvProductName.setText(refund.getProductName());
        mTvProductInfo.setText(refund.getProductParam());
        // Quantity is shown with a multiplication sign, e.g. a count of 2 gives "×2".
        mTvProductNumber.setText("×" + refund.getCount());
        mTvActualPrice.setText(AppUtils.formatDouble(refund.getPrice()) + units);
        mTvOriginalPrice.setText(AppUtils.formatDouble(refund.getOriginalPrice()) + units);
        // ORs the strike-through flag into the existing flags so other paint flags are kept, and a
        // reload only sets it again.
        mTvOriginalPrice.setPaintFlags(mTvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        mTvRefundType.setText(refund.getRefundTypeName());
        mTvRefundReason.setText(refund.getReason());
        mTvRefundMoney.setText(AppUtils.formatDouble(refund.getAmount()) + units);
        mTvRefundDesc.setText(refund.getExplain());
        // Prefers the preformatted StrCreateTime and falls back to the raw CreateTime only when it
        // is empty.
        mTvRefundRequestTime.setText(!TextUtils.isEmpty(refund.getStrCreateTime()) ? refund.getStrCreateTime() : refund.getCreateTime());
        mTvRefundNumber.setText(refund.getRefundNo());

        // Proof pictures: only the filled slots are shown; no picture hides the whole block.
        boolean hasProof = showProof(refund.getImage1(), mIvRefundProof1);
        // Compound assignment, unlike ||, always evaluates the right side, so every slot is shown
        // or hidden even after an earlier one returned true; e.g. empty, set, empty gives false,
        // true, true.
        hasProof |= showProof(refund.getImage2(), mIvRefundProof2);
        hasProof |= showProof(refund.getImage3(), mIvRefundProof3);
        mTvRefundProofTitle.setVisibility(hasProof ? View.VISIBLE : View.GONE);
        mLlRefundProof.setVisibility(hasProof ? View.VISIBLE : View.GONE);

        // Where to send the goods back, once the seller has given an address.
        boolean hasAddress = !TextUtils.isEmpty(refund.getDeliveryAddress());
        // The texts are set even when the block is hidden, so a reload never leaves values from an
        // earlier refund in them.
        mLlRefundPerson.setVisibility(hasAddress ? View.VISIBLE : View.GONE);
        mTvRefundAddress.setText(refund.getDeliveryAddress());
        mTvRefundName.setText(refund.getConsignee());
        mTvRefundPhone.setText(refund.getTelephone());

        // The return shipment and the bank account, once the buyer has filled them in.
        boolean hasLogistics = !TextUtils.isEmpty(refund.getLogisticCode());
        // All three logistics rows and their divider follow the tracking number alone; the company
        // name is not checked.
        mTvReturnGoodsLogistics.setVisibility(hasLogistics ? View.VISIBLE : View.GONE);
        mTvLogisticsCompany.setVisibility(hasLogistics ? View.VISIBLE : View.GONE);
        mTvLogisticsNumber.setVisibility(hasLogistics ? View.VISIBLE : View.GONE);
        mViewLogisticsDivide.setVisibility(hasLogistics ? View.VISIBLE : View.GONE);
        mTvLogisticsCompany.setText(refund.getShipperCode());
        mTvLogisticsNumber.setText(refund.getLogisticCode());

        boolean hasBank = !TextUtils.isEmpty(refund.getBankCard());
        mTvBankName.setText(refund.getBankName());
        mTvBankNumber.setText(refund.getBankCard());
        // Shows month/year, e.g. "03/2027", and an empty string only when both parts are empty.
        mTvValidDate.setText(TextUtils.isEmpty(refund.getMonths()) && TextUtils.isEmpty(refund.getYears())
                ? "" : refund.getMonths() + "/" + refund.getYears());
        // joinName skips empty parts and puts single spaces between the rest, e.g. ("A", "", "C")
        // gives "A C".
        mTvNameInfo.setText(joinName(refund.getSurname(), refund.getGivenName(), refund.getPaternalName()));
        // The block with filled-in data appears when either a bank card or a tracking number
        // exists.
        mLlFillAccountInfo.setVisibility(hasBank || hasLogistics ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns whether the slot had a picture, which showRefund ORs together to decide on the whole
     * proof block.
     */
    private boolean showProof(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            return false;
        }
        imageView.setVisibility(View.VISIBLE);
        ImageHelper.displayImage(url, imageView);
        return true;
    }

    /**
     * Builds one line from the name parts in the order given; null or empty parts add nothing, and
     * if all are empty the result is "".
     */
    private static String joinName(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    @OnClick({R.id.tv_refund_account_info, R.id.tv_cancel_request_refund})
    public void onClick(View view) {
        // Taps before a refund has loaded, or too soon after a previous tap, are ignored.
        if (refund == null || !AppUtils.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_refund_account_info:
                Intent intent = new Intent(this, RefundFillAccountInfoActivity.class);
                intent.putExtra("refundId", refundId);
                // The refund type decides whether the next screen also asks for the return
                // shipment (type 2).
                intent.putExtra("refundType", refund.getRefundType());
                startActivityForResult(intent, REQUEST_FILL_ACCOUNT_INFO);
                break;
            case R.id.tv_cancel_request_refund:
                cancelRefund();
                break;
        }
    }

    /** Closes the refund request and reloads it. */
    private void cancelRefund() {
        // The dialog is dismissed in both callbacks, except when the screen is already finishing.
        progressDialog.show();
        String url = ApiUrls.closeRefundUrl + ApiUtils.buildLoginParams() + "&RefundID=" + refundId;
        HttpManager.postWithCallBack(url, new CallBack<BaseBean>() {
            @Override
            public void onSuccess(HttpResponseEntity entity, BaseBean bean) {
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
                // An answer that could not be read as a BaseBean only closes the dialog, with no
                // toast and no reload.
                if (bean == null) {
                    return;
                }
                if (!TextUtils.isEmpty(bean.getMessage())) {
                    ToastUtils.show(bean.getMessage());
                }
                // Only ReturnCode "1" counts as cancelled; any other code leaves the screen as it
                // is after the toast.
                if ("1".equals(bean.getReturnCode())) {
                    refundChanged();
                }
            }

            @Override
            public void onError(HttpResponseEntity entity) {
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
            }
        });
    }

    /** Tells the caller to reload its list, and shows the refund as it is now. */
    private void refundChanged() {
        // The result is set before reloading, so the caller gets "changeRefund" even if the reload
        // then fails.
        Intent data = new Intent();
        data.putExtra("changeRefund", true);
        setResult(RESULT_OK, data);
        // Reloads so the page shows the progress and the data as the server now has them.
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the fill screen saved successfully; leaving it with back gives no
        // RESULT_OK and changes nothing.
        if (requestCode == REQUEST_FILL_ACCOUNT_INFO && resultCode == RESULT_OK) {
            refundChanged();
        }
    }
}
