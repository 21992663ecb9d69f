/*
 * Disclaimer page: eight text views are filled from eight string resources. The page slides in
 * from the right when it opens and slides out to the right when it closes, whether closed by the
 * back key or the title back button.
 */
package cn.edu.garmero.listen.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;

import com.umeng.analytics.MobclickAgent;

public class SettingDisclaimerActivity extends WordBaseActivity {

    private TextView paragraph1;
    private TextView paragraph2;
    private TextView paragraph3;
    private TextView paragraph4;
    private TextView paragraph5;
    private TextView paragraph6;
    private TextView paragraph7;
    private TextView paragraph8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate to give this screen the slide-in enter animation, with no animation
        // for the screen it covers.
        overridePendingTransition(R.anim.anim_slide_in_right, 0);
        setContentView(R.layout.activity_setting_disclaimer);
        setTitleMode(1, "免责声明");
        // View ids and string ids share an index starting at 0, while the field names start at 1:
        // disclaimer_0 fills paragraph1.
        paragraph1 = (TextView) findViewById(R.id.disclaimer_0);
        paragraph2 = (TextView) findViewById(R.id.disclaimer_1);
        paragraph3 = (TextView) findViewById(R.id.disclaimer_2);
        paragraph4 = (TextView) findViewById(R.id.disclaimer_3);
        paragraph5 = (TextView) findViewById(R.id.disclaimer_4);
        paragraph6 = (TextView) findViewById(R.id.disclaimer_5);
        paragraph7 = (TextView) findViewById(R.id.disclaimer_6);
        paragraph8 = (TextView) findViewById(R.id.disclaimer_7);
        paragraph1.setText(getResources().getString(R.string.disclaimer_0));
        paragraph2.setText(getResources().getString(R.string.disclaimer_1));
        paragraph3.setText(getResources().getString(R.string.disclaimer_2));
        paragraph4.setText(getResources().getString(R.string.disclaimer_3));
        paragraph5.setText(getResources().getString(R.string.disclaimer_4));
        paragraph6.setText(getResources().getString(R.string.disclaimer_5));
        paragraph7.setText(getResources().getString(R.string.disclaimer_6));
        paragraph8.setText(getResources().getString(R.string.disclaimer_7));
    }

    @Override
    public void setupListeners() {
        getTitleBackView().setOnClickListener(new DisclaimerBackClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                // Must follow finish() to set the exit animation for this closing screen.
                overridePendingTransition(0, R.anim.anim_slide_out_right);
                break;

            default:
                break;
        }
        // Returns false for every key, so no key is reported as consumed, although back has
        // already finished the page.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 标题栏返回：与返回键相同，关闭页面并向右滑出
     */
    static class DisclaimerBackClickListener implements View.OnClickListener {
        private final SettingDisclaimerActivity activity;

        DisclaimerBackClickListener(SettingDisclaimerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
            activity.overridePendingTransition(0, R.anim.anim_slide_out_right);
        }
    }
}
