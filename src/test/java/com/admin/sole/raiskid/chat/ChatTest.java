/*
 * Exercises the chat against the IM server in StandIns.im and a ServiceDesk peer: text, emoticons,
 * photos, videos and product cards, a failed send and its resend, drafts, messages sent while the
 * user was away, the conversation list, logout forced by a second login, and the service account's
 * quick replies. Each ServiceDesk, opened in try-with-resources, collects what reaches its
 * account, which the tests read with await or awaitFileType, and say pushes a message the other
 * way. Local storage is checked through MessageDao rows matched by gid. The CIM listeners and
 * connection manager are static, so they are cleared before each test and torn down after it, and
 * the refusing flag is reset.
 */
package com.admin.sole.raiskid.chat;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.admin.sole.raiskid.AppTest;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.VideoBean;
import com.admin.sole.raiskid.database.DraftMessageDao;
import com.admin.sole.raiskid.database.MessageDao;
import com.admin.sole.raiskid.farsunset.cim.client.android.CIMConnectorManager;
import com.admin.sole.raiskid.ui.ChatFriendMessageActivity;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.MessageListActivity;
import com.admin.sole.raiskid.ui.ProductSendActivity;
import com.admin.sole.raiskid.ui.ServiceOnLineActivity;
import com.admin.sole.raiskid.utils.AppUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.farsunset.cim.nio.mutual.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import standin.StandIns;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Chat with customer service, the conversation list and forced logout, against the stand-in IM server. */
public class ChatTest extends AppTest {

	@Before
	public void noListenersLeft() {
		// Listeners left by an earlier test's screens would otherwise still receive this test's
		// events.
		CIMConnectorManager.getCIMListeners().clear();
	}

	/** Closes this test's IM socket (a new process starts with none). */
	@After
	public void closeConnection() {
		// Destroying the connection manager closes this test's socket before the next test logs
		// in.
		CIMConnectorManager.getManager(RuntimeEnvironment.getApplication()).destroy();
		CIMConnectorManager.getCIMListeners().clear();
		StandIns.im.refusing = false;
	}

