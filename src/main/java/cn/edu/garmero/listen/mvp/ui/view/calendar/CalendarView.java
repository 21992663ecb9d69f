/*
 * Draws a six-row, seven-column month calendar for the month of initialTime and colours each cell
 * by its check-in state. Construction fills the grid through init, initDate, loadMonth and
 * buildGrid. onSizeChanged must run before drawing or touches, because it sets the square cell
 * size. In mode 0, onDraw gathers unchecked cells and places a hand icon on the top-most,
 * left-most one, then reports its bounds to the static listener list. Tapping an unchecked cell
 * passes this view to PlayControl.playAt; a later onProgress call marks the cell and runs a
 * two-phase animation on a background thread, redrawing through a Handler.
 */
package cn.edu.garmero.listen.mvp.ui.view.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.CalendarDate;
import cn.edu.garmero.listen.callback.PlayControl;
import cn.edu.garmero.listen.callback.ProgressListener;
import cn.edu.garmero.listen.mvp.ui.activity.PunchCompleteActivity;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.CalendarUtils;
import cn.edu.garmero.listen.utils.ContextResolver;
import cn.edu.garmero.listen.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

/**
 * 当月日历的绘制逻辑
 */
public class CalendarView extends View implements ProgressListener {

    /**
     * Receivers are held in the static listeners list. onFinish fires when the cell under the hand
     * icon is tapped. onLayoutChanged fires on every mode-0 draw that shows the hand, with this
     * view's initialTime and the hand's square bounds in pixels.
     */
    public interface Callback {
        void onFinish();
        void onLayoutChanged(int time, int left, int top, int width, int height);
    }

    /**
     * 日格子的状态
     */
    public enum State {
        CURRENT_MONTH_DAY, // 当前月
        PAST_MONTH_DAY,    // 上个月
        NEXT_MONTH_DAY,    // 下个月
        PUNCH_DAY, // 已打卡
        TODAY, // 今天未打卡
        YESTERDAY,
        TODAY_AND_PUNCH, // 今天(已打卡)
        TODAY_AND_NO_PUNCH, // 今天(未打卡)
        YESTERDAY_AND_NO_PUNCH, // 昨天(未打卡)
        CLICK_YESTERDAY, // 点击播放的昨天格子
        CLICK_TODAY, // 点击播放的今天,动画完成后变成TODAY_AND_PUNCH(已打卡)
    }

    /**
     * Static, so one list is shared by every CalendarView instance, and each callback stays
     * referenced until removeListener is called.
     */
    public static List<Callback> listeners = new ArrayList<>();
    private LyricViewMarker activity;
    private AppHolder appHolder;
    private int initialTime; // 初始时间点
    private PlayControl punchListener;

    /**
     * 42 cells fit any month when firstDayPosition is 0 to 6: a 31-day month starting in the last
     * column ends at position 6 + 31 - 1 = 36.
     */
    private final int columnCount = 7, rowCount = 6; // 7*6的布局
    private Week[] weeks = new Week[rowCount];// 日历中的6个星期
    /**
     * Holds day-of-month numbers only. buildGrid checks them against current-month cells alone, so
     * they always refer to currentDate's month.
     */
    private List<Integer/*dayOfMonth*/> punchDays = new ArrayList<>(); // 打卡清单

    private int todayYear, todayMonth, todayDay; // 今日的年月日
    /**
     * Static, so constructing any CalendarView replaces the value for all instances; buildGrid
     * reads it only during construction.
     */
    private static CalendarDate currentDate; // 当前显示的月份

    private int viewWidth, viewHeight, cellSize;
    private Paint textPaint, fillPaint; // 文字及下划线画笔, 圆形填充画笔
    private int whiteColor, orangeColor;
    private int highlightTextColor, normalTextColor, subTextColor;
    private int clickColor; // 点击播放时的颜色
    private float rectLeft, rectRight, rectTop, rectBottom; // 点击播放的格子的坐标
    private float animLeft, animRight; // 动画中椭圆的左右边界

    private boolean sizeReady; // 尺寸是否已确定
    private float downX, downY; // 按下的坐标
    private int touchSlop; // 滑动误差范围

