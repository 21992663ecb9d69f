/*
 * Stateless string helpers for SQL escaping, a character swap, URL and emptiness checks, Gson
 * parsing of article lists, count formatting, encoding and joining. The methods handle null
 * differently, as noted on each.
 */
package cn.edu.garmero.listen.utils;

import android.os.Build;

import cn.edu.garmero.listen.bean.LisArticle;

import com.google.gson.reflect.TypeToken;

import io.victoralbertos.jolyglot.GsonSpeaker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class StringHelper {

    /**
     * 将sql语句中的特殊字符转义
     *
     * @param str
     * @return
     */
    public static String escapeSql(String str) {
        // Null or empty input returns "" rather than null.
        if (StringHelper.isEmpty(str))
            return "";
        else {
            // Lowercases the whole text, doubles single quotes and puts '/' before [, ], % and &;
            // for example, "It's 50%" becomes "it''s 50/%".
            str = str.toLowerCase()
                    .replace("'", "''")
                    .replace("[", "/[")
                    .replace("]", "/]")
                    .replace("%", "/%")
                    .replace("&", "/&");
        }
        return str;
    }

    /**
     * 按递增步长从两端向中间交换字符位置
     */
    public static String shuffleChars(String source) {
        if (source == null)
            return null;
        char chars[] = source.toCharArray();
        // left moves up by one each round while right moves down by 1 plus step % 5, so the gap
        // closes faster each round; for example, "abcdef" swaps 0 with 5, then 1 with 3, then
        // stops, giving "fdcbea". An empty string skips the loop.
        int left = 0, right = chars.length - 1, step = 1;
        while (left <= right) {
            swapChars(chars, left, right);
            left++;
            int jump = step % 5;
            right = right - jump - 1;
            step++;
        }
        return new String(chars);
    }

    private static void swapChars(char chars[], int i, int j) {
        char temp = chars[i];
        chars[i] = chars[j];
        chars[j] = temp;
    }

    public static boolean isHttpUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http://") || url.startsWith("https://");
    }

    public static List<LisArticle> parseArticleList(String articleListGson) {
        List<LisArticle> articleList = null;
        // Null or empty input returns null, not an empty list, so callers must check for it.
        if (articleListGson != null && articleListGson.length() > 0) {
            articleList = new GsonSpeaker().fromJson(
                    articleListGson,
                    new TypeToken<List<LisArticle>>() {
                    }.getType());
        }
        return articleList;
    }

    public static boolean isAnyEmpty(CharSequence... charSequences) {
        // A call with no arguments counts as empty.
        if (charSequences == null || charSequences.length <= 0) {
            return true;
        }
        for (CharSequence str : charSequences) {
            if (isEmpty(str)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmpty(CharSequence c) {
        return c == null || c.length() == 0;
    }

    /**
     * 判断字符串是否为空或者"null"
     * @param c 字符串
     * @return
     */
    public static boolean isEmptyOrNullText(CharSequence c) {
        // isEmpty runs first, so toString is never called on null; "NULL" and "Null" also match.
        return isEmpty(c) || "null".equals(c.toString().toLowerCase());
    }

    /**
     * 将数量转换为 10.0万 这种格式
     * @param count 统计的数量
     * @return
     */
    public static String formatCount(Integer count) {
        if (count == null) {
            count = 0;
        }

        // Below 10000 the number prints as it is; from 10000 up it is divided by 10000 and shown
        // with one decimal, so 12345 gives "1.2万" and 99999 gives "10.0万". Null counts as 0.
        if (count < 10000) {
            return count + "";
        } else {
            float value = count / 10000f;
            return String.format("%.1f", value) + "万";
        }
    }

    public static String replaceNewlineLiteral(String source) {
        // The regex matches two literal backslash characters followed by n and puts a space in
        // place of each match; a real newline character is left alone. A null source throws
        // NullPointerException.
        return source.replaceAll("\\\\\\\\n", " ");
    }

    public static String urlEncode(String str) {
        String encode = str;
        try {
            // If encoding fails, the original string is returned; URLEncoder turns spaces into
            // '+', not %20.
            encode = URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encode;
    }

    public static String toUtf8(String string) {
        if (string != null) {

            // Encodes with the platform default charset and decodes as UTF-8; null input returns
            // null, as does an unsupported charset.
            byte[] bytes = string.getBytes();
            try {
                return new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    public static String joinWithSeparator(Iterable<?> iterable, String spliter) {
        // From API 19 the join goes to StringUtils.join; older devices use the loop below.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //api 19及以上版本使用lang3库里的join方法
            return StringUtils.join(iterable, spliter);
        } else {
            //api 19以下手动拼接
            Iterator<?> iterator = iterable.iterator();
            if (!iterator.hasNext()) {
                return "";
            } else {
                Object first = iterator.next();
                // A single element is returned alone, or null if that element is null.
                if (!iterator.hasNext()) {
                    return first == null ? null : first.toString();
                } else {
                    StringBuilder buf = new StringBuilder(256);
                    if (first != null) {
                        buf.append(first);
                    }
                    while (iterator.hasNext()) {
                        // A null element adds nothing, but its separator is still written, so [a,
                        // null, b] with "," gives "a,,b"; a null separator joins the elements with
                        // nothing between them.
                        if (spliter != null) {
                            buf.append(spliter);
                        }
                        Object obj = iterator.next();
                        if (obj != null) {
                            buf.append(obj);
                        }
                    }
                    return buf.toString();
                }
            }
        }
    }
}
