/*
 * Connects the player screen's widgets to playback and to the lyric list. The constructor wires
 * every widget that PlayerView supplies: play/pause goes to the presenter, previous/next step
 * through lyric sentences, and the repeat button switches single-sentence looping. The class also
 * acts as the fragment's LyricCallback, so tapping a sentence seeks playback there. The owner
 * pushes playback events in through onPlayStarted, showPlayButton, updateProgress and loadArticle.
 * The singleSentenceRepeat flag is the one piece of state shared between the repeat button handler
 * and restoreRepeatMode.
 */
package cn.edu.garmero.listen.utils.playback;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Toast;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.bean.LyricItemBean;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.data.PlayerView;
import cn.edu.garmero.listen.mvp.ui.fragment.LyricFragment;
import cn.edu.garmero.listen.utils.AnalyticsUtils;
import cn.edu.garmero.listen.utils.ViewUtils;

/**
 * 歌词控制面板
 */
public class LyricPanelController implements LyricFragment.LyricCallback{

    private PlayerView views;
    private Context context;

    /**
     * False means sentences play in order. Every change is sent to the lyric fragment and shown as
     * the repeat button's icon.
     */
    private boolean singleSentenceRepeat = false;

    public LyricPanelController(Context context, PlayerView views) {
        this.context = context;
        this.views = views;
        setupViews(context);
    }


