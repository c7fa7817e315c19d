/*
 * Copies the stored install record into the report info as its install time; context and appId are
 * not read.
 */
package com.iqiyi.qilin.trans.data.storage;

import android.content.Context;

import com.iqiyi.qilin.trans.prefs.SdkPreferences;
import com.iqiyi.qilin.trans.util.ReportInfo;

public class ReportInfoLoader {

    public static void load(Context context, String appId, ReportInfo info) {
        info.setInstallTime(SdkPreferences.getInstance().getInstallRecord());
    }
}
