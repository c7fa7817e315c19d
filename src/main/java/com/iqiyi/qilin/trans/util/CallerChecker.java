/*
 * Walks the current stack trace and returns true when any frame, at any depth, is an onCreate
 * method of a class assignable to Application.
 */
package com.iqiyi.qilin.trans.util;

import android.app.Application;

public class CallerChecker {

    /**
     * 调用栈中是否有 Application 子类的 onCreate
     */
    public static boolean isCalledFromApplication() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            try {
                if (element.getMethodName().equals("onCreate")
                        && Application.class.isAssignableFrom(Class.forName(element.getClassName()))) {
                    return true;
                }
            } catch (ClassNotFoundException ex) {
                // 不是 Application
            }
        }
        return false;
    }
}
