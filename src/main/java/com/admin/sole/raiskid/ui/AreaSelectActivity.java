/*
 * Lists countries, states or cities for an address form, depending on the "level" extra, and
 * returns the tapped entry to the caller. initViews reads level, areaid, stateid and cityName and
 * sets the title for levels 1 to 3. initToolbar then loads the child areas of the given ids from
 * AppUtils.getChildAreas and binds them. The result code encodes the level: 6666, 7777 or 8888 for
 * levels 1, 2 and 3.
 */
package com.admin.sole.raiskid.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.AreaUtilDao;
import com.admin.sole.raiskid.utils.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class AreaSelectActivity extends BaseActivity {

    private ArrayList<AreaUtilDao> areaList;
    private BaseQuickAdapter adapter;
    /**
     * Expected to be 1, 2 or 3; any other value gives no title, never touches the row icon and
     * finishes without setting a result.
     */
    private int level;
    private int areaId, stateId;
    @BindView(R.id.area_recyclerview)
    RecyclerView areaRecyclerview;
    /**
     * Name to mark with the check icon at levels 2 and 3; it stays "" when the extra is missing,
     * which marks no row unless an entry's name is empty.
     */
    private String cityName = "";

    @Override
    protected void initViews() {
        level = getIntent().getIntExtra("level", 0);
        areaId = getIntent().getIntExtra("areaid", 0);
        stateId = getIntent().getIntExtra("stateid", 0);
        if (getIntent().getStringExtra("cityName") != null) {
            cityName = getIntent().getStringExtra("cityName");
        }
        if (level == 1) {
            setMidTitle(getResources().getString(R.string.s_country));
        } else if (level == 2) {
            setMidTitle(getResources().getString(R.string.s_state));
        } else if (level == 3) {
            setMidTitle(getResources().getString(R.string.s_city));
        }
        initToolbar();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.area_select_layout;
    }


    private void initToolbar() {
        areaList = new ArrayList<>();
        areaList = AppUtils.getChildAreas(areaId, stateId);
        areaRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        if (adapter == null) {
            adapter = new BaseQuickAdapter(R.layout.area_item, areaList) {
                @Override
                protected void convert(BaseViewHolder helper, Object item) {
                    bindItem(helper, (AreaUtilDao) item);
                }

                protected void bindItem(BaseViewHolder helper, AreaUtilDao item) {
                    helper.setText(R.id.area_text, item.getN());
                    // At level 1 every row shows the icon; at levels 2 and 3 only the row whose
                    // name equals cityName does. The icon is set in both branches because row
                    // views are recycled.
                    if (level == 1) {
                        helper.setVisible(R.id.item_area_right_iv, true);
                    } else if (level == 2) {
                        if (cityName.equals(item.getN())) {
                            helper.setVisible(R.id.item_area_right_iv, true);
                        } else {
                            helper.setVisible(R.id.item_area_right_iv, false);
                        }
                    } else if (level == 3) {
                        if (cityName.equals(item.getN())) {
                            helper.setVisible(R.id.item_area_right_iv, true);
                        } else {
                            helper.setVisible(R.id.item_area_right_iv, false);
                        }
                    }
                }
            };
            areaRecyclerview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against taps arriving while the list is empty.
                if (areaList == null || areaList.size() == 0) {
                    return;
                } else {
                    Intent intent = new Intent();
                    // The entry's getI() value goes under "id" and its getN() value under "name".
                    intent.putExtra("id", areaList.get(position).getI());
                    intent.putExtra("name", areaList.get(position).getN());
                    // The caller tells the levels apart by the result code.
                    if (level == 1) {
                        setResult(6666, intent);
                    } else if (level == 2) {
                        setResult(7777, intent);
                    } else if (level == 3) {
                        setResult(8888, intent);
                    }
                    finish();
                }
            }
        });
    }


}
