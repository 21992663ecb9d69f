/*
 * Robolectric tests that walk intensive study of article 1001 through the guide page and its four
 * steps against a stub server. setUp grants storage permissions, signs in by registering an
 * account on the server, clears punch logs, stores the album and article being studied and creates
 * a fresh intensive log, then starts the activity. The guide page is the hub: each step is opened
 * from it, steps 2 to 4 each return to it, and the log's study progress, read after each of them,
 * rises from 2 to 4. Step 3 is driven by rebuild, which fills each sentence's blanks from the
 * choice buttons.
 */
package cn.edu.garmero.listen.mvp.ui.activity.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.LoginBean;
import cn.edu.garmero.listen.config.dao.IntensiveArticlesLog;
import cn.edu.garmero.listen.mvp.intensive.guide.IntensiveStep3Presenter;
import cn.edu.garmero.listen.mvp.ui.activity.PunchCompleteActivity;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveProcessGuideFragment;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep1Fragment;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep2Fragment;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep3Fragment;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep4Fragment;
import cn.edu.garmero.listen.utils.PunchManager;

/** Intensive study of article 1001 through the guide and its four steps to the finish. */
@RunWith(RobolectricTestRunner.class)
public class IntensiveStudyActivityTest {
    /**
     * Article 1001's sentences in order; rebuild splits each one to learn which word belongs in
     * each slot.
     */
    private static final String[] SENTENCES = {
            "Heavy rain is expected in the north today.",
            "Drivers should take care on wet roads.",
            "The rain will stop by tomorrow morning."};

    private StudyTestSupport support;
    private ActivityController<IntensiveStudyActivity> controller;
    private IntensiveStudyActivity activity;

