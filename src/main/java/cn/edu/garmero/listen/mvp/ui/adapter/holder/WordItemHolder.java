/*
 * Row for one word in a word list: bindData shows the lemma and, when the item asks, its date, and
 * then mode 0 paints the row background while mode 1 hides the date and shows level, senses, a
 * play icon and a star that toggles collection. Collected state is read from the word repository's
 * log on every bind and every click, and the star is redrawn right after each toggle request.
 */
package cn.edu.garmero.listen.mvp.ui.adapter.holder;

import android.view.View;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.WordWithDate;
import cn.edu.garmero.listen.config.dao.WordsLog;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.utils.TimeUtils;
import cn.edu.garmero.listen.utils.ViewUtils;
import cn.edu.garmero.listen.utils.WordAudioPlayer;
import cn.edu.garmero.listen.utils.WordUtils;
import cn.edu.garmero.listen.utils.StringHelper;

public class WordItemHolder extends ListItemHolder<WordWithDate> {

  View container;
  LisTV lemmaTv;
  LisTV dateTv;
  LisTV degreeTv;
  LisTV cnTv;
  LisIconTV readIcon;
  LisIconTV collectIcon;

  private WordWithDate item;

  /**
   * Fixed at construction, and values other than 0 and 1 leave only the lemma and date bound.
   */
  private int mode;
  private AppHolder appHolder;
  /**
   * Playback uses this instead of the voiceBase passed to bindData.
   */
  private LyricViewMarker playCallback;

  /**
   * Written by the view binding during the superclass constructor, and with no initializer that
   * value is not reset.
   */
  int containerColor;

  private String subTextColorRes = "@color/normal_sub_text_color";
  private String orangeColorRes = "@color/orange";

  public WordItemHolder(View item, int mode, AppHolder appHolder, LyricViewMarker voiceBase) {
    super(item);
    this.mode = mode;
    this.appHolder = appHolder;
    this.playCallback = voiceBase;
  }

  @Override public void bindData(WordWithDate item, LyricViewMarker voiceBase) {

    this.item = item;

    // This runs before the mode switch so mode 1 can hide a date it may have shown: with showDate
    // true and mode 1 the date ends hidden.
    bindLemma();

    switch (mode) {
      // simple row: only the lemma on the foreground color
      case 0: {
        applyContainerColor();
        break;
      }
      // detailed row with read and collect actions
      case 1: {
        bindDetails();
        break;
      }
      default:
        break;
    }
  }

  private void applyContainerColor() {
    container.setBackgroundColor(containerColor);
  }

  private void bindLemma() {
    lemmaTv.setText(item.word.getLemma());
    if (item.showDate) {
      dateTv.setVisibility(View.VISIBLE);
      dateTv.setText(TimeUtils.secondsToDateString(item.word.getWordsLog().getTime_set()));
    } else {
      dateTv.setVisibility(View.GONE);
    }
  }

  private void bindDetails() {

    dateTv.setVisibility(View.GONE);
    ViewUtils.showViews(degreeTv, cnTv, readIcon, collectIcon);

    ViewUtils.setupIcons(new View[]{readIcon, collectIcon});

    degreeTv.setText(WordUtils.getWordLevelName(item.word.getId(), appHolder));

    cnTv.setText(StringHelper.replaceNewlineLiteral(item.word.getSensesSenior()));

    //set read icon text
    readIcon.setText(FontLisIcons.lis_voc_play.toTag(subTextColorRes));

    //set collect icon text
    refreshCollectIcon();

    //read icon click
    setReadClick();
    //collect icon click
    setCollectClick();
  }

  private void setReadClick() {
    // Listeners are replaced on each bind and read the field item when clicked, so they act on the
    // word currently bound.
    readIcon.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        WordAudioPlayer.play(playCallback, appHolder, item.word);
      }
    });
  }

  private void setCollectClick() {
    collectIcon.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The choice is made from the repository at click time: a collected word has its log
        // deleted and gets the outlined star, any other is marked degree one and gets the full
        // star, without waiting on the repository call.
        if (isCollected()) {
          appHolder.wordRepository.deleteLogAsync(item.word.getId());
          setCollectIcon(false);
        } else {
          appHolder.wordRepository.markDegreeOneById(item.word.getId());
          setCollectIcon(true);
        }
      }
    });
  }

  private void refreshCollectIcon() {
    if (isCollected()) setCollectIcon(true);
    else setCollectIcon(false);
  }

  private boolean isCollected() {
    WordsLog log = appHolder.wordRepository.getWordsLog(item.word.getId());
    // Only voice_degree_fm 1 or 2 counts as collected, while no log or a value such as 0 or 3 does
    // not.
    return log != null && (log.getVoice_degree_fm() == 1 || log.getVoice_degree_fm() == 2);
  }

  private void setCollectIcon(boolean hasCollected) {
    if (hasCollected) collectIcon.setText(FontLisIcons.lis_title_star_full.toTag(orangeColorRes));
    else collectIcon.setText(FontLisIcons.lis_title_star.toTag(subTextColorRes));
  }
}
