/*
 * Shows a filter with two mutually exclusive ship-city options, either of which may be left
 * unselected. The option named by the "str" extra ("1" or "2") is preselected. Confirming returns
 * the choice under the "result" extra with result code 4444. Tapping either transparent area
 * closes the screen without setting a result.
 */
package com.admin.sole.raiskid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.view.MyTextView;

public class ScreenActivity extends BaseActivity {

    @BindView(R.id.tv_refrush_all)
    MyTextView tvRefrushAll;
    @BindView(R.id.tv_ru_ship_city)
    MyTextView tvRuShipCity;
    @BindView(R.id.iv_ru_ship_city_right)
    ImageView ivRuShipCityRight;
    @BindView(R.id.tv_china_ship_city)
    MyTextView tvChinaShipCity;
    @BindView(R.id.iv_china_ship_city_right)
    ImageView ivChinaShipCityRight;
    @BindView(R.id.tv_enter)
    MyTextView tvEnter;

    /**
     * At most one of these is true: every branch that selects one option clears the other.
     */
    private boolean ruShipCitySelected;
    private boolean chinaShipCitySelected;

    private String selectedType = "";

    @Override
    protected int getLayoutId() {
        return R.layout.screen_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding follows super.onCreate, so the annotated views are filled only after it returns.
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        hideToolbar();
        // Values other than "1" or "2", including a missing extra, leave both flags false and the
        // checkmarks as the layout defines them.
        selectedType = getIntent().getStringExtra("str");
        if (!TextUtils.isEmpty(selectedType)) {
            if (selectedType.equals("1")) {
                ruShipCitySelected = true;
                chinaShipCitySelected = false;
                ivRuShipCityRight.setVisibility(View.VISIBLE);
                ivChinaShipCityRight.setVisibility(View.INVISIBLE);
                ivRuShipCityRight.setImageResource(R.mipmap.list_checkmark);

            } else if (selectedType.equals("2")) {
                chinaShipCitySelected = true;
                ruShipCitySelected = false;
                ivChinaShipCityRight.setVisibility(View.VISIBLE);
                ivChinaShipCityRight.setImageResource(R.mipmap.list_checkmark);
                ivRuShipCityRight.setVisibility(View.INVISIBLE);
            }
        }

    }

    @OnClick({R.id.view_bottom_tran, R.id.view_top_tran, R.id.tv_refrush_all, R.id.tv_ru_ship_city, R.id.tv_china_ship_city, R.id.tv_enter})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.view_bottom_tran:
            case R.id.view_top_tran:
                // finish without setResult, so the caller gets RESULT_CANCELED and no data.
                finish();
                break;

            // Clears both choices on screen only; nothing is returned until tv_enter is tapped.
            case R.id.tv_refrush_all:
                ruShipCitySelected = false;
                chinaShipCitySelected = false;
                ivChinaShipCityRight.setVisibility(View.INVISIBLE);
                ivRuShipCityRight.setVisibility(View.INVISIBLE);
                break;

            case R.id.tv_ru_ship_city:
                // Tapping the selected option deselects it, leaving no choice at all.
                if (ruShipCitySelected) {
                    ruShipCitySelected = false;
                    ivRuShipCityRight.setVisibility(View.INVISIBLE);
                } else {
                    ruShipCitySelected = true;
                    chinaShipCitySelected = false;
                    ivRuShipCityRight.setVisibility(View.VISIBLE);
                    ivChinaShipCityRight.setVisibility(View.INVISIBLE);
                    ivRuShipCityRight.setImageResource(R.mipmap.list_checkmark);
                }
                break;

            case R.id.tv_china_ship_city:
                if (chinaShipCitySelected) {
                    chinaShipCitySelected = false;
                    ivChinaShipCityRight.setVisibility(View.INVISIBLE);
                } else {
                    chinaShipCitySelected = true;
                    ruShipCitySelected = false;
                    ivChinaShipCityRight.setVisibility(View.VISIBLE);
                    ivChinaShipCityRight.setImageResource(R.mipmap.list_checkmark);
                    ivRuShipCityRight.setVisibility(View.INVISIBLE);
                }
                break;

            case R.id.tv_enter:
                // "1" for the Russian ship city, "2" for the Chinese one, empty for none
                String type = "";
                if (chinaShipCitySelected) {
                    type = "2";

                }
                // Checked last, so "1" would win if both flags were ever true, although the
                // toggles keep at most one set.
                if (ruShipCitySelected) {
                    type = "1";
                }

                Intent intent = new Intent();
                intent.putExtra("result", type);
                // The caller must match result code 4444 to read the "result" extra.
                setResult(4444, intent);
                finish();
                break;
        }
    }


}
