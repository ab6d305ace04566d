package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.talretor.hb.bakapp.util.CallRouter;

/**
 * Makes a free call to the number (or account) in the kNumberPara extra, then closes.
 */
public class DialActivity extends Activity {
	public static final String kNumberPara = "number";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CallRouter.freeCall(this, getIntent().getStringExtra(kNumberPara));
		finish();
	}
}
