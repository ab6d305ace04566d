/*
 * Base activity whose onDestroy relaunches HBMainScreen whenever the application has no main
 * screen registered at that moment.
 */
package com.talretor.hb.bakapp.ui;

import android.app.Activity;

import com.talretor.hb.bakapp.util.ActivityNavigator;

import alvoVan.max.project.im.MaxApplication;

public class BaseActivity extends Activity {

	@Override
	protected void onDestroy() {
		if (MaxApplication.getInstance().getMainScreen() == null) {
			ActivityNavigator.start(this, HBMainScreen.class, null);
		}
		super.onDestroy();
	}
}
