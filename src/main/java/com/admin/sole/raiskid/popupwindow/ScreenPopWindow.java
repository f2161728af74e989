/*
 * A full-screen filter for delivery place with two options, Ru and China, each shown with a
 * checkmark, where at most one can be selected. isRu and isChina hold the choice: the constructor
 * preselects from deliveryPlace "1" or "2", and taps toggle the choice or reset it. The overridden
 * dismiss maps the flags back to "1", "2" or "" and passes the result to the host activity's
 * setDeliveryPlace if the host is one of three known activity types. Confirming reports the
 * current choice, while tapping the backdrop clears both flags first and so reports "".
 */
package com.admin.sole.raiskid.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.ProductListByCategoryActivity;
import com.admin.sole.raiskid.ui.ProductSearchActivity;

public class ScreenPopWindow extends PopupWindow {

    private View mView;
    private Activity mContext;
    /**
     * isRu and isChina are never both set by this class's code; both false means no delivery-place
     * filter.
     */
    private boolean isRu;
    private boolean isChina;
    private ImageView iv_ru;
    private ImageView iv_china;
    private String deliveryPlace;
    private TextView tv_refrush_all;
    private TextView tv_enter;

    /**
     * context must be an Activity, or the cast throws. A null, empty or unrecognised deliveryPlace starts
     * with nothing selected.
     */
    public ScreenPopWindow(Context context, String deliveryPlace) {
        super(context);
        mContext = (Activity) context;
        this.deliveryPlace = deliveryPlace;
        initView();
    }


    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.screen_pop_layout, null);
        LinearLayout ru = (LinearLayout) mView.findViewById(R.id.to_ru_layout);
        LinearLayout china = (LinearLayout) mView.findViewById(R.id.to_china_layout);

        iv_ru = (ImageView) mView.findViewById(R.id.iv_ru_ship_city_right);
        iv_china = (ImageView) mView.findViewById(R.id.iv_china_ship_city_right);

        tv_refrush_all = (TextView) mView.findViewById(R.id.tv_refrush_all);
        tv_enter = (TextView) mView.findViewById(R.id.tv_enter);

        // The backdrop tap clears both flags before dismiss, so the host receives "" and the
        // on-screen choice is dropped rather than applied.
        mView.findViewById(R.id.ll_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRu = false;
                isChina = false;
                dismiss();
            }
        });
        // Example: "2" sets isChina and shows only the China checkmark. Any value other than "1"
        // or "2" leaves both flags false and the icons as the layout defines them.
        if (!TextUtils.isEmpty(deliveryPlace)) {
            if (deliveryPlace.equals("1")) {
                isRu = true;
                isChina = false;
                iv_ru.setVisibility(View.VISIBLE);
                iv_china.setVisibility(View.INVISIBLE);
                iv_ru.setImageResource(R.mipmap.list_checkmark);
            } else if (deliveryPlace.equals("2")) {
                isChina = true;
                isRu = false;
                iv_china.setVisibility(View.VISIBLE);
                iv_china.setImageResource(R.mipmap.list_checkmark);
                iv_ru.setVisibility(View.INVISIBLE);
            }
        }

        ru.setOnClickListener(itemOnclick);
        china.setOnClickListener(itemOnclick);
        tv_refrush_all.setOnClickListener(itemOnclick);
        tv_enter.setOnClickListener(itemOnclick);

        this.setContentView(mView);
        // 设置布局的大小
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setAnimationStyle(R.style.popup_enter_out_anim);
    }

    /**
     * Sets the opacity of the given activity's whole window. For example, 0.5f draws it half
     * transparent and 1.0f restores it. The dim-behind flag is added on every call.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    private View.OnClickListener itemOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_enter:
                    dismiss();
                    break;
                // Tapping Ru when it is unselected selects it and clears China. Tapping it again
                // only clears Ru, leaving nothing selected.
                case R.id.to_ru_layout:
                    if (!isRu) {
                        isRu = true;
                        isChina = false;
                        iv_ru.setVisibility(View.VISIBLE);
                        iv_china.setVisibility(View.INVISIBLE);
                        iv_ru.setImageResource(R.mipmap.list_checkmark);
                    } else {
                        isRu = false;
                        iv_ru.setVisibility(View.INVISIBLE);
                    }

                    break;
                case R.id.to_china_layout:
                    if (!isChina) {
                        isChina = true;
                        isRu = false;
                        iv_china.setVisibility(View.VISIBLE);
                        iv_china.setImageResource(R.mipmap.list_checkmark);
                        iv_ru.setVisibility(View.INVISIBLE);
                    } else {
                        isChina = false;
                        iv_china.setVisibility(View.INVISIBLE);
                    }
                    break;

                // Reset clears both choices but keeps the window open; only confirm or the
                // backdrop closes it.
                case R.id.tv_refrush_all:
                    isRu = false;
                    isChina = false;
                    iv_china.setVisibility(View.INVISIBLE);
                    iv_ru.setVisibility(View.INVISIBLE);
                    break;
            }

        }
    };


    /**
     * Every dismissal goes through here. Because isRu is checked last, it would win if both flags
     * were set. A host that is none of the three activity types receives nothing.
     */
    @Override
    public void dismiss() {
        // This local shadows the field, so the constructor's value is never reported back; only
        // the current flags decide the result.
        String deliveryPlace = "";
        if (isChina) {
            deliveryPlace = "2";
        }
        if (isRu) {
            deliveryPlace = "1";
        }
        if(mContext instanceof MainActivity){
            ((MainActivity) mContext).setDeliveryPlace(deliveryPlace);
        }else if(mContext instanceof ProductSearchActivity){
            ((ProductSearchActivity) mContext).setDeliveryPlace(deliveryPlace);
        }else if(mContext instanceof ProductListByCategoryActivity){
            ((ProductListByCategoryActivity) mContext).setDeliveryPlace(deliveryPlace);
        }

        super.dismiss();
    }
}
