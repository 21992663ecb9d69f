/*
 * Static helpers grouped by topic, many of them thin aliases that forward to one implementation,
 * such as dipToPx and dip2px to dpToPx, or formatTitle to formatText. Only the study timer keeps
 * state: two static fields shared by every caller. onStudyResume starts it, onStudyPause adds the
 * elapsed time, and onStudyFinish reads and clears the total. Everything else works from the
 * Context or the arguments passed in.
 */
package cn.edu.garmero.listen.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.garmero.listen.mvp.ui.view.FlowLayout;

import java.util.List;

/**
 * 旧版页面共用的工具方法：尺寸换算、屏幕与声音状态、文字格式、图片处理和学习计时。
 */
public class AppUtils {
	/**
	 * Held as a string so backToMain can start it with setClassName without a class reference.
	 */
	private static final String MAIN_ACTIVITY = "cn.edu.garmero.listen.activity.CurrentTaskActivity";

	private static long studyStartTime = 0; // 本次学习开始的时间，0表示未在计时
	private static long studyDuration = 0; // 本次学习累计的毫秒数

	/* ---------------- 尺寸 ---------------- */

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 + 0.5
		// = 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int dip2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * 以不限大小测量View，之后可读取getMeasuredWidth/Height
	 */
	public static void measureView(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec;
		// Only a fixed positive height is measured exactly. MATCH_PARENT and WRAP_CONTENT are
		// negative, so they fall back to unspecified, which the width always uses.
		if (lp != null && lp.height > 0) {
			heightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
		} else {
			heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		view.measure(widthSpec, heightSpec);
	}

	/**
	 * 状态栏是否为透明（沉浸式），此时标题栏需要留出状态栏的高度
	 */
	public static boolean isTranslucentStatusBar(Context context) {
		// The translucent status flag exists from KitKat on, and only an Activity has a window
		// whose flags can be checked.
		if (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return false;
		}
		int flags = ((Activity) context).getWindow().getAttributes().flags;
		return (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
	}

	/* ---------------- 屏幕与声音 ---------------- */

	public static boolean isScreenOn(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return pm != null && pm.isInteractive();
	}

	/**
	 * 屏幕亮着并且没有锁屏
	 */
	public static boolean getScreenState(Context context) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// A missing KeyguardManager counts as unlocked.
		boolean locked = km != null && km.isKeyguardLocked();
		return isScreenOn(context) && !locked;
	}

	/**
	 * 媒体音量为0
	 */
	public static boolean isMuted(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return am != null && am.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
	}

	/**
	 * 手机处于静音或振动模式
	 */
	public static boolean isSilentMode(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Silent and vibrate both differ from RINGER_MODE_NORMAL, so either one returns true.
		return am != null && am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
	}

	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 应用的进程是否不在前台
	 */
	public static boolean isAppInBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Without the service the app is treated as in the foreground. A null process list, or no
		// process named after the package, counts as background.
		if (am == null) {
			return false;
		}
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return true;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.processName.equals(context.getPackageName())) {
				// Only IMPORTANCE_FOREGROUND counts as foreground; visible or service importance
				// returns true.
				return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return true;
	}

	/* ---------------- 页面切换 ---------------- */

	public static void afterCreate(Context context) {
		playEnterAnimation(context);
	}

	public static void afterStartActivity(Context context) {
		playEnterAnimation(context);
	}

