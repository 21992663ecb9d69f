/*
 * Shows the listening materials as swipeable pages, using a ViewPager filled by
 * MaterialsPagerAdapter and tracked by a PageIndicator. The "from_which" intent extra and the
 * stored level index decide the pages. onCreate builds the pager and registers the adapter with
 * WordApp as a callback, and onDestroy removes it again. The first page shown is the last page
 * learned at the current level. With no such page it is page 0 when the first page is unlocked or
 * the account is VIP, and page 1 otherwise. onLevelChanged rebuilds the same state for a newly
 * chosen level.
 */
package cn.edu.garmero.listen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.account.AccountManager;
import cn.edu.garmero.listen.account.VipStatus;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.adapter.MaterialsPagerAdapter;
import cn.edu.garmero.listen.app.WordApp;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.util.AppUtils;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.listen.view.pageindicator.PageIndicator;

import com.umeng.analytics.MobclickAgent;
import android.view.View;

/**
 * 听力材料主页
 */
public class ArticleMaterialsActivity extends WordBaseActivity {
    private ViewPager viewPager;
    private PageIndicator pageIndicator;
    private MaterialsPagerAdapter pagerAdapter;

    /**
     * Set to the latest created instance in onCreate; closeActivity finishes whichever instance it
     * holds at that moment.
     */
    public static ArticleMaterialsActivity instance = null;

    /**
     * Puts fromWhich under "from_which", which getFromWhich reads back on each call.
     */
    public static void start(Context context, int fromWhich) {
        Intent intent = new Intent(context, ArticleMaterialsActivity.class);
        intent.putExtra("from_which", fromWhich);
        context.startActivity(intent);
        AppUtils.afterStartActivity(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_materials);
        instance = this;
        initViews();
        setupPager();
        // Must run after setupPager, since pagerAdapter is only assigned there.
        WordApp.getInstance().addCallback(pagerAdapter);
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_materials_);
        pageIndicator = (PageIndicator) findViewById(R.id.pi_materials_page_indicator);
    }

    private void setupPager() {
        // Only from_which 1 gets the difficulty menu on the title and a click listener that opens
        // it.
        if (getFromWhich() == 1) {
            initChangeDegreeMenu(getTitleView());
            setTitleListener(new MaterialsTitleBarListener(ArticleMaterialsActivity.this));
        }
        pagerAdapter = new MaterialsPagerAdapter(getSupportFragmentManager(),
                getFromWhich(), AppPreferences.getLevelIndex(this));
        // The limit equals the number of forum ids for the level, so every page of that level
        // stays loaded beside the current one.
        viewPager.setOffscreenPageLimit(Article.FORUM_ID[AppPreferences.getLevelIndex(ArticleMaterialsActivity.this)].length);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);

        // -1 means no page has been logged for this level.
        int lastLearnPageFormLogs = AppPreferences.getLastLearnPage(this, AppPreferences.getLevelIndex(this));

        if (lastLearnPageFormLogs != -1) {
            pageIndicator.setCurrentItem(lastLearnPageFormLogs);
        } else {
            // Example: no logged page, first page still locked and a non-VIP account gives page 1.
            if (AppPreferences.isFirstPageUnlocked(this) ||
                    AccountManager.getInstance(this).getVipStatus() == VipStatus.VIP_OPEN) {
                pageIndicator.setCurrentItem(0);
            } else {
                pageIndicator.setCurrentItem(1);
            }
        }
    }

    @Override
    protected void onLevelChanged(int levelId) {
        // Repeats setupPager's page choice for levelId instead of the stored index; adapter and
        // indicator are notified first so the chosen index refers to the new level's pages.
        viewPager.setOffscreenPageLimit(Article.FORUM_ID[levelId].length);
        pagerAdapter.setLevelIndex(levelId);
        pagerAdapter.notifyDataSetChanged();
        pageIndicator.notifyDataChanged();
        int lastLearnPageFormLogs = AppPreferences.getLastLearnPage(this, levelId);
        if (lastLearnPageFormLogs != -1) {
            pageIndicator.setCurrentItem(lastLearnPageFormLogs);
        } else {
            if (AppPreferences.isFirstPageUnlocked(this) ||
                    AccountManager.getInstance(this).getVipStatus() == VipStatus.VIP_OPEN) {
                pageIndicator.setCurrentItem(0);
            } else {
                pageIndicator.setCurrentItem(1);
            }
        }
        Logger.d("change level id", "" + levelId);
    }

    @Override
    protected String getTitleName() {
        // Appends the name of the stored level, looked up by the same index the pager uses.
        return super.getTitleName() +
                " 默认难度 = " + Article.LEVEL_NAME[AppPreferences.getLevelIndex(ArticleMaterialsActivity.this)];
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        int which = getFromWhich();
        // Values other than 0 and 1 leave the title as it is.
        if (which == 1) {
            setTitleMode(1, "听力材料");
        } else if (which == 0) {
            setTitleMode(1, "学习新文章");
        }
        // Refreshes the pages each time the screen returns to the foreground.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WordApp.getInstance().removeCallback(pagerAdapter);
    }

    public void closeActivity() {
        if (instance != null) {
            instance.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        // Returns false for every key, including back after finishing.
        return false;
    }

    public int getFromWhich() {
        // Defaults to 0 when the extra is absent.
        return getIntent().getIntExtra("from_which", 0);
    }

    /** 点标题：弹出难度选择 */
    static class MaterialsTitleBarListener implements View.OnClickListener {
        private final ArticleMaterialsActivity activity;

        MaterialsTitleBarListener(ArticleMaterialsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Forwards the title click to the activity's difficulty popup, anchored on the clicked
            // view.
            activity.showMenuPopWindow(v);
        }
    }
}
