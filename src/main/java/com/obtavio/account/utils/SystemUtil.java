/*
 * Reads this app's own package name, and another package's installed version code, through the
 * context's PackageManager.
 */
package com.obtavio.account.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class SystemUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    // The installed version of packageName, or -1 where it is not installed
    public static long getVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // getLongVersionCode exists only from API 28 (P); older releases have just the int
            // versionCode field, which widens to long here.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
