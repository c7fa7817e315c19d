/*
 * Reports the current connection type through ConnectivityManager: "none" when there is no active
 * connected network, "wifi" for Wi-Fi and "mobile" for any other network type.
 */
package com.iqiyi.qilin.trans.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceCollector {
    private final Context context;

    public DeviceCollector(Context context) {
        this.context = context;
    }

    public String getNetworkType() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
