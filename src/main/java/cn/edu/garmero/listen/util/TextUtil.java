/*
 * Shortens text longer than maxLength to its first maxLength characters plus "...", so
 * truncate("abcdef", 3) returns "abc..." and null is returned as is.
 */
package cn.edu.garmero.listen.util;

/**
 * 文本截断
 */
public class TextUtil {
	/**
	 * 超过 maxLength 个字符时截断并以"..."结尾
	 */
	public static String truncate(String text, int maxLength) {
		if (text == null || text.length() <= maxLength) {
			return text;
		}
		return text.substring(0, maxLength) + "...";
	}
}
