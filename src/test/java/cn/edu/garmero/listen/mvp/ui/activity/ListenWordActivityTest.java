/*
 * Covers word listening under Robolectric: playing a word-book tab, reviewing a due word until it
 * is upgraded, and the settings for play interval and repeat count. setUp starts the stub server,
 * sets one play per word one second apart, and makes every media source report a short length. It
 * also registers a real ListenWordService binder for the service intent. tearDown unbinds that
 * service and stops the server. Words are prepared through WordDbRepository, and the helpers wait
 * on log timestamps rather than on any log being present. shownWords samples the lemma on the
 * player page to record each change of word.
 */
package cn.edu.garmero.listen.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.app.App;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.dao.Word;
import cn.edu.garmero.listen.config.dao.WordsLog;
import cn.edu.garmero.listen.db.WordDbRepository;
import cn.edu.garmero.listen.mvp.ui.fragment.ListenWordFragment;
import cn.edu.garmero.listen.service.ListenWordService;
import cn.edu.garmero.listen.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * Listening to words. The audio is fetched from the stub server (ApiService word audio)
 * after the user agrees to download it; ListenWordService plays the queue. Robolectric does not
 * create bound services by itself, so the test hands bindService the service's own binder.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenWordActivityTest {

    private StubServer server;
    private AppHolder holder;
    private WordDbRepository words;
    /**
     * Created once per test in setUp and unbound in tearDown; the activity under test is given
     * this same instance.
     */
    private ListenWordService service;
    private Intent serviceIntent;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        ApiUrls.setBaseUrl(server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        holder = ((App) app).getAppComponent().getAppHolder();
        words = holder.wordRepository;
        // one play per word, one second between plays
        holder.appPreference.setWordPlayInterval(1);
        holder.appPreference.setWordPlayTimes(1);
        // Every data source reports a 100 ms duration and no preparation delay, so each word's
        // audio ends quickly and the interval setting sets the pace.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));

        serviceIntent = new Intent(app, ListenWordService.class);
        service = Robolectric.setupService(ListenWordService.class);
        // Any bindService with this intent receives the binder of the service created above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(serviceIntent,
                new ComponentName(app, ListenWordService.class), service.onBind(serviceIntent));
    }

    @After
    public void tearDown() {
        // the service's Rx timers outlive the test: unbound, it plays no more into the next test
        // (whose player it would release through WordAudioPlayer's shared one)
        service.onUnbind(serviceIntent);
        ApiUrls.setBaseUrl(null);
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Sixty seconds of wall-clock time. The condition is checked first, so one that already
        // holds returns at once. Otherwise each pass moves the main looper 50 ms on its clock and
        // sleeps 10 ms for background threads.
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private Word newWord(String lemma) throws Exception {
        final Word word = words.findWordByLemma(lemma);
        // A timestamp in seconds taken before marking. Because the check uses >=, a log written in
        // the same second still counts as fresh.
        final long before = TimeUtils.getLocalTimeSeconds();
        // The mark is checked only through getWordsLog, so the helper polls for a level-1 log with
        // a fresh time.
        words.markDegreeOneById(word.getId());
        // the word database outlives one test: wait for this mark, not a log an earlier test left
        waitFor(() -> {
            WordsLog log = words.getWordsLog(word.getId());
            return log != null && log.getVoice_degree_fm() == 1 && log.getTime_set() >= before;
        });
        return word;
    }

    /** Agrees to fetch the missing audio from the server. */
    private static void downloadMissingAudio() throws Exception {
        // Only an AlertDialog that is showing counts, so an older dialog left behind does not
        // satisfy the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static ListenWordFragment page(ListenWordActivity activity) {
        // Null before the fragment is attached; shownWords reads that as no lemma.
        return (ListenWordFragment) activity.getSupportFragmentManager().findFragmentById(R.id.listen_word_container);
    }

    /** The lemmas the player shows, one per word change, until count of them were seen. */
    private static List<String> shownWords(final ListenWordActivity activity, final int count) throws Exception {
        final List<String> seen = new ArrayList<>();
        waitFor(() -> {
            ListenWordFragment page = page(activity);
            // Consecutive equal lemmas are merged, and empty ones are skipped. For example, polls
            // showing solve, solve, make, make, solve give [solve, make, solve].
            String lemma = page == null || page.wordDetailLemma == null ? "" : page.wordDetailLemma.getText().toString();
            if (!lemma.isEmpty() && (seen.isEmpty() || !seen.get(seen.size() - 1).equals(lemma))) {
                seen.add(lemma);
            }
            return seen.size() >= count;
        });
        return seen;
    }

    @Test
    public void listeningToATabPlaysItsWordsInTurnAndKeepsTheirLevel() throws Exception {
        Word solve = newWord("solve");
        Word make = newWord("make");
        WordBookActivity book = Robolectric.buildActivity(WordBookActivity.class).setup().get();
        waitFor(() -> book.viewPager.getAdapter() != null);
        // Listen is pressed only once some WordBookFragment reports at least one word.
        WordBookActivityTest.waitFor(() -> {
            for (android.support.v4.app.Fragment f : book.getSupportFragmentManager().getFragments()) {
                if (f instanceof cn.edu.garmero.listen.mvp.ui.fragment.WordBookFragment
                        && ((cn.edu.garmero.listen.mvp.ui.fragment.WordBookFragment) f).getWordCount() > 0) {
                    return true;
                }
            }
            return false;
        });

        book.findViewById(R.id.word_book_listen_btn).performClick();
        Intent next = shadowOf(book).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ListenWordActivity.class.getName(), next.getComponent().getClassName());
        // The word-book button opens the player with learnType 1.
        assertEquals(1, next.getIntExtra("learnType", -1));

        ListenWordActivity activity = Robolectric.buildActivity(ListenWordActivity.class, next).setup().get();
        downloadMissingAudio();
        // Four changes over two queued words show the order, then its repeat.
        List<String> seen = shownWords(activity, 4);

        // the queue keeps its order and starts again from the top
        assertEquals(seen.get(0), seen.get(2));
        assertEquals(seen.get(1), seen.get(3));
        // The first two shown must be exactly the two words marked above, in either order.
        assertTrue(seen.subList(0, 2).contains("solve") && seen.subList(0, 2).contains("make"));
        assertTrue(holder.vocFileManager.hasWordVocFile(solve.getId()));
        // listening from the word book does not change a word's level
        assertEquals(1, words.getWordsLog(make.getId()).getVoice_degree_fm());
    }

    @Test
    public void reviewingADueWordRaisesItsLevelAfterTwoRounds() throws Exception {
        final Word solve = newWord("solve");
        // learnt at level 2 three days ago: due for review today
        WordsLog log = words.getWordsLog(solve.getId());
        log.setVoice_degree_fm(2);
        // 3 * 86400 = 259200 seconds, so the last review time is set three days back.
        log.setLast_huanbo_time(TimeUtils.getLocalTimeSeconds() - 3 * 86400);
        words.updateLogAsync(log);
        // The activity opens only after the updated log puts the word in type 0's id list.
        waitFor(() -> words.getWordIdsByType(0).blockingFirst().contains(solve.getId()));

        Bundle extras = new Bundle();
        extras.putInt("learnType", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListenWordActivity.class).putExtras(extras);
        final ListenWordActivity activity = Robolectric.buildActivity(ListenWordActivity.class, intent).setup().get();
        downloadMissingAudio();

        // The finish button appears once the session ends. By then the upgrade toast has shown and
        // the word is counted at degree three.
        waitFor(() -> activity.findViewById(R.id.listen_word_finish_btn) != null);
        assertEquals("solve已升级为熟词", ShadowToast.getTextOfLatestToast());
        waitFor(() -> words.getDegreeThreeWords(0, 10).size() == 1);
        assertEquals(View.GONE, page(activity).baseLayout.getVisibility());
    }

    @Test
    public void settingsPickTheIntervalAndTheRepeatCount() {
        ListenWordSettingActivity settings = Robolectric.buildActivity(ListenWordSettingActivity.class).setup().get();
        // Shows the one-second interval setUp stored.
        assertEquals("1秒", settings.intervalTv.getText().toString());

        settings.findViewById(R.id.listen_word_setting_interval_layout).performClick();
        android.widget.ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lv);
        // Picking index 2 shows the interval as 3 and stores 3. In the repeat list below, index 1
        // gives 2, so here each option at index i stands for i + 1.
        options.performItemClick(null, 2, 2);
        assertEquals("3秒", settings.intervalTv.getText().toString());
        assertEquals(3L, holder.appPreference.getWordPlayInterval());
        // ButterKnife's click debounce lets the next click through once the main looper runs
        ShadowLooper.idleMainLooper();

        settings.findViewById(R.id.listen_word_setting_repeat_layout).performClick();
        options = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lv);
        options.performItemClick(null, 1, 1);
        assertEquals("2次", settings.repeatTv.getText().toString());
        // The repeat count is stored as the int 2 alongside the shown text.
        assertEquals(2, holder.appPreference.getWordPlayTimes());
    }
}
