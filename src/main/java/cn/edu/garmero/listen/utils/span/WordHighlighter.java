/*
 * Splits a text view's text into words with a BreakIterator and attaches a WordClickSpan to each
 * word, wiring the view to a tap or long-press movement method. One variant recolors all words
 * with the view's current color, another opens a WordDialog for the tapped word, and a third keeps
 * each word's existing foreground color.
 */
package cn.edu.garmero.listen.utils.span;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.callback.ViewListener;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.mvp.ui.dialog.WordDialog;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

import java.text.BreakIterator;
import java.util.Locale;

public class WordHighlighter {

    public static void setClickableWords(LisTV textView, ViewListener viewListener){

        // Selected words use -1, which as an ARGB int is opaque white, drawn on the app green
        // background.
        setClickableSpans(textView, textView.getText().toString(), textView.getCurrentTextColor(), -1, textView.getContext().getResources().getColor(R.color.app_green),
                viewListener);
    }

    public static void setClickableWordsWithDialog(final Context context,
                                                   final LyricViewMarker marker,
                                                   final AppHolder appHolder,
                                                   LisTV textView){
        setClickableWords(textView, new ViewListener() {
            @Override
            public void onViewAction(View view, String msg) {
                // The dialog receives the shared SpanTouchMovement instance along with the clicked
                // word.
                new WordDialog(context, marker, appHolder, msg, SpanTouchMovement.getInstance());
            }
        });
    }



    private static void setClickableSpans(LisTV textView, String str, int normalColor, int selectedColor, int selectedBgColor,
                                      ViewListener viewListener) {

        // The movement method is installed before the text is set as SPANNABLE. The spans are then
        // attached to the Spannable that getText returns, which is the buffer the view draws.
        textView.setMovementMethod(SpanTouchMovement.getInstance());
        textView.setText(str, TextView.BufferType.SPANNABLE);
        textView.setTextColor(normalColor);

        Spannable spans = (Spannable) textView.getText();
        BreakIterator iterator = BreakIterator.getWordInstance(Locale.US);
        iterator.setText(str);
        int start = iterator.first();
        for (int end = iterator.next();
             end != BreakIterator.DONE;
             start = end, end = iterator.next()) {
            String word = str.substring(start, end);
            // Only segments starting with a letter or digit get spans, so spaces and punctuation
            // stay plain: for "Hi, you" the segments are "Hi", ",", " " and "you", and spans cover
            // 0 to 2 and 4 to 7.
            if (word.length() > 0 && Character.isLetterOrDigit(word.charAt(0))) {
                WordClickSpan clickable = new WordClickSpan(word, viewListener, normalColor, selectedColor, selectedBgColor);
                spans.setSpan(clickable, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }


    public static void setClickableKeepColor(LisTV textView, ViewListener viewListener){


        try {
            int highlightedColor = textView.getContext().getResources().getColor(R.color.app_green);
            textView.setMovementMethod(LongPressMovement.getInstance());
            // Casts the existing text, so the view must already hold a Spannable.
            Spannable spans = (Spannable) textView.getText();
            BreakIterator iterator = BreakIterator.getWordInstance(Locale.US);
            iterator.setText(textView.getText().toString());
            int start = iterator.first();
            for (int end = iterator.next();
                 end != BreakIterator.DONE;
                 start = end, end = iterator.next()) {
                String word = textView.getText().toString().substring(start, end);
                if (word.length() > 0 && Character.isLetterOrDigit(word.charAt(0))) {
                    SpannableString ss = (SpannableString) spans.subSequence(start, end);
                    ForegroundColorSpan[] spanArray = ss.getSpans(0, ss.length(), ForegroundColorSpan.class);
                    // Each word takes the color of the first ForegroundColorSpan inside it. A word
                    // without one throws, the catch below ends the loop, and words already
                    // processed keep their spans.
                    int fontColor = spanArray[0].getForegroundColor();
                    WordClickSpan clickable = new WordClickSpan(word, viewListener, fontColor, -1, highlightedColor);
                    spans.setSpan(clickable, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
