/*
 * Pairs a public Word with a showDate flag, which is true by default, for list display.
 */
package cn.edu.garmero.listen.bean;

import cn.edu.garmero.listen.config.dao.Word;

/**
 * 给word加上时间
 */

public class WordWithDate {
    public Word word;
    public boolean showDate = true;

    public WordWithDate(Word word) {
        this.word = word;
    }
    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }
}
