/*
 * Walks one logged-in user through the personal information screen: a nickname typed in the
 * editor, a birthday picked in a date dialog, and an avatar taken from the album and cropped. Each
 * change is checked on the shop server, in the local user record and on screen. Results of screens
 * started for a result are handed back by hand. The test plays the album and crop apps itself,
 * answering their requests with PNG files it writes.
 */
package com.admin.sole.raiskid.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.DatePicker;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.database.UserDetailDao;
import com.admin.sole.raiskid.ui.BirthDayEditActivity;
import com.admin.sole.raiskid.ui.ChangeInfoActivity;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.PersonalInformationActivity;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Personal information — nickname, birthday, avatar — shown back and kept by the server. */
public class ProfileTest extends AccountTest {

	@Test
	public void editNicknameBirthdayAndAvatar() throws Exception {
		String name = unique("prof");
		shop.addUser(name, "secret1");
		MainActivity main = home();
		login(name, "secret1");
		tap(main, R.id.main_mine_layout);
		until("mine shows the user", () -> name.equals(text(main, R.id.tv_user_name)));
		tap(main, R.id.iv_head);
		Activity info = next(main);
		assertEquals(PersonalInformationActivity.class, info.getClass());
		assertEquals(name, text(info, R.id.tv_name));
		// With no birthday set, the row shows the not-set text.
		assertEquals(str(R.string.not_setting), text(info, R.id.tv_birthday));

		// nickname: the editor returns the text, the screen posts it to updateInfoUrl
		tap(info, R.id.rl_username);
		Activity change = next(info);
		assertEquals(ChangeInfoActivity.class, change.getClass());
		type(change, R.id.et_content, "Маша");
		tap(change, R.id.tv_right_text);
		// The editor's result is handed back by hand; only after that does the information screen
		// post the nickname.
		deliverResult(info, change);
		until("server keeps the nickname", () -> "Маша".equals(shop.user(name).getString("NiName")));
		until("saved locally", () -> "Маша".equals(UserDetailDao.getInstance().getUser().NiName));
		assertEquals("Маша", text(info, R.id.tv_name));
		// no birthday yet: the "not set" text shown is not kept as one
		assertNotEquals(str(R.string.not_setting), UserDetailDao.getInstance().getUser().BirthDay);

		// birthday: picked in the date dialog, sent, points for the first one
		int pointsBefore = shop.user(name).getIntValue("Integral");
		tap(info, R.id.rl_birthday);
		Activity birthday = next(info);
		assertEquals(BirthDayEditActivity.class, birthday.getClass());
		assertEquals("", text(birthday, R.id.birthday_edit_date_edit_tv));
		tap(birthday, R.id.birthday_edit_date_edit_tv);
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(1990, 4, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(50);
		assertEquals("15.05.1990", text(birthday, R.id.birthday_edit_date_edit_tv));
		tap(birthday, R.id.birthday_edit_submit_btn);
		until("server keeps the birthday", () -> "15.05.1990".equals(shop.user(name).getString("Birthday")));
		until("birthday screen closes", birthday::isFinishing);
		assertEquals("15.05.1990", text(info, R.id.tv_birthday));
		// The first birthday adds the birthdayIntegral points from the server's rules to what the
		// user had.
		assertEquals(pointsBefore + shop.rules().getIntValue("birthdayIntegral"), shop.user(name).getIntValue("Integral"));

		// avatar: from the album, cropped, uploaded as a multipart file
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		String headBefore = shop.user(name).getString("HeadImg");
		// Waits past the one-second double-tap guard, so this tap is not dropped so soon after the
		// earlier ones.
		pastClickGuard();
		tap(info, R.id.rl_head);
		android.support.v4.app.DialogFragment photo = (android.support.v4.app.DialogFragment)
				((PersonalInformationActivity) info).getSupportFragmentManager().findFragmentByTag("GetPhotoDialogFragment");
		assertNotNull(photo);
		tap(photo.getDialog().findViewById(R.id.tv_right_select));
		// The album request is answered with a file Uri of a PNG made here.
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		File picture = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png"));
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		idle(50);
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// Writes the cropped picture at the path the crop request names in EXTRA_OUTPUT, as a
		// cropping app would, then answers with an empty result.
		png(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
		until("server keeps a new avatar", () -> !headBefore.equals(shop.user(name).getString("HeadImg")));
		JSONObject u = shop.user(name);
		assertNotNull(u.getString("HeadImgFile"));
		// The local HeadImg only has to end with the server's value, which leaves room for a
		// prefix.
		until("new avatar saved locally", () -> LoginInfo.getInstance().HeadImg.endsWith(u.getString("HeadImg")));
		assertEquals("Маша", UserDetailDao.getInstance().getUser().NiName);
		assertEquals("15.05.1990", UserDetailDao.getInstance().getUser().BirthDay);

		// back on the Mine tab
		info.onBackPressed();
		// Back finishes the screen with RESULT_OK; MainActivity then receives that result, and the
		// Mine tab should show the new nickname.
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		deliverResultToFragment(main, info);
		assertEquals("Маша", text(main, R.id.tv_user_name));
	}

	private static void deliverResultToFragment(MainActivity main, Activity finished) {
		// Unlike deliverResult, this does not first check that the screen is finishing.
		shadowOf(main).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		idle(50);
	}

	private static File png(File file) throws Exception {
		// A 40 by 40 picture in one colour; PNG is lossless, so the quality of 100 changes
		// nothing.
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		// The folder named for the crop output may not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
