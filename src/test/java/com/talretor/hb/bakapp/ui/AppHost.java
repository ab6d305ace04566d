package com.talretor.hb.bakapp.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the phone's part for the app under Robolectric: starts an intent the way the launcher
 * does, runs the main thread while the app's own threads and timers work, creates every activity
 * the app starts, and shows what is on screen.
 */
public final class AppHost {
	/** The activities created so far, in the order they were started. */
	public final List<Activity> activities = new ArrayList<Activity>();

	private final List<ActivityController<? extends Activity>> controllers = new ArrayList<ActivityController<? extends Activity>>();

	/** The intent the home screen sends when the app's icon is tapped. */
	public static Intent launcherIntent() {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(pkg);
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0);
		intent.setClassName(pkg, info.activityInfo.name);
		return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	/** Starts intent's activity, then runs for settleMillis creating the activities it starts. */
	public Activity start(Intent intent, long settleMillis) throws Exception {
		create(intent);
		long end = System.currentTimeMillis() + settleMillis;
		while (System.currentTimeMillis() < end) {
			idle();
			// Robolectric hands out the most recently started intent first: take them in the order started
			List<Intent> started = new ArrayList<Intent>();
			for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				started.add(0, next);
			}
			for (Intent next : started) {
				create(next);
			}
			if (!started.isEmpty()) {
				end = Math.max(end, System.currentTimeMillis() + 1000);
			} else {
				Thread.sleep(20);
			}
		}
		return top();
	}

	/** Runs the main thread until condition holds or timeoutMillis pass; returns the condition. */
	public static boolean runUntil(Callable<Boolean> condition, long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			idle();
			if (condition.call()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
		}
	}

	private static long lastIdle;

	/** Runs what is due on the main thread, the clock moving on as much as real time has. */
	public static void idle() {
		long now = System.currentTimeMillis();
		long passed = lastIdle == 0 ? 0 : Math.min(now - lastIdle, 1000);
		lastIdle = now;
		if (passed > 0) {
			shadowOf(Looper.getMainLooper()).idleFor(passed, TimeUnit.MILLISECONDS);
		} else {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The activity on top: the last one started that has not finished. */
	public Activity top() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (!activities.get(i).isFinishing()) {
				return activities.get(i);
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private void create(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent
				.getComponent().getClassName());
		for (int i = 0; i < activities.size(); i++) {
			Activity open = activities.get(i);
			// singleTask: an open instance gets the intent instead of a new one
			if (open.getClass() == type && !open.isFinishing()
					&& "singleTask".equals(launchMode(open))) {
				controllers.get(i).newIntent(intent);
				return;
			}
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent)
				.setup();
		controllers.add(controller);
		activities.add(controller.get());
	}

	private static String launchMode(Activity activity) throws Exception {
		int mode = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).launchMode;
		return mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK ? "singleTask" : "";
	}

	/** The activity's name and the texts and buttons on screen, the hosted tab included. */
	public static String describe(Activity activity) {
		StringBuilder sb = new StringBuilder();
		sb.append("Screen: ").append(activity.getClass().getName()).append('\n');
		if (activity instanceof ActivityGroup) {
			Activity tab = ((ActivityGroup) activity).getLocalActivityManager().getCurrentActivity();
			if (tab != null) {
				sb.append("Tab shown: ").append(tab.getClass().getName()).append('\n');
			}
		}
		describe(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static String idName(View view) {
		try {
			return view.getId() == View.NO_ID ? "" : "#" + view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return "";
		}
	}

	private static void describe(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String kind = view instanceof EditText ? "field"
				: view instanceof Button || view instanceof ImageButton
						|| (view.isClickable() && view instanceof TextView) ? "button"
						: view instanceof TextView ? "text" : null;
		if (kind != null) {
			CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
			CharSequence hint = view instanceof TextView ? ((TextView) view).getHint() : null;
			String label = text.length() > 0 ? text.toString()
					: hint != null ? "(" + hint + ")"
					: view.getContentDescription() != null ? "[" + view.getContentDescription() + "]"
					: idName(view);
			if (label.length() > 0 || !"text".equals(kind)) {
				sb.append("  ").append(kind).append(": ").append(label.replace('\n', ' ')).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), sb);
			}
		}
	}
}
