/*
 * Presents a full-screen popup of sort options, marks the currently chosen one with a checkmark
 * and reports a tap through ChooseListener before closing. The constructor copies the options and
 * the chosen index, then initView builds the content. It wires a CommonAdapter over the copied
 * list and sets size, focus, a transparent background and the animation. Tapping the surrounding
 * parent layout also closes the popup. On Android N and later, the three-argument showAsDropDown
 * resizes the popup to run from the anchor's bottom edge to the screen height before showing it.
 */
package com.admin.sole.raiskid.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.adapter.CommonAdapter;
import com.admin.sole.raiskid.adapter.CommonViewHolder;
import com.admin.sole.raiskid.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SortSelectPopupWindow extends PopupWindow {

    private Context mContext;

    private View mView;
    private ListView mLvContent;


    private List<String> mData = new ArrayList<>();


    private ChooseListener myItemClickListener;
    /**
     * Index of the entry shown as selected. It is fixed at construction; a tap never changes it,
     * because the popup closes instead.
     */
    private int mChoosePosition;
    public interface  ChooseListener{
        void chooseItem(int position,String name);
    }
    public SortSelectPopupWindow(Context context,int position ,List<String> data, ChooseListener listener) {
        super(context);
        this.mContext = context;
        // position is compared with list indexes, so a value outside 0..size-1 leaves every row
        // unmarked.
        this.mChoosePosition = position;
        // The caller's list is copied into mData, so later changes to that list do not reach the
        // adapter.
        mData.clear();
        mData.addAll(data);
        myItemClickListener = listener;
        initView();
    }

    private void initView(){
        LayoutInflater inflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView= inflater.inflate(R.layout.popup_state_layout, null);
        setContentView(mView);// 设置弹框布局

        // The root layout dismisses on click, so taps on the area around the list rows close the
        // popup.
        mView.findViewById(R.id.ll_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mLvContent = (ListView) mView.findViewById(R.id.lv_category);
        mLvContent.setAdapter(new CommonAdapter<String>(mContext, R.layout.sort_pop_layout,mData) {
            @Override
            protected void fillItemData(CommonViewHolder holder, final int position, String item) {
                    holder.setTextForTextView(R.id.tv_sortname, item);
                    // Rows are recycled, so the other branch must hide the checkmark again, or a
                    // reused row would keep it.
                    if (position == mChoosePosition) {
                        holder.setVisibility(R.id.iv_sort_right, View.VISIBLE);
                        holder.setBackgroundImg(R.id.iv_sort_right, R.mipmap.list_checkmark);
                    } else {
                        holder.setVisibility(R.id.iv_sort_right, View.INVISIBLE);
                    }
                    holder.setOnClickListener(R.id.to_sort_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is called before dismiss, with the tapped index and its
                            // text.
                            myItemClickListener.chooseItem(position,mData.get(position));
                            dismiss();
                        }
                    });

            }
        });
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); // 设置弹框长、宽
        // With MATCH_PARENT height, the transparent part of the root layout covers the rest of the
        // screen and serves as the tap-to-close area.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);// 设置弹框可获取焦点
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置弹框窗口背景
        this.setAnimationStyle(R.style.popup_enter_out_anim);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // positionY is the anchor's bottom edge in window coordinates. For example, an anchor
            // at y=200 with height 100 gives 300, and a screen height of 1920 then gives a popup
            // height of 1620.
            int positionY = location[1] + anchor.getHeight();
            int heightWithoutTopBar = -10;
            // The screen height is looked up only when the context is an AppCompatActivity, the
            // type AppUtils.getScreenHeight takes.
            if (mContext instanceof AppCompatActivity){
                heightWithoutTopBar =  AppUtils.getScreenHeight((AppCompatActivity) mContext);
            }
            int h = heightWithoutTopBar - positionY;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
