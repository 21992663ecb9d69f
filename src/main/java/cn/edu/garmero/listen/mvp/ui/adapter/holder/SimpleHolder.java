/*
 * Holder whose bindData does nothing, so rows stay as laid out and only the inherited click
 * forwarding applies.
 */
package cn.edu.garmero.listen.mvp.ui.adapter.holder;

import android.view.View;

import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;

public class SimpleHolder<T> extends ListItemHolder<T> {


  public SimpleHolder(View item) {
    super(item);
  }

  @Override public void bindData(Object o, LyricViewMarker voiceBase) {

  }
}
