/*
 * Wraps two private SharedPreferences files in a singleton that stores config text, the log file
 * name, install time, cached activation and activation record as strings. setContext must run
 * first, because every read and write goes through the stored context. Reads return an empty
 * string for absent keys, and writes use apply, so they reach disk asynchronously.
 */
package com.iqiyi.qilin.trans.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.iqiyi.qilin.trans.util.TextUtil;

public class SdkPreferences {
    private static final String PREFS = "qilin_trans";
    // 旧版本 SDK 保存激活记录的文件
    private static final String LEGACY_PREFS = "qilin_trans_legacy";
    private static final SdkPreferences instance = new SdkPreferences();
    /**
     * Holds the application context rather than the one passed in, so no activity is kept alive; a
     * null argument leaves the old value.
     */
    private volatile Context context;

    public static SdkPreferences getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        return prefs(PREFS).getString(key, "");
    }

    private void put(String key, String value) {
        prefs(PREFS).edit().putString(key, value).apply();
    }

    public String getConfigData() {
        return get("config_data");
    }

    public void setConfigData(String data) {
        put("config_data", data);
    }

    public String getLogFileName() {
        return get("log_file_name");
    }

    public void setLogFileName(String name) {
        put("log_file_name", name);
    }

    public String getInstallRecord() {
        return get("install_record");
    }

    public String getCachedActivation() {
        return get("cached_activation");
    }

    public void setCachedActivation(String activation) {
        put("cached_activation", activation);
    }

    public String getActivationRecord() {
        return get("activation_record");
    }

    public void setActivationRecord(String record) {
        put("activation_record", record);
    }

    /**
     * Writes the install time only once; a non-empty record is kept on every later call.
     */
    public void sync() {
        if (!TextUtil.isNotEmpty(getInstallRecord())) {
            put("install_record", String.valueOf(System.currentTimeMillis()));
        }
    }

    public String getLegacyData() {
        return prefs(LEGACY_PREFS).getString("activation_record", "");
    }

    /**
     * An existing activation record wins over the legacy one; the legacy file is cleared either
     * way, so a second call has nothing left to copy.
     */
    public void migrateLegacyData() {
        if (!TextUtil.isNotEmpty(getActivationRecord())) {
            setActivationRecord(getLegacyData());
        }
        prefs(LEGACY_PREFS).edit().clear().apply();
    }
}
