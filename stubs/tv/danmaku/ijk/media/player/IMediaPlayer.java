// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), which Maven Central does not serve.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    long getCurrentPosition();

    long getDuration();

    interface OnPreparedListener { void onPrepared(IMediaPlayer mp); }

    interface OnCompletionListener { void onCompletion(IMediaPlayer mp); }

    interface OnErrorListener { boolean onError(IMediaPlayer mp, int what, int extra); }

    interface OnSeekCompleteListener { void onSeekComplete(IMediaPlayer mp); }
}
