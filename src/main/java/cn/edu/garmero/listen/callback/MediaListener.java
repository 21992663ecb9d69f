/*
 * Callback for connect and disconnect events, plus MediaMetadataCompat updates from the support
 * media library in between.
 */
package cn.edu.garmero.listen.callback;

import android.support.v4.media.MediaMetadataCompat;

public interface MediaListener {

    void onConnected();
    void onMetadataChanged(MediaMetadataCompat metadata);
    void onDisconnected();
}
