/*
 * Runs a swipeable guide: each page is a full-screen background image, and a separate centre image
 * changes to match the selected page. The two launch flags from start decide the mode and whether
 * the start button shows. Welcome mode is full screen with no top bar; the other mode shows a
 * titled bar with a back action. The start button calls navigateNext, which routes only in welcome
 * mode: to login, to degree selection, or to the current task. The static instance lets
 * SettingStudyDegreeActivity close this guide once the first degree is confirmed.
 */
package cn.edu.garmero.listen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.fragment.login.LoginType;
import cn.edu.garmero.listen.account.AccountManager;
import cn.edu.garmero.listen.manager.DataSyncManager;
import cn.edu.garmero.listen.app.AppPreferences;

import com.umeng.analytics.MobclickAgent;

public class GuideActivity extends WordBaseActivity {

    /**
     * Set to the newest guide in onCreate and cleared only by close(). SettingStudyDegreeActivity
     * checks it for null before calling close().
     */
    public static GuideActivity instance;
    /**
     * Its length is the pager's page count; each entry is the background of the page at that
     * index.
     */
    int[] pageBackgroundIds;
    /**
     * Indexed by the selected page position. The page listener checks the length first, so this
     * array may be shorter than the backgrounds.
     */
    int[] imageResIds;
    ImageView imageView;
    private ViewPager viewPager;
    private Button startButton;
    /**
     * Replaced in onCreate by the launch extra, which also defaults to true when absent, so a
     * plain intent behaves as welcome mode.
     */
    private boolean startInWelcome = true;
    private boolean showButton = true;

    /**
     * Both flags go in as intent extras that onCreate reads back under the same keys.
     */
    public static void start(Context context, boolean isStartInWelcomActivity, boolean isShowButton) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("isStartInWelcomeActivity", isStartInWelcomActivity);
        intent.putExtra("isShowButton", isShowButton);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView because it decides the window chrome: fullscreen with a
        // hidden top bar, or a title bar.
        startInWelcome = getIntent().getBooleanExtra("isStartInWelcomeActivity", true);
        if (startInWelcome) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            hideTopBar();
        } else {
            setTitleMode(1, "新手引导");
        }

        setContentView(R.layout.activity_guide);
        showButton = getIntent().getBooleanExtra("isShowButton", true);
        // Published before the views are built, so the guide can be closed from elsewhere from
        // this point on.
        instance = this;

        // Order matters: setupViews dereferences the views and fields that initViews looks up.
        initViews();
        setupViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        imageView = (ImageView) findViewById(R.id.imageCentre);
        startButton = (Button) findViewById(R.id.btnStart);
    }

    private void setupViews() {
        pageBackgroundIds = getPageBackgrounds();
        imageResIds = getImageResources();
        // Page 0 is shown directly because ViewPager does not report a selection for its initial
        // page.
        imageView.setImageResource(imageResIds[0]);
        startButton.setOnClickListener(new GuideStartClickListener(this));

        if (isShowButton()) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.INVISIBLE);
        }

        viewPager.setAdapter(new GuidePagerAdapter(this));
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
        // The title back action is wired only outside welcome mode, because welcome mode hides the
        // top bar.
        if (!startInWelcome) {
            setOnBackClickListener(new GuideBackListener(this));
        }
    }

    /**
     * Three pages; overridable, and the adapter reads the result through the field set in
     * setupViews.
     */
    protected int[] getPageBackgrounds() {
        return new int[]{R.drawable.guide_background_0, R.drawable.guide_background_1
                , R.drawable.guide_background_2};
    }

    protected int[] getImageResources() {
        return new int[]{R.drawable.guide_image_center_0, R.drawable.guide_image_center_1, R.drawable.guide_image_center_2};
    }

    /**
     * Does nothing outside welcome mode. In the first two branches the guide stays open; it
     * finishes itself only in the last branch. After a first degree choice it is closed through
     * instance.close().
     */
    protected void navigateNext() {
        if (startInWelcome) {
            AccountManager accountManager = AccountManager.getInstance(this);
            if (!accountManager.isLogin()) {
                LoginActivity.startLoginFromGuide(this, LoginType.LOGIN, true, true);
            } else if (AppPreferences.getStudyDegree(this) == -1) {
                SettingStudyDegreeActivity.start(this, SettingStudyDegreeActivity.MODE_SELECT);
                // Sync starts after the degree screen is launched, with a Handler bound to the
                // main thread's looper.
                DataSyncManager.getInstance(this).sync(new Handler());
            } else {
                DataSyncManager dataSyncManager = DataSyncManager.getInstance(this);
                dataSyncManager.sync(new Handler());
                CurrentTaskActivity.start(this, 3);
                // The first-launch flag is cleared here only when the user is logged in and
                // already has a degree. Otherwise the degree screen clears it on confirm.
                AppPreferences.setFirstLaunch(this, false);
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only in the titled mode; in welcome mode the key gets the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !startInWelcome) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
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
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected boolean isShowButton() {
        return showButton;
    }

    @Override
    protected String getTitleName() {
        return "新手引导";
    }

    /*
     * 关闭这个activity
     */
    public void close() {
        // Cleared before finishing so that a later degree confirmation does not try to close this
        // finished guide again.
        instance = null;
        finish();
    }

    static class GuideStartClickListener implements View.OnClickListener {
        private final GuideActivity activity;

        GuideStartClickListener(GuideActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.navigateNext();
        }
    }

    static class GuideBackListener implements View.OnClickListener {
        private final GuideActivity activity;

        GuideBackListener(GuideActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /**
     * 每页一张背景图
     */
    static class GuidePagerAdapter extends PagerAdapter {
        private final GuideActivity activity;

        GuidePagerAdapter(GuideActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.pageBackgroundIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each visible page gets a fresh ImageView, which destroyItem removes when the pager
            // drops that page.
            ImageView page = new ImageView(activity);
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setImageResource(activity.pageBackgroundIds[position]);
            container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 翻页时换中间的图片
     */
    static class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        private final GuideActivity activity;

        GuidePageChangeListener(GuideActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // With three backgrounds and three centre images every page matches; for example,
            // selecting position 2 shows guide_image_center_2. The check stops a longer background
            // array from overrunning the image array.
            if (position < activity.imageResIds.length) {
                activity.imageView.setImageResource(activity.imageResIds[position]);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
