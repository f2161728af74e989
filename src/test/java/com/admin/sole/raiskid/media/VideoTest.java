/*
 * Tests the video picker and the video player. The test puts one video row and its thumbnail into
 * the stubbed media store, then checks that the picker grid shows a single item with its length as
 * minutes and seconds. It picks that item and checks that the result intent carries the path,
 * duration and thumbnail path, then opens the player with those values as extras. It moves the
 * main looper's clock forward to see playback start and then stop after the clip's length. `find`
 * searches the player's view tree for its controller.
 */
package com.admin.sole.raiskid.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.TextView;

import com.admin.sole.raiskid.AppTest;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.VideoBean;
import com.admin.sole.raiskid.ui.NiceVedioPlay;
import com.admin.sole.raiskid.ui.VideoSelectHomeActivity;

import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A video picked from the media store (frame and length shown) and played with the player. */
public class VideoTest extends AppTest {

	/**
	 * Depth-first search that also checks `v` itself and returns the first view of the type it
	 * meets, or null when none matches.
	 */
	private static <T> T find(android.view.View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				// A match found in an earlier child's subtree wins over any match in later
				// siblings.
				T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
				if (found != null) return found;
			}
		return null;
	}

	@Test
	public void pickAVideoAndPlayIt() throws Exception {
		MediaStoreRows.install();
		File video = new File(MediaStoreRows.dir("Movies"), "clip.mp4");
		// Writes a few bytes so the file exists at the path the media store row points to.
		Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
		Bitmap frame = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
		frame.eraseColor(0xff3366cc);
		File thumb = new File(MediaStoreRows.dir("Movies"), "clip_thumb.jpg");
		MediaStoreRows.addImage(frame, thumb, "thumbs");
		// The store row and the player shadow below both use 75000 ms, so the listed length and
		// the playback length agree.
		MediaStoreRows.addVideo(video, 75000, thumb);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(75000, 0));

		// chat's "video" entry starts the picker for request 8888
		VideoSelectHomeActivity picker = open(VideoSelectHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoSelectHomeActivity.class));
		GridView grid = picker.findViewById(R.id.gridview);
		assertEquals(1, grid.getAdapter().getCount());
		TextView length = grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_item_duration);
		// 75000 ms is 75 s, which is 1 min 15 s, so the item shows "01:15".
		assertEquals("01:15", length.getText().toString());
		// No item view is passed; only position 0 matters for the click listener.
		grid.performItemClick(null, 0, 0);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		VideoBean picked = (VideoBean) shadowOf(picker).getResultIntent().getSerializableExtra("videobean");
		assertEquals(video.getAbsolutePath(), picked.getPath());
		assertEquals(75000, picked.getDuration());
		// The thumbnail path comes back unchanged from the row added above.
		assertEquals(thumb.getAbsolutePath(), picked.getThumbPath());

		// the chat bubble's tap opens the player with the video and its frame
		Intent play = new Intent(RuntimeEnvironment.getApplication(), NiceVedioPlay.class)
				.putExtra("strurl", picked.getPath()).putExtra("imgurl", picked.getThumbPath());
		NiceVedioPlay player = open(NiceVedioPlay.class, play);
		NiceVideoPlayer view = player.findViewById(R.id.nice_video_player);
		assertTrue(view.isIdle());
		tap(find(view, TxVideoPlayerController.class));
		// Moves the main looper's clock 1 s so the start of playback posted by the player runs.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(view.isPlaying());
		// 80 s is past the 75 s length, so the player reaches completion and is no longer playing.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(80));
		assertFalse(view.isPlaying());
	}
}
