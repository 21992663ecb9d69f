/*
 * Base RecyclerView holder that binds views through ButterKnife and makes the whole row clickable,
 * forwarding each tap with the row's layout position to an optional listener; subclasses fill rows
 * in bindData, and bindPayloads does nothing unless overridden.
 */
package cn.edu.garmero.listen.mvp.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;

import java.util.List;

public abstract class ListItemHolder<T> extends RecyclerView.ViewHolder
    implements View.OnClickListener {

  public interface OnItemClickListener {
    void onItemClick(View v, int pos);
  }

  protected OnItemClickListener itemClickListener = null;

  /**
   * Binding runs here, before subclass field initializers, so bound subclass fields must have no
   * initializer or it would overwrite the bound value.
   */
  public ListItemHolder(View v) {
    super(v);
    v.setOnClickListener(this);
    ButterKnife.bind(this, v);
  }

  @Override
  public void onClick(View v) {
    if (itemClickListener != null) {
      itemClickListener.onItemClick(v, getLayoutPosition());
    }
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.itemClickListener = listener;
  }

  public abstract void bindData(T item, LyricViewMarker voiceBase);

  public void bindPayloads(T item, LyricViewMarker voiceBase, List<Object> payloads) {}
}
