/*
 * Checks the bonus withdrawal flow: binding a bank card chosen from the cached bank list, local
 * checks of the amount, the server's final check, and the record of the request. Screens are
 * chained with next, and the results from screens opened for a result are handed back by
 * returnResult, because the test has to deliver them itself. The server state in shop is set
 * before a screen reads it and checked after each submit.
 */
package com.admin.sole.raiskid.rewards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.BankBean;
import com.admin.sole.raiskid.database.BankDao;
import com.admin.sole.raiskid.ui.BankListActivity;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.MyBonusActivity;
import com.admin.sole.raiskid.ui.WithdrawActivity;
import com.admin.sole.raiskid.ui.WithdrawBankAddActivity;
import com.admin.sole.raiskid.ui.WithdrawRecordActivity;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdraw the bonus (My bonus → request withdraw): add the bank card (bank from the list), the amount checked, the
 *  withdrawal kept by the server and shown in the records. */
public class WithdrawTest extends RewardsTest {

	private List<JSONObject> withdrawals() {
		List<JSONObject> out = new ArrayList<>();
		// Only this user's withdrawals are kept, because the list is shared across tests.
		for (JSONObject w : shop.list("withdrawals")) if (w.getIntValue("InfoID") == infoId()) out.add(w);
		return out;
	}

	/** Hands the screen that asked for a result what the one it opened set, as Android does when that one finishes. */
	private static void returnResult(Activity from, Activity opened) {
		// A result is only meaningful once the opened screen has finished. Its own intent
		// identifies the request the opener made.
		assertTrue(opened.isFinishing());
		shadowOf(from).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
	}

	private MyBonusActivity myBonus(MainActivity main) {
		tap(main, R.id.main_mine_layout);
		// The My bonus screen is reached from the Mine tab's share entry. The wait covers both an
		// empty label and a "0" label, so the balance has really loaded from the server.
		tap(main, R.id.ll_share);
		MyBonusActivity bonus = (MyBonusActivity) next(main);
		until("the balance", () -> !text(bonus, R.id.tv_total_bonus).isEmpty() && !"0".equals(text(bonus, R.id.tv_total_bonus)));
		return bonus;
	}

