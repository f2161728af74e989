/*
 * Lets the user rate one product of an order, write a review, attach up to three photos and post
 * it all as one multipart request. On success it returns the product ID and score to the caller.
 * initViews reads the order, product and logistics values from the starting Intent, sets both
 * rating bars to five, resets the shared photo selection and builds the picture grid. Photos
 * chosen through the dialog land in BitmapHolder.selectedPaths, and onResume copies them into
 * picPaths, which the grid shows with a trailing "add" sentinel slot. The publish button checks
 * the text, then submitEvaluation posts, and on return code "1" finishWithResult closes the
 * screen.
 */
package com.admin.sole.raiskid.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.ImageHelper;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.PersonHeadBean;
import com.admin.sole.raiskid.dialog.CustomProgressDialog;
import com.admin.sole.raiskid.dialog.GetPhotoDialogFragment;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.BitmapHolder;
import com.admin.sole.raiskid.utils.BitmapUtils;
import com.admin.sole.raiskid.utils.ToastUtils;
import com.admin.sole.raiskid.view.XLHRatingBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductEvaluationActivity extends BaseActivity {

    @BindView(R.id.iv_product_icon)
    ImageView mIvProductIcon;

    @BindView(R.id.tv_product_evaluation_desc)
    TextView mTvProductEvaluationDesc;

    @BindView(R.id.rb_product)
    XLHRatingBar mRbProduct;

    @BindView(R.id.ll_logistics_evaluate)
    LinearLayout mLlLogisticsEvaluate;

    @BindView(R.id.rb_logistics)
    XLHRatingBar mRbLogistics;

    @BindView(R.id.et_product_evaluation)
    EditText mEtProductEvaluation;

    @BindView(R.id.rv_show_evaluation_pic)
    RecyclerView mRvShowEvaluationPic;

    @BindView(R.id.tv_anonyous_evaluate)
    TextView mTvAnonyousEvaluate;
    @BindView(R.id.product_evaluation_text)
    TextView product_evaluation_text;
    @BindView(R.id.main_layout)
    LinearLayout main_layout;

    private String productId;
    private String productImage;
    private String shopLogo;
    /**
     * Logistics score handed in by the list screen. Nonzero means logistics was already rated
     * there, so the logistics row is hidden and 0 is posted instead.
     */
    private int logisticsScore;
    private String orderId;
    GetPhotoDialogFragment photoDialog;
    private CustomProgressDialog progressDialog;
    /**
     * Paths shown in the picture grid, including the literal "add" entry that draws the camera
     * tile. The sentinel is always kept last, so real photos occupy the leading slots.
     */
    private List<String> picPaths = new ArrayList<>();

    private BaseQuickAdapter picAdapter;
    private GridLayoutManager picLayoutManager;

    @Override
    protected void initViews() {
        // A missing extra yields 0, which is treated as logistics not yet rated.
        logisticsScore = getIntent().getIntExtra("LogisticsScore", 0);
        orderId = getIntent().getStringExtra("orderId");
        productId = getIntent().getStringExtra("productId");
        productImage = getIntent().getStringExtra("productImage");
        shopLogo = getIntent().getStringExtra("shopLogo");

        setRightText(getResources().getString(R.string.publish));
        mTvRightText.setTextColor(getResources().getColor(R.color.red_wish_list));
        ImageHelper.displayImage(productImage, mIvProductIcon);

        progressDialog = new CustomProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));

        // Both bars start at five; submitEvaluation reads back whatever the user leaves selected.
        mRbProduct.setCountSelected(5);
        mRbLogistics.setCountSelected(5);
        // Example: the list screen passes 4 after rating logistics, so this row is hidden and
        // submitEvaluation sends LogisticsScore 0.
        if (logisticsScore != 0) {
            mLlLogisticsEvaluate.setVisibility(View.GONE);
        }

        //默认为匿名评价
        mTvAnonyousEvaluate.setSelected(true);

        // Giving focus to this text view keeps the review EditText from holding focus when the
        // screen opens.
        product_evaluation_text.setFocusable(true);
        product_evaluation_text.setFocusableInTouchMode(true);
        product_evaluation_text.requestFocus();
        // inflateContent clears the shared selection and creates photoDialog before the grid's
        // click handler can open it. picAdapter, assigned in initToolbar, must exist before
        // onResume runs because onResume dereferences it.
        inflateContent();
        initToolbar();

       // When the AddIntegral extra is above zero, the gold animation plays 200 ms after setup
       // with that value as its text.
       final  int addIntegral = getIntent().getIntExtra("AddIntegral", 0);
        Log.i("Draco","得到加分=============="+addIntegral);
        main_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (addIntegral > 0){
                    AppUtils.showGoldAnim(ProductEvaluationActivity.this, main_layout, addIntegral + "");
                }
            }
        },200);
    }


    /**
     * Builds the three-column picture grid over picPaths, starting with only the "add" tile.
     */
    private void initToolbar() {
        picLayoutManager = new GridLayoutManager(this, 3);
        mRvShowEvaluationPic.setLayoutManager(picLayoutManager);

        picPaths.add("add");

        picAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_product_evaluation_pic, picPaths) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, String picPath) {
                bindPicItem(baseViewHolder, picPath);
            }

            private BaseViewHolder bindPicItem(BaseViewHolder helper, String picPath) {
                // Clicks on the picture and on the delete icon are routed, with the item position,
                // to the child-click listener below.
                helper.addOnClickListener(R.id.iv_pic).addOnClickListener(R.id.iv_del);
                ImageView ivPic = (ImageView) helper.getView(R.id.iv_pic);
                ImageView ivDel = (ImageView) helper.getView(R.id.iv_del);
                // The sentinel shows the camera tile with no delete icon. Any other entry is a
                // file path, decoded to a bitmap on each bind.
                if ("add".equals(picPath)) {
                    ivPic.setImageResource(R.mipmap.take_photo_product_evaluation);
                    ivDel.setVisibility(View.GONE);
                } else {
                    ivPic.setImageBitmap(BitmapUtils.decodeBitmap(picPath));
                    ivDel.setVisibility(View.VISIBLE);
                }
                return helper;
            }
        };

        picAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (picPaths == null || picPaths.size() == 0) return;
                int id = view.getId();
                switch (id) {
                    case R.id.iv_pic:
                        String picPath = picPaths.get(position);
                        // Only the sentinel tile opens the photo dialog; tapping an existing photo
                        // does nothing.
                        if ("add".equals(picPath)) {
                            AppUtils.showPhotoDialog(ProductEvaluationActivity.this, photoDialog);
                        }
                        break;
                    case R.id.iv_del:
                        picPath = picPaths.get(position);
                        if (!"add".equals(picPath)) {
                            // The path is removed from both picPaths and the shared selection so
                            // onResume cannot restore it. When the grid was full, deleting one
                            // photo brings the "add" tile back at the end, e.g. [a, b, c] becomes
                            // [a, c, add].
                            picPaths.remove(picPath);
                            if (BitmapHolder.selectedPaths.contains(picPath)){
                                BitmapHolder.selectedPaths.remove(picPath);
                            }
                            if (!picPaths.contains("add")) {
                                picPaths.add("add");
                            }
                            picAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });

        mRvShowEvaluationPic.setAdapter(picAdapter);
    }

    /**
     * Clears the shared static selection so earlier picks do not appear here and caps the image
     * picker at three to match the grid. It also wires the photo dialog so each captured path is
     * appended to BitmapHolder.selectedPaths for onResume to pick up.
     */
    private void inflateContent() {
        if (BitmapHolder.selectedPaths != null) {
            BitmapHolder.selectedPaths.clear();
        }
        if (BitmapHolder.selectedItems != null) {
            BitmapHolder.selectedItems.clear();
        }

        ImageGridViewActivity.maxSelectCount = 3;
        photoDialog = new GetPhotoDialogFragment();
        photoDialog.setPhotoType(9);
        photoDialog.setPhotoCallBack(new GetPhotoDialogFragment.PhotoCallBack() {
            @Override
            public void getPhoto(String photoPath) {
                BitmapHolder.selectedPaths.add(photoPath);
            }
        });
    }

    /**
     * Publishes only when AppUtils.isClickAllowed accepts the click and the review text is
     * non-empty; empty text shows a toast and sends nothing.
     */
    @OnClick({R.id.tv_right_text})
    public void publishEvaluation(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_right_text:
                if (!AppUtils.isClickAllowed()) {
                    return;
                }
                //点评
                if (TextUtils.isEmpty(mEtProductEvaluation.getText().toString())) {
                    ToastUtils.showToast(R.string.content_can_not_empty);
                    return;
                }
                submitEvaluation();
                break;
            default:
                return;
        }
    }

    @OnClick({R.id.tv_anonyous_evaluate})
    public void changeAnonymousEvaluateStatus() {
        // Flips the anonymous flag, which submitEvaluation sends as IsAnonymous "1" or "0".
        mTvAnonyousEvaluate.setSelected(!mTvAnonyousEvaluate.isSelected());
    }

    @Override
    protected void initData() {

    }

    /**
     * Sends the LoginInfo credentials, both scores and the URL-encoded review text as form fields,
     * with the photo files as parts. The progress dialog stays up until the success or error
     * callback.
     */
    private void submitEvaluation() {
        progressDialog.show();
        String url = ApiUrls.evaluateUrl;
        Map<String, String> params = new HashMap<>();
        Map<String, String> pics = new HashMap<>();
        params.put("Method", "Evaluate");
        params.put("InfoID", LoginInfo.getInstance().InfoID);
        params.put("LoginKey", LoginInfo.getInstance().LoginKey);
        params.put("ProductID", productId);
        params.put("ProductScore", mRbProduct.getCountSelected() + "");
        // When logistics was rated earlier (logisticsScore nonzero) this field is 0. Otherwise the
        // logistics bar value goes out, e.g. 3 stars gives "3".
        params.put("LogisticsScore", (logisticsScore == 0 ? mRbLogistics.getCountSelected() : 0) + "");
        params.put("OrderID", orderId + "");
        params.put("IsAnonymous", mTvAnonyousEvaluate.isSelected() ? "1" : "0");
        params.put("strEvaluate", ApiUtils.urlEncode(mEtProductEvaluation.getText().toString()));
        // Part names use the index in picPaths plus one. Because the sentinel is last, two photos
        // produce Img1 and Img2, and the "add" entry is skipped.
        for (int i = 0; i < picPaths.size(); i++) {
            if (!"add".equals(picPaths.get(i))) {
                pics.put("Img" + (i + 1), picPaths.get(i));
            }
        }


        HttpManager.postMultipart(url, params, pics, new CallBack<PersonHeadBean>() {
            @Override
            public void onSuccess(HttpResponseEntity responseEntity, PersonHeadBean responseBean) {
                handleEvaluateResult(responseEntity, responseBean);
            }

            private void handleEvaluateResult(HttpResponseEntity responseEntity, PersonHeadBean responseBean) {
                // The callback can arrive after the screen has started finishing; in that case
                // nothing is touched, not even the dialog.
                if (isFinishing()) return;
                progressDialog.dismiss();
                // A null body leaves the screen open with the dialog dismissed.
                if (responseBean == null) return;

                if (!TextUtils.isEmpty(responseBean.getMessage())) {
                    ToastUtils.showToast(responseBean.getMessage());
                }

                // Only return code "1" closes the screen; any other code just shows the server
                // message. When the response reports AddIntegral above zero, closing waits 2300
                // ms.
                if ("1".equals(responseBean.getReturnCode())) {
                    if(responseBean.getTypes()!=null&&responseBean.getTypes().getAddIntegral()>0){
                       mRvShowEvaluationPic.postDelayed(new Runnable() {
                            @Override
                           public void run() {
                               finishWithResult();
                           }
                       },2300);
                   }else{
                       finishWithResult();
                   }

                }
            }

            @Override
            public void onError(HttpResponseEntity responseEntity) {
                // An error only dismisses the dialog, leaving the form filled so the user can
                // publish again.
                if (isFinishing()) return;
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Returns RESULT_OK with ProductID parsed back to an int, plus the chosen product score.
     * productId arrives as the list screen's numeric ProductID turned into a string. The
     * isFinishing guard covers the delayed call running after the screen has closed.
     */
    private void finishWithResult() {
        if (isFinishing()) return;
        //Intent 带回参数
        Intent intent = new Intent();
        intent.putExtra("ProductID", Integer.parseInt(productId));
        intent.putExtra("ProductScore", mRbProduct.getCountSelected());
        setResult(RESULT_OK, intent);
        //Intent自己后退
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the grid whenever the shared selection is non-empty. Returning from the picker
        // with two paths gives [p1, p2, add], while three paths fill the grid with no add tile. An
        // empty selection leaves picPaths unchanged.
        if (BitmapHolder.selectedPaths.size() > 0) {
            picPaths.clear();
            picPaths.addAll(BitmapHolder.selectedPaths);
            if (BitmapHolder.selectedPaths.size() < 3) {
                picPaths.add("add");
            }
            picAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_evaluation;
    }

    @Override
    protected int getTitleResId() {
        return R.string.product_evaluation;
    }
}