    /**
     * Set by updateHand each time the hand is drawn; -1 means the hand has not been placed yet, so
     * no tap can match.
     */
    private int selectedRow = -1, selectedCol = -1; // 手势图标所在的格子
    private boolean handVisible = true; // 手势图标是否显示

    private int mode; // 0:可点击并绘制手势图标 1:仅展示
    /**
     * Cleared at the start of every onDraw and refilled by Day.draw with each TODAY_AND_NO_PUNCH
     * and YESTERDAY_AND_NO_PUNCH cell.
     */
    private List<HighlightPoint> highlightPoints = new ArrayList<>();

    public CalendarView(LyricViewMarker activity, AppHolder appHolder, int initialTime, PlayControl punchListener, int mode, List<Integer> punchDayList) {
        super(ContextResolver.resolveContext(activity));
        this.activity = activity;
        this.appHolder = appHolder;
        this.initialTime = initialTime;
        this.punchListener = punchListener;
        this.mode = mode;

        punchDays.clear();
        // The ids are copied into this view's own list, so later changes to the caller's list are
        // not seen; a null list makes addAll throw.
        punchDays.addAll(punchDayList);

        // Must come after the fields above are assigned, because buildGrid reads initialTime,
        // punchDays and appHolder.
        init(ContextResolver.resolveContext(activity));
    }

    /**
     * 未打卡格子的位置，用于放置手势图标
     */
    private class HighlightPoint {
        int row, column;

        public HighlightPoint(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without this clear, points from earlier frames would pile up, because Day.draw adds to
        // the list again on every draw.
        highlightPoints.clear();
        for(int i = 0; i < rowCount; i++) {
            if(weeks[i] != null) {
                weeks[i].draw(canvas);
            }
        }

        /*draw hand*/
        if(mode == 0)
            drawHand(canvas, textPaint);
    }

    private void init(Context context){
        whiteColor = getResources().getColor(R.color.white);
        orangeColor = getResources().getColor(R.color.calendar_orange);
        highlightTextColor = getResources().getColor(R.color.white);
        normalTextColor = getResources().getColor(R.color.normal_text_color);
        subTextColor = getResources().getColor(R.color.normal_sub_text_color);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(orangeColor);

        // Touch slop is the largest finger drift in pixels that onTouchEvent still counts as a
        // tap.
        touchSlop= ViewConfiguration.get(context).getScaledTouchSlop();

        // 今日年月日赋值
        this.todayYear = CalendarUtils.getCurrentYear();
        // Today is read once here, so isToday keeps comparing against this date even if the view
        // outlives the day.
        this.todayMonth = CalendarUtils.getCurrentMonth();
        this.todayDay = CalendarUtils.getCurrentDay();

        initDate();
    }

    /**
     * 初始化当前月份并构建整个月的格子
     */
    private void initDate(){
        // Every layout below derives from this month; the grid is built once and never rebuilt for
        // another month.
        currentDate = new CalendarDate(initialTime);
        loadMonth();
    }

    private void loadMonth(){
        buildGrid(); // 构建日期表格
    }

