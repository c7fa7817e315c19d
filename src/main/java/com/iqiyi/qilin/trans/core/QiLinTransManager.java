/*
 * Runs a one-time setup of a tracking SDK and then sends its first activation and cold-start
 * reports. `init` first points `SdkPreferences` at the context and reads the stored config JSON,
 * from which `readSdkVersion` and `readDebugSwitch` pull fields. It then builds a new `SdkConfig`,
 * copies config, device and identity data into the static `ReportInfo` through `fillReportInfo`,
 * and starts `ConfigFetcher`. `Tracker` sends events using that shared `ReportInfo`, so
 * `fillReportInfo` must run before any `track` call. The static `config`, `reportInfo` and
 * `initialized` fields are shared by every caller and the background retry threads.
 */
package com.iqiyi.qilin.trans.core;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.iqiyi.qilin.trans.QiLinTrans;
import com.iqiyi.qilin.trans.TransParam;
import com.iqiyi.qilin.trans.data.DeviceCollector;
import com.iqiyi.qilin.trans.data.ParamBuilder;
import com.iqiyi.qilin.trans.data.config.SdkConfig;
import com.iqiyi.qilin.trans.data.storage.DataReader;
import com.iqiyi.qilin.trans.data.storage.ReportInfoLoader;
import com.iqiyi.qilin.trans.device.DeviceInfo;
import com.iqiyi.qilin.trans.lifecycle.AppLifecycleCallbacks;
import com.iqiyi.qilin.trans.prefs.SdkPreferences;
import com.iqiyi.qilin.trans.util.CallerChecker;
import com.iqiyi.qilin.trans.util.Logger;
import com.iqiyi.qilin.trans.util.PermissionChecker;
import com.iqiyi.qilin.trans.util.ReportInfo;
import com.iqiyi.qilin.trans.util.TextUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class QiLinTransManager {
    /**
     * Stays null until the first successful `init` creates it, so `fillReportInfo` and the version
     * check behave differently before and after that point.
     */
    private static volatile SdkConfig config;
    /**
     * Replaced wholesale on each `fillReportInfo` call; `Tracker` and `ConfigFetcher` read
     * whichever instance is current.
     */
    private static volatile ReportInfo reportInfo;
    private volatile Context appContext;
    private static volatile boolean initialized = false;
    private static volatile QiLinTransManager instance;
    /**
     * Non-null only after `registerLifecycleCallbacks` found an `Application` context;
     * `configureLogging` checks it before turning on its debug logging.
     */
    private static volatile AppLifecycleCallbacks lifecycleListener;

    /**
     * 读取调试开关的状态
     */
    private boolean readDebugSwitch(String appId) {
        try {
            // Any failure here or in parsing, such as a missing or non-JSON stored config, falls
            // to the catch and yields false. For example, `{"d":1}` gives true and `{"d":0}` gives
            // false.
            String storedConfig = DataReader.read(SdkPreferences.getInstance().getConfigData(), appId);
            JSONObject json = new JSONObject(storedConfig);
            return json.has("d") && json.getInt("d") != 0;
        } catch (Exception ex) {
            Logger.error("get shared preference error");
        }
        return false;
    }

    /**
     * 读取存在本地shared_prefs的sdk version
     */
    private String readSdkVersion(String appId) {
        try {
            // Reads the same stored config as `readDebugSwitch`; a missing "sv" key or any parse
            // error yields "0.0.0".
            String storedConfig = DataReader.read(SdkPreferences.getInstance().getConfigData(), appId);
            JSONObject json = new JSONObject(storedConfig);
            if (json.has("sv")) {
                return json.getString("sv");
            }
        } catch (Exception ex) {
            Logger.error("get shared preference url error");
        }
        return "0.0.0";
    }

    /**
     * 填充上报的信息
     */
    private void fillReportInfo(Context context, String appId, String appKey, String partner) {
        // `init` assigns `config` just before calling this, so it only does nothing when called
        // before any successful `init`.
        if (config != null) {
            reportInfo = new ReportInfo();
            reportInfo.setAppId(appId);
            reportInfo.setAppKey(appKey);
            reportInfo.setPartner(partner);
            reportInfo.setChannel(DeviceInfo.getChannel(context));
            // Runs after the id, key, partner and channel are set and before the config-derived
            // fields are copied in.
            ReportInfoLoader.load(context, appId, reportInfo);
            DeviceCollector collector = new DeviceCollector(context);
            reportInfo.setNetworkType(collector.getNetworkType());
            reportInfo.setConfigParams(ParamBuilder.buildConfigParams(config));
            reportInfo.setDeviceParams(ParamBuilder.buildDeviceParams(context).toString());
            reportInfo.setPlatform(config.getPlatform());
            reportInfo.setSdkType(config.getSdkType());
            reportInfo.setReportUrl(config.getReportUrl());
            reportInfo.setTimeout(config.getTimeout());
            reportInfo.setRetryCount(config.getRetryCount());
            reportInfo.setReportInterval(config.getReportInterval());
        }
    }

    /**
     * 上报激活接口
     */
    private boolean reportActiveApp(Context context, boolean isBackThread) {
        DeviceCollector collector = new DeviceCollector(context);
        if (reportInfo != null) {
            // Network type is refreshed on each report because it may have changed since
            // `fillReportInfo`.
            reportInfo.setNetworkType(collector.getNetworkType());
        }
        // Sent as an empty payload; the event name alone marks the activation.
        JSONObject kv = new JSONObject();

        // When `isBackThread` is false, as in the delayed retry threads, a missing device id stops
        // the report before anything is sent. When it is true, as in the direct call from `init`,
        // the event is tracked anyway.
        if (!isBackThread && !TextUtil.isNotEmpty(DeviceInfo.getDeviceId(context))) {
            return false;
        }
        if (reportInfo != null && TextUtil.isNotEmpty(DeviceInfo.getDeviceId(context))) {
            reportInfo.setDeviceParams(ParamBuilder.buildDeviceParams(context).toString());
        }
        // Counts as success only if tracking succeeded and a device id exists. `init` uses a false
        // result to schedule a retry.
        return Tracker.getInstance().track("active_app", kv, false) && TextUtil.isNotEmpty(DeviceInfo.getDeviceId(context));
    }

    // Tracker and ConfigFetcher send with it
    static ReportInfo getReportInfo() {
        return reportInfo;
    }

    /**
     * Get the singleton QiLinTransManager
     *
     * @return QiLinTransManager
     */
    public static QiLinTransManager getInstance() {
        // Double-checked locking; the volatile `instance` makes the second null check inside the
        // lock see a fully built object.
        if (instance == null) {
            synchronized (QiLinTransManager.class) {
                if (instance == null) {
                    instance = new QiLinTransManager();
                }
            }
        }
        return instance;
    }

    /**
     * 同步本地存储的数据
     */
    private void syncSharedPrefs() {
        // Sync runs before the legacy-data check so the migration decision uses current stored
        // values.
        SdkPreferences.getInstance().sync();
        if (TextUtil.isNotEmpty(SdkPreferences.getInstance().getLegacyData())) {
            SdkPreferences.getInstance().migrateLegacyData();
        }
    }

    private void registerLifecycleCallbacks() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Activity callbacks can only be registered on an `Application`; `init` stores
            // `getApplicationContext()` here, so this branch is the expected one.
            if (this.appContext instanceof Application) {
                Application app = (Application) this.appContext;
                lifecycleListener = new AppLifecycleCallbacks();
                app.registerActivityLifecycleCallbacks(lifecycleListener);
            } else {
                Logger.error("QiLinTrans SDK 监测App的状态失败，Context非Application实例");
            }
        }
    }

    /**
     * 缓存设备信息
     */
    private void initDeviceInfo(Context context) {
        // Return values are discarded; the calls are made only so `DeviceInfo` computes these
        // values now.
        DeviceInfo.getDeviceId(context);
        DeviceInfo.getUserAgent(context);
        DeviceInfo.getScreenSize(context);
        DeviceInfo.getCarrier(context);
    }

    /**
     * 配置 QiLinTrans日志输出
     *
     * @param level             日志的级别
     *                          LOG_NONE
     *                          LOG_DEBUG
     *                          LOG_INFO
     *                          LOG_ERROR
     * @param showConsoleLog    是否输出到控制台
     * @param filterTag         设置过滤的logcat TAG
     * @param showFileLog       是否保存log文件，保存在外部存储的 /QiLinTrans/ 目录下
     */
    public synchronized void configureLogging(TransParam.LogLevel level, boolean showConsoleLog,
                                              String filterTag, boolean showFileLog) {
        // File logging overrides the other arguments: the level is forced to 1 and console output
        // is forced on, while `level`, `showConsoleLog` and `filterTag` are ignored.
        if (showFileLog) {
            Logger.setLevel(1);
            Logger.setConsoleEnabled(true);

            String logFileName;
            // The name is saved in preferences, so later calls, including those in later app runs,
            // keep writing to the same file. A new "qllog" file with a 14-digit timestamp name is
            // created only when no name is stored.
            if (!TextUtil.isNotEmpty(SdkPreferences.getInstance().getLogFileName())) {
                // 首次开启log文件时，生成qllog+年月日时分秒+.log命名的文件
                logFileName = "qllog"
                        + (new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())) + ".log";
                SdkPreferences.getInstance().setLogFileName(logFileName);
            } else {
                // 沿用已保存的文件名，继续写入
                logFileName = SdkPreferences.getInstance().getLogFileName();
            }

            Logger.setLogFile(Environment.getExternalStorageDirectory().getPath() + "/QiLinTrans/" + logFileName);
            Logger.setFileEnabled(true);
            if (lifecycleListener != null) {
                lifecycleListener.setDebugLogging(true);
            }
        } else {
            switch (level) {
                case LOG_NONE:
                    // Returns before `setFilterTag`, so a previously set tag is left in place when
                    // logging is switched off.
                    Logger.setLevel(0);
                    return;
                case LOG_DEBUG:
                case LOG_INFO:
                case LOG_ERROR:
                    // Each of these three levels passes its own numeric value straight to
                    // `Logger`.
                    Logger.setLevel(level.value());
                    Logger.setConsoleEnabled(showConsoleLog);
                    break;
                default:
                    Logger.setLevel(0);
                    Logger.setConsoleEnabled(showConsoleLog);
                    break;
            }
            // 设置过滤的log标题
            Logger.setFilterTag(filterTag);
        }
    }

    /**
     * 查询SDK是否完成初始化
     *
     * @return boolean 是否完成初始化
     */
    boolean isInitialized() {
        return initialized;
    }

    /**
     * 初始化渠道统计SDK
     *
     * @param context 上下文，需要在Application中调用
     * @param appId   开发者APPID
     * @param appKey  开发者APPKEY
     * @param partner 渠道商缩写
     */
    public void init(Context context, String appId, String appKey, String partner, QiLinTrans.InitCallback listener) {
        // 确保只有一个线程进入初始化函数
        synchronized (this) {
            // 初始化SharedPreferences
            SdkPreferences.getInstance().setContext(context);

            // 对比读取到的版本号，提示升级
            String localVer = readSdkVersion(appId);
            // On a repeat call, the fetched config's latest version replaces the locally stored
            // one for this check.
            if (config != null) {
                localVer = config.getLatestVersion();
            }
            // Compares the hard-coded "1.0.2" against `localVer` and only logs a hint;
            // initialization is not affected.
            if (TextUtil.isNotEmpty(localVer) && TextUtil.isNewerVersion("1.0.2", localVer)) {
                Logger.info("QiLinTrans SDK 可以升级到最新：" + localVer + "版本");
            }

            // A repeat call only refreshes the channel and the cached device values; config and
            // `reportInfo` are not rebuilt.
            if (isInitialized()) {
                if (reportInfo != null) {
                    reportInfo.setChannel(DeviceInfo.getChannel(context));
                }
                initDeviceInfo(context);
                Logger.warn("QiLinTrans SDK 已经初始化完成，不需要再次初始化");
            } else {
                if (context == null) {
                    Logger.error("QiLinTrans SDK 初始化失败，context不能为null");
                    throw new IllegalArgumentException("context is null");
                } else if (!CallerChecker.isCalledFromApplication()) {
                    Logger.error("QiLinTrans SDK 初始化失败，init 方法必须在" +
                            "'android.app.Application'类中onCreate方法中调用");
                } else if (TextUtil.isNotEmpty(appId)) {
                    this.appContext = context.getApplicationContext();
                    // Captured before `syncSharedPrefs`, which may migrate legacy data, so it
                    // reflects whether an install record existed before this run's sync.
                    boolean hasInstallRecord = TextUtil.isNotEmpty(SdkPreferences.getInstance().getInstallRecord());
                    syncSharedPrefs();
                    // 注册 Application 生命周期监听
                    registerLifecycleCallbacks();
                    // 读取调试开关状态，并且修改参数
                    boolean switchDebug = readDebugSwitch(appId);

                    // Runs after the lifecycle listener is registered, so `configureLogging` can
                    // also turn on the listener's debug logging.
                    if (switchDebug) {
                        configureLogging(TransParam.LogLevel.LOG_DEBUG, true, "", true);
                    }

                    if (!PermissionChecker.hasRequiredPermissions(appContext)) {
                        Logger.warn("AndroidManifest.xml未包含QiLinTrans SDK所需的权限");
                    }

                    config = new SdkConfig();
                    fillReportInfo(context, appId, appKey, partner);
                    ConfigFetcher.getInstance().fetch(context, config);

                    // Set before the cold-start events below, and stays set even if those reports
                    // throw.
                    initialized = true;
                    // 发送冷启动消息
                    try {
                        JSONObject msg = new JSONObject();
                        // Without an install record, this is treated as a first activation: any
                        // cached activation is cleared and the report is sent right away.
                        if (!hasInstallRecord) {
                            if (TextUtil.isNotEmpty(SdkPreferences.getInstance().getCachedActivation())) {
                                SdkPreferences.getInstance().setCachedActivation("");
                            }

                            if (!reportActiveApp(context, true)) {
                                Thread checkLocAppTimer = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Retries exactly once, after 20 seconds, and only if
                                            // no activation record has been stored in the
                                            // meantime. Interruption and errors are silently
                                            // ignored.
                                            Thread.sleep(20000L);
                                            if (!TextUtil.isNotEmpty(SdkPreferences.getInstance().getActivationRecord())) {
                                                // 如果上传失败，则再次尝试上传。
                                                QiLinTransManager.this.reportActiveApp(context, false);
                                            }
                                        } catch (Exception ex){
                                        }
                                    }
                                });
                                checkLocAppTimer.start();
                            }
                        } else {
                            // With an install record, a device id, and no activation record, only
                            // one delayed attempt is made, after 1 second, with no immediate send
                            // first.
                            if (TextUtil.isNotEmpty(DeviceInfo.getDeviceId(context))) {
                                if (!TextUtil.isNotEmpty(SdkPreferences.getInstance().getActivationRecord())) {
                                    Thread checkLocAppTimer = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Thread.sleep(1000L);
                                                if (!TextUtil.isNotEmpty(SdkPreferences.getInstance().getActivationRecord())) {
                                                    QiLinTransManager.this.reportActiveApp(context, false);
                                                }
                                            } catch (Exception ex) {
                                            }
                                        }
                                    });
                                    checkLocAppTimer.start();
                                }
                            }
                        }

                        // Sent on every successful first initialization, whatever happened with
                        // activation. The recorded start time is the reference for
                        // `AppLifecycleCallbacks`.
                        msg.put("cold_start", "1");
                        Tracker.getInstance().track("start_app", msg, false);
                        AppLifecycleCallbacks.setStartTime(System.currentTimeMillis());
                    } catch (Exception ex) {
                        Logger.error("report cold start error with parse json object");
                    }
                    Logger.info("QiLinTrans SDK 初始化成功");
                } else {
                    Logger.error("QiLinTrans SDK 初始化失败, appId参数不能为空");
                }
            }
        }
    }
}
