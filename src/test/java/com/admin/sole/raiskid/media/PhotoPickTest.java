/*
 * Three tests of the picture screens: album photos picked for a refund, a web picture viewed,
 * zoomed and saved, and late downloads for swiped-away pages. Each screen is reached by calling
 * next() on the screen before it. webPictures opens the viewer through the product page's
 * JavaScript bridge with code 6. shown polls until the zoomable view reports ready. draw gives an
 * unsized view a fixed 480×800 layout and renders it onto an off-screen bitmap. pinch, fingers and
 * touch build the MotionEvents. FileImageDecoderShadow is configured so pictures written to disk
 * decode.
 */
package com.admin.sole.raiskid.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;

import com.admin.sole.raiskid.AppTest;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.ui.AlbumsSelectHomeActivity;
import com.admin.sole.raiskid.adapter.ImageItemChooseGridAdapter;
import com.admin.sole.raiskid.bean.ImageItem;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.ui.ImageGridViewActivity;
import com.admin.sole.raiskid.ui.ImagePagerActivity;
import com.admin.sole.raiskid.ui.ProductDetialActivity;
import com.admin.sole.raiskid.ui.RequestRefundActivity;
import com.admin.sole.raiskid.utils.BitmapHolder;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photos picked from the media store's albums, up to the screen's limit, previewed, reach the refund screen that asked;
 *  a picture from the web viewed full screen, zoomed and saved. */
@Config(shadows = FileImageDecoderShadow.class)
public class PhotoPickTest extends AppTest {