    /**
     * 构建日期表格
     */
    private void buildGrid(){
        // 日历中的日期计算，一共6*7的格子
        int preMonthCount = CalendarUtils.getDaysOfMonth(currentDate.year, currentDate.month - 1); // 哪年几月有几天
        int currMonthCount = CalendarUtils.getDaysOfMonth(currentDate.year, currentDate.month);
        // firstDayPosition is the grid index of day 1. For example, with firstDayPosition 3, 30
        // days and a previous month of 31: positions 0–2 become days 31-(3-0-1)=29, 30 and 31;
        // positions 3–32 become days 1–30; positions 33–41 become next-month days 33-3-30+1=1
        // through 9.
        int firstDayPosition = CalendarUtils.getFirstDayOfWeek(currentDate.year, currentDate.month); // 第一天是周几

        /* 把本月，上个月最后几天，下个月的前几天分别放到对应的weeks的days中*/
        int currDay = 0;
        for(int i = 0; i < rowCount; i++){// row
            weeks[i] = new Week(i);
            for(int col = 0; col < columnCount; col++){
                int pos = i * columnCount + col;
                // The cells hold consecutive dates from the first cell to the last, which
                // onProgress relies on to map a date difference back to a row and column.
                if(pos >= firstDayPosition && pos < firstDayPosition + currMonthCount){// current month
                    currDay++;
                    CalendarDate date = CalendarDate.modifyDayForObject(currentDate, currDay);
                    if(punchDays.contains(currDay)){ // 已打卡
                        date.week = col;
                        if(isToday(date)){
                            weeks[i].days[col] = new Day(date, State.TODAY_AND_PUNCH, col, i);
                        }else {
                            weeks[i].days[col] = new Day(date, State.PUNCH_DAY, col, i);
                        }
                    }else{ // 未打卡
                        // Unpunched current-month days take their state from the stored list of
                        // unpunched dates.
                        weeks[i].days[col] = new Day(date, getDayState(date), col, i);
                    }
                }else if(pos < firstDayPosition){// 上一月
                    weeks[i].days[col] = new Day(new CalendarDate(currentDate.year, currentDate.month - 1, preMonthCount - (firstDayPosition - pos - 1)), State.PAST_MONTH_DAY, col, i);
                }else if(pos >= firstDayPosition + currMonthCount) {// 下一月
                    weeks[i].days[col] = new Day(new CalendarDate(currentDate.year, currentDate.month + 1, pos - firstDayPosition - currMonthCount + 1), State.NEXT_MONTH_DAY, col, i);
                }
            }
        }
    }

    /**
     * 获取当前日期的状态
     */
    private State getDayState(CalendarDate date){
        // Any date found in the unpunched list, if CalendarUtils counts it as punchable, becomes
        // YESTERDAY_AND_NO_PUNCH unless it is today, so that state is not limited to the day
        // before. A non-punchable day is CURRENT_MONTH_DAY even if it is today, so it gets no
        // underline.
        State state = null;
        String s = appHolder.appPreference.getUnpunchedDates();
        if(StringUtils.isEmpty(s)){
            state = isToday(date) ? State.TODAY : State.CURRENT_MONTH_DAY;
        }else{
            Calendar calendar = toCalendar(date);
            if(CalendarUtils.isPunchableDay(calendar.getTimeInMillis())) {
                // Each entry is matched as the TimeUtils.toYymmdd key followed by ';'.
                if (s.contains(TimeUtils.toYymmdd(calendar.getTimeInMillis()) + ";")) { // 未打卡
                    state = isToday(date) ? State.TODAY_AND_NO_PUNCH : State.YESTERDAY_AND_NO_PUNCH;
                } else {
                    state = isToday(date) ? State.TODAY : State.CURRENT_MONTH_DAY;
                }
            }else {
                state = State.CURRENT_MONTH_DAY;
            }
        }
        return state;
    }

    private boolean isToday(CalendarDate date){
        return date.year == todayYear &&
                date.month == todayMonth &&
                date.day ==todayDay;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // Cells are square and sized by the tighter axis: a 720×480 view gives min(480/6, 720/7) =
        // min(80, 102) = 80.
        this.cellSize = Math.min(viewHeight/rowCount, viewWidth/columnCount);
        sizeReady = true;

        // The text size split matches the circle radius in Day.draw: a third of the cell in mode 0
        // and half in mode 1.
        if(mode == 0)
            textPaint.setTextSize(cellSize / 3);
        else
            textPaint.setTextSize(cellSize / 2);
    }