    @Before
    public void setUp() throws Exception {
        support = new StudyTestSupport();
        support.downloaded(1001, 101);
        shadowOf(support.app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
        // signed in to an account on the server, not punched today (the app's database outlives one test)
        support.holder.gson.fromJson(support.server.decrypt(support.holder.commonService.register(support.server.encrypt(
                "study@example.com"), support.server.encrypt("secret1"), "dev").blockingFirst()), LoginBean.class)
                .saveData(support.holder.appPreference);
        // The register call above sends the email and password encrypted by the stub server,
        // blocks for the reply, decrypts it and saves the resulting LoginBean to the preferences.
        // Punch logs are then cleared, and the wait holds until their count reads 0.
        support.holder.punchLogRepository.clearPunchLogs();
        StudyTestSupport.waitFor(() -> support.holder.punchLogRepository.countPunchLogs() == 0);
        // what ArticleStudyUtils.openIntensiveStudy leaves before it opens the screen
        support.holder.appPreference.setStudyingAlbumId(101);
        support.holder.appPreference.setStudyingArticleId(1001);
        // (a new log: the app's database outlives one test)
        support.holder.studyLogRepository.createIntensiveLog(1001, 101);
        // No intent extras are given: the screen is expected to take the album and article from
        // the preferences set above.
        controller = Robolectric.buildActivity(IntensiveStudyActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        support.stop();
    }

    /**
     * Read fresh on each call, because the guide and the steps replace one another in this
     * container.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.intensive_fragment_container);
    }

    private IntensiveArticlesLog log() {
        // Loads the log from the repository on each call, so waits see progress written after a
        // step ends.
        return support.holder.studyLogRepository.loadIntensiveLog(1001);
    }

    /**
     * Steps run from 1 to 4 and pick from the four item ids by step - 1; any other value throws
     * ArrayIndexOutOfBoundsException. The wait comes first because the items live in the guide's
     * view.
     */
    private void tapGuideStep(int step) throws Exception {
        StudyTestSupport.waitFor(() -> shown() instanceof IntensiveProcessGuideFragment && shown().getView() != null);
        ViewGroup item = shown().getView().findViewById(new int[]{R.id.intensive_process_guide_item1,
                R.id.intensive_process_guide_item2, R.id.intensive_process_guide_item3,
                R.id.intensive_process_guide_item4}[step - 1]);
        // the item's click listener is on the whole row, which a tap on its right block falls through to
        item.performClick();
    }

    /** Taps, for each blank of the sentence, the word that belongs there (or a wrong one first). */
    private void rebuild(String sentence, boolean wrongFirst) throws Exception {
        // Must be called while step 3 is shown, or the cast fails. It waits until choices exist,
        // then taps the question layout before reading any slots.
        IntensiveStep3Fragment step3 = (IntensiveStep3Fragment) shown();
        StudyTestSupport.waitFor(() -> ((ViewGroup) step3.getView().findViewById(R.id.intensive_step3_question_click_flowlayout)).getChildCount() > 0);
        StudyTestSupport.tap(step3.getView().findViewById(R.id.intensive_step3_question_layout));
        // Splits on a comma with any spaces around it or on a run of spaces; other punctuation
        // stays on its word. Example: the first sentence gives 8 words ending in "today."; the
        // choice matched is stripPunctuation of that word, while the filled slot must read
        // "today." with its period.
        String[] words = sentence.trim().split("\\s*,\\s*|\\s+|\\s.\\s|\\s,\\s");
        ViewGroup display = step3.getView().findViewById(R.id.intensive_step3_question_display_flowlayout);
        ViewGroup choices = step3.getView().findViewById(R.id.intensive_step3_question_click_flowlayout);
        int blanks = 0;
        // Display child i stands for word i, so the slots and the words must line up one to one;
        // slots that already hold text are skipped, and the empty ones are the blanks.
        for (int i = 0; i < display.getChildCount(); i++) {
            TextView slot = (TextView) display.getChildAt(i);
            if (slot.getText().length() > 0) continue;
            blanks++;
            String expected = IntensiveStep3Presenter.stripPunctuation(words[i]);
            // Only the first blank gets the wrong try. It clicks the first visible choice whose
            // text differs from the expected word; if there is none, nothing is clicked and the
            // empty-slot check still passes.
            if (wrongFirst) {
                wrongFirst = false;
                for (int c = 0; c < choices.getChildCount(); c++) {
                    TextView choice = (TextView) choices.getChildAt(c);
                    if (!choice.getText().toString().equals(expected) && choice.getVisibility() == View.VISIBLE) {
                        choice.performClick();
                        break;
                    }
                }
                assertEquals("a wrong word leaves the blank open", "", slot.getText().toString());
            }
            // Clicks the first visible choice with the expected text; hidden choices are passed
            // over.
            for (int c = 0; c < choices.getChildCount(); c++) {
                TextView choice = (TextView) choices.getChildAt(c);
                if (choice.getText().toString().equals(expected) && choice.getVisibility() == View.VISIBLE) {
                    choice.performClick();
                    break;
                }
            }
            assertEquals(words[i], slot.getText().toString());
        }
        // After the last blank, at least one blank must have been filled and the answer layout
        // must be visible.
        assertTrue("the sentence had blanks to fill", blanks > 0);
        assertEquals(View.VISIBLE, step3.getView().findViewById(R.id.intensive_step3_answer_layout).getVisibility());
    }

    @Test
    public void goesThroughTheFourStepsToTheFinish() throws Exception {
        // the guide comes first; step 2 (whole-article listening) is open from the start
        tapGuideStep(2);
        // Step 2 is ready once its wave ball is waving. One click on the ball must stop the waving
        // and a second must start it again; then 11 s is advanced, expected to carry playback to
        // its end, and the guide must return with progress 2.
        StudyTestSupport.waitFor(() -> shown() instanceof IntensiveStep2Fragment && ((IntensiveStep2Fragment) shown()).waveBall.isWaving());
        // the wave ball pauses the article and plays it on
        IntensiveStep2Fragment step2 = (IntensiveStep2Fragment) shown();
        step2.waveBall.performClick();
        StudyTestSupport.waitFor(() -> !step2.waveBall.isWaving());
        step2.waveBall.performClick();
        StudyTestSupport.waitFor(step2.waveBall::isWaving);
        StudyTestSupport.advance(11000);
        StudyTestSupport.waitFor(() -> shown() instanceof IntensiveProcessGuideFragment);
        StudyTestSupport.waitFor(() -> log().getStudy_progress() == 2);

        // step 3: rebuild each sentence from its words, the second one with a wrong try first
        tapGuideStep(3);
        // Each sentence is rebuilt and the next button tapped; only the second gets a wrong try
        // first. The third tap ends step 3, and the guide must return with progress 3.
        StudyTestSupport.waitFor(() -> shown() instanceof IntensiveStep3Fragment && shown().getView() != null);
        rebuild(SENTENCES[0], false);
        StudyTestSupport.tap(shown().getView().findViewById(R.id.intensive_step3_controler_next_btn));
        rebuild(SENTENCES[1], true);
        StudyTestSupport.tap(shown().getView().findViewById(R.id.intensive_step3_controler_next_btn));
        rebuild(SENTENCES[2], false);
        StudyTestSupport.tap(shown().getView().findViewById(R.id.intensive_step3_controler_next_btn));
        StudyTestSupport.waitFor(() -> shown() instanceof IntensiveProcessGuideFragment);
        StudyTestSupport.waitFor(() -> log().getStudy_progress() == 3);

        // step 4: the lyrics with controls, played to the end
        tapGuideStep(4);
        // Step 4 must show four lyric items, the title and the three sentences, before 11 s is
        // advanced; the end of playback returns to the guide with progress 4.
        StudyTestSupport.waitFor(() -> shown() instanceof IntensiveStep4Fragment && shown().getView() != null);
        IntensiveStep4Fragment step4 = (IntensiveStep4Fragment) shown();
        // the title and the three sentences
        StudyTestSupport.waitFor(() -> step4.getLyricFragment().lyricRecyclerView.getAdapter() != null
                && step4.getLyricFragment().lyricRecyclerView.getAdapter().getItemCount() == 4);
        StudyTestSupport.advance(11000);
        StudyTestSupport.waitFor(() -> shown() instanceof IntensiveProcessGuideFragment);
        // 4: finished (the review list takes it up the next day)
        StudyTestSupport.waitFor(() -> log().getStudy_progress() == 4);

        // signed in and not punched today, the finish button punches: the server holds today and the completion screen opens
        StudyTestSupport.waitFor(() -> "去打卡".equals(((TextView) shown().getView().findViewById(R.id.intensive_process_guide_finish_btn)).getText().toString()));
        // The finish button must read 去打卡 before the tap. After it, the activity finishes, the
        // completion screen is the next started activity, and the server's punch record for the
        // signed-in user must equal the current punch time followed by "T0000".
        StudyTestSupport.tap(shown().getView().findViewById(R.id.intensive_process_guide_finish_btn));
        StudyTestSupport.waitFor(activity::isFinishing);
        assertEquals(PunchCompleteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PunchManager.getCurrentPunchTime() + "T0000", support.holder.commonService
                .getPunchRecords(support.holder.appPreference.getUserId()).blockingFirst().getSignData());
    }

    @Test
    public void stepOneShowsTheArticleWords() throws Exception {
        // Step 1 is opened straight from the guide, with no other step done first.
        tapGuideStep(1);
        // off Wi-Fi the words' missing sounds are downloaded on the user's word
        StudyTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The positive button accepts the download; step 1 must then show "expect" as its word's
        // lemma.
        StudyTestSupport.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        StudyTestSupport.waitFor(() -> shown() instanceof IntensiveStep1Fragment
                && "expect".equals(((TextView) shown().getView().findViewById(R.id.listen_word_detail_lemma)).getText().toString()));
    }
}
