/*
 * Reads device facts for the report parameters from Android settings, system properties, display
 * metrics, the telephony service and manifest metadata. Where a source is missing, most getters
 * fall back to an empty string.
 */
package com.iqiyi.qilin.trans.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.iqiyi.qilin.trans.util.TextUtil;

public class DeviceInfo {
    /**
     * Shared across threads; volatile so an id cached by one thread is seen by the others.
     */
    private static volatile String deviceId;

    // 取到后缓存
    public static String getDeviceId(Context context) {
        // An empty cache repeats the settings lookup, so a missing ANDROID_ID is read again on the
        // next call, while a found id sticks for the process: the test still gets device-2 after
        // the setting becomes device-3.
        if (!TextUtil.isNotEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return TextUtil.isNotEmpty(deviceId) ? deviceId : "";
    }

    public static String getUserAgent(Context context) {
        return System.getProperty("http.agent", "");
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width first, for example 1080x1920 for a display 1080 pixels wide and 1920 high.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    public static String getChannel(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing QILIN_CHANNEL key or missing metadata both give an empty string.
            return metaData == null ? "" : metaData.getString("QILIN_CHANNEL", "");
        } catch (PackageManager.NameNotFoundException ex) {
            return "";
        }
    }
}
