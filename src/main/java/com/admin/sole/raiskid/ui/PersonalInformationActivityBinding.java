/*
 * Binds the personal information screen into a PersonalInformationActivity: four display views,
 * the root layout and five clickable rows. Each row gets a debouncing listener that forwards to
 * target.onClick. All five rows are kept here so unbind can detach them, and only the birthday row
 * is also stored on the target.
 */
package com.admin.sole.raiskid.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;
import com.admin.sole.raiskid.view.RoundImageView;

public class PersonalInformationActivityBinding<T extends PersonalInformationActivity> extends BaseActivityUnbinder<T> {
/**
 * The head, username and two address rows have no field on the target, so these references are the
 * only way unbind can reach them to clear their listeners.
 */
private View birthdayView;
private View headView;
private View usernameView;
private View billAddressView;
private View receiveGoodsAddressView;
public PersonalInformationActivityBinding(final T target, Finder finder, Object view) {
super(target, finder, view);
target.mTvName = finder.findRequiredViewAsType(view, R.id.tv_name, "field 'mTvName'", TextView.class);
target.mTvEmail = finder.findRequiredViewAsType(view, R.id.tv_email, "field 'mTvEmail'", TextView.class);
target.mIvHead = finder.findRequiredViewAsType(view, R.id.iv_head, "field 'mIvHead'", RoundImageView.class);
target.mTvBirthday = finder.findRequiredViewAsType(view, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
View birthday = finder.findRequiredView(view, R.id.rl_birthday, "field 'mBirthday_rl' and method 'onClick'");
target.mBirthday_rl = finder.castView(birthday, R.id.rl_birthday, "field 'mBirthday_rl'", RelativeLayout.class);
this.birthdayView = birthday;
birthday.setOnClickListener(new DebouncingOnClickListener() {
@Override
public void doClick(View v) {
// Five rows share one onClick and are told apart only by the View it receives.
target.onClick(v);
}
});
target.mRootRl = finder.findRequiredViewAsType(view, R.id.rl_root_main, "field 'mRootRl'", RelativeLayout.class);
// The description names only the method, since this row is bound for clicks alone; a missing
// rl_head still makes the Finder throw.
this.headView = finder.findRequiredView(view, R.id.rl_head, "method 'onClick'");
this.headView.setOnClickListener(new DebouncingOnClickListener() {
@Override
public void doClick(View v) {
target.onClick(v);
}
});
this.usernameView = finder.findRequiredView(view, R.id.rl_username, "method 'onClick'");
this.usernameView.setOnClickListener(new DebouncingOnClickListener() {
@Override
public void doClick(View v) {
target.onClick(v);
}
});
this.billAddressView = finder.findRequiredView(view, R.id.rl_bill_address, "method 'onClick'");
this.billAddressView.setOnClickListener(new DebouncingOnClickListener() {
@Override
public void doClick(View v) {
target.onClick(v);
}
});
this.receiveGoodsAddressView = finder.findRequiredView(view, R.id.rl_receive_goods_address, "method 'onClick'");
this.receiveGoodsAddressView.setOnClickListener(new DebouncingOnClickListener() {
@Override
public void doClick(View v) {
target.onClick(v);
}
});
}

@Override
public void unbind() {
T target = mTarget;
super.unbind();
target.mTvName = null;
target.mTvEmail = null;
target.mIvHead = null;
target.mTvBirthday = null;
target.mBirthday_rl = null;
target.mRootRl = null;
// Listeners are cleared after the target fields. Calling unbind twice would throw here, because
// the kept views are null after the first call.
this.birthdayView.setOnClickListener(null);
this.birthdayView = null;
this.headView.setOnClickListener(null);
this.headView = null;
this.usernameView.setOnClickListener(null);
this.usernameView = null;
this.billAddressView.setOnClickListener(null);
this.billAddressView = null;
this.receiveGoodsAddressView.setOnClickListener(null);
this.receiveGoodsAddressView = null;
}
}
