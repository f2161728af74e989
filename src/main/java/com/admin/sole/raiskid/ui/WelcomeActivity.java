/*
 * Shows the first-run guide. onCreate puts a GuideFragment over the whole content view. When the
 * guide calls hide(), the activity records that the first screen was seen and then finishes.
 */
package com.admin.sole.raiskid.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.admin.sole.raiskid.fragment.GuideFragment;
import com.admin.sole.raiskid.utils.AppPrefs;

/**
 * First-run welcome: hosts the GuideFragment pager over MainActivity; its start button hides it.
 */
public class WelcomeActivity extends FragmentActivity implements GuideFragment.GuideSlideHide {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds the fragment only on a fresh start, because after recreation the fragment manager
		// restores the existing GuideFragment and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, GuideFragment.newInstance("", "")).commit();
		}
	}

	@Override
	public void hide() {
		AppPrefs.getConfig().putBoolean("isFirstScreen", false);
		finish();
	}
}
