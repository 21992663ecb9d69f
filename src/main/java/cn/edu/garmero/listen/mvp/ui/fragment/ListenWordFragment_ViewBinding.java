/*
 * Adds ListenWordFragment's tap area on top of the base-class bindings. The required view
 * listen_word_click_layout gets a click listener that calls onCoverClick, and unbind removes that
 * listener before releasing the base bindings.
 */
package cn.edu.garmero.listen.mvp.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseListenWordFragment_ViewBinding;

public class ListenWordFragment_ViewBinding extends BaseListenWordFragment_ViewBinding {
    private ListenWordFragment target;

    private View clickLayout;

    @UiThread
    public ListenWordFragment_ViewBinding(final ListenWordFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.listen_word_click_layout, "method 'onCoverClick'");
        clickLayout = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid
        // double tap triggers onCoverClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCoverClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        clickLayout.setOnClickListener(null);
        clickLayout = null;

        super.unbind();
    }
}
