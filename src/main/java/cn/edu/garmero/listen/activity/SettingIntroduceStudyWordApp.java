/*
 * Promotes a word-study app: the button opens an app-market search for that app by name, and a
 * toast appears if no market app is installed. The back key finishes the page.
 */
package cn.edu.garmero.listen.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;

public class SettingIntroduceStudyWordApp extends WordBaseActivity {

    Button introButton;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingIntroduceStudyWordApp.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_introduce_studyword);
        introButton = (Button) findViewById(R.id.intro_to_studyword);
        setTitleMode(1, "青柠背单词");
        introButton.setOnClickListener(new StudyWordIntroClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;

            default:
                break;
        }
        // Returns false for every key, so no key is reported as consumed; back has already
        // finished the page.
        return false;
    }


    /**
     * 在应用市场里查找这款背单词应用；没有应用市场时提示
     */
    static class StudyWordIntroClickListener implements View.OnClickListener {
        private final SettingIntroduceStudyWordApp activity;

        StudyWordIntroClickListener(SettingIntroduceStudyWordApp activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The query is URI-encoded because it contains non-ASCII characters.
            // FLAG_ACTIVITY_NEW_TASK makes the market open as its own task.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode("青柠背单词")));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // startActivity throws ActivityNotFoundException when nothing handles the market
            // scheme, and that case becomes a toast.
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "没有找到应用市场", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
