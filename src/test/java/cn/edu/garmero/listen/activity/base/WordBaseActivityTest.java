/*
 * Exercises the title bar and popup menus that WordBaseActivity gives its subclasses.
 * AgreementActivity serves as a concrete page, opened with a title extra and a content extra. The
 * tests read popupWindow, popupView and degreeView directly, which sharing the package allows.
 * Each menu is built first, by showPopupMenu or initChangeDegreeMenu, and only shown by the
 * showMenuPopWindow call after it.
 */
package cn.edu.garmero.listen.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.AgreementActivity;

@RunWith(RobolectricTestRunner.class)
public class WordBaseActivityTest {

    private AgreementActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class);
        intent.putExtra("title", "用户协议");
        // The #### and **** pairs wrap the highlighted part. The first test expects both marker
        // pairs gone from the text the page shows.
        intent.putExtra("content", "请阅读####重要条款****后使用");
        return Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
    }

    @Test
    public void agreementPageShowsItsTitleBarAndContent() {
        AgreementActivity activity = open();

        // setTitleMode(1): the word layout with the title as subtitle
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_word).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_default).getVisibility());
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.subtitle)).getText().toString());
        // the page's own "content" view is found, with the highlight markers removed
        assertEquals("请阅读重要条款后使用", ((TextView) activity.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void popupMenuOpensAndItsSwitchItemClosesIt() {
        WordBaseActivity activity = open();
        View anchor = activity.findViewById(R.id.layout_title);

        // showPopupMenu with 0 builds the menu's view, and the popup only appears on the
        // showMenuPopWindow call that follows.
        activity.showPopupMenu(anchor, 0);
        activity.showMenuPopWindow(anchor);
        assertTrue(activity.popupWindow.isShowing());

        activity.popupView.findViewById(R.id.layout_switch).performClick();
        assertFalse(activity.popupWindow.isShowing());
    }

    @Test
    public void choosingALevelInTheDegreeMenuShowsItAndClosesTheMenu() {
        WordBaseActivity activity = open();
        View anchor = activity.findViewById(R.id.layout_title);

        activity.initChangeDegreeMenu(anchor);
        activity.showMenuPopWindow(anchor);
        android.widget.ListView list = (android.widget.ListView) activity.popupView.findViewById(R.id.degree_list);
        // Position 2 is checked against LEVEL_NAME[2], so the rows must be in that array's order.
        list.performItemClick(null, 2, 2);

        assertEquals(cn.edu.garmero.listen.data.Article.LEVEL_NAME[2], activity.degreeView.getText().toString());
        assertFalse(activity.popupWindow.isShowing());
    }

    @Test
    public void theTitleBarBackButtonClosesThePage() {
        WordBaseActivity activity = open();

        activity.getTitleBackView().performClick();

        assertTrue(activity.isFinishing());
    }
}
