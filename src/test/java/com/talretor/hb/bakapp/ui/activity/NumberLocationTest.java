package com.talretor.hb.bakapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.ContactRepository;
import com.talretor.hb.bakapp.service.InitDataService;
import com.talretor.hb.bakapp.ui.AppHost;

import alvoVan.max.project.im.MaxApplication;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The location of a number, from the data the app ships, as the contact detail shows it. */
@RunWith(RobolectricTestRunner.class)
public class NumberLocationTest {

	@Before
	public void setUp() throws Exception {
		ContactsBackUpAppTest.AddressBook.ROWS.clear();
		ContactsBackUpAppTest.AddressBook.NAMES.clear();
		ContactsBackUpAppTest.AddressBook.put(1, "张三", "13800138000", "0755-12345678", "0085221234567",
				"14700000000", "08881234567");
		Robolectric.setupContentProvider(ContactsBackUpAppTest.AddressBook.class, "com.android.contacts");
		Robolectric.setupContentProvider(MaxContactDetailTest.CallLogProvider.class, "call_log");
		Field instance = ContactRepository.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private static String area(MaxContactDetail detail, int row) {
		LinearLayout phones = (LinearLayout) detail.findViewById(R.id.phonesLayout);
		TextView area = (TextView) phones.getChildAt(row).findViewById(R.id.address_tv);
		return area.getVisibility() == View.VISIBLE ? area.getText().toString() : "";
	}

	@Test
	public void aMobileALandlineAndAnInternationalNumberShowTheirPlace() throws Exception {
		// the main screen starts the service that puts the data in place
		Robolectric.buildService(InitDataService.class).create();
		Intent intent = new Intent(MaxApplication.getInstance(), MaxContactDetail.class);
		intent.putExtra("number", "13800138000");
		intent.putExtra("from", 16);
		final MaxContactDetail detail = Robolectric.buildActivity(MaxContactDetail.class, intent).setup().get();
		assertTrue(AppHost.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// the scan of the area codes remembers its answer, "" too, once it has read them all
				return area(detail, 0).length() > 0 && area(detail, 1).length() > 0 && area(detail, 2).length() > 0
						&& MaxApplication.getInstance().getArea("08881234567") != null;
			}
		}, 5000));
		assertEquals("北京", area(detail, 0));
		assertEquals("广东 深圳", area(detail, 1));
		assertEquals("香港", area(detail, 2));
		// a mobile prefix and an area code the table does not have: no place
		assertEquals("", area(detail, 3));
		assertEquals("", area(detail, 4));
	}
}
