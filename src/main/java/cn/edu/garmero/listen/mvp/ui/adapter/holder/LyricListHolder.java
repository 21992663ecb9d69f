/*
 * Renders one lyric row. bindData picks the background from the repeating flag and the text
 * colours from the playing flag and display type. buildSpannedText then builds English and/or
 * Chinese text with those colours, and WordHighlighter makes the words clickable, reporting to the
 * ViewListener.
 */
package cn.edu.garmero.listen.mvp.ui.adapter.holder;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import cn.edu.garmero.listen.bean.LyricItemBean;
import cn.edu.garmero.listen.bean.Sentence;
import cn.edu.garmero.listen.callback.ViewListener;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.utils.StringHelper;
import cn.edu.garmero.listen.utils.span.WordHighlighter;

public class LyricListHolder extends ListItemHolder<LyricItemBean> {

    LisTV lyricTv;

    /**
     * Background colour for a row that is repeating.
     */
    int colorForground;

    int colorGreen;

    int colorNormalSubText;

    int colorNormalText;

    private ViewListener listener;

    public LyricListHolder(View itemView, ViewListener listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    public void bindData(LyricItemBean data, LyricViewMarker parentView) {
        Sentence sentence = data.getSentence();

        // Setting the background to transparent (0) matters for recycled rows that were repeating
        // before.
        if(data.isRepeating()){
            lyricTv.setBackgroundColor(colorForground);
        } else {
            lyricTv.setBackgroundColor(0x00);
        }

        int contentColor;
        int translatedColor;
        // While playing, the main text uses the green colour. The translation keeps the sub-text
        // colour, except in CN_ONLY, where Chinese is the only text and so takes the playing
        // colour.
        if(data.isPlaying()){
            contentColor = colorGreen;
            if(data.getDisplayType() == LyricItemBean.DISPLAY_TYPE.CN_ONLY) {
                translatedColor = colorGreen;
            } else translatedColor = colorNormalSubText;
        } else {
            contentColor = colorNormalText;
            translatedColor = colorNormalSubText;
        }

        // The typeface is reset to normal for every row, so that a recycled title row does not
        // stay bold.
        lyricTv.setTypeface(Typeface.create(lyricTv.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
        switch (data.getDisplayType()) {
            case ENG_CN:
                lyricTv.setText(buildSpannedText(sentence.getContentEn(), contentColor, sentence.getContentCn(),translatedColor));
                break;
            case ENG_ONLY:
                lyricTv.setText(buildSpannedText(sentence.getContentEn(), contentColor, null,translatedColor));
                break;
            case CN_ONLY:
                lyricTv.setText(buildSpannedText(null, contentColor, sentence.getContentCn(),translatedColor));
                break;
            case TITLE:
                lyricTv.setText(buildSpannedText(sentence.getContentEn(),contentColor, null,translatedColor));
                // Bold is added to the current typeface; it is set back to normal above for every
                // row, so a recycled title row does not stay bold in other display types.
                lyricTv.setTypeface(lyricTv.getTypeface(), Typeface.BOLD);
                break;
        }
        // Called after the text is set, because it works on the text the view is showing.
        WordHighlighter.setClickableKeepColor(lyricTv, listener);
    }

    /**
     * 英文与中文分别着色，中文字号缩小，两者都有时换行拼接
     */
    private Spanned buildSpannedText(String englishString, int englishColor, String chineseString, int chineseColor){
        // Null or empty parts are skipped. For example, ENG_CN with an empty Chinese string
        // returns the English span alone, and when both parts are empty the result is null.
        Spannable eng = null;
        Spannable cn = null;
        if(!StringHelper.isEmpty(englishString)){
            eng = new SpannableString(englishString);
            eng.setSpan(new ForegroundColorSpan(englishColor), 0, eng.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            eng.setSpan(new RelativeSizeSpan(1.0f), 0, eng.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(!StringHelper.isEmpty(chineseString)){
            cn = new SpannableString(chineseString);
            cn.setSpan(new ForegroundColorSpan(chineseColor), 0, cn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            cn.setSpan(new RelativeSizeSpan(0.8f), 0, cn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(eng == null) return cn;
        if(cn == null) return eng;
        // TextUtils.concat keeps each part's spans; the cast is needed because it returns a
        // CharSequence.
        return (Spanned) TextUtils.concat(eng, "\n", cn);
    }
}
