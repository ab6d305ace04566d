package com.talretor.hb.bakapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.ContactRepository;
import com.talretor.hb.bakapp.service.InitDataService;
import com.talretor.hb.bakapp.ui.activity.AccountApp;
import com.talretor.hb.bakapp.ui.activity.ContactsBackUpAppTest.AddressBook;
import com.talretor.hb.bakapp.util.ContactInfo;

import alvoVan.max.db.sms.ContactDao;
import alvoVan.max.project.im.MaxApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The contacts tab of the call panel: the common and other sections, the search box, the letter bar. */
@RunWith(RobolectricTestRunner.class)
public class ContactsPageTest {

	@Before
	public void setUp() throws Exception {
		AddressBook.ROWS.clear();
		AddressBook.put(1, "张三", "13800138000");
		AddressBook.put(2, "李四", "13900139000");
		AddressBook.put(3, "Anna", "13700137000");
		AddressBook.put(4, "Bob", "13600136000");
		AddressBook.put(5, "王五", "13500135000");
		Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
		Field repository = ContactRepository.class.getDeclaredField("instance");
		repository.setAccessible(true);
		repository.set(null, null);
	}

	private static String name(ListAdapter adapter, int position) {
		return ((ContactInfo) adapter.getItem(position)).name;
	}

	/** A layout pass, the list one row high, so that any row can come on top. */
	private static void layOut(View list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 40);
	}

	@Test
	public void commonContactsComeFirstAndTheLetterBarJumpsToTheLettersRow() throws Exception {
		// 李四 was made a common contact (the star of the contact detail)
		ContactInfo common = ContactRepository.getInstance(MaxApplication.getInstance()).loadContactById(2);
		ContactDao.insertContact(common);

		final MaxVoipDialPanel panel = Robolectric.buildActivity(MaxVoipDialPanel.class).setup().get();
		panel.findViewById(R.id.rightTab).performClick();
		assertTrue(AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return panel.contactAdapter != null && panel.contactAdapter.getCount() == 5
						&& panel.contactAdapter.getContacts().size() == 4;
			}
		}, 5000));
		ListAdapter adapter = panel.contactAdapter;
		assertEquals("李四", name(adapter, 0));
		List<String> others = new ArrayList<String>();
		for (int i = 1; i < adapter.getCount(); i++) {
			others.add(name(adapter, i));
		}
		assertEquals("[Anna, Bob, 王五, 张三]", others.toString());
		View first = adapter.getView(0, null, panel.contactListView);
		assertEquals("常用联系人", ((TextView) first.findViewById(R.id.title)).getText().toString());
		View second = adapter.getView(1, null, panel.contactListView);
		assertEquals(View.VISIBLE, second.findViewById(R.id.title_part).getVisibility());
		assertEquals("其他联系人", ((TextView) second.findViewById(R.id.title)).getText().toString());

		// a touch on the letter W of the bar: the list shows 王五 on top (the header row is 0)
		layOut(panel.contactListView);
		panel.letterListView.layout(0, 0, 30, 270);
		// 27 letters of 10 px each: W, the 24th, lies at y 235
		long now = SystemClock.uptimeMillis();
		panel.letterListView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 15, 235, 0));
		panel.letterListView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 15, 235, 0));
		assertEquals("W", panel.charHintView.getText().toString());
		layOut(panel.contactListView);
		assertEquals("王五", name(adapter, panel.contactListView.getFirstVisiblePosition() - 1));

		// the search box narrows the list to the names whose letters or pinyin hold the text
		panel.searchEdit.setText("an");
		assertTrue(AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return panel.searchListView.getVisibility() == View.VISIBLE
						&& panel.searchListView.getAdapter() != null
						&& panel.searchListView.getAdapter().getCount() == 3;
			}
		}, 5000));
		List<String> found = new ArrayList<String>();
		for (int i = 0; i < panel.searchListView.getAdapter().getCount(); i++) {
			found.add(name(panel.searchListView.getAdapter(), i));
		}
		assertEquals("[Anna, 王五, 张三]", found.toString());
		assertEquals(View.GONE, panel.contactListView.getVisibility());
	}

	@Test
	public void eachRowShowsThePlaceOfItsOwnNumber() throws Exception {
		// 李四 is a common contact: his row comes first and moves the others down one
		ContactDao.insertContact(ContactRepository.getInstance(MaxApplication.getInstance()).loadContactById(2));
		// the settings' switch that shows the numbers in the list; the places come from the shipped data
		AccountApp.saveSetting(MaxApplication.getInstance(), AccountApp.localSwitchKey, true);
		Robolectric.buildService(InitDataService.class).create();
		final MaxVoipDialPanel panel = Robolectric.buildActivity(MaxVoipDialPanel.class).setup().get();
		panel.findViewById(R.id.rightTab).performClick();
		assertTrue(AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return panel.contactAdapter != null && panel.contactAdapter.getCount() == 5;
			}
		}, 5000));
		// each row is bound before any place is known; the places come in after
		final ListAdapter adapter = panel.contactAdapter;
		final List<TextView> phones = new ArrayList<TextView>();
		for (int i = 0; i < adapter.getCount(); i++) {
			phones.add((TextView) adapter.getView(i, null, panel.contactListView).findViewById(R.id.tet_item_phone));
		}
		final List<String> shown = new ArrayList<String>();
		final List<String> expected = new ArrayList<String>();
		AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				shown.clear();
				expected.clear();
				for (int i = 0; i < adapter.getCount(); i++) {
					String number = ((ContactInfo) adapter.getItem(i)).phones.get(0);
					String area = MaxApplication.getInstance().getArea(number);
					TextView phone = phones.get(i);
					expected.add(area == null || area.length() == 0 ? "" : number + "  " + area);
					shown.add(phone.getVisibility() == View.VISIBLE ? phone.getText().toString() : "");
				}
				return shown.equals(expected) && shown.contains("13800138000  北京");
			}
		}, 5000);
		assertEquals(expected, shown);
		assertTrue(shown.toString(), shown.contains("13800138000  北京"));
	}
}
