/*
 * Shows a web page in a WebPageView created in code rather than from a layout, under a
 * message-centre title. The URL comes from the "url" extra that start puts in; the view is
 * initialised before loading, and navigating back simply finishes.
 */
package cn.edu.garmero.listen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.listen.view.WebPageView;

public class NotifyActivity extends WordBaseActivity {

    private WebPageView webContainer;
    private String url;

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, NotifyActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webContainer = new WebPageView(baseActivity);
        setContentView(webContainer.getLayout());
        setTitleMode(1, "消息中心");
        // getStringExtra returns null when the extra is missing, and that value is logged and
        // loaded as it is.
        url = getIntent().getStringExtra("url");
        Logger.log(url);

        webContainer.initWebView();
        webContainer.loadUrl(url);
    }

    @Override
    public void onNavigateBack() {
        finish();
    }
}
