/*
 * Exposes a player screen's Activity, its ListenPresenter and LyricFragment, title, progress and
 * max LisTV labels, its SeekBar and five LisIconTV buttons (play, previous, next, spell,
 * repeating) to the code driving that screen.
 */
package cn.edu.garmero.listen.data;

import android.app.Activity;
import android.widget.SeekBar;

import cn.edu.garmero.listen.mvp.player.base.ListenPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.LyricFragment;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public interface PlayerView {

    Activity getLisActivity();

    ListenPresenter getPresenter();

    LisTV getMaxTv();

    LisTV getProgressTv();

    LisTV getTitleTv();

    LyricFragment getLyricFragment();

    LisIconTV getPlayBtn();

    LisIconTV getPreBtn();

    LisIconTV getNextBtn();

    LisIconTV getSpellBtn();

    LisIconTV getRepeatingBtn();

    SeekBar getSeekbar();
}
