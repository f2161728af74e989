package com.admin.sole.raiskid.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.admin.sole.raiskid.AppTest;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.MipcaActivityCapture;
import com.admin.sole.raiskid.ui.MyBonusActivity;
import com.admin.sole.raiskid.zxing.encoding.QrCodeEncoder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanning a QR code (a picture from the gallery instead of the camera frame) and sharing one. */
public class QrCodeTest extends AppTest {

	@Before
	public void device() {
		MediaStoreRows.install();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0)); // the beep
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
	}

	/** Home → scan icon → the scanner; the gallery picture is picked; the scanner's answer goes back to the home screen.
	 *  Returns what the home screen started then (null if nothing), or the scanner if it stayed open. */
	private static Object scan(MainActivity main, Bitmap picture, String name) throws Exception {
		Uri uri = MediaStoreRows.addImage(picture, new File(MediaStoreRows.dir("Pictures"), name), "Pictures");
		shadowOf(main).clearNextStartedActivities();
		ShadowToast.reset();
		tap(main, R.id.top_titlt_search_img);
		Intent toScanner = shadowOf(main).peekNextStartedActivityForResult().intent;
		MipcaActivityCapture scanner = (MipcaActivityCapture) next(main);

		tap(scanner, R.id.tv_right_text);
		Intent pick = shadowOf(scanner).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		long end = System.currentTimeMillis() + 10000;
		while (!scanner.isFinishing() && toast() == null && System.currentTimeMillis() < end) idle(50);
		if (!scanner.isFinishing()) return scanner;

		shadowOf(main).receiveResult(toScanner, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void scannedLinkOpensInTheBrowser() throws Exception {
		MainActivity main = launch();
		Intent view = (Intent) scan(main, QrCodeEncoder.createQrCode("https://example.org/promo?id=7", 300), "qr1.png");
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.org/promo?id=7", view.getDataString());
	}

	@Test
	public void scanRules() throws Exception {
		// the shop's own pages get the session appended
		shop.addUser("qr2@example.com", "qr2pass");
		login("qr2@example.com", "qr2pass");
		MainActivity main = launch();
		Intent view = (Intent) scan(main, QrCodeEncoder.createQrCode("http://mall.example/h5/promo.aspx", 300), "qr2.png");
		assertEquals("http://mall.example/h5/promo.aspx?OpenRaiskid=1&InfoID=" + LoginInfo.getInstance().InfoID
				+ "&LoginKey=" + LoginInfo.getInstance().LoginKey, view.getDataString());
		// a page of the shop without a query: the session starts the query
		view = (Intent) scan(main, QrCodeEncoder.createQrCode("http://mall.example/h5/promo", 300), "qr2b.png");
		assertEquals("http://mall.example/h5/promo?OpenRaiskid=1&InfoID=" + LoginInfo.getInstance().InfoID
				+ "&LoginKey=" + LoginInfo.getInstance().LoginKey, view.getDataString());

		// plain text is shown, nothing is opened
		assertNull(scan(main, QrCodeEncoder.createQrCode("RAISKID-1234", 300), "qr3.png"));
		assertTrue(toast(), toast().endsWith("RAISKID-1234"));

		// a picture without a code keeps the scanner open with the error
		Bitmap plain = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		plain.eraseColor(0xff88aa44);
		Object scanner = scan(main, plain, "plain.jpg");
		assertTrue(scanner instanceof MipcaActivityCapture);
		assertFalse(((Activity) scanner).isFinishing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.qr_err), toast());
	}

	@Test
	public void sharedQrCodeDecodesToTheInviteLink() throws Exception {
		shop.addUser("qr4@example.com", "qr4pass");
		login("qr4@example.com", "qr4pass");
		MyBonusActivity bonus = open(MyBonusActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyBonusActivity.class));
		tap(bonus, R.id.iv_right_icon2);
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		tap(sheet.getContentView().findViewById(R.id.popupwindow_share_zxing_ll));

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.share_qr_code_iv)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// the picture as drawn: nothing but the code (the reader's finder estimate misses on some ~5% of such clean codes)
		String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
				Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
		assertTrue(link, link.startsWith(ApiUrls.shareRegUrl) && link.length() > ApiUrls.shareRegUrl.length());
	}
}
