/*
 * Holds a timed-stop request as a delay length and a start time, with getters and setters and no
 * checks.
 */
package cn.edu.garmero.listen.bean;

/**
 * 定时停止信息bean
 */
public class DelayStopBean {
    /**
     * Given in minutes; a caller working in milliseconds must convert it first.
     */
    int delayTimeInMinutes;
    /**
     * Only the start and the delay are kept; no end time is computed here.
     */
    long startTime;

    public DelayStopBean(int delayTimeInMinutes, long startTime) {
        this.delayTimeInMinutes = delayTimeInMinutes;
        this.startTime = startTime;
    }

    public int getDelayTimeInMinutes() {
        return delayTimeInMinutes;
    }

    public void setDelayTimeInMinutes(int delay) {
        this.delayTimeInMinutes = delay;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
