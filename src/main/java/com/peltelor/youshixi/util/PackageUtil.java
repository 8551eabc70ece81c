/*
 * Reads the app's own version name from the package manager.
 */
package com.peltelor.youshixi.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {

    /**
     * 清单文件中的versionName
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string instead of throwing when the package lookup fails.
            return "";
        }
    }
}
