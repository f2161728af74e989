/*
 * Tests the voice note that belongs to an order. It seeds a paid order, signs in, goes through
 * Mine to the order list, and opens the note screen from the single row's audio icon. `record`
 * taps the record toggle twice with a real pause between the taps. Because the recorder shadow
 * writes nothing, `record` also fills the recorder's raw file itself. The test checks that a short
 * note is refused and that a 3-second note is shown, played, uploaded to the order with its
 * length, reloaded in the list, reopened and deleted. Playback state is read from the
 * `MusicPlayer` singleton. Every played item is given a length of 3000 ms.
 */
package com.admin.sole.raiskid.media;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.admin.sole.raiskid.AppTest;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.MusicPlayer;
import com.admin.sole.raiskid.bean.Constant;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.VoidManagerActivity;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order voice note, from the order list's audio icon: recorded over the microphone, played back, uploaded to
 *  the order and deleted. */
public class VoiceNoteTest extends AppTest {

	/** Records for the given time: the microphone (the recorder's shadow writes nothing) fills the recorder's file. */
	private static void record(VoidManagerActivity screen, long millis) throws Exception {
		// The first tap starts recording and the second tap below stops it.
		tap(screen, R.id.void_tv0);
		Files.write(new File(Constant.CACHE_DIR + "/audio_record.raw").toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
		// A real sleep, because the length the screen reports follows the time between the taps:
		// 3100 ms shows as 00:00:03, and 1100 ms is under the three-second minimum.
		Thread.sleep(millis);
		tap(screen, R.id.void_tv0);
	}

	/** The voice screen the order row's audio icon opens. */
	private static VoidManagerActivity voiceScreen(Activity orders) {
		RecyclerView rv = orders.findViewById(R.id.rv_order_list);
		// Waits until the adapter exists and holds exactly the one seeded order.
		until("order listed", () -> rv.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 1);
		// Measuring and laying out the list makes it create view holders. Without this step the
		// holder lookup on the next lines finds no row.
		rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 1080, 4000);
		tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_bottom_audio_left));
		return (VoidManagerActivity) next(orders);
	}

	@Test
	public void recordPlayUploadAndDelete() throws Exception {
		shop.addUser("voice1@example.com", "voice123");
		JSONObject order = shop.placeOrder("voice1@example.com", Collections.singletonMap(11, 1));
		shop.markPaid(order.getString("TotalOrderNumber"), "pay-voice1");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
		// Any played note reports 3000 ms, so playback ends about 3 s after it starts.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		MainActivity main = launch();
		login("voice1@example.com", "voice123");
		tap(main, R.id.main_mine_layout);
		tap(main, R.id.ll_all_order);
		Activity orders = next(main);

		VoidManagerActivity screen = voiceScreen(orders);
		// a note under three seconds is thrown away: "complete" then has nothing to send
		record(screen, 1100);
		assertEquals(screen.getString(R.string.boom_voice_notiy2), toast());
		tap(screen, R.id.tv_right_text);
		// Gives a possible upload time to reach the server before checking that nothing was
		// stored.
		idle(1500);
		assertNull(shop.order(order.getString("OrderID")).getString("VoicePath"));
		assertFalse(screen.isFinishing());

		record(screen, 3100);
		assertEquals("00:00:03", text(screen, R.id.audio_player_time_tv));
		assertTrue(new File(Constant.CACHE_DIR + "/audio_record").exists());

		tap(screen, R.id.audio_player_btn);
		// 1.5 s into the 3 s note, so it is still playing.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(MusicPlayer.getInstance().isPlaying());
		tap(screen, R.id.tv_right_text); // ignored while the note plays
		// The clock passes the 3 s end, so playback has finished by the next check.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(MusicPlayer.getInstance().isPlaying());
		// Still no stored note, which shows that the tap during playback sent nothing.
		assertNull(shop.order(order.getString("OrderID")).getString("VoicePath"));

		BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) orders.findViewById(R.id.rv_order_list)).getAdapter();
		// Keeps the listed row object so that a reload can be seen by identity at the `until`
		// below.
		Object listed = rows.getItem(0);
		tap(screen, R.id.tv_right_text);
		until("voice uploaded", () -> screen.isFinishing());
		String path = shop.order(order.getString("OrderID")).getString("VoicePath");
		assertTrue(path, path.endsWith(".amr"));
		// The order stores the note's length in whole seconds, here 3.
		assertEquals(3, shop.order(order.getString("OrderID")).getIntValue("VoiceTime"));
		// Compares references: the reload replaces the row object even if its fields look the
		// same.
		until("the list reloaded", () -> rows.getItem(0) != listed);

		// reopened from the list, the stored note plays and can be deleted
		VoidManagerActivity again = voiceScreen(orders);
		assertEquals("00:00:03", text(again, R.id.audio_player_time_tv));
		tap(again, R.id.audio_player_btn);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(MusicPlayer.getInstance().isPlaying());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The delete control is enabled once playback of the stored note has ended.
		assertTrue(again.findViewById(R.id.void_tv3).isEnabled());
		tap(again, R.id.void_tv3);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The right button of the latest dialog confirms the delete.
		tap(confirm.findViewById(R.id.dialogRightBtn));
		until("voice deleted", () -> again.isFinishing());
		assertNull(shop.order(order.getString("OrderID")).getString("VoicePath"));
	}
}
