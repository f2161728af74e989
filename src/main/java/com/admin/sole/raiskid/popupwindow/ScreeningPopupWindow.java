/*
 * A full-screen filter for a price range and a brand. The caller passes the brand list, the chosen
 * brand id, the min and max price texts and a callback. The window prefills the price fields and
 * draws a brand grid, highlighting the item whose PinPaiID equals mChoose. Brand taps update
 * mChoose and posstions and redraw the grid. Confirm passes the position, the brand id and the raw
 * price texts to OnItemClick and then dismisses. Reset clears everything without closing, and a
 * backdrop tap closes without calling back.
 */
package com.admin.sole.raiskid.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.adapter.CommonAdapter;
import com.admin.sole.raiskid.adapter.CommonViewHolder;
import com.admin.sole.raiskid.bean.BrandBean;
import com.admin.sole.raiskid.utils.MessageUtils;
import com.admin.sole.raiskid.view.SoleGridView;

import java.util.ArrayList;
import java.util.List;

public class ScreeningPopupWindow extends PopupWindow {

    private View mView;
    private Activity mContext;
    private EditText ev_min_price;
    private EditText ev_max_price;
    private SoleGridView gv_brand_type;
    private TextView tv_refrush_all;
    private TextView tv_enter;
    /**
     * Replaced in the constructor by the caller's list, which must be non-null because size() is
     * called on it.
     */
    private List<BrandBean.TypesBean.ListBean> mList = new ArrayList<>();
    private CommonAdapter mAdapter;
    /**
     * A brand PinPaiID, not a grid index. Reset sets it to 0, which highlights no item unless some
     * brand has id 0.
     */
    private int mChoose;
    private String strMin;
    private String strMax;
    private OnItemClick onItemClick;
    /**
     * Grid index of the last tapped brand. It starts at 0 whatever mChoose is, and changes only on
     * a brand tap or on reset.
     */
    private int posstions;

    /**
     * type receives the brand id, and strMin and strMax are the raw field texts, possibly empty;
     * no number parsing happens here.
     */
    public interface OnItemClick {
        void onClick(int posstions, int type, String strMin, String strMax);
    }


    /**
     * context must be an Activity, or the cast throws. The caller's list object itself becomes the
     * field that the adapter is built on.
     */
    public ScreeningPopupWindow(Context context, List<BrandBean.TypesBean.ListBean> mList, int mChoose, String strMin, String strMax, OnItemClick onItemClick) {
        super(context);
        mContext = (Activity) context;
        this.mList = mList;
        this.mChoose = mChoose;
        this.strMin = strMin;
        this.strMax = strMax;
        this.onItemClick = onItemClick;
        initView();
    }

    public OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.screen_newpop_layout, null);

        ev_min_price = (EditText) mView.findViewById(R.id.ev_min_price);
        ev_max_price = (EditText) mView.findViewById(R.id.ev_max_price);
        gv_brand_type = (SoleGridView) mView.findViewById(R.id.gv_brand_type);

        tv_refrush_all = (TextView) mView.findViewById(R.id.tv_refrush_all);
        tv_enter = (TextView) mView.findViewById(R.id.tv_enter);
        // Blank values leave the field empty so its hint shows.
        if (!MessageUtils.isBlank(strMin)) {
            ev_min_price.setText(strMin);
        }
        if (!MessageUtils.isBlank(strMax)) {
            ev_max_price.setText(strMax);
        }
        mView.findViewById(R.id.ll_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // With no brands, the brand title is hidden, and the grid still gets an adapter with no
        // items.
        if (mList.size() == 0) {
            mView.findViewById(R.id.brand_title).setVisibility(View.GONE);
        } else {
            mView.findViewById(R.id.brand_title).setVisibility(View.VISIBLE);
        }
        initAdapter();
        this.setContentView(mView);
        // Reset clears both price fields, sets mChoose and posstions to 0 and redraws the grid;
        // the window stays open.
        tv_refrush_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ev_min_price.setText("");
                ev_max_price.setText("");
                mChoose = 0;
                if(mAdapter!=null){
                    mAdapter.notifyDataSetChanged();
                }
                posstions=0;
            }
        });
        // The callback runs before dismiss, so it reads the texts while the fields are still on
        // screen. With no callback, confirm only closes the window.
        tv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onClick(posstions, mChoose, ev_min_price.getText().toString(), ev_max_price.getText().toString());
                }
                dismiss();
            }
        });

        // 设置布局的大小
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setAnimationStyle(R.style.popup_enter_out_anim);

    }


    private void initAdapter() {
        // initView calls this once, with mAdapter still null, so the else branch runs only if
        // initAdapter is called again.
        if (mAdapter == null) {
            mAdapter = new CommonAdapter<BrandBean.TypesBean.ListBean>(mContext, R.layout.item_screen_layout, mList) {
                @Override
                protected void fillItemData(CommonViewHolder holder, final int position, BrandBean.TypesBean.ListBean item) {
                    holder.setSoleImageView(R.id.iv_item_image, item.getLogoPic());
                    // Items are matched by id. Example: with mChoose 12, the brand whose PinPaiID
                    // is 12 gets orange text and a yellow frame, and every other brand is drawn
                    // gray.
                    if (item.getPinPaiID() == mChoose) {
                        holder.setTextForTextView(R.id.tv_item_filter, item.getName(), ContextCompat.getColor(mContext, R.color.orange), R.drawable.corner_orange_line);
                        holder.setBackground(R.id.item_layout, R.drawable.corners_line_yellow);
                    } else {
                        holder.setTextForTextView(R.id.tv_item_filter, item.getName(), ContextCompat.getColor(mContext, R.color.gray), R.drawable.corners_bg);
                        holder.setBackground(R.id.item_layout, R.drawable.corners_line_while);
                    }
                    final int pinPaiID = item.getPinPaiID();
                    holder.setOnClickListener(R.id.item_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stores both the id and the position, then redraws the whole grid so
                            // the previous highlight is cleared.
                            mChoose = pinPaiID;
                            posstions=position;
                            notifyDataSetChanged();
                        }
                    });
                }
            };
            gv_brand_type.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }
}
