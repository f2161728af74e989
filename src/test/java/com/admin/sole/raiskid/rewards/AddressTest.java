/*
 * Adds, edits, sets the default for and deletes a signed-in user's shipping and billing addresses
 * through the address manager and the address form. Countries, states and cities are picked on the
 * area picker screen. Results are checked in the server's "addresses" and "bills" lists, filtered
 * to the current user. The manager runs under an ActivityController, so `pause().resume()` can
 * make it load its list again the way returning to it does. Each pick travels from the form to the
 * picker and back as an activity result passed by hand in `pick`.
 */
package com.admin.sole.raiskid.rewards;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.ui.AddAddressDetialActivity;
import com.admin.sole.raiskid.ui.AddressManagerActivity;
import com.admin.sole.raiskid.ui.AreaSelectActivity;
import com.admin.sole.raiskid.ui.MainActivity;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shipping and billing addresses (Mine → avatar → personal information), with the country → state → city picker. */
public class AddressTest extends RewardsTest {

	/**
	 * Keeps only the entries whose InfoID matches the signed-in user, because the shared server
	 * lists also hold other tests' entries; the server's order is preserved.
	 */
	private List<JSONObject> stored(String list) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject a : shop.list(list)) if (a.getIntValue("InfoID") == infoId()) out.add(a);
		return out;
	}

	/** The screen the given one started, with its lifecycle at hand (to return to it as Android does). */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> ActivityController<T> follow(Activity from) {
		// Takes the last screen `from` started; this fails with a NullPointerException if nothing
		// was started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// `setup` runs the screen through create, start and resume; the idle then lets its
			// first load begin.
			ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
			idle(100);
			return c;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Picks the named area on the picker the form opened and hands the pick back to the form. */
	private static void pick(AddAddressDetialActivity form, int layout, String name) {
		tap(form, layout);
		AreaSelectActivity picker = (AreaSelectActivity) next(form);
		RecyclerView areas = picker.findViewById(R.id.area_recyclerview);
		int at = -1;
		for (int i = 0; i < areas.getAdapter().getItemCount(); i++)
			if (name.equals(((TextView) row(areas, i).findViewById(R.id.area_text)).getText().toString())) at = i;
		assertTrue(name + " offered", at >= 0);
		tap(row(areas, at));
		// A tap on an area row finishes the picker, so its result is ready to be handed back.
		assertTrue(picker.isFinishing());
		// The picker's own intent is used as the request, and the picker's result code and data
		// reach the form as if Android had delivered them.
		shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/**
	 * Types the five text fields that both address forms share; the areas and any extra fields are
	 * set by the caller.
	 */
	private static void fill(AddAddressDetialActivity form, String name, String surname, String street, String zip, String phone) {
		type(form, R.id.add_address_name, name);
		type(form, R.id.add_address_x, surname);
		type(form, R.id.add_address_detial, street);
		type(form, R.id.add_address_code, zip);
		type(form, R.id.add_address_phone, phone);
	}

	@Test
	public void shippingAddressAddEditDefaultDelete() {
		MainActivity main = signedIn("j12addr");
		tap(main, R.id.main_mine_layout);
		tap(main, R.id.iv_head);
		Activity personal = next(main);
		tap(personal, R.id.rl_receive_goods_address);
		ActivityController<AddressManagerActivity> managerRun = follow(personal);
		AddressManagerActivity manager = managerRun.get();

		// add: the form's fields, the area picker from the areas the server gave
		for (int n = 0; n < 2; n++) {
			tap(manager, R.id.boom_add_tv);
			AddAddressDetialActivity form = (AddAddressDetialActivity) next(manager);
			fill(form, n == 0 ? "Мария" : "Олег", "Иванова", n == 0 ? "ул. Ленина, 5" : "пр. Мира, 7", "101000", "79001112233");
			type(form, R.id.et_paternal_name, "Петровна");
			// The pickers list the areas the app has already received, so the form waits for them
			// before the first pick.
			until("the areas", () -> com.admin.sole.raiskid.action.MChatApplication.getInstance().getAreas() != null);
			pick(form, R.id.add_address_country_layout, "Россия");
			pick(form, R.id.add_address_state_layout, "Москва");
			pick(form, R.id.add_address_city_layout, "Зеленоград");
			tap(form, R.id.add_address_enter);
			until("saved", form::isFinishing);
		}
		List<JSONObject> mine = stored("addresses");
		assertEquals(2, mine.size());
		JSONObject first = mine.get(0);
		// The given name and surname are stored together in Consignee, joined by "∫".
		assertEquals("Мария∫Иванова", first.getString("Consignee"));
		assertEquals("Петровна", first.getString("PaternalName"));
		// These are the server's ids for the three areas picked by name.
		assertEquals(1, first.getIntValue("CountryId"));
		assertEquals(11, first.getIntValue("StateId"));
		assertEquals(112, first.getIntValue("CityId"));
		// The user's first address is stored as the default without the switch being touched.
		assertTrue(first.getBooleanValue("IsDefault"));

		// Pausing and resuming the manager makes it load the list again, now holding both
		// addresses.
		managerRun.pause().resume();
		RecyclerView list = manager.findViewById(R.id.addressmanager_recyclerview);
		until("both listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
		// The list shows the surname, then the given name, then the patronymic.
		assertEquals("Иванова Мария Петровна", ((TextView) row(list, 0).findViewById(R.id.order_detail_username)).getText().toString());
		assertEquals("Зеленоград", ((TextView) row(list, 0).findViewById(R.id.order_address_city_tv)).getText().toString());

		// edit the second: new street, made the default
		tap(row(list, 1));
		AddAddressDetialActivity edit = (AddAddressDetialActivity) next(manager);
		until("loaded", () -> "пр. Мира, 7".equals(text(edit, R.id.add_address_detial)));
		// another country: the Moscow state and city are not kept, a state of the new country is asked for
		pick(edit, R.id.add_address_country_layout, "Казахстан");
		tap(edit, R.id.add_address_enter);
		assertEquals(edit.getString(R.string.no_state), toast());
		pick(edit, R.id.add_address_state_layout, "Алматинская область");
		pick(edit, R.id.add_address_city_layout, "Алматы");
		type(edit, R.id.add_address_detial, "пр. Мира, 9");
		// The switch's callback is called directly instead of tapping the switch.
		edit.onStateChanged(true); // the "default" switch turned on
		tap(edit, R.id.add_address_enter);
		until("saved", edit::isFinishing);
		JSONObject second = stored("addresses").get(1);
		assertEquals("пр. Мира, 9", second.getString("AddressName"));
		// 211 is the id of the new city.
		assertEquals(211, second.getIntValue("CityId"));
		assertTrue(second.getBooleanValue("IsDefault"));
		// Making the second address the default took the default away from the first.
		assertFalse(stored("addresses").get(0).getBooleanValue("IsDefault"));

		// delete the first
		managerRun.pause().resume();
		// Waits until the reloaded list shows the edited street, because the rows may have changed
		// places after the edit.
		until("reloaded with the edit", () -> list.getAdapter().getItemCount() == 2 && java.util.stream.IntStream.range(0, 2)
				.anyMatch(i -> "пр. Мира, 9".equals(((TextView) row(list, i).findViewById(R.id.order_address_xx_tv)).getText().toString())));
		int firstId = first.getIntValue("AddressID");
		int at = -1;
		for (int i = 0; i < 2; i++)
			if ("ул. Ленина, 5".equals(((TextView) row(list, i).findViewById(R.id.order_address_xx_tv)).getText().toString())) at = i;
		// The first address is found by its street, so this works whichever position it holds.
		tap(row(list, at));
		AddAddressDetialActivity del = (AddAddressDetialActivity) next(manager);
		idle(300);
		// The form's top right icon asks for deletion through a confirmation dialog; the "enter"
		// button confirms it.
		tap(del, R.id.iv_right_icon2);
		android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		tap(confirm.findViewById(R.id.enter));
		until("deleted", () -> stored("addresses").size() == 1);
		assertEquals("пр. Мира, 9", stored("addresses").get(0).getString("AddressName"));
		// What remains is the edited address, not the deleted one.
		assertFalse(firstId == stored("addresses").get(0).getIntValue("AddressID"));
	}

	@Test
	public void billingAddressNeedsEveryFieldItsFormAsks() {
		MainActivity main = signedIn("j12bill");
		tap(main, R.id.main_mine_layout);
		tap(main, R.id.iv_head);
		Activity personal = next(main);
		// The billing entry opens the same manager and form, and the form then also asks for an
		// email.
		tap(personal, R.id.rl_bill_address);
		ActivityController<AddressManagerActivity> managerRun = follow(personal);
		AddressManagerActivity manager = managerRun.get();
		tap(manager, R.id.boom_add_tv);
		AddAddressDetialActivity form = (AddAddressDetialActivity) next(manager);
		assertTrue(form.findViewById(R.id.add_address_email).getVisibility() == android.view.View.VISIBLE);
		fill(form, "Мария", "Иванова", "ул. Абая, 1", "050000", "77011234567");
		until("the areas", () -> com.admin.sole.raiskid.action.MChatApplication.getInstance().getAreas() != null);
		// Saving with all text filled but no country stops with the "no country" toast.
		tap(form, R.id.add_address_enter);
		assertEquals(form.getString(R.string.no_country), toast());
		pick(form, R.id.add_address_country_layout, "Казахстан");
		pick(form, R.id.add_address_state_layout, "Алматинская область");
		pick(form, R.id.add_address_city_layout, "Алматы");
		tap(form, R.id.add_address_enter);
		// Once the areas are filled, the still empty email is the next field to be refused.
		assertEquals(form.getString(R.string.email_edit), toast());
		idle(300);
		// Neither refused save stored anything, which the idle gives time to show.
		assertTrue(stored("bills").isEmpty());
		type(form, R.id.add_address_email, "maria@mail.example");
		tap(form, R.id.add_address_enter);
		until("saved", form::isFinishing);
		JSONObject bill = stored("bills").get(0);
		// Unlike a shipping address, a billing address keeps the name and surname in separate
		// fields.
		assertEquals("Мария", bill.getString("Name"));
		assertEquals("Иванова", bill.getString("Surname"));
		assertEquals("maria@mail.example", bill.getString("Email"));
		assertEquals(211, bill.getIntValue("CityId"));

		// listed, and edited through the bill methods
		managerRun.pause().resume();
		RecyclerView list = manager.findViewById(R.id.addressmanager_recyclerview);
		until("listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
		// A billing row shows the surname and the given name, with no patronymic.
		assertEquals("Иванова Мария", ((TextView) row(list, 0).findViewById(R.id.order_detail_username)).getText().toString());
		tap(row(list, 0));
		AddAddressDetialActivity edit = (AddAddressDetialActivity) next(manager);
		until("loaded", () -> "maria@mail.example".equals(text(edit, R.id.add_address_email)));
		type(edit, R.id.add_address_phone, "");
		tap(edit, R.id.add_address_enter);
		// Clearing the phone makes the saving of the edit stop with the "no phone" toast.
		assertEquals(edit.getString(R.string.no_phone), toast());
		type(edit, R.id.add_address_phone, "77019998877");
		tap(edit, R.id.add_address_enter);
		until("saved", edit::isFinishing);
		assertEquals("77019998877", stored("bills").get(0).getString("ContactNumber"));
		// The edit updated the existing billing address instead of adding a second one.
		assertEquals(1, stored("bills").size());
	}
}
