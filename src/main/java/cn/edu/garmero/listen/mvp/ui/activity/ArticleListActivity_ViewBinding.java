package cn.edu.garmero.listen.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class ArticleListActivity_ViewBinding implements Unbinder {
  private ArticleListActivity target;

  private View selectAllView;

  private View cancelView;

  private View batchDeleteView;

  @UiThread
  public ArticleListActivity_ViewBinding(ArticleListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleListActivity_ViewBinding(final ArticleListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.article_list_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.article_list_empty_view, "field 'emptyView'");
    target.batchDeleteLayout = Utils.findRequiredView(source, R.id.article_list_batch_delete_layout, "field 'batchDeleteLayout'");
    view = Utils.findRequiredView(source, R.id.article_list_select_all_checkbox, "field 'selectAllCheckBox' and method 'onSelectAllClicked'");
    target.selectAllCheckBox = Utils.castView(view, R.id.article_list_select_all_checkbox, "field 'selectAllCheckBox'", CheckBox.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAllClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.article_list_cancel_btn, "method 'onCancelClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.article_list_batch_delete_btn, "field 'batchDeleteBtn' and method 'onBatchDeleteClicked'");
    target.batchDeleteBtn = Utils.castView(view, R.id.article_list_batch_delete_btn, "field 'batchDeleteBtn'", LisTV.class);
    batchDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBatchDeleteClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.batchDeleteLayout = null;
    target.selectAllCheckBox = null;
    target.batchDeleteBtn = null;

    selectAllView.setOnClickListener(null);
    selectAllView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    batchDeleteView.setOnClickListener(null);
    batchDeleteView = null;
  }
}
