/*
 * Checks the local database through the DAOs the app uses: messages saved and paged per logged-in
 * user, an older message table rebuilt on upgrade with its rows kept, drafts kept per
 * conversation, and a bank list replaced as a whole. Each test writes through a DAO singleton, and
 * the After hook clears such singletons so the next test opens the database anew. The upgrade test
 * depends on that, because it prepares the file by hand before its first getInstance call.
 */
package com.admin.sole.raiskid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.admin.sole.raiskid.bean.BankBean;
import com.admin.sole.raiskid.bean.DraftMessageBean;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.database.BankDao;
import com.admin.sole.raiskid.database.DraftMessageDao;
import com.admin.sole.raiskid.database.MessageDao;
import com.farsunset.sqlite.table.TableInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The local database as the app uses it: tables made from the bean annotations, rows written and read through the DAOs. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	/** The next test starts like a new process: no dao holds this test's database. */
	@After
	public void freshProcess() {
		// Clears the static singletons, so the next test's first getInstance opens the database
		// again and does not reuse a DAO from this test.
		Host.freshProcess();
	}

	/**
	 * Content is derived from gid, so a row can be told apart by either field: message("g1", ...)
	 * carries "text g1".
	 */
	private static Message message(String gid, String sender, String receiver, String type, String time) {
		Message m = new Message();
		m.gid = gid;
		m.sender = sender;
		m.receiver = receiver;
		m.type = type;
		m.content = "text " + gid;
		m.status = "0";
		m.createTime = time;
		return m;
	}

	@Test
	public void messagesAreStoredPerUserAndPagedNewestFirst() {
		LoginInfo.getInstance().UserName = "anna";
		MessageDao dao = MessageDao.getInstance();
		dao.save(message("g1", "anna", "service", "0", "1000"));
		dao.save(message("g2", "service", "anna", "0", "2000"));
		// g3 has type 999 and the newest time, yet the page below holds only two rows, so the test
		// expects that type to be left out of the page.
		dao.save(message("g3", "service", "anna", "999", "3000"));

		// g1 goes from anna to service and g2 from service to anna; both come back for "anna",
		// newest first: g2 (2000), then g1 (1000).
		List<Message> page = dao.queryPage("anna", 1);
		assertEquals(2, page.size());
		assertEquals("g2", page.get(0).gid);
		assertEquals("text g1", page.get(1).content);

		dao.updateStatus("g2", "1");
		// The same conversation, paged by the other party, gives g2 first, now with status 1.
		assertEquals("1", dao.queryPage("service", 1).get(0).status);

		LoginInfo.getInstance().UserName = "boris";
		// Rows belong to the user logged in when they were saved, so under boris the conversation
		// with anna is empty.
		assertTrue(dao.queryPage("anna", 1).isEmpty());
	}

	@Test
	public void upgradeRebuildsAnOlderTableWithItsRowsAndKey() {
		Context app = RuntimeEnvironment.getApplication();
		// Deleted first, so the file holds only what this test writes, whatever an earlier test
		// left behind.
		app.deleteDatabase("raiskid.db");
		SQLiteDatabase old = app.openOrCreateDatabase("raiskid.db", Context.MODE_PRIVATE, null);
		old.execSQL(new TableInfo(Message.class).buildCreateSql());
		old.execSQL("alter table T_ICHAT_MESSAGE add column oldcol TEXT"); // a column the entity no longer has
		old.execSQL("insert into T_ICHAT_MESSAGE (gid, sender, receiver, type, content, status, createTime, username) values ('g0', 'service', 'anna', '0', 'kept', '0', '500', 'anna')");
		// Version 21 makes the DAO open the file at 22 and run its upgrade on this table.
		old.setVersion(21);
		old.close();

		LoginInfo.getInstance().UserName = "anna";
		MessageDao dao = MessageDao.getInstance(); // version 22: the table is rebuilt without oldcol
		dao.save(message("g1", "service", "anna", "0", "1000"));
		dao.save(message("g1", "service", "anna", "0", "1000")); // the same message again replaces its row
		List<Message> page = dao.queryPage("service", 1);
		// Two rows: the kept g0 from the old table, and g1 only once, because the second save
		// replaced the first.
		assertEquals(2, page.size());
		assertTrue(page.stream().anyMatch(m -> "kept".equals(m.content)));
	}

	@Test
	public void draftIsKeptPerConversationAndDeleted() {
		DraftMessageDao dao = DraftMessageDao.getInstance();
		DraftMessageBean draft = new DraftMessageBean();
		draft.setUserid("anna");
		draft.setGroupid("service");
		draft.setContent("half a sentence");
		dao.save(draft);

		// The arguments here are user, content, conversation, unlike getDraft, which takes user,
		// conversation.
		dao.updateContent("anna", "a whole sentence", "service");
		assertEquals("a whole sentence", dao.getDraft("anna", "service").getContent());
		// A conversation with no draft still yields a bean, just with null content.
		assertNull(dao.getDraft("anna", "other").getContent());

		dao.deleteDraft("anna", "service");
		assertNull(dao.getDraft("anna", "service").getContent());
	}

	@Test
	public void bankListIsReplacedWhole() {
		BankDao dao = BankDao.getInstance();
		dao.saveAll(Arrays.asList(bank("1", "Alfa"), bank("2", "Sber")));
		// The second call replaces the first list instead of adding to it, which leaves one bank.
		dao.saveAll(Arrays.asList(bank("3", "Tinkoff")));
		List<BankBean> banks = dao.queryAll();
		assertEquals(1, banks.size());
		assertEquals("Tinkoff", banks.get(0).getBankName());
	}

	private static BankBean bank(String id, String name) {
		BankBean bank = new BankBean();
		bank.setBankID(id);
		bank.setBankName(name);
		bank.setRN(id);
		return bank;
	}
}