	@Test
	public void threePhotosOfAnAlbumReachTheRefund() throws Exception {
		// The store is reset at the start of each test, and the ids it hands out keep counting up.
		MediaStoreRows.install();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				android.Manifest.permission.READ_EXTERNAL_STORAGE);
		List<String> files = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			// OR-ing in 0xff000000 makes every colour opaque, and multiplying by i + 1 gives each
			// of the four photos a different colour.
			b.eraseColor(0xff000000 | (0x302010 * (i + 1)));
			File f = new File(MediaStoreRows.dir("DCIM"), "photo" + i + ".jpg");
			// All four photos go into the same "Camera" album, which is why exactly one bucket is
			// expected below.
			MediaStoreRows.addImage(b, f, "Camera");
			files.add(f.getAbsolutePath());
		}
		shop.addUser("photos1@example.com", "photos123");
		login("photos1@example.com", "photos123");

		ActivityController<RequestRefundActivity> controller = Robolectric.buildActivity(RequestRefundActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RequestRefundActivity.class).putExtra("orderId", "1")).setup();
		RequestRefundActivity refund = controller.get();
		RecyclerView photos = refund.findViewById(R.id.rv_take_photo);
		photos.measure(0, 0);
		// Measuring with 0 (unspecified) and then laying out at 1000×1000 makes the RecyclerView
		// create its tiles; without it getChildAt(0) is null.
		photos.layout(0, 0, 1000, 1000);
		tap(photos.getChildAt(0).findViewById(R.id.iv_pic)); // the add tile
		DialogFragment dialog = null;
		// If several dialog fragments are present, the last one in the list is used.
		for (Fragment f : refund.getSupportFragmentManager().getFragments()) if (f instanceof DialogFragment) dialog = (DialogFragment) f;
		tap(dialog.getDialog().findViewById(R.id.tv_right_select)); // from the albums

		AlbumsSelectHomeActivity albums = (AlbumsSelectHomeActivity) next(refund);
		GridView buckets = albums.findViewById(R.id.gridview);
		assertEquals(1, buckets.getAdapter().getCount());
		buckets.performItemClick(null, 0, 0);
		ImageGridViewActivity grid = (ImageGridViewActivity) next(albums);
		GridView images = grid.findViewById(R.id.gridview);
		assertEquals(4, images.getAdapter().getCount());
		// Child 1 of each cell built by the adapter is tapped for all four photos; the refund
		// screen's limit of 3 refuses the fourth.
		for (int i = 0; i < 4; i++) tap(((ViewGroup) images.getAdapter().getView(i, null, images)).getChildAt(1));
		assertEquals(grid.getString(R.string.complete) + "(3)", text(grid, R.id.bt)); // the refund takes 3

		// a tap on the first picture previews it full screen; there it is taken out again and the rest confirmed
		images.performItemClick(null, 0, 0);
		ImagePagerActivity preview = (ImagePagerActivity) next(grid);
		// The preview opens at the tapped first photo of four.
		assertEquals("1/4", text(preview, R.id.tv_indicator));
		SubsamplingScaleImageView page = shown(preview);
		// A width of 40 matches the bitmap written earlier, which shows the file on disk was
		// decoded.
		assertEquals(40, page.getSWidth());
		String first = ((ImageItem) ((ImageItemChooseGridAdapter) images.getAdapter()).getItem(0)).getImagePath();
		tap(preview, R.id.tv_select);
		// Deselecting the previewed photo drops the count from 3 to 2 of the limit of 3.
		assertEquals(preview.getString(R.string.confirm) + "(2/3)", text(preview, R.id.tv_confirm));
		tap(preview, R.id.btn_confirm);
		assertTrue(preview.isFinishing());
		assertTrue(grid.isFinishing());
		assertTrue(albums.isFinishing());
		// Pausing and resuming acts like returning to the refund screen; the looper is then run so
		// its list is read afterwards.
		controller.pause().resume();
		shadowOf(getMainLooper()).idle();
		assertEquals(3, photos.getAdapter().getItemCount()); // two photos and the add tile
		assertEquals(2, BitmapHolder.selectedPaths.size());
		// The two kept paths must be files made above, and the photo deselected in the preview
		// must not be among them.
		assertTrue(files.containsAll(BitmapHolder.selectedPaths) && !BitmapHolder.selectedPaths.contains(first));
	}

	/** A picture of the product page (bridge code 6) opens full screen from the web, is zoomed and saved. */
	@Test
	public void aWebPictureViewedZoomedAndSaved() throws Exception {
		MediaStoreRows.install();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The picture comes from the server's product 1 Image path.
		String url = shop.url() + shop.product(1).getString("Image");
		ImagePagerActivity viewer = webPictures(url); // the page's picture tapped
		assertEquals("1/1", text(viewer, R.id.infoshow_tv));
		SubsamplingScaleImageView page = shown(viewer);
		assertEquals(16, page.getSWidth()); // the server's picture
		// The fitted scale before zooming is the baseline for the zoom check.
		float fit = page.getScale();
		// Spreading from 10 to 40 pixels apart is a fourfold spread; requiring more than 3× allows
		// the final scale to fall short of exactly four.
		pinch(page, 10, 40); // two fingers spread apart
		draw(page);
		assertTrue(page.getScale() > 3 * fit); // zoomed in fourfold
		touch(page, MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis()); // held down: the save menu
		// One second of looper time between down and up makes the touch a long press.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(page, MotionEvent.ACTION_UP, SystemClock.uptimeMillis());
		android.support.v7.app.AlertDialog menu = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		File downloads = new File(Environment.getExternalStorageDirectory(), "Download");
		// before is null if the Download folder does not exist yet, which the count below treats
		// as 0.
		File[] before = downloads.listFiles();
		menu.getListView().performItemClick(null, 0, 0);
		until("picture saved", () -> viewer.getString(R.string.save_path).equals(toast()));
		File[] saved = downloads.listFiles((d, n) -> n.endsWith(".png"));
		// Exactly one new .png must appear in the folder.
		assertEquals((before == null ? 0 : before.length) + 1, saved.length);
		assertEquals(16, BitmapFactory.decodeFile(saved[saved.length - 1].getPath()).getWidth());
	}

	/** Pages swiped past while their web pictures still download: those pictures, arriving later, are dropped. */
	@Test
	public void picturesOfPagesSwipedPastAreDropped() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// The latch holds every picture response for up to ten seconds, so downloads are still in
		// flight during the swipe.
		CountDownLatch held = new CountDownLatch(1);
		// Port 0 lets the system pick a free port, which is read back below.
		HttpServer pictures = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A cached pool lets several held requests wait at once instead of queueing behind each
		// other.
		pictures.setExecutor(Executors.newCachedThreadPool());
		pictures.createContext("/", exchange -> {
			try {
				held.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		pictures.start();
		try {
			String url = "http://127.0.0.1:" + pictures.getAddress().getPort() + "/p";
			ImagePagerActivity viewer = webPictures(url + "0.png," + url + "1.png," + url + "2.png," + url + "3.png");
			ViewPager pager = viewer.findViewById(R.id.pager);
			pager.setCurrentItem(3, false); // pages 0 and 1 go while their pictures load
			shadowOf(getMainLooper()).idle();
			// Releasing the latch lets the held downloads finish, including those for pages
			// already gone.
			held.countDown();
			// Polls until every page the pager still holds has a ready picture.
			until("the pictures of the pages kept shown", () -> {
				for (int i = 0; i < pager.getChildCount(); i++) {
					SubsamplingScaleImageView page = find(pager.getChildAt(i), SubsamplingScaleImageView.class);
					draw(page);
					if (!page.isReady()) return false;
				}
				return true;
			});
			idle(500);
			// The indicator must still show the last page, 4/4, after the late pictures arrive.
			assertEquals("4/4", text(viewer, R.id.infoshow_tv));
		} finally {
			// Stopped in finally, so a failing test does not leave the server running.
			pictures.stop(0);
		}
	}

	/** The full-screen viewer the product page (bridge code 6) opens for its pictures, comma-separated, from the first. */
	private static ImagePagerActivity webPictures(String urls) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ProductDetialActivity.class)
				.putExtra("url", ApiUrls.productDetailUrl + "&ProductID=1").putExtra("productId", "1");
		ProductDetialActivity detail = open(ProductDetialActivity.class, it);
		WebView web = find(detail.getWindow().getDecorView(), WebView.class);
		// The bridge object is the one the WebView registered as "jsObject".
		ProductDetialActivity.JsObject bridge = (ProductDetialActivity.JsObject) shadowOf(web).getJavascriptInterface("jsObject");
		// Code 6 with Index 0 opens the viewer at the first of the comma-separated urls.
		bridge.getMessage("product", 6, "{\"Index\":0,\"strImgs\":\"" + urls + "\"}");
		shadowOf(getMainLooper()).idle();
		return (ImagePagerActivity) next(detail);
	}

	/** The zoomable picture of the page shown, once the device has drawn it. */
	private static SubsamplingScaleImageView shown(Activity screen) {
		// A one-element array lets the lambda hand back the view it found.
		SubsamplingScaleImageView[] page = new SubsamplingScaleImageView[1];
		until("picture shown", () -> {
			ViewPager pager = screen.findViewById(R.id.pager);
			// With no pages yet, the pager itself is searched; find then returns null and polling
			// continues.
			page[0] = find(pager.getChildCount() == 0 ? pager : pager.getChildAt(0), SubsamplingScaleImageView.class);
			if (page[0] != null) draw(page[0]);
			return page[0] != null && page[0].isReady();
		});
		return page[0];
	}

	private static void draw(View view) {
		// Only an unsized view gets the fixed 480×800 layout; a view that already has a size keeps
		// it.
		if (view.getWidth() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, 480, 800);
		}
		// Rendering onto a throwaway bitmap and then idling the looper runs the work the view
		// schedules while drawing.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		shadowOf(getMainLooper()).idle();
	}

	/** Two fingers on the picture's centre, moved from the one distance apart to the other. */
	private static void pinch(View view, float from, float to) {
		// All events of one gesture share t as their down time.
		long t = SystemClock.uptimeMillis();
		fingers(view, t, MotionEvent.ACTION_DOWN, from, 1);
		// The shifted bits mark pointer index 1 as the finger that went down.
		fingers(view, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from, 2);
		// Five moves 20 ms apart; from 10 to 40 the distances are 16, 22, 28, 34, 40.
		for (int i = 1; i <= 5; i++) fingers(view, t + 20 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, 2);
		fingers(view, t + 120, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), to, 2);
		fingers(view, t + 140, MotionEvent.ACTION_UP, to, 1);
	}

	private static void fingers(View view, long down, int action, float distance, int count) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			// Fingers sit symmetrically about the centre: on a view 480 wide with distance 10,
			// they land at x 235 and 245. With a count of 1, the single finger sits half the
			// distance left of the centre.
			coords[i].x = view.getWidth() / 2f + (i == 0 ? -distance : distance) / 2;
			coords[i].y = view.getHeight() / 2f;
		}
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	private static void touch(View view, int action, long time) {
		// A single pointer at the view's centre, with the down time equal to the event time.
		MotionEvent e = MotionEvent.obtain(time, time, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * Depth-first search that includes v itself; it returns the first match, or null when there is
	 * none.
	 */
	private static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) return found;
			}
		return null;
	}
}
