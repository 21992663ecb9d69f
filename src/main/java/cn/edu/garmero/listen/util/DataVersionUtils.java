/*
 * Holds the bundled data version in a static field; refresh() resets it to DATA_VERSION, and
 * getVersion() reads it.
 */
package cn.edu.garmero.listen.util;

/**
 * 随应用发布的本地数据（单词库、文章列表）的版本。
 * 本地保存的版本小于它时需要重新准备数据；refresh 在启动时调用。
 */
public class DataVersionUtils {
	/** 当前发布的数据版本 */
	public static final int DATA_VERSION = 1;
	private static int version = DATA_VERSION;

	public static void refresh() {
		version = DATA_VERSION;
	}

	public static int getVersion() {
		return version;
	}
}
