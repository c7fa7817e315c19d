/*
 * Sends analytics events as JSON POSTs to the report URL held in the shared ReportInfo, either on
 * the calling thread or on a new thread per event. track builds the body once, then send makes up
 * to retry count extra attempts, pausing the report interval between them, and stops at the first
 * 2xx reply. A successful active_app report stores the current time as the activation record in
 * SdkPreferences.
 */
package com.iqiyi.qilin.trans.core;

import com.iqiyi.qilin.trans.prefs.SdkPreferences;
import com.iqiyi.qilin.trans.util.Logger;
import com.iqiyi.qilin.trans.util.ReportInfo;
import com.iqiyi.qilin.trans.util.TextUtil;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class Tracker {
    private static final Tracker instance = new Tracker();

    public static Tracker getInstance() {
        return instance;
    }

    /**
     * Also used by ConfigFetcher; the one ReportInfo timeout, in milliseconds, applies to both
     * connect and read.
     */
    static HttpURLConnection open(ReportInfo info) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(info.getReportUrl()).openConnection();
        conn.setConnectTimeout(info.getTimeout());
        conn.setReadTimeout(info.getTimeout());
        return conn;
    }

    /**
     * @return 同步时是否上报成功，异步时是否开始上报
     */
    public boolean track(final String event, JSONObject kv, boolean sync) {
        final ReportInfo info = QiLinTransManager.getReportInfo();
        if (info == null || !TextUtil.isNotEmpty(info.getReportUrl())) {
            return false;
        }
        // The body is built before any thread starts, so its time field is when track was called,
        // not when the request is sent.
        final String body = info.toJson(event, kv).toString();
        if (sync) {
            return send(event, info, body);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(event, info, body);
            }
        }).start();
        return true;
    }

    private boolean send(String event, ReportInfo info, String body) {
        // With retry count 2 this runs for i = 0, 1 and 2: three attempts, with a sleep before the
        // second and the third.
        for (int i = 0; i <= info.getRetryCount(); i++) {
            try {
                if (i > 0) {
                    Thread.sleep(info.getReportInterval());
                }
                HttpURLConnection conn = open(info);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.getOutputStream().write(body.getBytes("UTF-8"));
                // Integer division maps 200 to 299 to 2; any other code falls through to the next
                // attempt without logging.
                if (conn.getResponseCode() / 100 == 2) {
                    if ("active_app".equals(event)) {
                        SdkPreferences.getInstance().setActivationRecord(String.valueOf(System.currentTimeMillis()));
                    }
                    return true;
                }
            } catch (InterruptedException ex) {
                // Interruption during the sleep between attempts ends all remaining retries at
                // once.
                return false;
            } catch (Exception ex) {
                Logger.warn("report " + event + " error: " + ex);
            }
        }
        return false;
    }
}
