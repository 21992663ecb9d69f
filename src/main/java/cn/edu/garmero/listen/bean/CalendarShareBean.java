/*
 * Plain holder of two Bitmaps, a nickname and two punch counts, with no logic.
 */
package cn.edu.garmero.listen.bean;

import android.graphics.Bitmap;

public class CalendarShareBean {
    // 头像，昵称，日历图，连续打卡天数，累计打卡天数
    public Bitmap avatarBitmap;
    public String nickname;
    public Bitmap calendarBitmap;
    public int continuousPunchCount;
    public int allPunchCount;
}
