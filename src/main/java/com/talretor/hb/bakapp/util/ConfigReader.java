/*
 * Looks up a configuration value, letting a properties file in the app's files directory override
 * the value from an asset properties file. getConfigValue loads that file, reads its KEY flag and
 * comma-separated KEYS list, and returns the file's own entry only when the flag equals "ture" and
 * the key is listed; otherwise it falls back to AssetProperties.
 */
package com.talretor.hb.bakapp.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Properties;

import alvoVan.max.AssetProperties;
import alvoVan.max.project.im.MaxApplication;

public final class ConfigReader {
	public static String getConfigValue(String fileName, String key) {
		
		// The override file lives in the app's own files, where no other app can write it.
		Properties properties = loadProperties(MaxApplication.getInstance().getFilesDir() + "/TestCongfig.txt");
		String isTrue = null;
		ArrayList<String> keys = null;
		if (properties != null) {
			isTrue = properties.getProperty("KEY");
			LogUtil.debug("-----",  "" + key);
			keys = parseKeys(properties);
		}
		// A listed key with no entry in the override file yields null here, not the asset value.
		return isTrue != null && isTrue.equals("ture")&&keys.contains(key) ? properties
				.getProperty(key) : AssetProperties.readAssetProperty(fileName,
				key);
	}

	private static ArrayList<String> parseKeys(Properties properties) {
		String keysStr = properties.getProperty("KEYS");
		ArrayList<String> reKeys = new ArrayList<String>();
		String[] spilt = keysStr.split(",");
		for (String key : spilt) {
			if (!reKeys.contains(key)) {
				reKeys.add(key);
			}
		}
		return reKeys;
	}

	/**
	 * Returns null both when the file is absent and when loading fails, and getConfigValue treats
	 * either as no override.
	 */
	private static Properties loadProperties(String filePath) {
		Properties mPropertie = new Properties();
		try {
			File file = new File(filePath);
			if (file.exists()) {
				mPropertie.load(new FileInputStream(filePath));
			} else {
				mPropertie = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			mPropertie = null;
		}
		return mPropertie;
	}
}
