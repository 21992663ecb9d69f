/*
 * Callback contract whose nine methods each take a long id; onProgressUpdate also carries two int
 * positions, a track position and a position.
 */
package cn.edu.garmero.listen.callback;

public interface AlbumActionListener {

    void onPlay(long id);
    void onProgressUpdate(long id, int trackPosition, int position);
    void onPause(long id);
    void onDelete(long id);
    void onShare(long id);
    void onFinish(long id);
    void onFailed(long id);
    void onPending(long id);
    void onRunning(long id);
}
