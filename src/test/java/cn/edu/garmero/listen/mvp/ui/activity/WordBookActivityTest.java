/*
 * Robolectric tests that write word levels through the application's own word repository, then
 * open the word book screen and read back its three tabs and the detail screen that a tapped row
 * starts. setUp takes the repository from the running App's component instead of building one.
 * Each repository write is followed by waitFor, which polls until the repository reports the
 * change while draining the main looper. lemmasOf lays the window out before it reads any rows,
 * because a RecyclerView has no child views until it is measured and laid out.
 */
package cn.edu.garmero.listen.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.app.App;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.dao.Word;
import cn.edu.garmero.listen.db.WordDbRepository;
import cn.edu.garmero.listen.mvp.ui.fragment.WordBookFragment;
import cn.edu.garmero.listen.mvp.ui.fragment.WordDetailFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Words the study marks (new words at level 1, known words at 3, too easy at 4) show in
 * the word book tab of their level; a tap on one opens its detail with its collocations.
 */
@RunWith(RobolectricTestRunner.class)
public class WordBookActivityTest {

    private AppHolder holder;
    private WordDbRepository words;

    @Before
    public void setUp() {
        holder = ((App) RuntimeEnvironment.getApplication()).getAppComponent().getAppHolder();
        words = holder.wordRepository;
    }

    /**
     * The condition is checked before the deadline, so one that is already true returns without
     * idling; otherwise each round runs the main looper's due tasks and sleeps 10 ms. After 10 s
     * of wall-clock time it throws an AssertionError, so a condition that never holds fails the
     * test instead of hanging it; an exception from done passes straight out.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** As the study does: a new word goes in at level 1, then is moved to the given level. */
    private Word study(String lemma, final int level) throws Exception {
        // Level 1 is always applied first, and the word's log must be readable before any move to
        // 3 or 4 is issued. The looked-up word is used without a null check, so the lemma has to
        // exist in the word data.
        final Word word = words.findWordByLemma(lemma);
        words.markDegreeOneById(word.getId());
        waitFor(() -> words.getWordsLog(word.getId()) != null);
        // For 3 or 4 the wait ends once that level's list, read with (0, 100), is non-empty; any
        // other level, 2 included, leaves the word at level 1.
        if (level == 3) {
            words.markDegreeThree(word);
            waitFor(() -> !words.getDegreeThreeWords(0, 100).isEmpty());
        } else if (level == 4) {
            words.markDegreeFour(word);
            waitFor(() -> !words.getDegreeFourWords(0, 100).isEmpty());
        }
        return word;
    }

    private static WordBookFragment tab(WordBookActivity activity, int pageIndex) {
        // Matches on the "pageIndex" argument rather than on list position, since the manager's
        // fragment list holds only the tabs created so far; null means that tab does not exist
        // yet, which lemmasOf treats as not ready.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WordBookFragment && f.getArguments().getInt("pageIndex") == pageIndex) {
                return (WordBookFragment) f;
            }
        }
        return null;
    }

    private static void layout(WordBookActivity activity) {
        View root = activity.getWindow().getDecorView();
        // Exact 480 by 1600 pixel specs give the window a size even though no screen is attached;
        // only rows that fit in that height become children, so a word far down a long list would
        // not be read.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    /** The lemmas the tab's list shows, with the row of each. */
    private static List<View> rows(WordBookFragment tab, List<String> lemmas) {
        List<View> rows = new ArrayList<>();
        RecyclerView list = tab.recyclerView;
        // Children without the lemma text view are skipped. Each kept row and its lemma are
        // appended together, so lemmas.get(i) names rows.get(i), which the tap test relies on;
        // lemmas are added to the caller's list, not replaced.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView lemma = list.getChildAt(i).findViewById(R.id.word_list_item_lemma_tv);
            if (lemma != null) {
                lemmas.add(lemma.getText().toString());
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static List<String> lemmasOf(final WordBookActivity activity, final int pageIndex) throws Exception {
        final List<String> lemmas = new ArrayList<>();
        // Each try clears the list first so rows from an earlier failed try are not counted twice;
        // a try succeeds once the tab exists and shows at least one row.
        waitFor(() -> {
            lemmas.clear();
            layout(activity);
            WordBookFragment tab = tab(activity, pageIndex);
            return tab != null && !rows(tab, lemmas).isEmpty();
        });
        return lemmas;
    }

    @Test
    public void studiedWordsShowInTheTabOfTheirLevel() throws Exception {
        // One word per level: page 0 is expected to hold level 1 words, page 1 level 3 and page 2
        // level 4, with no level 2 page among the three.
        study("solve", 1);
        study("make", 3);
        study("achieve", 4);

        WordBookActivity activity = Robolectric.buildActivity(WordBookActivity.class).setup().get();

        assertEquals(3, activity.viewPager.getAdapter().getCount());
        assertEquals("生词", activity.viewPager.getAdapter().getPageTitle(0));
        List<String> newWords = lemmasOf(activity, 0);
        assertTrue(newWords.contains("solve"));
        assertFalse(newWords.contains("make"));
        List<String> known = lemmasOf(activity, 1);
        assertTrue(known.contains("make"));
        assertFalse(known.contains("solve"));
        assertTrue(lemmasOf(activity, 2).contains("achieve"));
    }

    @Test
    public void aWordMarkedKnownBeforeItHasALogIsKept() throws Exception {
        // No level 1 mark comes first here; the test passes only if the word still appears in the
        // level 3 list, and otherwise fails through waitFor's timeout.
        final Word north = words.findWordByLemma("north");
        words.markDegreeThree(north);
        waitFor(() -> words.getDegreeThreeWords(0, 100).stream().anyMatch(w -> w.getId().equals(north.getId())));
    }

    @Test
    public void aTappedWordOpensItsDetailWithCollocations() throws Exception {
        Word solve = study("solve", 1);
        WordBookActivity activity = Robolectric.buildActivity(WordBookActivity.class).setup().get();
        // Called only to wait until tab 0 has rows; the rows are read again below to get their
        // views.
        lemmasOf(activity, 0);

        List<String> lemmas = new ArrayList<>();
        List<View> rows = rows(tab(activity, 0), lemmas);
        // If "solve" is not among the laid-out rows, indexOf gives -1 and get throws.
        rows.get(lemmas.indexOf("solve")).performClick();
        ShadowLooper.idleMainLooper();

        // The click is expected to start the detail screen with the word's id in "wordId";
        // getLongExtra's default of 0 would fail the id check if the extra were absent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WordDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(solve.getId().longValue(), next.getLongExtra("wordId", 0));

        // The detail activity is built from that same intent, so it receives the same extras.
        WordDetailActivity detail = Robolectric.buildActivity(WordDetailActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        View page = detail.getSupportFragmentManager().findFragmentById(R.id.word_detail_container).getView();
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.word_detail_container) instanceof WordDetailFragment);
        assertEquals("solve", ((TextView) page.findViewById(R.id.word_detail_lemma)).getText().toString());
        // The expected count comes from the repository, and the detail must show exactly one child
        // in the relationship container for each collocation.
        int collocs = words.getCollocs(solve.getId()).size();
        assertTrue(collocs > 0);
        assertEquals(collocs, ((android.view.ViewGroup) page.findViewById(R.id.word_detail_relationship_container)).getChildCount());
    }
}
