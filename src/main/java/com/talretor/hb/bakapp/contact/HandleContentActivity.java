/*
 * Opened from a contact's synced data row: reads the number and name stored in DATA4 and DATA5,
 * the columns both sync threads write, and passes them with a fromContact flag to HBMainScreen,
 * then finishes. If the row yields nothing, only the flag is sent.
 */
package com.talretor.hb.bakapp.contact;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.talretor.hb.bakapp.ui.HBMainScreen;

/**
 * 处理通讯录中同步账户数据的点击，打开主界面.
 * 
 */
public class HandleContentActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent();
		// 添加特殊标记，用于区分该Intent是来自于同步账户还是其他
		intent.putExtra("fromContact", true);
		// 读取被点击数据行中的号码和名字
		Cursor cursor = getContentResolver().query(getIntent().getData(),
				new String[] { Phone.DATA4, Phone.DATA5 }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				intent.putExtra("PHONE", cursor.getString(0));
				intent.putExtra("NAME", cursor.getString(1));
			}
			cursor.close();
		}
		intent.setClass(this, HBMainScreen.class);
		startActivity(intent);
		finish();
	}
}
