/*
 * Lazily created singleton that loads the phonetic typeface from assets once and applies it to
 * TextViews. If the asset cannot be read it uses the system default typeface, so callers never
 * have to handle a missing font.
 */
package cn.edu.garmero.listen.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * 音标字体：音标用带国际音标字形的字体显示，字体文件在 assets/fonts/phonetic.ttf。
 * 读取失败时用系统默认字体。
 */
public class FontHelper {
	private static final String PHONETIC_FONT = "fonts/phonetic.ttf";
	private static FontHelper instance;
	private final Typeface phoneticTypeface;

	private FontHelper(Context context) {
		Typeface typeface;
		try {
			typeface = Typeface.createFromAsset(context.getAssets(), PHONETIC_FONT);
		} catch (RuntimeException e) {
			Logger.debug("FontHelper", "phonetic font not found, using default");
			typeface = Typeface.DEFAULT;
		}
		phoneticTypeface = typeface;
	}

	public static synchronized FontHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the singleton does not hold on to the activity
			// that first asked for it.
			instance = new FontHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	/**
	 * 给显示音标的控件设置音标字体
	 */
	public void setPhoneticFont(TextView textView) {
		if (textView != null) {
			textView.setTypeface(phoneticTypeface);
		}
	}

	/**
	 * apply and applyFont are aliases of setPhoneticFont and ignore a null view in the same way.
	 */
	public void apply(TextView textView) {
		setPhoneticFont(textView);
	}

	public void applyFont(TextView textView) {
		setPhoneticFont(textView);
	}
}
