/*
 * Two static arrays with one slot per level index from 0 to 4; they start zeroed and are shared
 * process-wide.
 */
package cn.edu.garmero.listen.user;

/**
 * 本次运行期间的页面状态，各页面共享。
 * counts：各级别的计数，每次启动清零；loadStates：各级别文章列表的加载状态（0 未加载，1 加载中，-1 加载失败）。
 */
public class ActivityStats {
	public static final int LEVEL_COUNT = 5;
	public static int[] counts = new int[LEVEL_COUNT];
	public static int[] loadStates = new int[LEVEL_COUNT];
}
