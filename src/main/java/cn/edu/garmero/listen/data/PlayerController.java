/*
 * Contract for a media player: play, pause and stop, speed, seeking, looping, metadata and
 * position queries. A nested listener, set through setListener, is how the player reports play
 * state, position, buffering percentage and error messages back.
 */
package cn.edu.garmero.listen.data;

import android.support.v4.media.MediaMetadataCompat;

public interface PlayerController {

    void play();
    void pause();
    void stop();
    void setSpeed(float speed);
    float getSpeed();
    void seekTo(int milliSec);
    void setMetadata(MediaMetadataCompat metadata);
    void setListener(PlayerEventListener listener);
    void setLooping(boolean looping);
    void setProgress(int position);
    int getCurrentPosition();
    long getDuration();
    boolean isPlaying();
    boolean isPrepared();

    interface PlayerEventListener {
        void onPlayStateChanged(boolean isPlaying);
        void onPositionChanged(long position);
        void onBufferingUpdate(int percent);
        void onErrorMessage(String message);
    }
}
