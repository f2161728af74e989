/*
 * Binds the about screen's version text view into its field after the shared base bindings, and
 * clears that field again when unbinding.
 */
package com.admin.sole.raiskid.ui;

import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;
import com.admin.sole.raiskid.view.MyTextView;

public class AboutActivityBinder<T extends AboutActivity> extends BaseActivityUnbinder<T> {
	public AboutActivityBinder(T target, Finder finder, Object source) {
		super(target, finder, source);
		target.versionName = finder.findRequiredViewAsType(source, R.id.version_name, "field 'versionName'", MyTextView.class);
	}

	@Override
	public void unbind() {
		// Captured before super.unbind() so the version field is cleared through a local
		// reference.
		T target = this.mTarget;
		super.unbind();
		target.versionName = null;
	}
}
