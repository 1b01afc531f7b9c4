/*
 * Finds the app's channel string. It checks, in order, an in-memory cache, a value saved in the
 * default shared preferences for the current version code, and an entry under META-INF in the
 * installed APK. A channel read from the APK is saved together with the version code, so after an
 * update the saved value is ignored and the APK is read again. If every source is empty, the
 * caller's default is returned.
 */
package com.lanrenia.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {
	/**
	 * Holds a value once a lookup gives a non-empty channel; defaultChannel is never stored here,
	 * so a fallback result leads to a new search on the next call.
	 */
	private static String channel;

	public static String getChannel(Context context, String defaultChannel) {
		if (!TextUtils.isEmpty(channel)) {
			return channel;
		}
		// The assignment inside the condition fills the cache as a side effect.
		if (!TextUtils.isEmpty((channel = getSavedChannel(context)))) {
			return channel;
		}
		if (!TextUtils.isEmpty((channel = readChannelFromApk(context, "yxchannel")))) {
			saveChannel(context, channel);
			return channel;
		}
		return defaultChannel;
	}

	private static String readChannelFromApk(Context context, String channelPrefix) {
		ZipFile zipfile = null;
		try {
			ApplicationInfo ai = context.getApplicationInfo();
			String sourceDir = ai.sourceDir;
			String prefix = "META-INF/" + channelPrefix;

			String ret = "";
			zipfile = new ZipFile(sourceDir);
			Enumeration<? extends ZipEntry> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String entryName = entry.getName();
				// Only the first entry, in the zip's own order, whose name starts with
				// META-INF/yxchannel is used.
				if (entryName.startsWith(prefix)) {
					ret = entryName;
					break;
				}
			}

			// The channel is everything after the first underscore. META-INF/yxchannel_abc_1
			// splits into three parts, and the substring after the first part's length plus one is
			// "abc_1". No match, or a name with no text after the underscore, leaves one part and
			// gives "".
			String[] split = ret.split("_");
			if (split != null && split.length >= 2) {
				return ret.substring(split[0].length() + 1);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including after the early return, so the archive is always
			// closed.
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	private static void saveChannel(Context context, String channel) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor e = sp.edit();
		e.putString("yxchannel", channel);
		// Storing the version code ties the saved channel to this build.
		e.putInt("yxchannel_version", getAppVersionCode(context));
		e.commit();
	}

	private static String getSavedChannel(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		int verCode = getAppVersionCode(context);
		// -1 means the current or saved version is unknown; in that case, or when the versions
		// differ, "" makes getChannel read the APK again.
		if (verCode == -1)
			return "";

		int prevVerCode = sp.getInt("yxchannel_version", -1);
		if (prevVerCode == -1)
			return "";

		if (verCode != prevVerCode)
			return "";

		return sp.getString("yxchannel", "");
	}

	private static int getAppVersionCode(Context ctx) {
		int ret = -1;
		try {
			ret = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return -1;
		}
		return ret;
	}
}
