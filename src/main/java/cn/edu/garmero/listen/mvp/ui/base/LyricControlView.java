/*
 * View contract that combines PlayerView with the view marker and adds a getter for a
 * LyricPanelController.
 */
package cn.edu.garmero.listen.mvp.ui.base;

import cn.edu.garmero.listen.data.PlayerView;
import cn.edu.garmero.listen.utils.playback.LyricPanelController;

/**
 * 带歌词面板和播放控制的界面（精听列表、泛听学习、精听第四步），ListenPresenter 的 V 层。
 */
public interface LyricControlView extends PlayerView, LyricViewMarker {

    LyricPanelController getLyricControlManager();
}