    /**
     * 点击实现,mode为1时不处理触摸
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for the down event in mode 1 means this view gets no more events in that
        // gesture. Returning true otherwise is what lets the later ACTION_UP arrive.
        if(mode == 1) return false;
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                float deltaX=event.getX()-downX;
                float deltaY=event.getY()-downY;

                // It is a tap only if both axes moved less than the slop, and the cell is picked
                // from the down position, not the up position.
                if (Math.abs(deltaX)<touchSlop&&Math.abs(deltaY)<touchSlop){//点击事件
                    onDayClicked((int) (downX/cellSize), (int) (downY/cellSize));
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downX=event.getX();
                downY=event.getY();
                break;
        }
        return true;
    }

    /**
     * @param column 列号
     * @param row 行号
     */
    private void onDayClicked(int column, int row){
        // Taps past the seventh column or sixth row, possible when the view is larger than the
        // grid, are ignored.
        if(column >= 7 || row >= 6) return;

        Day day = weeks[row].days[column];
        if(day.state == State.YESTERDAY_AND_NO_PUNCH || day.state == State.TODAY_AND_NO_PUNCH) { // 未打卡
            // The cell's date becomes a yymmdd key. Passing this as the listener is how onProgress
            // gets called back once playback ends.
            long time = TimeUtils.toYymmdd(toCalendar(day.date).getTimeInMillis());
            if(punchListener != null)
                punchListener.playAt(time, this, 0); // 传入点击的格子日期
        }else if(day.state == State.TODAY){
            appHolder.toaster.show("未完成学习任务，不可打卡");
        }else if(day.state == State.PUNCH_DAY){ // 已打卡
            appHolder.toaster.show("已打卡");
        }else if(day.state == State.TODAY_AND_PUNCH){ // 已打卡
            AppNavigator.startActivity(getContext(), PunchCompleteActivity.class); // 已打卡跳到PunchCompleteActivity
        }else { // 其他情况，比如点击未来
            appHolder.toaster.show("不可打卡");
        }

        // 点击手势图标所在的格子后隐藏图标
        if(row == selectedRow && column == selectedCol) {
            for (Callback callback : listeners)
                callback.onFinish();

            handVisible = false;
        }
    }

    /**
     * 打卡完成时回调方法
     * @param time 打卡日期
     */
    @Override public void onProgress(long time) {
        // The first and last grid cells bound the date range shown, including days from the months
        // on either side.
        long startTime = toCalendar(weeks[0].days[0].date).getTimeInMillis(); // 日历中第一天
        long endTime = toCalendar(weeks[rowCount-1].days[columnCount-1].date).getTimeInMillis(); // 日历中最后一天
        startTime = TimeUtils.toYymmdd(startTime);
        endTime = TimeUtils.toYymmdd(endTime);

        if(time >= startTime && time <= endTime) { // 打卡日期在当前月内
            int diff = TimeUtils.daysBetweenYymmdd(startTime, time);
            // diff counts days from the first cell, so diff 10 gives row 1, column 3.
            int row = diff / columnCount, column = diff % columnCount;

            Day day = weeks[row].days[column];
            if(isToday(day.date))
                day.state = State.CLICK_TODAY;
            else
                day.state = State.CLICK_YESTERDAY;

            // The CLICK state set above makes Day.draw paint the animated oval until the thread
            // sets the final state.
            startClickAnimation(day); // 开始点击动画，会确定最后的状态
        }else
            Timber.i("打卡日期不在当前月");
    }

    /**
     * 打卡动画：白色椭圆先向中心收缩，再以橙色从中心向左右展开
     * @param day 点击的格子
     */
    private void startClickAnimation(final Day day){
        // The oval's box is centred on the cell with a half-size of cellSize/3 (integer division).
        // With cellSize 90 and column 2, the centre is 225 and the box spans 195 to 255.
        rectLeft = (float)(cellSize * (day.column + 0.5)) - cellSize / 3; // 椭圆外接矩形的四条边
        rectRight = (float)(cellSize * (day.column + 0.5)) + cellSize / 3;
        rectTop = (float)(cellSize * (day.row + 0.5)) - cellSize / 3;
        rectBottom = (float)(cellSize * (day.row + 0.5)) + cellSize / 3;

        // The thread writes the animation fields and the cell's state. invalidate is posted
        // through redrawHandler rather than called here, since it belongs on the view's UI thread.
        new Thread(){
            @Override
            public void run() {
                /*change to white color*/
                clickColor = whiteColor;
                // Each phase takes 21 frames about 10 ms apart. For shrinking, each frame moves
                // both edges inward by a twentieth of the half-width: with a 60-pixel box that is
                // 1.5 per frame, reaching zero width at i = 20.
                int count = 20;
                for(int i = 0; i <= count;i++){// 动画逐渐缩小的过程
                    animLeft = rectLeft + (rectRight - rectLeft) / 2 / 20 * i;
                    animRight = rectRight - (rectRight - rectLeft) / 2 / 20 * i;
                    redrawHandler.sendEmptyMessage(0);

                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                /*change to orange color*/
                clickColor = orangeColor;
                for(int i = 0; i <= count; i++){// 动画逐渐变大的过程
                    // Growth mirrors the shrink: edges start at the centre and move out by the
                    // same step until the full box is restored in orange.
                    animLeft = (rectRight + rectLeft) / 2 - (rectRight - rectLeft) / 2 / 20 * i;
                    animRight = (rectRight + rectLeft) / 2 + (rectRight - rectLeft) / 2 / 20 * i;
                    redrawHandler.sendEmptyMessage(0);

                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // No redraw is posted after this change, so the final state only shows on the
                // view's next draw.
                if(isToday(day.date))
                    day.state = CalendarView.State.TODAY_AND_PUNCH;
                else
                    day.state = CalendarView.State.PUNCH_DAY;
            }
        }.start();

    }
    /**
     * Created during construction, so it is bound to that thread's looper. Any message just
     * triggers a redraw.
     */
    Handler redrawHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            invalidate();
        }
    };


