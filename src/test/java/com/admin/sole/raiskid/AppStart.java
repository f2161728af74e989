/*
 * Starts the app inside Robolectric from its manifest and prints the launcher screen's visible
 * view tree. main picks the runner class by CPU architecture, and StandIns.start runs once before
 * the test. start resolves the launcher from the package manager, runs the activity to resumed and
 * lets the main looper work for three seconds, then prints the tree and calls picture. WithPicture
 * overrides picture to draw the decor view into a PNG.
 */
package com.admin.sole.raiskid;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.StandIns;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start (README): starts the stand-in servers on this machine, then the app in Robolectric the way Android does,
 * from its manifest (the Application class, then the launcher activity), and prints the first screen's view tree.
 * On x86 (where Robolectric's native graphics load) it also writes target/start-screen.png.
 * Run outside `mvn test`: mvn -B -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AppStart {

	public static void main(String[] args) {
		String arch = System.getProperty("os.arch");
		// Only these two os.arch values select the native-graphics class; any other architecture
		// runs the plain class, which draws no picture.
		boolean x86 = arch.equals("amd64") || arch.equals("x86_64");
		Result result = JUnitCore.runClasses(x86 ? WithPicture.class : AppStart.class);
		for (Failure failure : result.getFailures()) {
			System.out.println("START FAILED: " + failure.getMessage());
			System.out.println(failure.getTrace());
		}
		// The exit code is 0 only when every test passed, so a calling script can check it.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** The same start, with native graphics, so that the screen can be drawn into a PNG. */
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class WithPicture extends AppStart {
		@Override
		protected void picture(Activity activity) throws Exception {
			View root = activity.getWindow().getDecorView();
			// The bitmap takes the decor view's size as it stands after the setup and looper runs
			// in start.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("picture: target/start-screen.png");
		}
	}

	@BeforeClass
	public static void servers() throws Exception {
		System.out.println("stand-in servers: " + StandIns.start());
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName());
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		String launcher = launch.getComponent().getClassName();
		System.out.println("launcher: " + launcher);
		Class<? extends Activity> type = Class.forName(launcher).asSubclass(Activity.class);
		// Host.services() runs before the activity is built, so whatever it sets up is in place
		// for onCreate.
		Host.services();
		Activity activity = Robolectric.buildActivity(type, launch).setup().get();
		// Idling repeatedly for three seconds, with short sleeps, gives background replies time to
		// arrive and be handled on the main looper before the tree is printed.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(50);
		}
		print(activity.getWindow().getDecorView(), "");
		picture(activity);
	}

	protected void picture(Activity activity) throws Exception {
	}

	private static void print(View view, String indent) {
		// Hidden and gone views are left out, together with their whole subtrees.
		if (view.getVisibility() != View.VISIBLE) return;
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			try {
				// An id with no resource name is printed as its number instead.
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (Resources.NotFoundException e) {
				line.append(" #").append(view.getId());
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Each level of depth adds two spaces of indent.
			for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
		}
	}
}
