/*
 * Routes taps on the about screen to actions on the owning HBAboutActivity, reading and updating
 * its fields directly. Logo taps are counted in logoTapCount and timed with firstTapTime and
 * secondTapTime. The other view ids open the feedback screen, a web page, an in-app web view or a
 * help screen, or close the activity.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.raltarex.PluginsBlankActivity;
import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.util.NetworkChecker;

import alvoVan.max.project.im.MaxApplication;

final class AboutClickListener implements View.OnClickListener {
	final HBAboutActivity activity;

	AboutClickListener(HBAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {

		case R.id.aboutlogo: {
			// The check runs before the increment, so handleRepeatedLogoTaps first fires on the
			// fourth tap, when the count is already 3; nothing here resets the count.
			if (activity.logoTapCount > 2) {
				activity.handleRepeatedLogoTaps();
			}
			activity.logoTapCount++;
			if (activity.logoTapCount == 1) {
				activity.firstTapTime = System.currentTimeMillis();
			} else if (activity.logoTapCount == 2) {
				activity.secondTapTime = System.currentTimeMillis();
				// Two taps within 1000 ms call refreshAgent: taps at 5000 and 5800 ms leave a gap
				// of 800 and trigger it, while a gap of 1000 or more does nothing.
				if (activity.secondTapTime - activity.firstTapTime < 1000) {
					activity.refreshAgent();
				}

			}
		}
			break;

		case R.id.feedback_id: {
			if (MaxApplication.getInstance().isLoggedIn()) {
				// The feedback screen opens only for a logged-in user, and only when checkNetwork
				// returns false; in every other case the tap is ignored.
				if (!NetworkChecker.getInstance(activity.context).checkNetwork()) {
					ActivityNavigator.start(activity, HBFeedBackActivity.class, null);
				}
			}

		}
			break;
		case R.id.system_phone:
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(MaxApplication.getInstance()
					.getResString(R.string.official_web_url)));
			activity.startActivity(intent);

			break;
		case R.id.title_bar_left_layout:
			activity.finish();
			break;
		case R.id.use_info:

			intent = new Intent(activity.context,
					HBInnerWebView.class);
			intent.putExtra("title",  "使用条约和隐私政策");
			
			String url = MaxApplication.getInstance()
					.getResString(R.string.privacy_treaty_url);
			intent.putExtra("url", url); 
			
			activity.startActivity(intent);
			break;

		case R.id.help_id:
			// The plugin is used only when the manager reports it available and AboutHandler has
			// already stored helpPlugin; until that reply arrives, taps fall back to
			// HBHelpActivity.
			if (activity.pluginManager.isAvailable() && activity.helpPlugin != null) {
				Bundle args = new Bundle();
				args.putString("title", activity.helpPlugin.getDescription());
				args.putBoolean("hide_right_button", true);
				ActivityNavigator.start(activity,
						PluginsBlankActivity.class, args);
			} else {
				Bundle data = new Bundle();
				// pass part message for new activity
				data.putString(
						"title",
						activity.getResources()
								.getString(R.string.sys_help));

				intent = new Intent(activity,
								HBHelpActivity.class);
				
				intent.putExtras(data); 
				activity.startActivity(intent);
			}
			 
			break;

		}
	}
}
