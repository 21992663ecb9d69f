/*
 * Opens the settings list, without a server, and follows its help and about entries. Clicks go
 * through performItemClick with the position and id taken from the activity's itemHelp and
 * itemAboutUs fields, so the test follows those fields rather than a fixed order. Each recorded
 * intent is then built into its screen to check what that screen shows.
 */
package cn.edu.garmero.listen.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.edu.garmero.listen.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void theSettingsListOpensHelpAndAbout() {
        Application app = RuntimeEnvironment.getApplication();
        // as SettingsActivity.start(context) opens it
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().get();
        ListView list = (ListView) a.findViewById(R.id.settings_listView);

        // The view argument may be null here; the position and id come from the activity's own
        // fields.
        list.performItemClick(null, a.itemHelp, a.itemHelp);
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingHelpCenterActivity.class.getName(), help.getComponent().getClassName());
        // Built from the recorded intent so the help screen gets the extras settings gave it.
        SettingHelpCenterActivity helpCenter = Robolectric.buildActivity(SettingHelpCenterActivity.class, help).setup().get();
        ListView helpList = (ListView) helpCenter.findViewById(R.id.help_list);
        // six help items and the footer
        assertEquals(7, helpList.getAdapter().getCount());

        list.performItemClick(null, a.itemAboutUs, a.itemAboutUs);
        Intent about = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingAboutUsActivity.class.getName(), about.getComponent().getClassName());
        SettingAboutUsActivity aboutUs = Robolectric.buildActivity(SettingAboutUsActivity.class, about).setup().get();
        String version = ((TextView) aboutUs.findViewById(R.id.version_name)).getText().toString();
        // Only the label prefix is checked, so the test does not depend on the build's version
        // name.
        assertEquals(true, version.startsWith("版本："));
    }
}
