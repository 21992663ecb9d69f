/*
 * Clickable word span that passes its word to a ViewListener when clicked and draws in a normal or
 * selected color with no underline. setSelected only stores the flag, so the colors change on the
 * next redraw.
 */
package cn.edu.garmero.listen.utils.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.edu.garmero.listen.callback.ViewListener;

public class WordClickSpan extends ClickableSpan {

    private String text;
    private ViewListener listener;
    private boolean selected;
    private int normalColor, selectedColor, selectedBgColor;

    public WordClickSpan(String text, ViewListener viewListener, int normalColor, int selectedColor, int selectedBgColor){
        this.text = text;
        this.listener = viewListener;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.selectedBgColor = selectedBgColor;
    }

    @Override
    public void onClick(View widget) {
        listener.onViewAction(widget, text);
    }

    public void setSelected(boolean selected){
        this.selected = selected;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(selected ? selectedColor : normalColor);
        // A background of 0 is fully transparent, so unselected words have no highlight.
        ds.bgColor = selected ? selectedBgColor : 0;
        ds.setUnderlineText(false);
    }
}
