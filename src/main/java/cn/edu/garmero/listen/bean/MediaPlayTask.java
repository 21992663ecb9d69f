/*
 * Describes one play job: which MediaPlayItems to play, how many times each item and the whole
 * list repeat, the pause between items in seconds, the start index and whether to start at once.
 * It holds only values; the player that reads them is not part of this class.
 */
package cn.edu.garmero.listen.bean;

import java.util.List;

/**
 * 播放列表信息
 */
public class MediaPlayTask {
    /**
     * Stored by reference, so later changes to the caller's list show through here.
     */
    private List<MediaPlayItem> mediaPlayItems;
    private int repeatCountPerItem;// 每个文件重复次数
    private int intervalInSec;// 间隔多久（秒）
    private int repeatCountAllList;// 播放次数
    private boolean playRightNow;
    /**
     * An index into mediaPlayItems; it is not checked against the list size.
     */
    private int startPosition; // 起始位置，具体指List的第几个

    /**
     * Leaves every count at 0, the list null and playRightNow false, unlike the one-argument
     * constructor.
     */
    public MediaPlayTask() {
    }

    /**
     * Defaults to a single pass with one play per item, no interval, an immediate start from index
     * 0.
     */
    public MediaPlayTask(List<MediaPlayItem> mediaPlayItems) {
        this.mediaPlayItems = mediaPlayItems;
        this.repeatCountAllList = 1;
        this.intervalInSec = 0;
        this.repeatCountPerItem = 1;
        this.playRightNow = true;
        this.startPosition = 0;
    }

    /**
     * Takes every value as given, with no range checks; for example, a 0 interval means no pause.
     */
    public MediaPlayTask(List<MediaPlayItem> mediaPlayItems, int repeatCountPerItem, int intervalInSec, int repeatCountAllList, boolean playRightNow, int startPosition) {
        this.mediaPlayItems = mediaPlayItems;
        this.repeatCountPerItem = repeatCountPerItem;
        this.intervalInSec = intervalInSec;
        this.repeatCountAllList = repeatCountAllList;
        this.playRightNow = playRightNow;
        this.startPosition = startPosition;
    }

    public List<MediaPlayItem> getMediaPlayItems() {
        return mediaPlayItems;
    }

    public void setMediaPlayItems(List<MediaPlayItem> mediaPlayItems) {
        this.mediaPlayItems = mediaPlayItems;
    }

    public int getRepeatCountPerItem() {
        return repeatCountPerItem;
    }

    public void setRepeatCountPerItem(int repeatCountPerItem) {
        this.repeatCountPerItem = repeatCountPerItem;
    }

    public int getIntervalInSec() {
        return intervalInSec;
    }

    public void setIntervalInSec(int intervalInSec) {
        this.intervalInSec = intervalInSec;
    }

    public int getRepeatCountAllList() {
        return repeatCountAllList;
    }

    public void setRepeatCountAllList(int repeatCountAllList) {
        this.repeatCountAllList = repeatCountAllList;
    }

    public boolean isPlayRightNow() {
        return playRightNow;
    }

    public void setPlayRightNow(boolean playRightNow) {
        this.playRightNow = playRightNow;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }
}
