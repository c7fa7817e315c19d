/*
 * Counts started activities to tell when the app goes to the background and comes back, reporting
 * both transitions through Tracker without waiting. inBackground starts false, so the very first
 * activity start of a process reports nothing here. The first duration is measured from whatever
 * setStartTime stored.
 */
package com.iqiyi.qilin.trans.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.iqiyi.qilin.trans.core.Tracker;
import com.iqiyi.qilin.trans.util.Logger;

import java.util.Collections;

import org.json.JSONObject;

/**
 * 最后一个 Activity 停止：上报 end_app；回到前台：上报 start_app
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Static so it can be set before an instance exists; holds the start of the current foreground
     * period in milliseconds.
     */
    private static volatile long startTime;
    private volatile boolean debugLogging;
    /**
     * Changed only from activity lifecycle callbacks, which Android runs on the main thread.
     */
    private int startedActivities;
    private boolean inBackground;

    public static void setStartTime(long time) {
        startTime = time;
    }

    public void setDebugLogging(boolean debugLogging) {
        this.debugLogging = debugLogging;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the first start after the count reached zero begins a new period; further starts
        // while activities are running are ignored.
        if (++startedActivities == 1 && inBackground) {
            inBackground = false;
            startTime = System.currentTimeMillis();
            report("start_app", "cold_start", "0");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0) {
            inBackground = true;
            // Whole seconds, truncated: 2999 ms reports "2".
            report("end_app", "duration", String.valueOf((System.currentTimeMillis() - startTime) / 1000));
        }
    }

    private void report(String event, String key, String value) {
        Tracker.getInstance().track(event, new JSONObject(Collections.singletonMap(key, value)), false);
        if (debugLogging) {
            Logger.info("QiLinTrans SDK " + event + " " + key + "=" + value);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
