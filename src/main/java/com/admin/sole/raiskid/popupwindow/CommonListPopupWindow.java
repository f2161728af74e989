package com.admin.sole.raiskid.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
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

/**
 * A full-screen, transparent popup listing strings. The row at choosePosition is drawn in the
 * focus color and all other rows in black. Tapping a row passes its index and string to the
 * ChooseListener and then dismisses the popup; tapping the ll_parent backdrop only dismisses. The
 * three-argument showAsDropDown trims the height on API 24 and up so the popup runs from below the
 * anchor to the bottom of the screen.
 */
public class  CommonListPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private List<String> mData = new ArrayList<>();
    private ListView mLvContent;
    private int mChoosePosition;
    private ChooseListener myItemClickListener;
    public CommonListPopupWindow(Context context, int choosePosition,List<String> data,ChooseListener listener) {
        super(context);
        this.context = context;
        this.mChoosePosition = choosePosition;
        // The caller's list is copied into this popup's own ArrayList, so later adding or removing
        // items in the caller's list does not change the rows shown.
        mData.clear();
        mData.addAll(data);
        this.myItemClickListener = listener;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.popup_state_layout, null);
        setContentView(view);
        // ll_parent fills the popup, so a tap outside the list rows closes it without choosing
        // anything.
        view.findViewById(R.id.ll_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mLvContent = (ListView) view.findViewById(R.id.lv_category);
        mLvContent.setAdapter(new CommonAdapter<String>(context, R.layout.item_common_popup_list, mData){
            @Override
            protected void fillItemData(CommonViewHolder holder, final int position, String item) {
                holder.setTextForTextView(R.id.tv_content, item);
                // The color is chosen when each row is bound: with choosePosition 2, only row 2
                // gets main_tab_bottom_color_focus.
                holder.setTextViewColor(R.id.tv_content,CommonListPopupWindow.this.context.getResources().getColor(position==mChoosePosition?
                        R.color.main_tab_bottom_color_focus:R.color.black));
                holder.setOnClickListener(R.id.ll_item_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured when the row was bound and reads the string
                        // from this popup's copy of the data.
                        myItemClickListener.chooseItem(position,CommonListPopupWindow.this.mData.get(position));
                        dismiss();
                    }
                });
            }
        });


        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside touches, focus and a non-null background work together so that taps outside and
        // the back key can dismiss the popup.
        setOutsideTouchable(true);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.popup_enter_out_anim);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_item_root) {
            Integer position = (Integer) v.getTag();
            myItemClickListener.chooseItem(position,mData.get(position));
            dismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int x, int y) {
        // From API 24 the height is set explicitly: with a screen height of 1920, an anchor top at
        // 200 and an anchor height of 100, the popup is 1920 - (200 + 100) = 1620 tall.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // The screen height comes from AppUtils only when the context is an AppCompatActivity;
            // otherwise -10 is used as the base.
            int height = context instanceof AppCompatActivity ?
                    AppUtils.getScreenHeight((AppCompatActivity)context) : -10;
            setHeight(height - (location[1] + anchor.getHeight()));
        }
        super.showAsDropDown(anchor, x, y);
    }

    /**
     * Receives the chosen row's index in the list and its text.
     */
    public interface ChooseListener{
        void chooseItem(int position, String result);
    }
}
