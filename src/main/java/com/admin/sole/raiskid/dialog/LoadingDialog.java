/*
 * Centred loading dialog with no background dimming. Its image's background is an
 * AnimationDrawable that starts running as soon as the dialog is constructed.
 */
package com.admin.sole.raiskid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.admin.sole.raiskid.R;

public class LoadingDialog extends Dialog {
	private WindowManager.LayoutParams lp;
	private Context mContext;
	private LayoutInflater inflater;
	private View layout;
	public ImageView imageView;
	AnimationDrawable mAnimationDrawable;

	@SuppressWarnings("deprecation")
	public LoadingDialog(Context context) {
		super(context, R.style.dialog);
		mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.loading_layout, null);
		imageView = (ImageView) layout.findViewById(R.id.img_view);
		// The cast requires img_view's background in loading_layout to be an animation drawable,
		// otherwise construction throws ClassCastException.
		mAnimationDrawable = (AnimationDrawable) imageView.getBackground();
		mAnimationDrawable.start();
		setContentView(layout);

		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		// A dim amount of 0 leaves the screen behind undimmed, and an alpha of 1 keeps the dialog
		// fully opaque.
		lp.dimAmount = 0.00f;
		lp.alpha = 1.00f;
		getWindow().setAttributes(lp);
		// Touches outside the dialog do not close it. Cancelability itself is not changed here.
		setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Consumes the first Back key event (repeat count 0) and returns false for every other key
	 * event.
	 */
	OnKeyListener keylistener = new OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			}
			return false;
		}
	};
}
