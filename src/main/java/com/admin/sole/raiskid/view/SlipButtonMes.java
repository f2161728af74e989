/*
 * A bitmap-drawn on/off slide switch: touch events record the finger's x, and onDraw paints the
 * track plus a thumb placed at that x while sliding, or at one end from the stored state when at
 * rest. Releasing the finger at or past the middle of the track turns it on, otherwise off. A
 * registered BoolCallback hears only real state changes made by touch; setOpen changes state
 * without calling it. init reads display density through the hosting Activity, so the context must
 * be an Activity, and the value lands in a static field shared by every instance.
 */
package com.admin.sole.raiskid.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.callback.Callbacks;

public class SlipButtonMes extends View implements View.OnTouchListener {

	/**
	 * Written by each instance's init and read in onDraw to choose the thumb's vertical offset.
	 */
	public static float density;

	private boolean OnSlip = false;
	private float DownX, NowX;
	private Bitmap bg_on, bg_off, slip_btn;
	private Rect Btn_On, Btn_Off;
	private Callbacks.BoolCallback ChgLsn;
	private boolean isChgLsnOn = false;
	private boolean isOpen = false;
	private Paint mPaint;
	private Matrix mMatrix;
	private boolean mCanSelect = true;
	private Context context;

	public SlipButtonMes(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public SlipButtonMes(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		mMatrix = new Matrix();
		mPaint = new Paint();

		bg_on = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_207);
		bg_off = BitmapFactory.decodeResource(getResources(),
				R.mipmap.icon_205);
		slip_btn = BitmapFactory.decodeResource(getResources(),
				R.mipmap.icon_206);

		// Only the left edges of Btn_On and Btn_Off are used, as the resting thumb x for off and
		// on.
		Btn_On = new Rect(2, 0, slip_btn.getWidth(),
				slip_btn.getHeight());
		Btn_Off = new Rect(bg_off.getWidth() - slip_btn.getWidth() - 2, 5,
				bg_off.getWidth(), slip_btn.getHeight());

		setOnTouchListener(this);


		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		density = metrics.density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float x = 0;
		if (NowX < (bg_on.getWidth() / 2)) {
			canvas.drawBitmap(bg_off, mMatrix, mPaint);
		} else {
			canvas.drawBitmap(bg_on, mMatrix, mPaint);
		}

		// The track chosen from the stored state is drawn after the one chosen from NowX, so it is
		// what ends up visible.
		if (!isOpen) {
			canvas.drawBitmap(bg_off, mMatrix, mPaint);

		} else if (isOpen) {
			canvas.drawBitmap(bg_on, mMatrix, mPaint);
		}


		if (OnSlip) { // thumb follows the finger while sliding
			if (NowX >= bg_on.getWidth()) {
				x = bg_on.getWidth() - slip_btn.getWidth() / 2 - 3;
			} else {
				// Centres the thumb under the finger with a small shift: track 100 px, thumb 40
				// px, NowX 50 gives x = 50 - 20 + 3 = 33.
				x = NowX - slip_btn.getWidth() / 2 + 3;
			}
		} else {// thumb rests at the end matching the state
			if (isOpen) {
				x = Btn_Off.left - 3;
			} else if (!isOpen) {
				x = Btn_On.left + 3;
			}
		}

		// keep the thumb inside the track
		if (x < 0) {
			x = 0;
		} else if (x > bg_on.getWidth() - slip_btn.getWidth()) {
			// With a 100 px track and 40 px thumb, any x above 60 becomes 62.
			x = bg_on.getWidth() - slip_btn.getWidth() + 2;
		}

		float _density = SlipButtonMes.density;
		// Exact float comparison: only densities of exactly 1.5 and 2 get offsets 2 and 3; any
		// other density, such as 3.0, uses 4.
		if (_density == 1.5) {
			canvas.drawBitmap(slip_btn, x, 2, mPaint);
		} else if (_density == 2) {
			canvas.drawBitmap(slip_btn, x, 3, mPaint);
		} else {
			canvas.drawBitmap(slip_btn, x, 4, mPaint);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the touch go to other handlers while the switch is locked by
		// setOpen(on, false).
		if (!mCanSelect) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			NowX = event.getX();
			break;
		case MotionEvent.ACTION_DOWN:

			// A press outside the track bitmap is refused; returning false from ACTION_DOWN means
			// this gesture's later events do not come back here.
			if (event.getX() > bg_on.getWidth()
					|| event.getY() > bg_on.getHeight()) {
				return false;
			}

			OnSlip = true;
			DownX = event.getX();
			NowX = DownX;
			break;
		case MotionEvent.ACTION_UP:

			OnSlip = false;

			boolean LastChoose = isOpen;

			// The state is decided by where the finger is released, not how far it moved: track
			// 100 px, release at x 50 turns it on, release at 49 turns it off.
			if (event.getX() >= (bg_on.getWidth() / 2)) {
				isOpen = true;
			} else {
				isOpen = false;
			}

			// The callback fires only if a listener was set and the release actually flipped the
			// state.
			if (isChgLsnOn) {
				if (LastChoose != isOpen) {
					ChgLsn.onStateChanged(isOpen);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			OnSlip = false;
			break;
		default:
			break;
		}

		// Every handled event redraws, so the thumb follows ACTION_MOVE updates to NowX.
		invalidate();
		return true;
	}

	/**
	 * Sets the listener notified when the switch state changes.
	 * 
	 * @param listener
	 *            the new on changed listener
	 */
	public void setOnChangedListener(Callbacks.BoolCallback listener) {
		isChgLsnOn = true;
		ChgLsn = listener;
	}

	/**
	 * Sets the switch state.
	 * 
	 * @param on
	 *            the new open
	 */
	public void setOpen(boolean on) {
		// Setting the current value again skips the redraw, and no path here calls the change
		// listener.
		if (isOpen != on) {
			isOpen = on;
			invalidate();
		}
	}

	public void setOpen(boolean on, boolean canSelect) {
		setOpen(on);
		// When canSelect is false, onTouch ignores all touches until this is called again with
		// true.
		mCanSelect = canSelect;
	}

	public boolean getOpenStatus() {
		return isOpen;
	}

}
