/*
 * Binds the push settings screen's notification status text and its three slip-button switches
 * into the activity after the base class binds the shared views, and clears them on unbind.
 */
package com.admin.sole.raiskid.ui;

import android.widget.TextView;

import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;
import com.admin.sole.raiskid.view.SlipButtonMes;

public class PushSettingActivityBinder<T extends PushSettingActivity> extends BaseActivityUnbinder<T> {
	public PushSettingActivityBinder(T target, Finder finder, Object source) {
		super(target, finder, source);
		// Each id must resolve in the inflated layout, or binding fails here.
		target.mTvNotificationStatus = finder.findRequiredViewAsType(source, R.id.tv_notification_status, "field 'mTvNotificationStatus'", TextView.class);
		target.mSbmOrder = finder.findRequiredViewAsType(source, R.id.sbm_order, "field 'mSbmOrder'", SlipButtonMes.class);
		target.mSbmDiscountInfo = finder.findRequiredViewAsType(source, R.id.sbm_discount_info, "field 'mSbmDiscountInfo'", SlipButtonMes.class);
		target.mSbmVersionUpdate = finder.findRequiredViewAsType(source, R.id.sbm_version_update, "field 'mSbmVersionUpdate'", SlipButtonMes.class);
	}

	@Override
	public void unbind() {
		// Taken before super.unbind() so the four fields are cleared through a local copy of the
		// target.
		T target = this.mTarget;
		super.unbind();
		target.mTvNotificationStatus = null;
		target.mSbmOrder = null;
		target.mSbmDiscountInfo = null;
		target.mSbmVersionUpdate = null;
	}
}
