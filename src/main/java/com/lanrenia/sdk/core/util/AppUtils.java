package com.lanrenia.sdk.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The host app's name and version as the package manager reports them ("" when unknown).
 */
public class AppUtils {

    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationLabel(context.getApplicationInfo()).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (Exception e) {
            return "";
        }
    }
}
