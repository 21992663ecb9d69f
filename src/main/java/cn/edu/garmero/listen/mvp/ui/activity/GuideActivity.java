/*
 * Shows a swipeable set of full-screen images, with a start button visible only on the last page.
 * The image resources come in through initGuide. The JUST_DISPLAY extra, read in onLisCreate,
 * decides whether a start press asks the presenter to navigate on or just closes. The base
 * activity's toolbar is hidden on this screen.
 */
package cn.edu.garmero.listen.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.activity.GuideModule;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.component.GuideComponent2;
import cn.edu.garmero.listen.mvp.presenter2.GuidePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivity;

/**
 * 引导页：几张引导图左右翻页，最后一页显示“开始体验”按钮。
 * 从设置页打开时（JUST_DISPLAY）只是看一遍，按钮直接关闭页面。
 */
public class GuideActivity extends BaseActivity<GuidePresenter> {

    @BindView(R.id.guide_view_pager)
    ViewPager viewPager;
    @BindView(R.id.guide_start_btn)
    Button startBtn;

    /**
     * True when opened with JUST_DISPLAY; the start button then only closes this screen.
     */
    private boolean justDisplay;

    @Override
    protected void initInjector(AppComponent appComponent) {
        GuideComponent2.builder()
                .setAppComponent(appComponent)
                .setModule(new GuideModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);
        // A missing extra defaults to false, so the path that calls the presenter is taken.
        justDisplay = getIntent().getBooleanExtra("JUST_DISPLAY", false);
        setContentView(R.layout.activity_guide);
        // Hides the base activity's toolbar so the images fill the screen.
        toolbar.setVisibility(View.GONE);
    }

    /**
     * 显示引导图，翻到最后一页才出现开始按钮
     */
    public void initGuide(final int[] images) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One page per image resource in the array.
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are keyed by the ImageView itself, which instantiateItem returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView is made per page; the pager destroys pages outside its window,
                // so a page can be rebuilt when the user returns to it.
                ImageView imageView = new ImageView(GuideActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(images[position]);
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes exactly the view that instantiateItem returned for this page.
                container.removeView((View) object);
            }
        });
        // Added, not set: each call to initGuide adds one more listener to the pager.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With 3 images only position 2 shows the button; swiping back to 1 hides it
                // again.
                showStartBtn(position == images.length - 1);
            }
        });
        // Sets the state for the first page before any swipe: with 0 or 1 image the button shows
        // at once, with more it stays hidden.
        showStartBtn(images.length <= 1);
    }

    private void showStartBtn(boolean show) {
        startBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.guide_start_btn)
    void onStartClick() {
        // Navigation is skipped when only displaying; finish runs in both cases, after the
        // presenter call.
        if (!justDisplay) {
            presenter.navigateAfterGuide();
        }
        finish();
    }
}
