/*
 * Row model for a settings-style list, filled through chained setters that each return this, for
 * example new ListItem().mainTitle(t).switchCompat(SC_CHECKED).listener(l). Adapter code reads it
 * back through the getters. The clickable flag gates whether the click listener is handed out at
 * all.
 */
package cn.edu.garmero.listen.bean;

import android.view.View;

public class ListItem {
    /**
     * Tri-state for switchCompat: 0 means no switch is shown, 1 means it is on and -1 means it is
     * off. A new item starts at 0, which is SC_NONE.
     */
    public static final int SC_NONE = 0;
    public static final int SC_CHECKED = 1;
    public static final int SC_UNCHECKED = -1;
    /**
     * True by default, so an item is clickable unless clickable(false) is called.
     */
    private boolean clickable = true;
    private int ind;
    /**
     * Holds one of the SC_ constants; no setter checks the value.
     */
    private int switchCompat;
    private String mainTitle;
    private String subTitleBottom;
    private String subTitleRight;
    private String rightImgUrl;
    private boolean marginBottom;
    private View.OnClickListener clickListener;

    /**
     * Each fluent setter stores its value and returns the same instance for chaining.
     */
    public ListItem ind(int ind) {
        this.ind = ind;
        return this;
    }

    public ListItem switchCompat(int switchCompat) {
        this.switchCompat = switchCompat;
        return this;
    }

    public ListItem mainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
        return this;
    }

    public ListItem subTitleBottom(String subTitle) {
        this.subTitleBottom = subTitle;
        return this;
    }

    public ListItem subTitleRight(String subTitleRight) {
        this.subTitleRight = subTitleRight;
        return this;
    }

    public ListItem rightImgUrl(String rightImgUrl) {
        this.rightImgUrl = rightImgUrl;
        return this;
    }

    public ListItem marginBottom(boolean marginBottom) {
        this.marginBottom = marginBottom;
        return this;
    }

    public ListItem listener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public ListItem clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public int getInd() {
        return ind;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getSubTitleBottom() {
        return subTitleBottom;
    }

    public String getSubTitleRight() {
        return subTitleRight;
    }

    public String getRightImgUrl() {
        return rightImgUrl;
    }

    public boolean getMarginBottom() {
        return marginBottom;
    }

    public int getSwitchCompat() {
        return switchCompat;
    }

    public boolean getClickable() {
        return clickable;
    }

    /**
     * Yields null while clickable is false, without clearing the stored listener, so
     * clickable(true) restores it.
     */
    public View.OnClickListener getClickListener() {
        return clickable ? this.clickListener : null;
    }
}
