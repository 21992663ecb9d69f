/*
 * About page: shows the version name, and finishes when navigating back. Each fifth tap on the
 * title shows a long toast with the distribution channel and the version.
 */
package cn.edu.garmero.listen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.config.AppConfig;
import cn.edu.garmero.listen.util.ChannelUtils;

import com.umeng.analytics.MobclickAgent;

public class SettingAboutUsActivity extends WordBaseActivity {

    private TextView versionText;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingAboutUsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_about_us);
        versionText = (TextView) findViewById(R.id.version_name);
        versionText.setText("版本：" + AppConfig.versionName);
        setTitleMode(1, "关于我们");
        setOnTitleClickListener(new AboutUsTitleClickListener(this));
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

    @Override
    public void onNavigateBack() {
        finish();
    }

    /**
     * 连续点击标题5次，显示渠道和版本信息
     */
    static class AboutUsTitleClickListener implements View.OnClickListener {
        private final SettingAboutUsActivity activity;
        private int clicks;

        AboutUsTitleClickListener(SettingAboutUsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            clicks++;
            if (clicks >= 5) {
                clicks = 0;
                Toast.makeText(activity, "渠道：" + ChannelUtils.getChannel(activity) + "  版本：" + AppConfig.versionName,
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
