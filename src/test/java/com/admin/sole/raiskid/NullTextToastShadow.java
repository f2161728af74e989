package com.admin.sole.raiskid;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Android's Toast.makeText takes a null text (CIMMonitorFragmentActivity makes its toast that way, then sets a view);
 * Robolectric's shadow calls toString() on it. This shadow lets the null through as Android does.
 */
@Implements(Toast.class)
public class NullTextToastShadow extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		return ShadowToast.makeText(context, text == null ? "" : text, duration);
	}
}
