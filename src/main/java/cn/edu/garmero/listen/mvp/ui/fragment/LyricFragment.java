/*
 * Shows the lyric of an article being played. setArticle asks LyricPresenter to load it, and
 * showLoadResult, setLyricsAvailable, updateProgress and the other public methods are how results
 * and playback state reach the view. A ViewFlipper shows child 0 while loading, child 1 on failure
 * and child 2 for the lyric list. Child 2 appears only once the load has succeeded and playback
 * has started, tracked by the finished and flipPending flags. A menu item cycles the display
 * between English with Chinese, English only and Chinese only.
 */
package cn.edu.garmero.listen.mvp.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.bean.LyricItemBean;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.component.DaggerLyricComponent;
import cn.edu.garmero.listen.di.fragment.LyricModule;
import cn.edu.garmero.listen.mvp.presenter3.LyricPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragment;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;

import com.joanzapata.iconify.IconDrawable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class LyricFragment extends BaseFragment<LyricPresenter> {

    /**
     * Receives the lyric item chosen in the list; onLyricItemSelected forwards each selection to
     * it.
     */
    public interface LyricCallback {
        void onLyricItemClick(LyricItemBean item);
    }

    /**
     * Must be set through setLyricCallback before any lyric item is selected, or onLyricItemSelected
     * throws a NullPointerException.
     */
    LyricCallback listener;
    public RecyclerView lyricRecyclerView;
    public ViewFlipper flipper;
    LisIconTV loadingTv;
    /** 句子临摹按钮：有歌词时才显示 */
    private LisIconTV spellButton;

    /**
     * The three display-type icons are built in initData and put on the switch menu item as the
     * type cycles.
     */
    private Drawable engOnlyIcon, engCnIcon, cnOnlyIcon;
    private MenuItem switchMenuItem;


    /**
     * Starts as ENG_CN, which matches the engCnIcon given to the menu item in onCreateOptionsMenu.
     */
    private LyricItemBean.DISPLAY_TYPE displayType = LyricItemBean.DISPLAY_TYPE.ENG_CN;
    /**
     * flipPending is set when playback starts and cleared by pause or reset; finished is set when
     * loading succeeds. The lyric page appears only when both are true, and whichever becomes true
     * second triggers the flip.
     */
    private boolean flipPending = false;
    private boolean finished = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_lyric, container, false);
        // Fills lyricRecyclerView, flipper and loadingTv. initData dereferences loadingTv, so it
        // depends on this binding having happened first.
        ButterKnife.bind(this, v);
        // Keeps the root view for setLyricVisible.
        setContentView(v);
        return v;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        cnOnlyIcon = new IconDrawable(activity, FontLisIcons.lis_title_encn_cn)
                .colorRes(R.color.normal_actionbar_menu_icon_color)
                .actionBarSize();
        engCnIcon = new IconDrawable(activity, FontLisIcons.lis_title_encn_encn)
                .colorRes(R.color.normal_actionbar_menu_icon_color)
                .actionBarSize();
        engOnlyIcon = new IconDrawable(activity, FontLisIcons.lis_title_encn_en)
                .colorRes(R.color.normal_actionbar_menu_icon_color)
                .actionBarSize();
        // loadingTv shows a spinning loading glyph in the app green at 200% size, written as an
        // icon tag.
        loadingTv.setText(FontLisIcons.lis_loading.toTag("spin @color/app_green 200%"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_lyric_switch, menu);
        switchMenuItem = menu.findItem(R.id.menu_lyric_switch).setIcon(engCnIcon);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_lyric_switch) {
            // Each tap advances the cycle ENG_CN to ENG_ONLY to CN_ONLY and back to ENG_CN,
            // showing the icon of the new type. For example, from ENG_CN the item gets engOnlyIcon
            // and the presenter receives ENG_ONLY.
            switch (displayType) {
                case ENG_CN:
                    item.setIcon(engOnlyIcon);
                    applyDisplayType(LyricItemBean.DISPLAY_TYPE.ENG_ONLY);
                    return true;
                case ENG_ONLY:
                    item.setIcon(cnOnlyIcon);
                    applyDisplayType(LyricItemBean.DISPLAY_TYPE.CN_ONLY);
                    return true;
                case CN_ONLY:
                    item.setIcon(engCnIcon);
                    applyDisplayType(LyricItemBean.DISPLAY_TYPE.ENG_CN);
                    return true;
            }
        }
        // Other menu items are not handled here and are left to other handlers.
        return false;
    }

    public void setLyricCallback(LyricCallback listener) {
        this.listener = listener;
    }

    public void setArticle(final LisArticle article, final long position) {
        // The loading page is shown first in both branches, including the repeated call made once
        // the presenter becomes ready.
        showLoading();
        // If no tick finds the presenter, first(0L) emits the default 0 when the ten ticks run
        // out. The null check in accept then fails and nothing is loaded. A tick that does pass is
        // delivered on the main thread, so loadLyric runs there.
        if (presenter == null) {
            // 每秒检查一次presenter，最多10次，就绪后再加载
            Observable.interval(1L, TimeUnit.SECONDS)
                    .take(10L)
                    .filter(new Predicate<Object>() {
                        @Override
                        public boolean test(Object o) throws Exception {
                            // Ticks arrive typed as Object and are cast back to Long; their value
                            // plays no part in the test.
                            return isPresenterReady((Long) o);
                        }

                        public boolean isPresenterReady(Long x) throws Exception {
                            return presenter != null;
                        }
                    })
                    .first(0L)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long integer) throws Exception {
                            // Re-entering setArticle now takes the direct branch, because
                            // presenter is no longer null.
                            if (presenter != null) {
                                setArticle(article, position);
                            }
                        }
                    });
        } else {
            presenter.loadLyric(article, position);
        }
    }

    public void showLyricFlipper() {
        // Called on a successful load. Example: if the load finishes before playback starts,
        // finished is true and flipPending false, so the view stays on child 0 until start() calls
        // setFlipPending(true) and flips to child 2.
        finished = true;
        if (flipPending && flipper != null) {
            flipper.setDisplayedChild(2);
        }
    }

    public void reset() {
        // Clears both flags, so the next article needs both a new successful load and a new start
        // before child 2 appears.
        flipPending = false;
        finished = false;
    }

    public void showLoading() {
        if (flipper != null) {
            flipper.setDisplayedChild(0);
        }
    }

    public void setFlipPending(boolean flipPending) {
        this.flipPending = flipPending;
        if (finished && flipper != null) {
            flipper.setDisplayedChild(2);
        }
    }

    /** 加载结果：成功翻到歌词页（已开始播放时），失败显示失败页（点击重试） */
    public void showLoadResult(boolean success) {
        if (success) {
            showLyricFlipper();
        } else if (flipper != null) {
            // Child 1 is the failure page, and it is shown whatever the value of flipPending.
            flipper.setDisplayedChild(1);
        }
    }

    /** 开始播放：歌词加载完就翻到歌词页 */
    public void start() {
        setFlipPending(true);
    }

    /** 暂停：之后加载完的歌词等再次播放才翻页 */
    public void pause() {
        // Only flipPending is cleared and finished stays set, so a later start() flips straight to
        // the lyric page.
        flipPending = false;
    }

    public void setSpellButton(LisIconTV spellButton) {
        this.spellButton = spellButton;
    }

    public void setLyricControlsEnabled(boolean enabled) {
        if (spellButton != null) {
            // INVISIBLE keeps the button's space in the layout while it is hidden.
            spellButton.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void updateProgress(long position) {
        // Calls made before injection are dropped, as in the other presenter forwards below.
        if (presenter != null) {
            presenter.onProgress(position);
        }
    }

    public void setSingleSentenceRepeat(boolean isPlaying) {
        if (presenter != null) {
            presenter.setRepeating(isPlaying);
        }
    }

    private void applyDisplayType(LyricItemBean.DISPLAY_TYPE displayType) {
        this.displayType = displayType;
        // Reached only from onOptionsItemSelected. The displayType field stored here decides the
        // next step of the menu cycle.
        presenter.setDisplayType2(displayType);
    }

    public void nextSentence() {
        if (presenter != null) {
            presenter.playNext();
        }
    }

    public void previousSentence() {
        if (presenter != null) {
            presenter.playPrevious();
        }
    }

    public void onLyricItemSelected(LyricItemBean bean) {
        listener.onLyricItemClick(bean);
    }


    @Override
    protected void setupComponent(AppComponent appComponent) {
        DaggerLyricComponent.builder()
                .appComponent(appComponent)
                .lyricModule(new LyricModule(this))
                .build()
                .inject(this);
    }

    /**
     * Before onCreateOptionsMenu has run there is no menu item, and the call does nothing.
     */
    public void setLyricsAvailable(boolean visible) {
        if (switchMenuItem != null) {
            switchMenuItem.setVisible(visible);
        }
    }

    private View contentView;

    public void setContentView(View view) {
        this.contentView = view;
    }

    /**
     * Acts on the root view stored by setContentView and does nothing until onCreateView has run.
     */
    public void setLyricVisible(boolean visible) {
        View v = contentView;
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);//占位
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (switchMenuItem != null) {
            // Hides the switch item when the fragment is destroyed, so it is not left visible in
            // the host's menu.
            switchMenuItem.setVisible(false);
        }
    }
}
