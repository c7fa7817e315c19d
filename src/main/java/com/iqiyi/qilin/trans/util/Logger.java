/*
 * Writes SDK messages to logcat under a configurable tag and optionally appends them to a file,
 * filtered by a numeric level that callers set through the static setters. write is synchronized,
 * so file appends from different threads do not interleave.
 */
package com.iqiyi.qilin.trans.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;

/**
 * 级别 1、2 输出 info、warn、error，3 输出 warn、error，0 不输出
 */
public class Logger {
    private static volatile int level = 3;
    private static volatile boolean consoleEnabled = true;
    private static volatile String filterTag = "QiLinTrans";
    private static volatile String logFile;
    private static volatile boolean fileEnabled;

    public static void setLevel(int level) {
        Logger.level = level;
    }

    public static void setConsoleEnabled(boolean enabled) {
        consoleEnabled = enabled;
    }

    public static void setFilterTag(String tag) {
        filterTag = TextUtil.isNotEmpty(tag) ? tag : "QiLinTrans";
    }

    public static void setLogFile(String path) {
        logFile = path;
    }

    public static void setFileEnabled(boolean enabled) {
        fileEnabled = enabled;
    }

    public static void info(String msg) {
        write(Log.INFO, 2, msg);
    }

    public static void warn(String msg) {
        write(Log.WARN, 3, msg);
    }

    public static void error(String msg) {
        write(Log.ERROR, 3, msg);
    }

    private static synchronized void write(int priority, int highestLevel, String msg) {
        // info passes highestLevel 2 and warn and error pass 3: at level 1 or 2 everything passes,
        // at 3 only warn and error, at 0 or above 3 nothing.
        if (level < 1 || level > highestLevel) {
            return;
        }
        if (consoleEnabled) {
            Log.println(priority, filterTag, msg);
        }
        if (fileEnabled) {
            File file = new File(logFile);
            // Parent directories are created on each write, so the log can go into a folder that
            // does not exist yet.
            file.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(msg + "\n");
            } catch (Exception ex) {
                // File errors go straight to Log, not back through write, so a failing file cannot
                // loop back into itself.
                Log.e(filterTag, "write log file error: " + ex);
            }
        }
    }
}