	@Test
	public void chatWithCustomerService() throws Exception {
		// A fresh account per test, so no stored messages or drafts carry over.
		String name = user("chat1");
		try (ServiceDesk desk = new ServiceDesk("service")) {
			ActivityController<ChatFriendMessageActivity> controller = chatFromMine(name);
			ChatFriendMessageActivity chat = controller.get();
			type(chat, R.id.messageEditText, "Hello, where is my parcel?");
			tap(chat, R.id.sendMessageButton);
			// The desk's copy of the message is checked for the sender's account name and type
			// "0".
			Message got = desk.await("where is my parcel");
			assertEquals(name, got.getSender());
			assertEquals("0", got.getType());
			// The stored row starts out pending and becomes status "1" once the server replies to
			// the send.
			until("sent row marked 1 from the server's reply", () -> row(name, got.getMid()) != null && "1".equals(row(name, got.getMid()).status));

			// an emoticon from the panel goes into the text and out with it
			tap(chat, R.id.chat_emotion);
			// The panel's first child is the emoticon grid; clicking item 0 inserts the first key
			// of MChatApplication.emoticonKeys into the text field.
			GridView grid = (GridView) ((ViewGroup) chat.findViewById(R.id.emoticoPanelView)).getChildAt(0);
			grid.performItemClick(null, 0, 0);
			String smiley = MChatApplication.emoticonKeys.get(0);
			assertTrue(text(chat, R.id.messageEditText).contains(smiley));
			tap(chat, R.id.sendMessageButton);
			desk.await(smiley);

			// say answers with the server's JSON, whose code "200" means the message was accepted.
			assertEquals("200", desk.say(name, "It ships tomorrow").getString("code"));
			until("reply shown in the chat", () -> shows(chat.findViewById(R.id.chat_message_list), "It ships tomorrow"));
			// The reply is stored under the service account's conversation, on its first page.
			assertTrue(MessageDao.getInstance().queryPage("service", 1).stream().anyMatch(m -> "It ships tomorrow".equals(m.content)));

			// opened again by a new intent for a view-only chat (type 2): no input, the unread count by the title
			controller.newIntent(new Intent(chat, ChatFriendMessageActivity.class).putExtra("othersId", "service").putExtra("type", "2"));
			shadowOf(getMainLooper()).idle();
			assertEquals(View.GONE, chat.findViewById(R.id.customInputPanelView).getVisibility());
			assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_unread_count).getVisibility());
		}
	}

	@Test
	public void photoVideoAndProductCards() throws Exception {
		String name = user("chat2");
		Application app = RuntimeEnvironment.getApplication();
		// Storage permissions are granted first, since the photo and video steps read and write
		// files.
		shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
		try (ServiceDesk desk = new ServiceDesk("service")) {
			ActivityController<ChatFriendMessageActivity> controller = chatFromMine(name);
			ChatFriendMessageActivity chat = controller.get();

			// photo: the album hands back its pick, the chat scales it, uploads both sizes, then sends
			tap(chat, R.id.tool_photo);
			assertEquals("com.admin.sole.raiskid.ui.AlbumsSelectHomeActivity", shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
			File picked = png(new File(app.getCacheDir(), "picked.png"));
			// The pick is placed in BitmapHolder.selectedPaths, and pause then resume makes the
			// chat pick it up as if the album had returned.
			com.admin.sole.raiskid.utils.BitmapHolder.selectedPaths.add(picked.getAbsolutePath());
			controller.pause().resume();
			// A photo arrives as fileType "1"; its file field holds comma-separated keys, each of
			// which must be uploaded.
			Message photo = awaitFileType(desk, "1");
			for (String key : photo.getFile().split(",")) assertNotNull("uploaded " + key, StandIns.im.file(key));
			assertTrue(JSON.parseObject(photo.getContent()).containsKey("thumbnail"));

			// video: the picker's result is uploaded (thumbnail and clip), then sent
			tap(chat, R.id.tool_voicefile);
			ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
			// The video picker is started for result with request code 8888, and the same intent
			// is used to deliver the result.
			assertEquals(8888, pick.requestCode);
			File clip = new File(app.getCacheDir(), "clip.mp4");
			// A small file at this path serves as the clip the app uploads.
			Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
			VideoBean video = new VideoBean();
			video.setPath(clip.getAbsolutePath());
			video.setThumbPath(png(new File(app.getCacheDir(), "frame.png")).getAbsolutePath());
			video.setDuration(5);
			shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("videobean", video));
			// A video arrives as fileType "3"; the clip and the first key in its file field must
			// both be on the server.
			Message sentVideo = awaitFileType(desk, "3");
			assertNotNull(StandIns.im.file("clip.mp4"));
			assertNotNull(StandIns.im.file(sentVideo.getFile().split(",")[0]));
			// tapping it plays the clip, its frame from the chat server
			View list = chat.findViewById(R.id.chat_message_list);
			until("video shown", () -> visible(list, R.id.my_vedio_layout));
			// The tap goes to the balloon beside the video layout, found through their shared
			// parent.
			tap(((View) find(list, R.id.my_vedio_layout).getParent()).findViewById(R.id.my_chat_balloon));
			Intent play = shadowOf(chat).getNextStartedActivity();
			assertEquals(clip.getAbsolutePath(), play.getStringExtra("strurl"));
			assertTrue(play.getStringExtra("imgurl").startsWith(StandIns.shop.url()));
			// the service's video (a path on its phone) is downloaded from the chat server, then played
			JSONObject forwarded = JSON.parseObject(sentVideo.getContent()).fluentPut("thumbpath", "/storage/emulated/0/DCIM/clip.mp4");
			// Posting straight to message_send.api delivers the service's video without the app
			// sending anything.
			ServiceDesk.post(StandIns.shop.url() + "/raiskid/cgi/message_send.api", java.util.Map.of("type", "0", "title", "0",
					"sender", "service", "receiver", name, "fileType", "3", "content", forwarded.toJSONString()));
			until("service's video shown", () -> visible(list, R.id.others_video_layout));
			// Clearing the started activities leaves only the player for the wait below.
			shadowOf(chat).clearNextStartedActivities();
			tap(find(list, R.id.others_chat_balloon));
			until("player started", () -> shadowOf(chat).peekNextStartedActivity() != null);
			play = shadowOf(chat).getNextStartedActivity();
			// The player's file must hold the same bytes as the uploaded clip.
			assertArrayEquals(StandIns.im.file("clip.mp4"), Files.readAllBytes(new File(play.getStringExtra("strurl")).toPath()));
			assertTrue(play.getStringExtra("imgurl").endsWith(forwarded.getString("thumbnail")));

			// product card: picked on the product screen
			tap(chat, R.id.chat_other_iv);
			ShadowActivity.IntentForResult products = shadowOf(chat).getNextStartedActivityForResult();
			// ProductSendActivity is opened with the intent the chat started for result, so its
			// result can be fed back by hand.
			ProductSendActivity send = open(ProductSendActivity.class, products.intent);
			RecyclerView rv = send.findViewById(R.id.product_send_list_rv);
			until("products listed", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0);
			tap(rv.getChildAt(0));
			assertTrue(send.isFinishing());
			// The chosen product's result code and data go back to the chat, which sends it as
			// fileType "14".
			shadowOf(chat).receiveResult(products.intent, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
			Message card = awaitFileType(desk, "14");
			JSONObject product = JSON.parseObject(card.getContent());
			assertEquals(shadowOf(send).getResultIntent().getStringExtra("productId"), product.getString("productId"));
		}
	}

	@Test
	public void failedMessageIsResentAndDraftKept() throws Exception {
		String name = user("chat3");
		try (ServiceDesk desk = new ServiceDesk("service")) {
			ChatFriendMessageActivity chat = chatFromMine(name).get();
			// While refusing is set, StandIns.im does not take the send, so the message ends up
			// failed.
			StandIns.im.refusing = true;
			type(chat, R.id.messageEditText, "Are you there?");
			tap(chat, R.id.sendMessageButton);
			until("error icon shown", () -> visible(chat.findViewById(R.id.chat_message_list), R.id.erricon));
			// The failed message keeps status "-1" in memory, and its gid is kept to find its
			// stored row.
			assertEquals("-1", chat.messages.get(chat.messages.size() - 1).status);
			String failed = chat.messages.get(chat.messages.size() - 1).gid;
			until("stored as failed, to show and resend on reopening", () -> row(name, failed) != null && "-1".equals(row(name, failed).status));
			// The server holds no copy of the refused text.
			assertTrue(StandIns.im.messages().stream().noneMatch(m -> "Are you there?".equals(m.getString("content"))));

			StandIns.im.refusing = false;
			// Tapping the error icon resends the same message once the server takes sends again.
			tap(find(chat.findViewById(R.id.chat_message_list), R.id.erricon));
			Message got = desk.await("Are you there?");
			until("status 1 after the resend", () -> row(name, got.getMid()) != null && "1".equals(row(name, got.getMid()).status));

			// a draft outlives the screen and comes back when it opens again
			type(chat, R.id.messageEditText, "half written");
			tap(chat, R.id.imageView_back);
			// Going back stores the unsent text as a draft, keyed by the peer and the user's
			// InfoID.
			assertEquals("half written", DraftMessageDao.getInstance().getDraft("service", LoginInfo.getInstance().InfoID).getContent());
			Intent again = new Intent(chat, ChatFriendMessageActivity.class).putExtra("othersId", "service");
			ChatFriendMessageActivity reopened = open(ChatFriendMessageActivity.class, again);
			assertEquals("half written", text(reopened, R.id.messageEditText));
		}
	}

	@Test
	public void messagesSentWhileAwayArriveOnConnect() throws Exception {
		// This user has not logged in, so the message below waits on the server.
		String name = "chat4_" + System.nanoTime();
		shop.addUser(name, "pw1234");
		try (ServiceDesk desk = new ServiceDesk("service")) {
			desk.say(name, "Your refund is approved");
			// Exactly one message is queued for the offline user.
			assertEquals(1, StandIns.im.waiting(name).size());
			launch();
			login(name, "pw1234");
			until("offline message stored", () -> MessageDao.getInstance().queryPage("service", 1).stream()
					.anyMatch(m -> "Your refund is approved".equals(m.content)));
			// The server empties the queue once the app acknowledges the delivery.
			until("acknowledged", () -> StandIns.im.waiting(name).isEmpty());
		}
	}

	@Test
	public void conversationList() throws Exception {
		String name = "chat5_" + System.nanoTime();
		shop.addUser(name, "pw1234");
		try (ServiceDesk desk = new ServiceDesk("service")) {
			desk.say(name, "Welcome to Raiskid");
			MainActivity main = launch();
			login(name, "pw1234");
			// One unread message is stored before the list opens, so its count can be checked.
			until("message stored", () -> MessageDao.getInstance().countUnread() == 1);
			tap(main, R.id.main_mine_layout);
			// A short idle lets the Mine tab settle before its message entry is tapped.
			idle(300);
			tap(main, R.id.ll_my_message);
			MessageListActivity list = (MessageListActivity) next(main);
			RecyclerView rv = list.findViewById(R.id.message_list_rv);
			until("one conversation", () -> rv.getChildCount() == 1);
			assertEquals("Welcome to Raiskid", text(rv.getChildAt(0), R.id.message_content_tv));
			// The dot shows the unread count, 1 here and 2 after the next message.
			assertEquals("1", text(rv.getChildAt(0), R.id.read_dot));

			desk.say(name, "A new coupon for you");
			until("refreshed on arrival", () -> rv.getChildCount() == 1 && "A new coupon for you".equals(text(rv.getChildAt(0), R.id.message_content_tv)));
			assertEquals("2", text(rv.getChildAt(0), R.id.read_dot));

			tap(rv.getChildAt(0));
			Intent open = shadowOf(list).getNextStartedActivity();
			assertEquals(ChatFriendMessageActivity.class.getName(), open.getComponent().getClassName());
			assertEquals("service", open.getStringExtra("othersId"));

			rv.getChildAt(0).performLongClick();
			Dialog sure = ShadowDialog.getLatestDialog();
			tap(sure.findViewById(R.id.dialogRightBtn));
			// Deleting the only conversation hides the list and removes its stored messages.
			until("conversation deleted", () -> rv.getAdapter().getItemCount() == 0 && rv.getVisibility() == View.GONE);
			assertTrue(MessageDao.getInstance().queryPage("service", 1).isEmpty());
		}
	}

	@Test
	public void loginElsewhereLogsThisAppOut() throws Exception {
		String name = user("chat6");
		MainActivity main = launch();
		login(name, "pw1234");
		until("IM session", () -> StandIns.im.online(name));
		// A second session for the same account counts as a login elsewhere.
		try (ServiceDesk elsewhere = new ServiceDesk(name)) {
			// The app clears its LoginKey and its ready flag.
			until("logged out", () -> LoginInfo.getInstance().LoginKey == null && !MChatApplication.getInstance().ready);
			Dialog told = ShadowDialog.getLatestDialog();
			assertTrue(shows(told.getWindow().getDecorView(), main.getString(R.string.login_other)));
			// The new session stays online; only this app is logged out.
			assertTrue(StandIns.im.online(name));
		}
	}

	@Test
	public void quickRepliesOfTheServiceAccount() throws Exception {
		String customer = user("chat7");
		try (ServiceDesk desk = new ServiceDesk(customer)) {
			launch();
			// Here the app signs in as the service account, and the desk plays the customer.
			login("service", "service123");
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatFriendMessageActivity.class).putExtra("othersId", customer);
			ChatFriendMessageActivity chat = open(ChatFriendMessageActivity.class, intent);
			idle(500);
			tap(chat, R.id.imageview_share);
			android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			ListView phrases = popup.getContentView().findViewById(R.id.popupwindow_list);
			assertTrue(phrases.getAdapter().getCount() > 0);
			// The first quick reply is clicked and must reach the customer sent by the service
			// account.
			String phrase = (String) phrases.getAdapter().getItem(0);
			phrases.performItemClick(null, 0, 0);
			Message got = desk.await(phrase);
			assertEquals("service", got.getSender());
		}
	}

	@Test
	public void askAboutAProduct() throws Exception {
		String name = user("chat8");
		try (ServiceDesk desk = new ServiceDesk("service")) {
			launch();
			login(name, "pw1234");
			// the intent the product page's "ask" builds (its bridge case 2)
			com.admin.sole.raiskid.bean.ProductListInfo info = new com.admin.sole.raiskid.bean.ProductListInfo();
			info.ProductID = 1;
			info.ProductName = "Футболка с котом";
			info.Price = 690.0;
			Intent ask = new Intent(RuntimeEnvironment.getApplication(), ChatFriendMessageActivity.class).putExtra("othersId", "service").putExtra("product_info", info);
			ChatFriendMessageActivity chat = open(ChatFriendMessageActivity.class, ask);
			until("product hint card shown", () -> visible(chat.findViewById(R.id.chat_message_list), R.id.item_chat_product_info_layout));
			// Showing the hint card sends nothing; only the button below sends the card.
			assertTrue(StandIns.im.messages().stream().noneMatch(m -> name.equals(m.getString("sender"))));
			tap(find(chat.findViewById(R.id.chat_message_list), R.id.item_product_btn));
			Message card = awaitFileType(desk, "14");
			// The card carries the product's ID and name in its content.
			assertEquals("1", JSON.parseObject(card.getContent()).getString("productId"));
			assertEquals("Футболка с котом", JSON.parseObject(card.getContent()).getString("productName"));
		}
	}

	// ------------------------------------------------------------------ helpers

	private static String user(String prefix) {
		// The name's nanoTime suffix keeps each account new on the shared server.
		String name = prefix + "_" + System.nanoTime();
		shop.addUser(name, "pw1234");
		return name;
	}

	/** Launch, sign in, Mine → online service → "online service" button: the chat with the assigned service account. */
	private static ActivityController<ChatFriendMessageActivity> chatFromMine(String name) {
		// Waits for the user's IM session first, so messages sent from the chat go through it.
		MainActivity main = launch();
		login(name, "pw1234");
		until("IM session of " + name, () -> StandIns.im.online(name));
		tap(main, R.id.main_mine_layout);
		idle(300);
		tap(main, R.id.ll_online_service);
		Activity online = next(main);
		assertTrue(online instanceof ServiceOnLineActivity);
		tap(online, R.id.web_page_btn_tv);
		Intent intent = shadowOf(online).getNextStartedActivity();
		assertEquals("service", intent.getStringExtra("othersId"));
		// The chat is built from the started intent with setup(), and the controller is returned
		// so tests can pause, resume or send a new intent.
		ActivityController<ChatFriendMessageActivity> c = Robolectric.buildActivity(ChatFriendMessageActivity.class, intent).setup();
		shadowOf(getMainLooper()).idle();
		return c;
	}

	/**
	 * Searches only the first page of the conversation with the service account for the message
	 * with this gid, and returns null when none matches.
	 */
	private static com.admin.sole.raiskid.bean.Message row(String owner, String gid) {
		for (com.admin.sole.raiskid.bean.Message m : MessageDao.getInstance().queryPage("service", 1))
			if (gid.equals(m.gid)) return m;
		return null;
	}

	private static Message awaitFileType(ServiceDesk desk, String fileType) throws InterruptedException {
		// Polls for up to ten seconds, idling the main looper between 50 ms polls so the app's
		// callbacks run; messages of other file types are taken off the queue and dropped.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(getMainLooper()).idle();
			Message m = desk.received.poll(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			if (m != null && fileType.equals(m.getFileType())) return m;
		}
		throw new AssertionError("no message of fileType " + fileType + " reached the service");
	}

	private static File png(File file) throws Exception {
		// A 40 by 30 RGB image is written as PNG, giving the photo and video steps a file they can
		// read.
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		ImageIO.write(img, "png", file);
		return file;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * True when this view or any view under it is a shown TextView whose text contains the given
	 * text.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}

	/**
	 * Depth-first, returns the first view with this id that is VISIBLE; a match that is not
	 * visible is skipped, but its children are still searched.
	 */
	private static View find(View v, int id) {
		if (v.getId() == id && v.getVisibility() == View.VISIBLE) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), id);
				if (f != null) return f;
			}
		return null;
	}

	private static boolean visible(View root, int id) {
		return find(root, id) != null;
	}
}
