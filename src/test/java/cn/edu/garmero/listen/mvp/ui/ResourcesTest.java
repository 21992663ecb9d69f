/*
 * Builds a plain Activity through Robolectric and uses it as the context for the app's own dialog
 * and share view. The tests check that the layouts carry the ids the code looks up and that bound
 * values show as text. They also check that the icon typeface and an integer resource load. Each
 * call to activity() builds a new activity.
 */
package cn.edu.garmero.listen.mvp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.CalendarShareBean;
import cn.edu.garmero.listen.mvp.ui.dialog.LoadingDialog;
import cn.edu.garmero.listen.mvp.ui.view.calendar.CalendarShareView;
import cn.edu.garmero.listen.utils.IconTypefaceManager;

/** The app's resources as the app's own views use them. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private Activity activity() {
        // setup() takes the activity to the resumed state before it is returned.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loadingDialogShowsItsMessageInItsLayout() {
        LoadingDialog dialog = new LoadingDialog(activity(), "正在同步");
        // A dialog builds its content only when it is shown, so the lookups come after show().
        dialog.show();
        TextView text = dialog.findViewById(R.id.progress_text);
        assertEquals("正在同步", text.getText().toString());
        assertNotNull(dialog.findViewById(R.id.progress_bar));
    }

    @Test
    public void calendarShareViewBindsItsLayout() {
        CalendarShareView view = new CalendarShareView(activity());
        CalendarShareBean bean = new CalendarShareBean();
        bean.nickname = "小明";
        bean.allPunchCount = 12;
        bean.continuousPunchCount = 3;
        // The two counts are ints, and the views show them as decimal text, so 12 and 3 read back
        // as "12" and "3".
        view.setShareData(bean);
        assertEquals("小明", ((TextView) view.findViewById(R.id.calendar_share_nickname)).getText().toString());
        assertEquals("12", ((TextView) view.findViewById(R.id.calendar_share_all_punch_count)).getText().toString());
        assertEquals("3", ((TextView) view.findViewById(R.id.calendar_share_continuous_punch_count)).getText().toString());
    }

    @Test
    public void iconFontLoadsFromAssets() {
        assertNotNull(IconTypefaceManager.getInstance(activity()).getTypeface());
        // Only checks that the alpha integer is positive, not its exact value.
        assertTrue(activity().getResources().getInteger(R.integer.lis_auto_alpha_imageview_alpha) > 0);
    }
}
