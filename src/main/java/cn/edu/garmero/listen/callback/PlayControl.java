/*
 * Playback control contract: set an int mode, seek to a position, or play a track id from a start
 * position, reporting through ProgressListener.
 */
package cn.edu.garmero.listen.callback;

public interface PlayControl {

    void setMode(int mode);
    void playAt(long trackInDataId, ProgressListener listener, int startPosition);
    void seekTo(int position);
}
