/*
 * Cuts a string to a character limit, appending three dots only when something was removed.
 */
package cn.edu.garmero.listen.utils;

/**
 * 字符串截断。
 */
public class StringUtil {

    /** 超过 maxLength 个字符时截断并加 “...”；null 原样返回 */
    public static String truncate(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        // The result is maxLength + 3 characters long: "abcdef" with limit 4 gives "abcd...".
        return text.substring(0, maxLength) + "...";
    }
}
