/*
 * Returns true only when the app or its caller holds both the INTERNET and the
 * ACCESS_NETWORK_STATE permission.
 */
package com.iqiyi.qilin.trans.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {

    public static boolean hasRequiredPermissions(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
