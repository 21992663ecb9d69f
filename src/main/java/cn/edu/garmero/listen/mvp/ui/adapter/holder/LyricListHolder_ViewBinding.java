/*
 * Wires a LyricListHolder to its row view by looking up the lyric text view and resolving four
 * colors from the view's context into the holder's fields; unbind later drops the view reference.
 */
package cn.edu.garmero.listen.mvp.ui.adapter.holder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class LyricListHolder_ViewBinding implements Unbinder {
  private LyricListHolder target;

  public LyricListHolder_ViewBinding(LyricListHolder target, View source) {
    this.target = target;

    // If the layout lacks this id or the view is not a LisTV, the lookup fails with an exception
    // naming the field.
    target.lyricTv = Utils.findRequiredViewAsType(source, R.id.lyric_item_eng_tv, "field 'lyricTv'", LisTV.class);

    Context context = source.getContext();
    target.colorForground = ContextCompat.getColor(context, R.color.base_foreground_color);
    target.colorGreen = ContextCompat.getColor(context, R.color.app_green);
    target.colorNormalSubText = ContextCompat.getColor(context, R.color.normal_sub_text_color);
    target.colorNormalText = ContextCompat.getColor(context, R.color.normal_text_color);
  }

  @Override
  public void unbind() {
    LyricListHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes a second unbind throw, and the color ints are left on the
    // holder.
    this.target = null;

    target.lyricTv = null;
  }
}
