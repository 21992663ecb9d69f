/*
 * Shows the listening word book as pages in a ViewPager driven by MainPagerAdapter and linked to a
 * page indicator; the adapter is registered as a WordApp callback on create and removed on
 * destroy, and the latest instance is kept in a static field so it can be finished from elsewhere.
 */
package cn.edu.garmero.listen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.adapter.MainPagerAdapter;
import cn.edu.garmero.listen.app.WordApp;
import cn.edu.garmero.listen.view.pageindicator.PageIndicator;

import com.umeng.analytics.MobclickAgent;

/**
 * @Description: 听力词汇本 Activity，分页显示
 */
public class WordBookActivity extends WordBaseActivity {

    private ViewPager viewPager;
    private PageIndicator pageIndicator;
    private MainPagerAdapter pagerAdapter;

    /**
     * Set in onCreate to the most recently created instance; finishActivity closes that one.
     */
    public static WordBookActivity instance;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WordBookActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wordbook_main);
        instance = this;
        setTitleMode(1, "听力词汇本");
        bindViews();
        setupPager();
        WordApp.getInstance().addCallback(pagerAdapter);
    }

    private void setupPager() {
        // The adapter takes the indicator, so views must be bound before this runs; the indicator
        // is attached after the pager has its adapter and starts at page 0.
        pagerAdapter = new MainPagerAdapter(this, pageIndicator);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setCurrentItem(0);
    }

    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.word_book_view_pager);
        pageIndicator = (PageIndicator) findViewById(R.id.my_word_book_pager_indicator);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the page; false is returned for every key, so no key is reported as
        // handled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return false;
    }

    public void finishActivity(){
        if(instance != null){
            instance.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same adapter added in onCreate so WordApp stops calling into this page.
        WordApp.getInstance().removeCallback(pagerAdapter);
        Log.d("Tag", "我的生词本的onDestroy中");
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

}
