/*
 * Runs QiLinTransManager under Robolectric against a local StatsServer that passes each received
 * body into events, with the report URL pointed at it through the system property that SdkConfig
 * reads. Each test starts as a fresh process would: endProcess resets the manager's static config
 * and initialized fields and DeviceInfo's cached id by reflection, resets logging and empties
 * events, and setUp also wipes the qilin_trans preferences. Because reports are sent on background
 * threads, received polls the collected bodies for a while instead of reading them once.
 */
package com.iqiyi.qilin.trans.core;

import static com.privozo.zombies.MainActivityTest.log;
import static org.junit.Assert.*;

import android.app.Application;
import android.os.Environment;
import android.provider.Settings;

import com.iqiyi.qilin.trans.TransParam.LogLevel;
import com.iqiyi.qilin.trans.device.DeviceInfo;
import com.iqiyi.qilin.trans.prefs.SdkPreferences;
import com.iqiyi.qilin.trans.util.Logger;
import com.iqiyi.qilin.trans.util.TextUtil;
import com.privozo.zombies.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import server.StatsServer;

/** The statistics SDK as the app starts it on a fresh install, reporting to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QiLinTransManagerTest {

    /**
     * Copy-on-write, so server threads can append while the test iterates over the list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final SdkPreferences prefs = SdkPreferences.getInstance();
    private final QiLinTransManager manager = QiLinTransManager.getInstance();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the served config gives app 738 the latest
        // version 1.0.5.
        server = StatsServer.start(0, "{'738':{'d':1,'sv':'1.0.5'}}", events::add);
        System.setProperty("qilin.report.url", "http://127.0.0.1:" + server.getAddress().getPort());
        endProcess();
        // commit rather than apply, so the preferences are cleared before the test continues.
        app.getSharedPreferences("qilin_trans", 0).edit().clear().commit();
        setDeviceId("device-1");
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("qilin.report.url");
        server.stop(0);
        endProcess();
    }

    private void setDeviceId(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /** Forgets what a process knew: static state and logging. */
    private void endProcess() throws Exception {
        // The names must match the private fields exactly, or getDeclaredField throws; initialized
        // goes back to false and the other two to null.
        for (String name : "config initialized DeviceInfo".split(" ")) {
            Field field = name.equals("DeviceInfo") ? DeviceInfo.class.getDeclaredField("deviceId")
                    : QiLinTransManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("initialized") ? false : null);
        }
        Logger.setFileEnabled(false);
        // LOG_ERROR has value 3, so by default only warnings and errors reach the log.
        manager.configureLogging(LogLevel.LOG_ERROR, true, "", false);
        events.clear();
    }

    /** The event's body, waiting up to 5 s for it. */
    private String received(String event) throws Exception {
        // 100 rounds with a 50 ms sleep in the loop update give the 5 s limit.
        for (int i = 0; i < 100; i++, Thread.sleep(50)) {
            for (String body : events) {
                // Matches from the opening quote of the event name, so callers may pass more of
                // the body, as the restart check does with cold_start 0.
                if (body.contains("\"event\":\"" + event)) {
                    return body;
                }
            }
        }
        throw new AssertionError(event + " not in " + events);
    }

    @Test
    public void firstLaunchReportsActivationColdStartAndAppState() throws Exception {
        // Calling onCreate directly puts an Application onCreate on the stack, which init's caller
        // check requires.
        app.onCreate();
        // The launch itself reports cold_start 1, unlike the 0 that AppLifecycleCallbacks sends on
        // return to the foreground.
        assertTrue(received("start_app").matches(".*channel\":\"ddt.*platform.{5}android.*kv\":\\{\"cold_start\":\"1\"}.*"));
        // Device params are sent as an escaped JSON string, hence the backslash before each quote.
        assertTrue(received("active_app").contains("device_id\\\":\\\"device-1"));
        // Pausing and stopping the only activity brings the started count to zero, which triggers
        // end_app.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        assertTrue(received("end_app").contains("kv\":{\"duration\":\""));
        // No warm start yet: the first activity start came before any background period.
        assertFalse(events.toString().contains("cold_start\":\"0"));
        // Restart brings the count back to one after a background period, which gives the
        // start_app with cold_start 0.
        controller.restart();
        received("start_app\",\"kv\":{\"cold_start\":\"0");
    }

    @Test
    public void nextLaunchReadsStoredConfigAndActivatesOnlyWithoutRecordAndWithCachedDeviceId() throws Exception {
        app.onCreate();
        received("active_app");
        // Tracker stores the activation record only after the server replies, so this gives it
        // time to be written before the next launch.
        Thread.sleep(500);
        app.onCreate();
        // A new simulated process with info logging, so the init messages reach the QiLinTrans
        // log.
        endProcess();
        manager.configureLogging(LogLevel.LOG_INFO, true, "", false);
        app.onCreate();
        received("start_app");
        // The config stored on an earlier launch is read again, producing the upgrade hint that
        // names 1.0.5.
        assertTrue(log("QiLinTrans").matches("(?s).*已经初始化完成.*可以升级到最新：1.0.5版本.*"));
        // The init log file lies under QiLinTrans on external storage, named by the stored log
        // file name.
        File logFile = new File(Environment.getExternalStorageDirectory(), "QiLinTrans/" + prefs.getLogFileName());
        assertTrue(Files.readString(logFile.toPath()).contains("初始化成功"));
        // Long enough for a late active_app; the existing activation record must keep it from
        // being sent.
        Thread.sleep(1500);
        assertFalse(events.toString().contains("active_app"));

        // Without an activation record but also without a device id, activation is still withheld.
        prefs.setActivationRecord("");
        setDeviceId(null);
        endProcess();
        app.onCreate();
        Thread.sleep(1500);
        assertFalse(events.toString().contains("active_app"));
        setDeviceId("device-2");
        assertEquals("device-2", DeviceInfo.getDeviceId(app));
        // The first non-empty id is cached, so this change is not seen until endProcess clears the
        // cache.
        setDeviceId("device-3");
        assertEquals("device-2", DeviceInfo.getDeviceId(app));
        endProcess();
        // The fresh process reads device-3 and, with no record, finally sends active_app.
        app.onCreate();
        assertTrue(received("active_app").contains("device-3"));
        // Segments compare as numbers, so 10 beats 2, and a missing segment counts as 0.
        assertTrue(TextUtil.isNewerVersion("1.0.2", "1.0.10") && TextUtil.isNewerVersion("1.0", "1.0.1"));
        assertFalse(TextUtil.isNewerVersion("1.0.10", "1.0.2") || TextUtil.isNewerVersion("1.0", "1.0.0"));
    }

    @Test
    public void initRefusesNullContextCallersOutsideApplicationAndEmptyAppId() {
        // A null context is thrown as IllegalArgumentException besides being logged.
        assertThrows(IllegalArgumentException.class, () -> manager.init(null, "738", "", "", null));
        // The test method itself is not inside an Application onCreate, so this call is refused.
        manager.init(app, "738", "", "", null);
        // An anonymous Application passes the caller check, leaving the empty appId as the only
        // reason for refusal.
        new Application() {
            @Override
            public void onCreate() {
                manager.init(app, "", "", "", null);
            }
        }.onCreate();
        // (?s) lets .* span lines, so the three refusals must appear in this order.
        assertTrue(log("QiLinTrans").matches("(?s).*context不能为null.*init 方法必须在.*appId参数不能为空.*"));
        assertFalse(manager.isInitialized());
    }

    @Test
    public void configureLoggingSetsLevelConsoleTagAndKeepsLogFile() throws Exception {
        manager.configureLogging(LogLevel.LOG_ERROR, true, "Mine", false);
        Logger.info("i1");
        Logger.warn("w1");
        manager.configureLogging(LogLevel.LOG_INFO, true, "Mine", false);
        Logger.info("i2");
        manager.configureLogging(LogLevel.LOG_DEBUG, false, "Mine", false);
        Logger.error("e3");
        manager.configureLogging(LogLevel.LOG_NONE, true, "", false);
        Logger.error("e4");
        // Only w1, a warning at error level, and i2, info at info level, get through; console off
        // hides e3 and LOG_NONE hides e4.
        assertEquals("w1\ni2\n", log("Mine"));

        manager.configureLogging(LogLevel.LOG_NONE, false, "", true);
        // With no stored name, enabling file logging stores one with a 14-digit time stamp.
        assertTrue(prefs.getLogFileName().matches("qllog\\d{14}\\.log"));
        prefs.setLogFileName("qllog1.log");
        // With a name already stored, configuring again keeps it, and writes go to that file even
        // at LOG_NONE with the console off.
        manager.configureLogging(LogLevel.LOG_NONE, false, "", true);
        Logger.info("kept");
        assertEquals("kept\n", Files.readString(new File(Environment.getExternalStorageDirectory(), "QiLinTrans/qllog1.log").toPath()));
    }
}