    /**
     * 手势图标绘制在未打卡的格子，多个时，优先选择最上一行，最左一列
     */
    Comparator<HighlightPoint> pointComparator = new Comparator<HighlightPoint>() {
        // Orders by row ascending, then by column, so the first element after sorting is the
        // top-most, left-most unchecked cell.
        @Override
        public int compare(CalendarView.HighlightPoint o1, CalendarView.HighlightPoint o2) {
            if(o1.row < o2.row) return -1;
            else if(o1.row > o2.row) return 1;

            if(o1.column < o2.column) return -1;
            else if(o1.column > o2.column) return 1;

            return 0;
        }
    };
    private void drawHand(Canvas canvas, Paint paint) {
        // The bitmap is decoded on every draw and recycled at the end of it, whether or not it was
        // drawn.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.calendar_hand);

        if(highlightPoints.size() > 0 && handVisible){
            Collections.sort(highlightPoints, pointComparator);
            HighlightPoint first = highlightPoints.get(0);
            updateHand(first.row, first.column);

            // The icon's top-left corner sits at 0.2 of a cell across and 0.6 down inside the
            // chosen cell.
            canvas.drawBitmap(bitmap, (int)(cellSize * (first.column + 0.2)), (int)(cellSize * (first.row + 0.6)), paint);
        }

        bitmap.recycle();
    }

    private void updateHand(int row, int column) {
        selectedRow = row;
        selectedCol = column;

        // The reported square is centred on the cell. For cellSize 90, row 1 and column 2: size =
        // 30*2+50 = 110, offset 55, left = 225-55 = 170, top = 135-55 = 80.
        int size = cellSize / 3 * 2 + 50;
        int offset = size / 2;
        int left = (int) (cellSize * (column + 0.5) - offset);
        int top = (int) (cellSize * (row + 0.5) - offset);

        for (CalendarView.Callback callback : listeners) {
            callback.onLayoutChanged(initialTime, left, top, size, size);
        }
    }

