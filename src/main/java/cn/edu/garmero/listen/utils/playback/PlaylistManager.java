/*
 * Holds the play queue as MediaMetadataCompat tracks built from the items of a MediaPlayTask, and
 * steps through it with per-item and whole-list repeat counts. applyTask fills the queue and sets
 * the repeat settings. next, previous and selectItem move currentIndex and send the current track
 * to the MediaListener. Running past the final list pass calls onDisconnected and returns null.
 * While paused, next keeps the repeat counters frozen. setDuration rewrites the current track's
 * duration and notifies the listener again.
 */
package cn.edu.garmero.listen.utils.playback;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;

import cn.edu.garmero.listen.bean.MediaPlayItem;
import cn.edu.garmero.listen.bean.MediaPlayTask;
import cn.edu.garmero.listen.callback.MediaListener;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PlaylistManager {

    private final MediaListener listener;
    private List<MediaMetadataCompat> items;
    private int currentIndex = 0;

    private boolean autoPlay = true;
    /**
     * Pause between items in seconds, copied from the task and only exposed through getInterval.
     */
    private int interval;
    /**
     * repeatAll is the number of list passes allowed; listRepeat counts passes from 1.
     * repeatPerItem is the number of plays per item; itemRepeat counts them from 1.
     */
    private int repeatAll;
    private int itemRepeat = 1;
    private int listRepeat = 1;
    private int repeatPerItem;

    private boolean paused = false;

    /**
     * The last duration set is also written into every item added later; it is 0 until setDuration
     * runs.
     */
    private long duration;

    public PlaylistManager(MediaListener listener) {
        this.listener = listener;
        items = new ArrayList<>();
    }

    private void addItem(MediaMetadataCompat item) {
        if (items != null) {
            items.add(item);
        }
    }

    private void addMediaItem(MediaPlayItem mediaPlayItem) {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaPlayItem.getId());
        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, mediaPlayItem.getMediaUrl());
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);
        // The whole item goes in as JSON; LocalPlayer reads its download URL from this key.
        builder.putString("EXTRAS_MEDIA_DATA", new Gson().toJson(mediaPlayItem));

        MediaMetadataCompat track = builder.build();
        addItem(track);
    }

    private void addItems(List<MediaPlayItem> mediaPlayItems) {
        for (int i = 0; i < mediaPlayItems.size(); i++) {
            addMediaItem(mediaPlayItems.get(i));
        }
    }

    public void applyTask(MediaPlayTask task) {
        // Play-now replaces the queue and restarts the counters. Otherwise items are appended and
        // the counters keep running, while the repeat settings are overwritten in both cases.
        if (task.isPlayRightNow()) {
            clear();
            listRepeat = 1;
            resetRepeat();
        }
        repeatAll = task.getRepeatCountAllList();
        repeatPerItem = task.getRepeatCountPerItem();
        interval = task.getIntervalInSec();
        addItems(task.getMediaPlayItems());
        // A start position outside the updated list leaves currentIndex as it was.
        if(task.getStartPosition() >= 0 && task.getStartPosition() < items.size()) {
            currentIndex = task.getStartPosition();
        }
    }

    public void clear() {
        items.clear();
    }

    public MediaMetadataCompat selectItem(int index) {
        // index == size is allowed on purpose: it wraps to 0 and counts one more list pass.
        if (items == null || index > items.size() || index < 0) {
            return null;
        }

        if (index == items.size()) {
            index = 0;
            listRepeat++;
        }

        // With repeatAll 2 and three items, the second wrap makes listRepeat 3 > 2, which ends the
        // session. A repeatAll of 0 ends it on the first call.
        if (listRepeat > repeatAll) {
            listener.onDisconnected();
            return null;
        }

        currentIndex = index;
        notifyCurrent();
        return items.get(currentIndex);
    }

    public MediaMetadataCompat next() {
        // While paused, next returns the same item again without advancing any counter.
        if (!paused) {
            // With repeatPerItem 3, next returns the same item twice more (itemRepeat 2, then 3)
            // before it advances.
            if (itemRepeat < repeatPerItem) {
                itemRepeat += 1;
            } else {
                currentIndex += 1;
                resetRepeat();
            }
        }
        return selectItem(currentIndex);
    }

    public MediaMetadataCompat getCurrent() {
        return items != null && items.size() > currentIndex ? items.get(currentIndex) : null;
    }


    public MediaMetadataCompat previous() {
        resetRepeat();
        // At index 0 this asks for -1 and returns null with currentIndex unchanged; it does not
        // wrap backwards.
        return selectItem(currentIndex - 1);
    }

    private void resetRepeat() {
        itemRepeat = 1;
    }

    public boolean isLast() {
        // True only on the final play of the final item in the final list pass.
        return (!paused) && currentIndex == items.size() - 1 && repeatAll == listRepeat && repeatPerItem == itemRepeat;
    }

    public boolean isFirst() {
        return currentIndex == 0;
    }

    public boolean getAutoPlay() {
        return autoPlay;
    }

    public int getInterval() {
        return interval;
    }

    public void removeFirst() {
        if (items != null && items.size() > 0) {
            items.remove(0);
        }
    }

    /**
     * Items are rebuilt through a copying Builder rather than changed in place. A missing current
     * item, or one that already has this duration, skips the rebuild and the notification.
     */
    public void setDuration(long duration) {
        if(getCurrent() == null || getCurrent().getLong(MediaMetadataCompat.METADATA_KEY_DURATION) == duration)return;
        this.duration = duration;
        MediaMetadataCompat item = new MediaMetadataCompat.Builder(getCurrent())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, this.duration)
                .build();
        // currentIndex is valid here because getCurrent() returned a track.
        items.set(currentIndex, item);
        notifyCurrent();
    }

    public void notifyCurrent() {
        if (getCurrent() == null) {
            return;
        }
        listener.onMetadataChanged(getCurrent());
    }

    public List<MediaBrowserCompat.MediaItem> toMediaItems(String mediaId) {
        List<MediaBrowserCompat.MediaItem> result = new ArrayList<>();
        for (MediaMetadataCompat item : items) {
            result.add(toMediaItem(item));
        }
        return result;
    }

    public void togglePause() {
        paused = !paused;
        // Each toggle reports through onConnected, whichever way it flips.
        listener.onConnected();
    }

    public boolean getPaused(){
        return paused;
    }

    private MediaBrowserCompat.MediaItem toMediaItem(MediaMetadataCompat item) {
        // The track is rebuilt through the Builder before its description is taken for the
        // browsable item.
        MediaMetadataCompat track = new MediaMetadataCompat.Builder(item).build();
        return new MediaBrowserCompat.MediaItem(track.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }
}
