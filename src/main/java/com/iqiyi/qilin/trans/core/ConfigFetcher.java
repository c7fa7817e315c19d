/*
 * Downloads the remote configuration on a new thread, stores the raw text in SdkPreferences and
 * copies this app's latest version into the given SdkConfig. It reads the shared ReportInfo from
 * QiLinTransManager, so that must be set before fetch is called. Without that info or its report
 * URL, fetch returns without starting a thread.
 */
package com.iqiyi.qilin.trans.core;

import android.content.Context;

import com.iqiyi.qilin.trans.data.config.SdkConfig;
import com.iqiyi.qilin.trans.prefs.SdkPreferences;
import com.iqiyi.qilin.trans.util.Logger;
import com.iqiyi.qilin.trans.util.ReportInfo;
import com.iqiyi.qilin.trans.util.TextUtil;

import java.util.Scanner;

import org.json.JSONObject;

public class ConfigFetcher {
    private static final ConfigFetcher instance = new ConfigFetcher();

    public static ConfigFetcher getInstance() {
        return instance;
    }

    public void fetch(Context context, final SdkConfig config) {
        final ReportInfo info = QiLinTransManager.getReportInfo();
        if (info == null || !TextUtil.isNotEmpty(info.getReportUrl())) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The \A delimiter makes next() return the whole stream as one token; an empty
                // body throws NoSuchElementException, which the catch below handles.
                try (Scanner in = new Scanner(Tracker.open(info).getInputStream(), "UTF-8")) {
                    String data = in.useDelimiter("\\A").next();
                    JSONObject appConfig = new JSONObject(data).optJSONObject(info.getAppId());
                    // The whole response is saved even when it has no entry for this app id, and
                    // before the version is read.
                    SdkPreferences.getInstance().setConfigData(data);
                    if (appConfig != null && appConfig.has("sv")) {
                        config.setLatestVersion(appConfig.getString("sv"));
                    }
                } catch (Exception ex) {
                    // Any network, parse or storage failure only logs a warning, and config keeps
                    // its previous latest version.
                    Logger.warn("fetch config error: " + ex);
                }
            }
        }).start();
    }
}
