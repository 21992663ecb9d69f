/*
 * Tests the punch calendar screen end to end against a stub server. Each test starts with a
 * freshly registered, logged-in user and no punch logs. It punches days through PunchManager,
 * opens PunchCalendarActivity, finds the current month's CalendarView and taps its cells by
 * coordinates. The test then checks the totals, the toasts and which screen opens. The helpers
 * depend on each other in order: punch and openCalendar need the login from setUp, and tapDay
 * needs the laid-out view that monthCalendar returns.
 */
package cn.edu.garmero.listen.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.app.App;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LoginBean;
import cn.edu.garmero.listen.bean.Punch;
import cn.edu.garmero.listen.mvp.ui.fragment.PunchCalendarFragment;
import cn.edu.garmero.listen.mvp.ui.view.calendar.CalendarView;
import cn.edu.garmero.listen.utils.CalendarUtils;
import cn.edu.garmero.listen.utils.PunchManager;
import cn.edu.garmero.listen.utils.TimeUtils;

import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * A signed-in user punches on three days (today, yesterday and three days ago) through
 * PunchManager against the stub server; the punch calendar shows the counts, marks the days, and
 * a tap on today's punched cell opens the completion screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PunchCalendarActivityTest {

    private StubServer server;
    private AppHolder holder;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server. Both registration and login send the credentials through
        // server.encrypt, and the login reply is decrypted before Gson parses it into LoginBean.
        // Token and user id go into preferences so later PunchManager calls act as this user.
        server = StubServer.start(0);
        ApiUrls.setBaseUrl(server.baseUrl());
        holder = ((App) RuntimeEnvironment.getApplication()).getAppComponent().getAppHolder();
        Gson gson = new Gson();
        holder.commonService.register(server.encrypt("punch@example.com"), server.encrypt("secret1"), "dev").blockingFirst();
        LoginBean login = gson.fromJson(server.decrypt(holder.commonService
                .login(server.encrypt("punch@example.com"), server.encrypt("secret1")).blockingFirst()), LoginBean.class);
        holder.appPreference.setToken(login.getT());
        holder.appPreference.setUserId(login.getUserId());
        // the app's database outlives one test (a process-wide singleton): start from no punches,
        // as after a logout
        holder.punchLogRepository.clearPunchLogs();
        // Clearing finishes asynchronously, so the test polls the count until it reaches zero
        // before punching.
        waitFor(() -> holder.punchLogRepository.countPunchLogs() == 0);
    }

    @After
    public void tearDown() {
        // The base URL is reset before the server stops, so the next test class does not reach a
        // dead address.
        ApiUrls.setBaseUrl(null);
        server.stop();
    }

    /**
     * Polls the condition for up to 10 seconds and throws AssertionError when time runs out. Each
     * round idles the main looper so posted callbacks run, then sleeps 10 ms so background threads
     * can finish their work.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /**
     * Calendar.add rolls across month and year boundaries, so daysAgo(1) on the 1st gives the last
     * day of the previous month.
     */
    private static long daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return TimeUtils.toYymmdd(c.getTimeInMillis());
    }

    private void punch(long day) throws Exception {
        // A one-element array lets the callback hand its value out of the anonymous class. The
        // test then waits until the value arrives and checks that the punch succeeded.
        final Punch[] result = new Punch[1];
        PunchManager.punchCard(holder, day).subscribe(new Consumer<Punch>() {
            @Override
            public void accept(Punch punch) {
                result[0] = punch;
            }
        });
        waitFor(() -> result[0] != null);
        assertTrue(result[0].isSuccess());
    }

    private PunchCalendarActivity openCalendar() throws Exception {
        final PunchCalendarActivity activity = Robolectric.buildActivity(PunchCalendarActivity.class).setup().get();
        // Building the activity only starts the load. Waiting for the total to end in "3" makes
        // sure the three punches from punchThreeDays are shown before any assertion runs.
        waitFor(() -> activity.allPunchCountTv.getText().toString().endsWith("3"));
        return activity;
    }

    /** The month page shown now (the current month) once its CalendarView is laid out. */
    private CalendarView monthCalendar(final PunchCalendarActivity activity) throws Exception {
        // Only a fragment with showType 0 whose monthIndex matches today's month counts as the
        // page. Its first monthContainer child is the CalendarView.
        final int monthIndex = CalendarUtils.getMonthIndex(Calendar.getInstance());
        final CalendarView[] view = new CalendarView[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof PunchCalendarFragment && f.getArguments().getInt("showType") == 0
                        && f.getArguments().getInt("monthIndex") == monthIndex
                        && ((PunchCalendarFragment) f).monthContainer.getChildCount() > 0) {
                    view[0] = (CalendarView) ((PunchCalendarFragment) f).monthContainer.getChildAt(0);
                }
            }
            // Robolectric does not lay views out on its own. While the found view still has zero
            // width, the whole window is measured and laid out at 480x1600 so cells get real
            // sizes.
            if (view[0] != null && view[0].getWidth() == 0) {
                View root = activity.getWindow().getDecorView();
                root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 480, 1600);
            }
            return view[0] != null && view[0].getWidth() > 0;
        });
        return view[0];
    }

    /** Taps the cell of a day of the current month, as CalendarView lays out its 7x6 grid. */
    private static void tapDay(CalendarView view, int day) {
        Calendar now = Calendar.getInstance();
        // pos is the grid index of the day: the first-day offset plus day - 1. For example, an
        // offset of 3 and day 10 give pos 12, which is column 5, row 1.
        int pos = CalendarUtils.getFirstDayOfWeek(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1) + day - 1;
        // Cells are squares sized by the smaller of height/6 and width/7. At width 480 a cell is
        // at most 68 px, so pos 12 is tapped at x = 5*68+34 = 374, y = 68+34 = 102.
        int cell = Math.min(view.getHeight() / 6, view.getWidth() / 7);
        float x = (pos % 7) * cell + cell / 2f;
        float y = (pos / 7) * cell + cell / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up event at the same point, 50 ms apart, make a tap. Idling afterwards
        // runs the click handling the tap posts.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private void punchThreeDays() throws Exception {
        // The punches fall on today, yesterday and three days ago. That makes 3 punched days with
        // a longest run of 2, which the assertions below expect.
        punch(daysAgo(3));
        punch(daysAgo(1));
        punch(daysAgo(0));
    }

    @Test
    public void calendarCountsThreePunchesTwoInARow() throws Exception {
        punchThreeDays();
        PunchCalendarActivity activity = openCalendar();

        assertEquals("总共打卡天数\n3", activity.allPunchCountTv.getText().toString());
        assertEquals("最大连续打卡天数\n2", activity.continousTv.getText().toString());
    }

    @Test
    public void punchedDaysAreMarkedAndTodayOpensTheCompletionScreen() throws Exception {
        punchThreeDays();
        PunchCalendarActivity activity = openCalendar();
        CalendarView calendar = monthCalendar(activity);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        // On the 1st, yesterday belongs to the previous month and is not on this page, so that
        // half of the test is skipped.
        if (today > 1) {
            // yesterday is punched: marked as such, nothing opens
            tapDay(calendar, today - 1);
            assertEquals("已打卡", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }

        tapDay(calendar, today);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PunchCompleteActivity.class.getName(), next.getComponent().getClassName());

        // The completion screen is built from the intent the calendar started, so it sees the same
        // extras the app would pass.
        PunchCompleteActivity complete = Robolectric.buildActivity(PunchCompleteActivity.class, next).setup().get();
        assertEquals("3", complete.allPunchCountTv.getText().toString());
        assertEquals("击败了18%的用户", complete.beatTv.getText().toString());
    }

    @Test
    public void tapOnAnEmptyDayDoesNothing() throws Exception {
        punchThreeDays();
        PunchCalendarActivity activity = openCalendar();
        CalendarView calendar = monthCalendar(activity);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // two days ago was not punched (or, early in the month, a day still to come)
        int emptyDay = today >= 3 ? today - 2 : today + 2;

        tapDay(calendar, emptyDay);
        assertEquals("不可打卡", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The tap must leave the total unchanged.
        assertEquals("总共打卡天数\n3", activity.allPunchCountTv.getText().toString());
    }

    /** The day a study records as missed (its last step) can be punched on the calendar. */
    @Test
    public void dayRecordedByAStudyCanBePunched() throws Exception {
        // The day is read before the study records it, so the wait below checks the day the study
        // actually marks.
        final long day = PunchManager.getCurrentPunchTime();
        PunchManager.recordMissedPunch(holder);
        waitFor(() -> holder.appPreference.needPunch(day));
        // The activity is built directly rather than through openCalendar, because no punches
        // exist here and the total never ends in "3".
        PunchCalendarActivity activity = Robolectric.buildActivity(PunchCalendarActivity.class).setup().get();

        // The last two digits of the yymmdd value are used as the day of the month to tap.
        tapDay(monthCalendar(activity), (int) (day % 100));
        waitFor(() -> holder.punchLogRepository.hasPunchOn(day));
        // The completion screen is expected only when the recorded day is today.
        if (day == TimeUtils.getTodayYymmdd()) {
            assertEquals(PunchCompleteActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
