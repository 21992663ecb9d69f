/*
 * Follows an unfamiliar word from the word list to its detail screen and marks it familiar there.
 * The word is first moved into the unfamiliar list through DataManager. init is called after that
 * change so the singleton reloads its lists before the activity reads them. The detail screen is
 * built from the Intent the list started. The toggle's effect is then checked both on the view and
 * in the stored lists.
 */
package cn.edu.garmero.listen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.data.DataManager;
import cn.edu.garmero.listen.data.OneWord;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

@RunWith(RobolectricTestRunner.class)
public class WordListActivityTest {

    @Test
    public void anUnfamiliarWordOpensItsDetailWhereItCanBeMadeFamiliar() {
        Context context = RuntimeEnvironment.getApplication();
        OneWord listen = WordFactory.getInstance(context).getOneWordByLemma("listen");
        DataManager.getInstance().changeUnLearnToUnFamiliar(listen, context);
        DataManager.getInstance().init(context);

        // as WordListActivity.start(context, 1) opens it: the unfamiliar words
        Intent intent = new Intent(context, WordListActivity.class);
        // Degree 1 selects the unfamiliar list. The same 1 is passed to getWordListSize after the
        // toggle to confirm the list emptied.
        intent.putExtra("degree", 1);
        WordListActivity list = Robolectric.buildActivity(WordListActivity.class, intent).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.activity_word_list_list_view);
        assertEquals(1, listView.getAdapter().getCount());
        // A null view is enough to reach the item listener for position 0, the only row, which
        // starts WordDetailActivity.
        listView.performItemClick(null, 0, 0);

        Intent toDetail = shadowOf(list).getNextStartedActivity();
        assertEquals(WordDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        WordDetailActivity detail = Robolectric.buildActivity(WordDetailActivity.class, toDetail).setup().get();
        assertEquals("listen", ((TextView) detail.findViewById(R.id.lemma)).getText().toString());
        View toggle = detail.findViewById(R.id.toggle_button);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals("设为熟词", ((TextView) detail.findViewById(R.id.toggle_text)).getText().toString());

        toggle.performClick();

        assertEquals(View.GONE, toggle.getVisibility());
        assertEquals(0, DataManager.getInstance().getWordListSize(1, context));
        assertTrue(WordFactory.getInstance(context).getFamiliarWords().size() == 1);
        assertEquals("listen", WordFactory.getInstance(context).getFamiliarWords().get(0).getLemma());
    }
}
