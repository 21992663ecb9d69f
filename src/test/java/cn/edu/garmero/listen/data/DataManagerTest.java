/*
 * Checks that DataManager.init rebuilds its word lists from the word database. List 1 starts
 * empty. A word moved there with changeUnLearnToUnFamiliar is read back after a second init, with
 * its lemma, senior senses and degree intact.
 */
package cn.edu.garmero.listen.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.edu.garmero.wordsnet_d.db.WordFactory;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    @Test
    public void initLoadsTheWordsMarkedUnfamiliarFromTheWordDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        DataManager manager = DataManager.getInstance();
        manager.init(context);
        assertEquals(0, manager.getWordListSize(1, context));

        OneWord listen = WordFactory.getInstance(context).getOneWordByLemma("listen");
        assertNotNull(listen);
        manager.changeUnLearnToUnFamiliar(listen, context);

        // a fresh init reads the lists back from the database
        manager.init(context);
        List<OneWord> unfamiliar = manager.getWordList(1, context);
        assertEquals(1, unfamiliar.size());
        assertEquals("listen", unfamiliar.get(0).getLemma());
        assertEquals("v. 听", unfamiliar.get(0).getSensesSenior());
        // The getVoice_degree_fm value 1 matches the list number the word was read from.
        assertEquals(1, unfamiliar.get(0).getVoice_degree_fm());
    }
}
