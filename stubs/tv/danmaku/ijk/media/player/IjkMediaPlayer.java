// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player), which Maven Central does
// not serve (and whose native code runs on devices only): hands every call on to
// android.media.MediaPlayer.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Forwards each call to one platform MediaPlayer, so playback follows Android's player, not
 * ijkplayer's native one.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();

    public boolean isPlaying() { return player.isPlaying(); }

    public void pause() { player.pause(); }

    public void start() { player.start(); }

    public void reset() { player.reset(); }

    public void release() { player.release(); }

    public void prepareAsync() { player.prepareAsync(); }

    public long getCurrentPosition() { return player.getCurrentPosition(); }

    public long getDuration() { return player.getDuration(); }

    public void seekTo(long msec) { player.seekTo((int) msec); }

    @SuppressWarnings("deprecation")
    public void setAudioStreamType(int streamType) { player.setAudioStreamType(streamType); }

    public void setDataSource(FileDescriptor fd) throws IOException { player.setDataSource(fd); }

    public void setDataSource(String path) throws IOException { player.setDataSource(path); }

    /**
     * Below API 23 the speed is ignored and errors are swallowed, unlike ijkplayer, which sets it
     * natively on any level.
     */
    public void setSpeed(float speed) {
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            } catch (IllegalStateException | IllegalArgumentException ignored) {
            }
        }
    }

    public void setVolume(float left, float right) { player.setVolume(left, right); }

    public void setWakeMode(Context context, int mode) { player.setWakeMode(context, mode); }

    public void setOnPreparedListener(final OnPreparedListener l) {
        player.setOnPreparedListener(l == null ? null : mp -> l.onPrepared(this));
    }

    public void setOnCompletionListener(final OnCompletionListener l) {
        player.setOnCompletionListener(l == null ? null : mp -> l.onCompletion(this));
    }

    public void setOnErrorListener(final OnErrorListener l) {
        player.setOnErrorListener(l == null ? null : (mp, what, extra) -> l.onError(this, what, extra));
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener l) {
        player.setOnSeekCompleteListener(l == null ? null : mp -> l.onSeekComplete(this));
    }
}
