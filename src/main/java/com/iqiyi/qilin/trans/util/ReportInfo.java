/*
 * Collects report settings and common event fields in an insertion-ordered map, which toJson
 * copies and extends with the event name, its key-value object and the current time in
 * milliseconds. Setters and getters share the same keys, so every report body carries all fields
 * set so far, including report URL and retry settings, in the order they were first set.
 */
package com.iqiyi.qilin.trans.util;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReportInfo {
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public void setAppId(String appId) {
        fields.put("app_id", appId);
    }

    public void setAppKey(String appKey) {
        fields.put("app_key", appKey);
    }

    public void setPartner(String partner) {
        fields.put("partner", partner);
    }

    public void setChannel(String channel) {
        fields.put("channel", channel);
    }

    public void setNetworkType(String networkType) {
        fields.put("network_type", networkType);
    }

    public void setConfigParams(String configParams) {
        fields.put("config_params", configParams);
    }

    public void setDeviceParams(String deviceParams) {
        fields.put("device_params", deviceParams);
    }

    public void setPlatform(String platform) {
        fields.put("platform", platform);
    }

    public void setSdkType(String sdkType) {
        fields.put("sdk_type", sdkType);
    }

    public void setInstallTime(String installTime) {
        fields.put("install_time", installTime);
    }

    public void setReportUrl(String reportUrl) {
        fields.put("report_url", reportUrl);
    }

    public void setTimeout(int timeout) {
        fields.put("timeout", timeout);
    }

    public void setRetryCount(int retryCount) {
        fields.put("retry_count", retryCount);
    }

    public void setReportInterval(long reportInterval) {
        fields.put("report_interval", reportInterval);
    }

    public String getAppId() {
        return (String) fields.get("app_id");
    }

    public String getReportUrl() {
        return (String) fields.get("report_url");
    }

    public int getTimeout() {
        // Unboxing casts: reading timeout, retry count or interval before its setter was called
        // throws NullPointerException, so all three must be set before Tracker uses the object.
        return (Integer) fields.get("timeout");
    }

    public int getRetryCount() {
        return (Integer) fields.get("retry_count");
    }

    public long getReportInterval() {
        // The setter boxes a long, so the value under this key is a Long.
        return (Long) fields.get("report_interval");
    }

    public JSONObject toJson(String event, JSONObject kv) {
        // Working on a copy leaves the stored fields untouched, so event, kv and time never carry
        // over into later reports.
        Map<String, Object> body = new LinkedHashMap<>(fields);
        body.put("event", event);
        body.put("kv", kv);
        body.put("time", System.currentTimeMillis());
        return new JSONObject(body);
    }
}
