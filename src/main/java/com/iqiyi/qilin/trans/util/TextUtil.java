/*
 * Provides string helpers: an emptiness test and a dotted version comparison.
 */
package com.iqiyi.qilin.trans.util;

public class TextUtil {

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    /**
     * @return other 是否比 current 新：按点分段比较数字，缺少的段为 0
     */
    public static boolean isNewerVersion(String current, String other) {
        String[] a = current.split("\\.");
        String[] b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Non-digit characters are dropped from each segment; "1.0" against "1.0.1" gives
            // diffs 0, 0, 1 and returns true.
            long diff = part(b, i) - part(a, i);
            if (diff != 0) {
                return diff > 0;
            }
        }
        // All segments equal, as with "1.0" and "1.0.0", means not newer.
        return false;
    }

    private static long part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
