/*
 * Callback covering word selection, saved WordsLog entries, index changes, play, pause, next and
 * previous controls, refresh and finish.
 */
package cn.edu.garmero.listen.callback;

import cn.edu.garmero.listen.config.dao.Word;
import cn.edu.garmero.listen.config.dao.WordsLog;

public interface WordListener {

    void onRefresh();
    void onWordSelected(Word word);
    void onLogSaved(WordsLog log);
    void onIndexChanged(int index);
    void onPlay();
    void onPause2();
    void onNext();
    void onPrevious();
    void onFinish();
}
