/*
 * Supplies fixed SDK settings, namely platform, SDK type, a 10 s timeout, 2 retries and 3 s
 * between attempts, plus the report URL, read from the system property on each call and empty when
 * unset.
 */
package com.iqiyi.qilin.trans.data.config;

/**
 * 上报地址取自系统属性 qilin.report.url
 */
public class SdkConfig {
    /**
     * Written by the ConfigFetcher thread and read elsewhere, hence volatile; it stays null until
     * a fetch finds "sv".
     */
    private volatile String latestVersion;

    public String getPlatform() {
        return "android";
    }

    public String getSdkType() {
        return "trans";
    }

    public String getReportUrl() {
        return System.getProperty("qilin.report.url", "");
    }

    public int getTimeout() {
        return 10000;
    }

    public int getRetryCount() {
        return 2;
    }

    public long getReportInterval() {
        return 3000L;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }
}