    public static void addListener(Callback callback) {
        // The check keeps a callback from being registered twice, so each event reaches it once.
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    public static void removeListener(Callback callback) {
        if (listeners.contains(callback)) {
            listeners.remove(callback);
        }
    }

    /**
     * 日历中的一天
     */
    class Day {
        public State state;
        public CalendarDate date;
        public int column, row; // 列(周中的第几天), 行

        public Day(CalendarDate date, State state, int column, int row) {
            this.date = date;
            this.state = state;

            this.column = column;
            this.row = row;
        }

        /**
         * textPaint and fillPaint are shared by all cells, so each state case sets the colours it
         * needs. A stroke width of 3, once set, carries over to later cells.
         */
        public void draw(Canvas canvas){
            float textWidth;
            String day = "" + date.day;
            textWidth = textPaint.measureText(day);

            float x = (float)(cellSize * (column + 0.5)), y = (float)(cellSize * (row + 0.5));
            // Integer division comes first, so a cellSize of 100 in mode 0 gives a radius of 33,
            // not 33.33.
            float radius = mode == 0 ? cellSize / 3 : cellSize / 2;

            // The underline is as wide as the day number and sits 0.7 of a cell down the row.
            float startX = x - (textWidth / 2), startY = (float)((row + 0.7) * cellSize);
            float endX = x + (textWidth / 2), endY = startY;
            switch (state) {
                case CURRENT_MONTH_DAY:
                    textPaint.setColor(normalTextColor);
                    break;
                case TODAY: // 画一下今天的下划线
                    textPaint.setColor(orangeColor);
                    textPaint.setStrokeWidth(3);
                    canvas.drawLine(startX, startY, endX, endY, textPaint);//画下划线
                    textPaint.setColor(normalTextColor);
                    break;
                case PAST_MONTH_DAY:
                case NEXT_MONTH_DAY:
                    textPaint.setColor(subTextColor);
                    break;
                case TODAY_AND_PUNCH:
                    fillPaint.setColor(orangeColor);
                    textPaint.setColor(highlightTextColor);
                    textPaint.setStrokeWidth(3);
                    canvas.drawCircle(x, y, radius, fillPaint);
                    canvas.drawLine(startX, startY, endX, endY, textPaint);
                    break;
                case TODAY_AND_NO_PUNCH:
                    textPaint.setColor(normalTextColor);
                    textPaint.setStrokeWidth(3);

                    fillPaint.setColor(whiteColor);
                    canvas.drawCircle(x, y, radius, fillPaint);
                    canvas.drawLine(startX, startY, endX, endY, textPaint);

                    // Recording the cell here is what makes it a candidate for the hand icon in
                    // drawHand.
                    highlightPoints.add(new HighlightPoint(row, column));
                    break;
                case YESTERDAY_AND_NO_PUNCH:
                    textPaint.setColor(normalTextColor);
                    fillPaint.setColor(whiteColor);
                    canvas.drawCircle(x, y, radius, fillPaint);
                    highlightPoints.add(new HighlightPoint(row, column));
                    break;
                case PUNCH_DAY:
                    fillPaint.setColor(orangeColor);
                    textPaint.setColor(highlightTextColor);
                    canvas.drawCircle(x, y, radius, fillPaint);
                    break;
                case CLICK_YESTERDAY:
                    textPaint.setColor(highlightTextColor);
                    fillPaint.setColor(clickColor);
                    // The animation uses one shared set of bounds, so every cell in a CLICK state
                    // is drawn with the same oval.
                    RectF rectF = new RectF(animLeft, rectTop, animRight, rectBottom);
                    canvas.drawOval(rectF, fillPaint);
                    break;
                case CLICK_TODAY:
                    textPaint.setColor(highlightTextColor);
                    textPaint.setStrokeWidth(3);

                    fillPaint.setColor(clickColor);
                    RectF rectF2 = new RectF(animLeft, rectTop, animRight, rectBottom);
                    canvas.drawOval(rectF2, fillPaint);

                    canvas.drawLine(startX, startY, endX, endY, textPaint);
                    break;
            }

            // draw date
            float baseline = (cellSize - textPaint.getFontMetrics().bottom + textPaint.getFontMetrics().top)/2f
                    - textPaint.getFontMetrics().top + cellSize * row;
            // The baseline computed above centres the font's top-to-bottom box in the row; centre
            // alignment then makes the x value the text's middle.
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(day, (float) (cellSize * (column + 0.5)), baseline, textPaint);
        }
    }

    /**
     * 周
     */
    class Week {
        /**
         * One slot per column; buildGrid fills all seven, and draw skips any that are null.
         */
        public Day[] days = new Day[7];
        public int index; // week index 第几行

        Week(int index) {
            this.index = index;
        }

        public void draw(Canvas canvas){
            for (int i = 0; i < days.length; i++) {
                if(days[i] != null)
                    days[i].draw(canvas);
            }
        }
    }

    /**
     * CalendarDate months are taken as 1-based, as in isToday and buildGrid, so one is subtracted
     * for Calendar's 0-based MONTH. Hour, minute and second keep the current time of day.
     */
    private Calendar toCalendar(CalendarDate date){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, date.year);
        calendar.set(Calendar.MONTH, date.month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, date.day);
        return calendar;
    }
}
