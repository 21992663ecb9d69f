/*
 * Looks up a word string in the word repository and shows its lemma, phonetic, level and senses in
 * a bottom sheet that does not dim the screen. The sheet has buttons to play the audio, open
 * WordDetailActivity, toggle the word in the learning list and close. The lookup tries the exact
 * text first, then the base form from WordResolver. If neither is found, a toast is shown, the
 * span selection is cleared and no dialog is built. Every dismissal of a built dialog clears the
 * SpanMovementBase selection through notifyCallback.
 */
package cn.edu.garmero.listen.mvp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.dao.Word;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.mvp.ui.activity.WordDetailActivity;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.DisplayUtils;
import cn.edu.garmero.listen.utils.IconTypefaceManager;
import cn.edu.garmero.listen.utils.StringHelper;
import cn.edu.garmero.listen.utils.ViewUtils;
import cn.edu.garmero.listen.utils.WordAudioPlayer;
import cn.edu.garmero.listen.utils.WordUtils;
import cn.edu.garmero.listen.utils.span.SpanMovementBase;
import cn.edu.garmero.listen.utils.span.WordResolver;

public class WordDialog {

    private SpanMovementBase spanMovement;
    private Dialog dialog;

    /**
     * spanMovement is stored before the lookup so the not-found branch can still clear the
     * selection; it may be null.
     */
    public WordDialog(final Context context, final LyricViewMarker marker, final AppHolder holder, String word, SpanMovementBase spanMovement) {
        this.spanMovement = spanMovement;
        final Word Word = findWord(holder, word);
        if(Word == null){
            // On this early return the dialog field stays null, so setDismissListener must not be
            // called on such an instance.
            notifyCallback();
            holder.toaster.showToast("查无此词");
            return;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.window_screen_word, null);
        if(dialog == null){
            LisTV word_word = view.findViewById(R.id.screen_word_word);
            LisTV word_phonetic = view.findViewById(R.id.screen_word_phonetic);
            LisTV word_level = view.findViewById(R.id.screen_word_level);
            LisTV word_cn = view.findViewById(R.id.screen_word_cn);
            final LisIconTV btn_voc = view.findViewById(R.id.screen_word_btn_voc);
            final LisIconTV btn_detail = view.findViewById(R.id.screen_word_btn_detail);
            final LisIconTV btn_collection = view.findViewById(R.id.screen_word_btn_collection);
            final LisIconTV btn_close = view.findViewById(R.id.screen_word_btn_close);

            word_word.setText(Word.getLemma());
            // The US or UK phonetic is chosen by the stored preference; the icon typeface manager
            // is then applied to this view.
            word_phonetic.setText(holder.appPreference.isUsPhonetic() ? Word.getPhoneticUs() : Word.getPhoneticUk());
            IconTypefaceManager.getInstance(context).applyTypeface(word_phonetic);
            word_level.setText(WordUtils.getWordLevelName(Word.getId(), holder));
            word_cn.setText(StringHelper.replaceNewlineLiteral(Word.getSensesSenior()));
            btn_voc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WordAudioPlayer.play(marker, holder, Word);
                }
            });
            btn_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle data = new Bundle();
                    data.putLong("wordId", Word.getId());
                    AppNavigator.startActivity(context, WordDetailActivity.class, data);
                    // Dismissing after starting the activity also runs notifyCallback through the
                    // dismiss listener set in setupDialog.
                    dialog.dismiss();
                }
            });
            // This value only sets the first label. The click handler asks the repository again on
            // each click, so repeated toggles follow the stored state rather than this captured
            // value.
            final boolean isCollecting = holder.wordRepository.isWordLearning(Word.getId());
            updateCollectionButton(btn_collection, isCollecting);
            btn_collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A word already being learned is removed with deleteLogAsync; any other word
                    // is added with markDegreeOneById. The label is switched at once in both
                    // cases, without waiting for the asynchronous delete.
                    if (holder.wordRepository.isWordLearning(Word.getId())) {
                        holder.wordRepository.deleteLogAsync(Word.getId());
                        updateCollectionButton(btn_collection, false);
                    } else {
                        holder.wordRepository.markDegreeOneById(Word.getId());
                        updateCollectionButton(btn_collection, true);
                    }
                }
            });
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            btn_voc.setText(FontLisIcons.lis_voc_play.toTag("150%") + " 发音");
            btn_detail.setText(FontLisIcons.lis_detail_paraphrase.toTag("150%") + " 详细释义");
            btn_close.setText(FontLisIcons.lis_close.toTag("150%"));

            ViewUtils.addPressEffect(btn_voc, btn_detail, btn_collection, btn_close);
            // setupDialog assigns the dialog field that the detail and close listeners above read
            // at click time, and the show call after the block depends on it.
            setupDialog(context, view);
            // Audio plays automatically only when a file for this word id is already present.
            if (holder.vocFileManager.hasWordVocFile(Word.getId())) {
                WordAudioPlayer.play(marker, holder, Word);
            }
        }
        dialog.show();
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener){
        dialog.setOnDismissListener(listener);
    }

    /**
     * The base-form lookup runs only when the exact text finds nothing. The method returns null
     * when both lookups miss.
     */
    private Word findWord(AppHolder holder, String word) {
        Word Word = holder.wordRepository.findWordByLemma(word);
        if (Word == null) {
            String lemma = WordResolver.getInstance(holder.appContext).findBaseForm(word);
            Word = holder.wordRepository.findWordByLemma(lemma);
        }
        return Word;
    }

    private void setupDialog(Context context, View view) {
        view.setMinimumWidth(DisplayUtils.getScreenWidth(context));
        dialog = new Dialog(context, R.style.animation_for_share_dialog);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.x = 0;
        wl.y = -1000;
        wl.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(wl);
        dialog.setContentView(view);
        // Removing FLAG_DIM_BEHIND leaves the screen behind the sheet at full brightness.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Attached here, so every way of closing the built dialog clears the span selection.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                notifyCallback();
            }
        });
    }

    private void notifyCallback() {
        if (spanMovement != null) {
            spanMovement.clearSelection();
        }
    }

    /**
     * When not collecting, shows an empty star with the add label; otherwise, a filled star in the
     * collocted_icon_color with the remove label.
     */
    private void updateCollectionButton(LisIconTV button, boolean isCollecting) {
        if (!isCollecting) {
            button.setText(FontLisIcons.lis_title_star.toTag("150% ") + " 加为生词");
        } else {
            button.setText(FontLisIcons.lis_title_star_full.toTag("150% @color/collocted_icon_color") + " 移出生词");
        }
    }
}
