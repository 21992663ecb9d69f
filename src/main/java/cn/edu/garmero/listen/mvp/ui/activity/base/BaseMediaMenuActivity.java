/*
 * Builds the playback screen's title-bar menu and routes each item to the ArticleMenuPresenter
 * held in presenter. Album and collect get icon drawables and may show as actions, while speed,
 * delay stop, repeat and share are added as plain titled items. The collect and repeat states are
 * cached in fields, so setArticleCollectState and refreshRepeatState can be called before the menu
 * exists and the values are applied when it is built.
 */
package cn.edu.garmero.listen.mvp.ui.activity.base;

import android.view.Menu;
import android.view.MenuItem;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.DelayStopBean;
import cn.edu.garmero.listen.callback.DialogListener;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.mvp.player.base.ArticleMenuPresenter;
import cn.edu.garmero.listen.mvp.ui.dialog.ChooseDialog;
import cn.edu.garmero.listen.mvp.ui.dialog.DelayStopDialog;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.Icon;

/**
 * 播放界面的基类：标题栏菜单有专辑、收藏、倍速、定时关闭、单篇循环、分享，都交给 ArticleMenuPresenter。
 */
public abstract class BaseMediaMenuActivity<P extends ArticleMenuPresenter> extends BaseActivity<P> {

    /**
     * Kept so the icon, title and check state can be changed later; both stay null until
     * onCreateOptionsMenu runs.
     */
    private MenuItem collectItem;
    private MenuItem repeatItem;
    /**
     * Last reported states, reapplied to the items each time the menu is created.
     */
    private boolean articleCollected;
    private boolean repeatCurrent;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The superclass result is ignored; this method returns true so the menu is shown.
        boolean result = super.onCreateOptionsMenu(menu);
        addIconItem(menu, R.id.menu_media_album, "专辑", FontLisIcons.lis_show_album, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        collectItem = addIconItem(menu, R.id.menu_media_collect, "收藏", FontLisIcons.lis_collect_article, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, R.id.menu_media_speed, Menu.NONE, "倍速播放");
        menu.add(Menu.NONE, R.id.menu_media_delay_stop, Menu.NONE, "定时关闭");
        repeatItem = menu.add(Menu.NONE, R.id.menu_media_repeat, Menu.NONE, "单篇循环").setCheckable(true);
        menu.add(Menu.NONE, R.id.menu_media_share, Menu.NONE, "分享");
        // Replays states that arrived before the items existed, for example a collected article
        // loaded before the menu was built.
        setArticleCollectState(articleCollected);
        refreshRepeatState(repeatCurrent);
        return true;
    }

    private MenuItem addIconItem(Menu menu, int id, String title, Icon icon, int showAsAction) {
        MenuItem item = menu.add(Menu.NONE, id, Menu.NONE, title);
        // actionBarSize scales the font icon to action-bar size.
        item.setIcon(new IconDrawable(this, icon).actionBarSize());
        item.setShowAsAction(showAsAction);
        return item;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_media_album) {
            presenter.openAlbum();
        } else if (id == R.id.menu_media_collect) {
            presenter.toggleCollect();
        } else if (id == R.id.menu_media_speed) {
            showSpeedChooser();
        } else if (id == R.id.menu_media_delay_stop) {
            new DelayStopDialog().show(this, presenter.getDelayStop(), new DelayStopDialog.OnDelayChosenListener() {
                @Override
                public void onDelayChosen(DelayStopBean delayStop) {
                    presenter.onDelayStop(delayStop);
                }
            });
        } else if (id == R.id.menu_media_repeat) {
            presenter.repeatCurrent();
        } else if (id == R.id.menu_media_share) {
            presenter.share();
        } else {
            // Ids not handled here go to the base class; handled ids fall through to return true,
            // which consumes the event.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void showSpeedChooser() {
        // Cloned so that appending the check mark does not change the presenter's label array;
        // getSpeedIndex must be a valid index into it. For example, with index 1 the second label
        // gets " ✓" appended.
        String[] labels = presenter.speedLabels.clone();
        int current = presenter.getSpeedIndex();
        labels[current] = labels[current] + " ✓";
        new ChooseDialog(this, labels, new DialogListener() {
            @Override
            public void onDialogAction(android.app.Dialog dialog, int which) {
                // which is the tapped row index, in the same order as speedLabels.
                presenter.setSpeedIndex(which);
                dialog.dismiss();
            }
        });
    }

    /** 收藏状态变了（加载文章或点收藏后）更新收藏图标 */
    public void setArticleCollectState(boolean collected) {
        articleCollected = collected;
        // Before the menu is built only the field is stored; onCreateOptionsMenu applies the icon
        // and title later.
        if (collectItem != null) {
            collectItem.setIcon(new IconDrawable(this,
                    collected ? FontLisIcons.lis_collect_article_full : FontLisIcons.lis_collect_article).actionBarSize());
            collectItem.setTitle(collected ? "取消收藏" : "收藏");
        }
    }

    /** 播放服务报来“单篇循环”开关 */
    public void refreshRepeatState(boolean isCurrentRepeat) {
        repeatCurrent = isCurrentRepeat;
        if (repeatItem != null) {
            repeatItem.setChecked(isCurrentRepeat);
        }
    }
}
