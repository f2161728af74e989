package com.admin.sole.raiskid.start;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.admin.sole.raiskid.utils.AppPrefs;
import com.admin.sole.raiskid.utils.PrefsStore;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** What a new device gives the app: an empty settings store and its own Android id; and a finger tap or pull on a list. */
final class Device {

	private Device() {
	}

	/** The app as just installed on a device with this Android id: its settings store (AppPrefs) is empty. */
	static void freshInstall(String androidId) throws Exception {
		Field field = PrefsStore.class.getDeclaredField("prefs");
		field.setAccessible(true);
		((SharedPreferences) field.get(AppPrefs.getConfig())).edit().clear().commit();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
	}

	/** A finger pull down the list inside this pull-to-refresh layout, released past the trigger distance. */
	static void pullDown(ViewGroup refresh) throws Exception {
		float x = refresh.getWidth() / 2f;
		long now = SystemClock.uptimeMillis();
		refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int i = 1; i <= 10; i++)
			refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x, 10 + i * 40, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 250, MotionEvent.ACTION_UP, x, 410, 0));
		// the spinner's animation runs; Robolectric then skips the view's own end-of-animation call that Android's
		// drawing makes, which is where the layout tells the app to refresh
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		Method end = View.class.getDeclaredMethod("onAnimationEnd");
		end.setAccessible(true);
		end.invoke(refresh.getChildAt(refresh.getChildCount() - 1));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the app reloads a second later
	}

	/** A finger tap on the row at this adapter position (scrolled into view first). */
	static void tapRow(RecyclerView list, int adapterPosition) {
		list.scrollToPosition(adapterPosition);
		shadowOf(getMainLooper()).idle();
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		View row = list.findViewHolderForAdapterPosition(adapterPosition).itemView;
		float x = row.getLeft() + row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(getMainLooper()).idle();
	}
}
