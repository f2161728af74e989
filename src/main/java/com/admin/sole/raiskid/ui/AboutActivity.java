/*
 * Shows the about screen: BaseActivity gets the layout and title resources from this class, and
 * initViews writes a fixed version label into the bound version text view.
 */
package com.admin.sole.raiskid.ui;

import butterknife.BindView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.view.MyTextView;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.version_name)
    MyTextView versionName;

    @Override
    protected void initViews() {

        versionName.setText("V 5.3.5");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.about_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.about_msg;
    }
}
