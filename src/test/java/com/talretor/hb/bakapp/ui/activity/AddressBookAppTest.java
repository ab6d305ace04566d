package com.talretor.hb.bakapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.ContactRepository;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;
import com.talretor.hb.bakapp.util.ContactInfo;

import alvoVan.max.project.im.MaxApplication;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The address book picker the dial panel's multi-party call opens (ISMULT). */
@RunWith(RobolectricTestRunner.class)
public class AddressBookAppTest {

	private AddressBookApp app;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		ContactsBackUpAppTest.AddressBook.ROWS.clear();
		ContactsBackUpAppTest.AddressBook.NAMES.clear();
		ContactsBackUpAppTest.AddressBook.put(1, "张三", "13800138000", "01012345678");
		ContactsBackUpAppTest.AddressBook.put(2, "Anna", "13900139000");
		ContactsBackUpAppTest.AddressBook.put(3, "Bob", "13600136000");
		ContactsBackUpAppTest.AddressBook.put(4, "Carl", "13500135000");
		Robolectric.setupContentProvider(ContactsBackUpAppTest.AddressBook.class, "com.android.contacts");
		Field instance = ContactRepository.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Intent intent = new Intent(MaxApplication.getInstance(), AddressBookApp.class).putExtra("ISMULT", true);
		app = Robolectric.buildActivity(AddressBookApp.class, intent).setup().get();
		list = (ListView) app.findViewById(R.id.listView);
		shadowOf(list).populateItems();
	}

	/** Taps the row of the contact at position (A-Z order: Anna, Bob, Carl, 张三). */
	private void tap(int position) {
		list.getChildAt(position).findViewById(R.id.item_leftshow_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String button() {
		return ((Button) app.findViewById(R.id.bottom_btn)).getText().toString();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void pickedContactsGoToTheGroupCall() {
		tap(0);
		assertEquals("多方通话 ( 1人 )", button());
		// 张三 has two numbers: the one picked in the dialog is called
		tap(3);
		LoadingDialog choice = (LoadingDialog) ShadowDialog.getLatestDialog();
		choice.getListView().performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("多方通话 ( 2人 )", button());

		app.findViewById(R.id.bottom_parent_layout).performClick();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals("com.talretor.hb.bakapp.ui.activity.HBCallBackView", call.getComponent().getClassName());
		List<ContactInfo> picked = (List<ContactInfo>) call.getSerializableExtra("LIST");
		assertEquals(2, picked.size());
		for (ContactInfo contact : picked) {
			assertEquals(1, contact.phones.size());
			assertEquals("张三".equals(contact.name) ? "01012345678" : "13900139000", contact.phones.get(0));
		}
		assertTrue(app.isFinishing());
	}

	@Test
	public void atMostThreeAndATapAgainUnselects() {
		tap(0);
		tap(1);
		tap(2);
		tap(3);
		assertEquals("最多支持3个联系人通话", ShadowToast.getTextOfLatestToast());
		assertEquals("多方通话 ( 3人 )", button());
		tap(1);
		assertEquals("多方通话 ( 2人 )", button());
	}

	@Test
	public void searchWorksAgainAfterTheListScrolled() {
		// a scroll takes the focus away, which disables the box; a tap on the bar brings it back
		app.searchEdit.requestFocus();
		app.searchEdit.clearFocus();
		assertFalse(app.searchEdit.isEnabled());
		app.findViewById(R.id.search_layout).performClick();
		assertTrue(app.searchEdit.isEnabled());
		assertTrue(app.searchEdit.hasFocus());
	}
}
