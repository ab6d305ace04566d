/*
 * Shows the text of CrashLog.log, read from the handbb folder on external storage, in the message
 * view; the right-hand button finishes the screen through FinishClickListener.
 */
package com.talretor.hb.bakapp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;

import java.io.File;
import java.io.FileInputStream;

public class ExceptionActivity extends Activity {

	/**
	 * Returns an empty string when the file is missing or reading throws. The buffer is sized from
	 * available(), and the bytes are decoded with the platform default charset.
	 */
	private static String readCrashLog() {
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/handbb/", "CrashLog.log");
		if (f.exists()) {
			try {
				FileInputStream fis = new FileInputStream(f);
				byte[] buffer = new byte[fis.available()];
				fis.read(buffer);
				fis.close();
				return new String(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(com.talretor.hb.bakapp.R.layout.exception_layout);
		TextView message = (TextView) findViewById(com.talretor.hb.bakapp.R.id.message);
		message.setText(readCrashLog());
		findViewById(R.id.btn_right_txt).setOnClickListener(new FinishClickListener(this));
	}
}