    /**
     * Each widget is optional and is set up only when PlayerView returns it non-null. Registering
     * as the lyric callback is what sends sentence taps to onLyricItemClick.
     */
    private void setupViews(final Context context){

        if (views.getLyricFragment() != null){
            views.getLyricFragment().setLyricCallback(this);
        }
        if (views.getPlayBtn() != null){
            // Starts on the pause icon. onPlayStarted and showPlayButton swap it later.
            views.getPlayBtn().setText(FontLisIcons.lis_media_pause.toTagNormalColor("250%"));
            views.getPlayBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no presenter the tap is ignored. Otherwise the presenter's current
                    // isPlaying state decides between pause and play.
                    if (views.getPresenter() != null){
                        if (views.getPresenter().isPlaying()){
                            views.getPresenter().pause();
                        }else{
                            views.getPresenter().play();
                        }
                    }
                }
            });
        }
        if (views.getPreBtn() != null){
            views.getPreBtn().setText(FontLisIcons.lis_media_pre.toTagNormalColor("250%"));
            ViewUtils.setupIconButton(views.getPreBtn());
            views.getPreBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves back one lyric sentence in the fragment, not to another article.
                    playPrevious();
                }
            });
        }
        if (views.getNextBtn() != null){
            views.getNextBtn().setText(FontLisIcons.lis_media_next.toTagNormalColor("250%"));
            ViewUtils.setupIconButton(views.getNextBtn());
            views.getNextBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playNext();
                }
            });
        }

        if (views.getRepeatingBtn() != null){
            views.getRepeatingBtn().setVisibility(View.VISIBLE);
            ViewUtils.setupIconButton(views.getRepeatingBtn());
            views.getRepeatingBtn().setText(FontLisIcons.lis_media_order_by_order_recycle_article.toTagNormalColor("150%"));
            views.getRepeatingBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The flag is flipped first, so the icon, the toast and the fragment all
                    // follow the new value. Analytics is recorded only when looping is switched
                    // on.
                    singleSentenceRepeat = ! singleSentenceRepeat;

                    views.getRepeatingBtn().setText(singleSentenceRepeat ?
                            FontLisIcons.lis_media_recycle_sentence.toTagNormalColor("150%"):
                            FontLisIcons.lis_media_order_by_order_recycle_article.toTagNormalColor("150%"));
                    Toast.makeText(context, singleSentenceRepeat ? "单句循环播放" : "顺序播放", Toast.LENGTH_SHORT).show();
                    views.getLyricFragment().setSingleSentenceRepeat(singleSentenceRepeat);
                    if (singleSentenceRepeat)
                        AnalyticsUtils.trackExtensiveStudy(context, "文章单句循环");
                }
            });
        }
        if (views.getSeekbar() != null){
            // Pads each side by half the thumb height plus twice its stroke, so the thumb fits at
            // both ends. For example, height 20 and stroke 2 give 10 + 4 = 14 px per side; the int
            // cast drops any fraction.
            int width = (int) (
                            context.getResources().getDimension(R.dimen.media_seekbar_thumb_height) / 2 //半径
                            + context.getResources().getDimension(R.dimen.media_seekbar_thumb_stroke) * 2 //描边
                    ); //两边都空出来
            views.getSeekbar().setPadding(width, 0, width, 0);
        }

        if (views.getSpellBtn() != null){
            ViewUtils.setupIconButton(views.getSpellBtn());
            views.getSpellBtn().setText(FontLisIcons.lis_spell_sentence.toTagNormalColor("150%"));
            // Hidden at first and then handed to the lyric fragment.
            views.getSpellBtn().setVisibility(View.INVISIBLE);
            views.getLyricFragment().setSpellButton(views.getSpellBtn());
        }
    }

    public void onPlayStarted(){
        if (views.getPlayBtn() != null){
            views.getPlayBtn().setText(FontLisIcons.lis_media_pause.toTagNormalColor("250%"));
        }
        views.getLyricFragment().start();
    }

    public void pauseLyric(){
        views.getLyricFragment().pause();
    }

    /**
     * Changes only the icon. Stopping the lyrics is a separate call to pauseLyric.
     */
    public void showPlayButton(){
        if (views.getPlayBtn() != null){
            views.getPlayBtn().setText(FontLisIcons.lis_meida_play.toTagNormalColor("250%"));
        }
    }

    public void setTitle(String title) {
        if (views.getTitleTv() != null){
            views.getTitleTv().setText(title);
        }
    }

    public void setMaxTime(String max){
        if (views.getMaxTv() != null){
            views.getMaxTv().setText(max);
        }
    }

    public void restoreRepeatMode(){
        // Replays the repeat button's click handler, which inverts the flag and resends it to the
        // fragment, with the same icon and toast as a user tap. It runs only while the flag is
        // true; the flag is cleared first so the inversion sets it back to true.
        if (views.getRepeatingBtn() != null && singleSentenceRepeat){
            singleSentenceRepeat = false;
            views.getRepeatingBtn().performClick();
        }
    }

    public void loadArticle(LisArticle lisArticle, long startTime) {
        views.getLyricFragment().setArticle(lisArticle, startTime);
    }

    public void resetLyric() {
        views.getLyricFragment().reset();
    }

    private void playNext() {
        views.getLyricFragment().nextSentence();
    }

    private void playPrevious() {
        views.getLyricFragment().previousSentence();
    }

    /**
     * The same millisecond value drives the lyric highlight and the clock. formatElapsedTime
     * expects seconds, so 125000 ms becomes 125 s, shown as "02:05".
     */
    public void updateProgress(long millSecond){
        views.getLyricFragment().updateProgress(millSecond);
        if (views.getProgressTv() != null){
            views.getProgressTv().setText(DateUtils.formatElapsedTime(millSecond / 1000));
        }
    }

    @Override
    public void onLyricItemClick(LyricItemBean lyricItemBean) {
        if (views.getPresenter() == null) {
            return;
        }
        if (!views.getPresenter().isPlaying() && !views.getPresenter().isPrepared())
            views.getPresenter().play(); //播放
        views.getPresenter().seekTo(lyricItemBean.getSentence().getFromTime());
        if (!views.getPresenter().isPlaying() && views.getPresenter().isPrepared())
            views.getPresenter().play(); // 播放
    }

    public Activity getActivity() {
        return views.getLisActivity();
    }
}
