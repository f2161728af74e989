/*
 * Picker dialog that shows either plain strings or order products, using two list views in one
 * layout. The type given at construction decides both which list view is visible and which kind of
 * row getAdapter builds: a non-empty type means product rows, and an empty or null type means
 * string rows. Tapping a string row stores it as the selection, reports its position and type to
 * OnOperationListener, and dismisses the dialog. Product lists instead show a bottom button row
 * whose taps go to OnOperationListener1. The window uses a fixed width from resources and a height
 * that wraps its content.
 */
package com.admin.sole.raiskid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.adapter.CommonAdapter;
import com.admin.sole.raiskid.adapter.CommonViewHolder;
import com.admin.sole.raiskid.bean.OrderProductBean;
import com.admin.sole.raiskid.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomListDialog extends Dialog implements View.OnClickListener {

    private OnOperationListener operationListener;
    private OnOperationListener1 operationListener1;
    private ListView listview;
    private ListView listView2;
    private String fiag = "";
    private Context mContext;
    /**
     * Rows for string mode; the list starts empty and each addList(String[]) call replaces it
     * rather than adding to it.
     */
    private List<String> strList;
    /**
     * Rows for product mode, copied into a new list on each addList(List) call, so later adds or
     * removes on the caller's list do not change the rows.
     */
    private List<OrderProductBean.TypesBean.CompanyListBean.ListBean> productList;
    /**
     * Mode switch: any non-empty value selects product rows and the second list view. onItemClick
     * also passes it back unchanged.
     */
    private String type;
    /**
     * Text of the chosen string row; any row whose text equals it shows the arrow marker.
     */
    private String mSelectText = "";

    private EditText my_edittext;

    /**
     * Leaves type null, so this dialog starts and stays in string mode.
     */
    public CustomListDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        strList = new ArrayList<>();
        initview();
    }

    /**
     * type is assigned before initview, so the starting list visibility set in initview already
     * follows it.
     */
    public CustomListDialog(Context context, String type) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.type = type;
        strList = new ArrayList<>();
        initview();
    }

    private void initview() {
        setContentView(R.layout.custom_listview_layout);
        listview = (ListView) findViewById(R.id.custom_listview);
        listView2 = (ListView) findViewById(R.id.custom_listview1);
        // Starts on the first list; the check below switches to the second list only when type is
        // non-empty.
        setVisibility(false);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (!TextUtils.isEmpty(type)) {
            setVisibility(true);
        }

        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // getDimension returns pixels as a float, and the cast drops the fraction.
        lp.width = (int) mContext.getResources().getDimension(R.dimen.common_dialog_width);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Wraps the array in a fixed-size list and hides the bottom button row, which string mode does
     * not use. getAdapter picks the row kind from type, not from which addList was called.
     */
    public void addList(String[] strs) {
        strList = Arrays.asList(strs);
        listview.setAdapter(getAdapter());
        ((LinearLayout) findViewById(R.id.boom_layout)).setVisibility(View.GONE);
    }

    /**
     * The item count decides which list view gets the adapter. For example, with 3 items in
     * product mode, the second list, already visible from initview, gets it. With 2 items, the
     * first list is made visible and gets it instead. The bottom buttons are shown and wired here,
     * so OnOperationListener1 must be set before they are tapped.
     */
    public void addList(List<OrderProductBean.TypesBean.CompanyListBean.ListBean> strList) {
        productList = new ArrayList<>();
        productList.addAll(strList);
        if (strList.size() > 2) {
            listView2.setAdapter(getAdapter());
        } else {
            setVisibility(false);
            listview.setAdapter(getAdapter());
        }
        ((LinearLayout) findViewById(R.id.boom_layout)).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_boom_btn1).setOnClickListener(this);
        findViewById(R.id.tv_boom_btn2).setOnClickListener(this);
    }

    /**
     * Affects only rows bound after this call, which compare their text against it.
     */
    public void setSelectText(String selectText) {
        mSelectText = selectText;
    }

    public void setOperationListener(OnOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setOperationListener1(OnOperationListener1 operationListener1) {
        this.operationListener1 = operationListener1;
    }


    /**
     * After each call exactly one of the two list views is visible.
     */
    private void setVisibility(boolean isShow) {
        if (isShow) {
            listView2.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        } else {
            listView2.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.dialogTitle)).setText(title);
    }

    public void setButtonTextOr(CharSequence l, CharSequence r) {
        ((TextView) findViewById(R.id.tv_boom_btn1)).setText(l);
        ((TextView) findViewById(R.id.tv_boom_btn2)).setText(r);

    }

    /**
     * Only the two bottom buttons reach this handler, and they are wired only by addList(List).
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_boom_btn1:

                operationListener1.onLeftClick();
                break;

            case R.id.tv_boom_btn2:

                operationListener1.onRightClick();
                break;

        }
    }

    /**
     * Builds a new adapter on every call; the row kind follows type, not the data that was added
     * last.
     */
    public ListAdapter getAdapter() {
        if (!TextUtils.isEmpty(type)) {
            return new CommonAdapter<OrderProductBean.TypesBean.CompanyListBean.ListBean>(mContext, R.layout.item_order_nosupport_product_layout, productList) {
                @Override
                protected void fillItemData(CommonViewHolder holder, int position, final OrderProductBean.TypesBean.CompanyListBean.ListBean item) {
                    holder.setSoleImageView(R.id.img_order_left, item.getProductImage1());
                    holder.setTextForTextView(R.id.tv_order_name, item.getProductName());
                    // Each price is shown as the AppUtils.stripDecimalPart result with the units
                    // string appended.
                    holder.setTextForTextView(R.id.tv_order_price, AppUtils.stripDecimalPart(item.getDiscountPrice()) + mContext.getString(R.string.units));
                    holder.setTextForTextView(R.id.tv_order_price2, AppUtils.stripDecimalPart(item.getProductPrice()) + mContext.getString(R.string.units));
                    holder.setTextForTextViewState(R.id.tv_order_price2);
                }
            };
        } else {
            return new CommonAdapter<String>(mContext, R.layout.item_textview, strList) {
                @Override
                protected void fillItemData(CommonViewHolder holder, final int position, final String item) {
                    holder.setTextForTextView(R.id.item_text_one, item);
                    // Uses equals on the row text, so item must be non-null. If duplicate texts
                    // match the selection, every matching row shows the arrow.
                    if (item.equals(mSelectText)) {
                        holder.setVisibility(R.id.iv_arrow, View.VISIBLE);
                    } else {
                        holder.setVisibility(R.id.iv_arrow, View.GONE);
                    }
                    // The listener goes on the whole row layout. The selection is stored before
                    // the callback, and the dialog dismisses itself afterwards, so onItemClick
                    // does not need to close it. operationListener must be set before a row is
                    // tapped.
                    holder.setOnClickListener(R.id.item_text_one_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSelectText = item;
                            operationListener.onItemClick(position, type);
                            dismiss();
                        }
                    });
                }
            };
        }
    }


    /**
     * Gives the tapped row's position in the string list and the dialog's type, which is null for
     * dialogs made with the theme-only constructor.
     */
    public interface OnOperationListener {

        void onItemClick(int position, String type);
    }

    public interface OnOperationListener1 {
        void onLeftClick();

        void onRightClick();
    }
}
