package com.talretor.hb.bakapp.ui;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * Host part: Robolectric's ActivityGroup shadow answers getCurrentActivity() with an activity set
 * by hand; on a phone it is the one the LocalActivityManager shows.
 */
@Implements(ActivityGroup.class)
public class ShadowActivityGroupHost extends ShadowActivityGroup {
	@RealObject
	private ActivityGroup realGroup;

	@Implementation
	@Override
	protected Activity getCurrentActivity() {
		return realGroup.getLocalActivityManager().getCurrentActivity();
	}
}