	@Test
	public void withdrawToANewCardAndSeeTheRecord() {
		MainActivity main = signedIn("j12withdraw");
		// The balance is set on the server before My bonus loads it, so every screen after this
		// one sees 250.
		shop.user(user).put("Bonus", 250);
		MyBonusActivity bonus = myBonus(main);
		tap(bonus, R.id.tv_request_withdraw);
		WithdrawActivity withdraw = (WithdrawActivity) next(bonus);
		// The available amount is built as prefix + 250 + unit string.
		assertEquals(withdraw.getString(R.string.can_withdraw) + 250 + withdraw.getString(R.string.units), text(withdraw, R.id.tv_withdraw_money));

		// no card yet: add one, the bank picked from the bank list
		tap(withdraw, R.id.rl_withdraw_card);
		WithdrawBankAddActivity addCard = (WithdrawBankAddActivity) next(withdraw);
		tap(addCard, R.id.rl_bank_name);
		BankListActivity banks = (BankListActivity) next(addCard);
		RecyclerView list = banks.findViewById(R.id.rv_content);
		// The bank list has three entries. Row 1 is chosen, and it must be stored on the server
		// with BankID 2.
		until("the banks", () -> data(list).size() == 3);
		tap(row(list, 1));
		returnResult(addCard, banks);
		assertEquals("ВТБ", text(addCard, R.id.tv_bank_name));
		// Choosing a bank leaves the three banks cached in the local database.
		assertEquals(3, BankDao.getInstance().queryAll().size());
		type(addCard, R.id.et_bank_number, "4276380012345678");
		type(addCard, R.id.et_surname, "Иванова");
		type(addCard, R.id.et_given_name, "Мария");
		tap(addCard, R.id.tv_right_text);
		// Submitting the card saves it on the server first, and only then finishes the form.
		until("card saved", () -> addCard.isFinishing());
		returnResult(withdraw, addCard);
		// The card title is the bank name followed by the card's last four digits in brackets;
		// 4276380012345678 gives (5678).
		assertEquals("ВТБ(5678)", text(withdraw, R.id.tv_card_title));
		JSONObject card = null;
		for (JSONObject c : shop.list("userBanks")) if (c.getIntValue("InfoID") == infoId()) card = c;
		assertEquals("4276380012345678", card.getString("BankCard"));
		assertEquals(2, card.getIntValue("BankID"));

		// over the balance: refused on the screen, nothing sent
		type(withdraw, R.id.et_withdraw_sum, "300");
		tap(withdraw, R.id.tv_get_withdraw);
		assertEquals(withdraw.getString(R.string.withdraw_money_beyond), toast());
		// under the minimum: refused too
		type(withdraw, R.id.et_withdraw_sum, "50");
		tap(withdraw, R.id.tv_get_withdraw);
		assertEquals(withdraw.getString(R.string.withdraw_money_not_less, "100"), toast());
		// Both refusals happened on the screen, so the server has no withdrawal.
		assertTrue(withdrawals().isEmpty());

		// 150 lies within 100..250, so the request is sent. The server records 150 and lowers the
		// balance to 250 - 150 = 100 by the time its answer dialog appears.
		type(withdraw, R.id.et_withdraw_sum, "150");
		tap(withdraw, R.id.tv_get_withdraw);
		until("the server's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(1, withdrawals().size());
		assertEquals(150, withdrawals().get(0).getIntValue("Amount"));
		assertEquals(100, shop.user(user).getIntValue("Bonus"));
		// Confirming the answer dialog finishes the withdraw screen. Its result then makes My
		// bonus reload the balance, which must show 100.
		tap(done.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(withdraw.isFinishing());
		// back on My bonus the balance is reloaded
		returnResult(bonus, withdraw);
		until("the new balance", () -> "100".equals(text(bonus, R.id.tv_total_bonus)));

		tap(bonus, R.id.rl_withdraw_record);
		WithdrawRecordActivity records = (WithdrawRecordActivity) next(bonus);
		RecyclerView rows = records.findViewById(R.id.rv_content);
		until("the record", () -> data(rows).size() == 1);
		// The record shows the amount with a plus sign, and the bank name followed by the full
		// card number.
		assertEquals("+150", ((TextView) row(rows, 0).findViewById(R.id.tv_bonus_value)).getText().toString());
		assertEquals("ВТБ 4276380012345678", ((TextView) row(rows, 0).findViewById(R.id.tv_bonus_type)).getText().toString());
	}

	@Test
	public void withdrawNeedsACardAndTheServerHasTheLastWord() {
		// The bonus is set before login. My bonus is opened directly, with no main screen behind
		// it.
		user = "j12withdraw2" + System.nanoTime() + "@mail.example";
		shop.addUser(user, "secret1");
		shop.user(user).put("Bonus", 250);
		login(user, "secret1");
		MyBonusActivity bonus = open(MyBonusActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyBonusActivity.class));
		until("the balance", () -> "250".equals(text(bonus, R.id.tv_total_bonus)));
		tap(bonus, R.id.tv_request_withdraw);
		WithdrawActivity withdraw = (WithdrawActivity) next(bonus);
		// The idle lets the screen finish loading; with no card bound, the submit must ask for a
		// card.
		idle(300);
		type(withdraw, R.id.et_withdraw_sum, "150");
		tap(withdraw, R.id.tv_get_withdraw);
		assertEquals(withdraw.getString(R.string.please_bind_card), toast());

		// the card form: a bank is required; the server refuses a card number it can't take
		tap(withdraw, R.id.rl_withdraw_card);
		WithdrawBankAddActivity addCard = (WithdrawBankAddActivity) next(withdraw);
		// A card number and a name without a bank are refused on the form itself, before the bank
		// is chosen.
		type(addCard, R.id.et_bank_number, "1234");
		type(addCard, R.id.et_surname, "Иванова");
		type(addCard, R.id.et_given_name, "Мария");
		tap(addCard, R.id.tv_right_text);
		assertEquals(addCard.getString(R.string.please_select_bank_name), toast());
		tap(addCard, R.id.rl_bank_name);
		BankListActivity banks = (BankListActivity) next(addCard);
		RecyclerView list = banks.findViewById(R.id.rv_content);
		until("the banks", () -> data(list).size() == 3);
		tap(row(list, 0));
		returnResult(addCard, banks);
		idle(1000); // the form takes one submit a second
		tap(addCard, R.id.tv_right_text);
		// With a bank chosen, the short number "1234" reaches the server, which refuses it. The
		// form stays open.
		until("the server's refusal", () -> "Неверный номер карты".equals(toast()));
		assertFalse(addCard.isFinishing());

		// a card the server already holds is fetched; the server refuses more than the balance it holds
		JSONObject card = new JSONObject();
		// This ID is unique to the user; for example, infoId 12345 gives 912000 + 345 = 912345.
		card.put("ID", 912000 + infoId() % 1000);
		card.put("InfoID", infoId());
		card.put("BankID", 3);
		card.put("BankName", "Тинькофф");
		card.put("BankCard", "5536913700001111");
		shop.list("userBanks").add(card);
		// The screen gets its balance (250) and minimum (100) from extras, and fetches the bound
		// card from the server.
		WithdrawActivity again = open(WithdrawActivity.class, new Intent(bonus, WithdrawActivity.class).putExtra("withdrawMoney", 250).putExtra("minLimit", 100));
		until("the card", () -> "Тинькофф(1111)".equals(text(again, R.id.tv_card_title)));
		// The server's balance is lowered after the screen has read 250. The 200 then passes the
		// local checks, and only the server can refuse it, leaving 120 and no withdrawal.
		shop.user(user).put("Bonus", 120);
		type(again, R.id.et_withdraw_sum, "200");
		tap(again, R.id.tv_get_withdraw);
		until("the server's refusal", () -> "Недостаточно бонусов".equals(toast()));
		assertTrue(withdrawals().isEmpty());
		assertEquals(120, shop.user(user).getIntValue("Bonus"));
	}
}
