/*
 * Defines the SDK log levels; value() is the declaration position, so LOG_NONE is 0 and LOG_ERROR
 * is 3.
 */
package com.iqiyi.qilin.trans;

public class TransParam {

    public enum LogLevel {
        LOG_NONE, LOG_DEBUG, LOG_INFO, LOG_ERROR;

        public int value() {
            return ordinal();
        }
    }
}