	public static void playEnterAnimation(Context context) {
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	public static void afterFinish(Context context) {
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	/**
	 * 回到主页面（当前任务），关闭其上的页面
	 */
	public static void backToMain(Context context) {
		Intent intent = new Intent();
		intent.setClassName(context, MAIN_ACTIVITY);
		// CLEAR_TOP with SINGLE_TOP reuses an existing main page and closes the pages above it
		// instead of creating a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (!(context instanceof Activity)) {
			// Starting an activity from a non-Activity context needs a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).finish();
			afterFinish(context);
		}
	}

	/* ---------------- 文字 ---------------- */

	/** 去掉首尾空白，把连续空白合为一个空格 */
	public static String formatText(String text) {
		if (text == null) {
			return "";
		}
		// The character class covers spaces, tabs, vertical tab, form feed and carriage return,
		// but not newline: "  a \t b\n c " becomes "a b\n c".
		return text.trim().replaceAll("[ \\t\\x0B\\f\\r]+", " ");
	}

	public static String formatTitle(String title) {
		return formatText(title);
	}

	public static String formatWord(String word) {
		return formatText(word);
	}

	/** 一行说明文字，行首加圆点 */
	public static String formatLine(String line) {
		return "• " + formatText(line);
	}

	public static String formatTip(String tip) {
		return formatLine(tip);
	}

	/**
	 * 把单词逐个放入FlowLayout
	 */
	public static void showWords(Context context, String[] words, FlowLayout layout) {
		if (words == null) {
			return;
		}
		// Padding of 4 dp on every side, computed once; a null word becomes an empty TextView.
		int padding = dpToPx(context, 4);
		for (String word : words) {
			TextView view = new TextView(context);
			view.setText(formatWord(word));
			view.setPadding(padding, padding, padding, padding);
			layout.addView(view);
		}
	}

	/* ---------------- 图片 ---------------- */

	/**
	 * 圆角图片，radius为圆角半径（像素）
	 */
	public static Bitmap getRoundedBitmap(Bitmap bitmap, int radius) {
		if (bitmap == null) {
			return null;
		}
		// ARGB_8888 output lets the corners stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// SRC_IN keeps bitmap pixels only where the rounded rectangle was drawn, so the area
		// outside the corners stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static Bitmap roundCorners(Bitmap bitmap, int radius) {
		return getRoundedBitmap(bitmap, radius);
	}

	/**
	 * 按宽度等比缩放图片：ImageView宽为width，高按图片比例计算
	 */
	public static void fitImageToWidth(Context context, ImageView imageView, BitmapDrawable drawable, int width) {
		if (drawable == null || drawable.getBitmap() == null) {
			return;
		}
		Bitmap bitmap = drawable.getBitmap();
		// Integer arithmetic: width 300 for a 600x400 bitmap gives 300*400/600 = 200, and a
		// zero-width bitmap gives height 0.
		int height = bitmap.getWidth() == 0 ? 0 : width * bitmap.getHeight() / bitmap.getWidth();
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(width, height);
		} else {
			lp.width = width;
			lp.height = height;
		}
		imageView.setLayoutParams(lp);
		// FIT_XY stretches the image to the computed size, which matches its aspect ratio up to
		// rounding.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageDrawable(drawable);
	}

	public static void fitImageWidth(Context context, ImageView imageView, BitmapDrawable drawable, int width) {
		fitImageToWidth(context, imageView, drawable, width);
	}

	public static void setArticleImageSize(Context context, ImageView imageView, BitmapDrawable drawable, int width) {
		fitImageToWidth(context, imageView, drawable, width);
	}

	/* ---------------- 学习计时 ---------------- */

	public static void onStudyCreate(Context context) {
		// Clears both fields before starting, so a new session begins at zero even if timing was
		// already running.
		resetStudyState(context);
		onStudyResume(context);
	}

	public static void onStudyStart(Context context) {
		onStudyCreate(context);
	}

	public static void onStudyResume(Context context) {
		// A zero start time means the timer is stopped, so repeated resumes keep the first start
		// time.
		if (studyStartTime == 0) {
			studyStartTime = System.currentTimeMillis();
		}
	}

	public static void onStudyPause() {
		if (studyStartTime != 0) {
			// Example: resume at 1000 ms and pause at 4000 adds 3000; resume at 5000 and finish at
			// 6000 returns 4000.
			studyDuration += System.currentTimeMillis() - studyStartTime;
			studyStartTime = 0;
		}
	}

	/**
	 * 结束本次学习，返回学习的毫秒数
	 */
	public static long onStudyFinish(Context context) {
		onStudyPause();
		long duration = studyDuration;
		Logger.debug("本次学习时长(ms)=" + duration);
		// Only the duration needs clearing here, because onStudyPause has already set the start
		// time to 0.
		studyDuration = 0;
		return duration;
	}

	public static long onStudyEnd(Context context) {
		return onStudyFinish(context);
	}

	public static void resetStudyState(Context context) {
		studyStartTime = 0;
		studyDuration = 0;
	}
}
