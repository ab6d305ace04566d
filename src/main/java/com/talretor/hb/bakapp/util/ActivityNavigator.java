package com.talretor.hb.bakapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import alvoVan.max.db.entity.ServerConfig;

/**
 * Starts a screen with a Bundle of extras, and gives the account credentials as the servers
 * want them ("account,password").
 */
public final class ActivityNavigator {

	public static void start(Context context, Class<?> target, Bundle extras) {
		Intent intent = new Intent(context, target);
		if (extras != null) {
			intent.putExtras(extras);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void startActivity(Context context, Class<?> target, Bundle extras) {
		start(context, target, extras);
	}

	public static void switchActivity(Context context, Class<?> target, Bundle extras) {
		start(context, target, extras);
	}

	public static void navigate(Context context, Class<?> target, Bundle extras) {
		start(context, target, extras);
	}

	public static void open(Context context, Class<?> target, Bundle extras) {
		start(context, target, extras);
	}

	/** The credentials string "account,password". */
	public static String getUserCredentials() {
		return ServerConfig.getNickname() + "," + ServerConfig.getDeviceId();
	}

	public static String getApId() {
		return getUserCredentials();
	}

	public static String getClientInfo() {
		return getUserCredentials();
	}

	public static String getPlatformId() {
		return getUserCredentials();
	}
}
