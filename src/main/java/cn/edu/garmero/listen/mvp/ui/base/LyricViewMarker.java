package cn.edu.garmero.listen.mvp.ui.base;

/**
 * MVP 的 V 层标记：BasePresenter 的 view 都实现它（Activity 经 BasePresenterActivity，Fragment 经 ListenFragment）。
 */
public interface LyricViewMarker {
}
