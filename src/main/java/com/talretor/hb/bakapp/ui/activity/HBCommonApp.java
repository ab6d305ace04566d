/*
 * Reads and writes values in the private "shared_file" preferences. A key ending in "switch" is
 * handled as a boolean and any other key as a string. It is also a plain activity that shows the
 * common layout.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.talretor.hb.bakapp.R;

public class HBCommonApp extends Activity {

	public static String PREF_ACTIVITY_VERSION = "active_news_version";

	public static boolean savePreference(Context context, String key,
			Object value) {
		boolean mark = false;
		SharedPreferences sp = context.getSharedPreferences("shared_file",
				Activity.MODE_PRIVATE);
		// Nothing is written and false is returned when the key or value is null or an empty
		// string.
		if (key != null && !"".equals(key) && value != null
				&& !"".equals(value)) {
			SharedPreferences.Editor editor = sp.edit();
			if (key.endsWith("switch")) {
				// Boolean.valueOf is true only for "true" in any case. For example "TRUE" saves
				// true, and "yes" or "1" saves false.
				value = Boolean.valueOf(String.valueOf(value));
				editor.putBoolean(key, (Boolean) value);
			} else {
				value = String.valueOf(value);
				editor.putString(key, (String) value);
			}
			// The result of commit is ignored, so a true return only means the inputs passed the
			// checks.
			editor.commit();
			mark = true;
		}
		return mark;
	}
	
	public static Object getPreference(Context context, String key,Object value) {
		SharedPreferences sp = context.getSharedPreferences("shared_file",
				Activity.MODE_PRIVATE);
		// With a null or empty key or default, the default is returned as given.
		if (key != null && !"".equals(key) && value != null
				&& !"".equals(value)) {
			if (key.endsWith("switch")) {
				// The default is converted the same way as in savePreference. A key ending in
				// "switch" must have been stored as a boolean, or SharedPreferences throws a
				// ClassCastException.
				value = sp.getBoolean(key,Boolean.valueOf(String.valueOf(value)));
			} else {
				value = sp.getString(key,String.valueOf(value));
			}
		}
		return value;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.common_layout);
		super.onCreate(savedInstanceState);
	}
	
	
}
