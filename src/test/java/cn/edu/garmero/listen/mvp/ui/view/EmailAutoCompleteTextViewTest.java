/*
 * Expects EmailAutoCompleteTextView.suggest to complete the typed name with each DOMAINS entry
 * that starts with what follows the at sign.
 */
package cn.edu.garmero.listen.mvp.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmailAutoCompleteTextViewTest {

	@Test
	public void typedDomainNarrowsTheSuggestions() {
		// "16" after the at sign leaves exactly one domain, so the list must hold that single
		// address.
		assertEquals(Arrays.asList("tom@163.com"), EmailAutoCompleteTextView.suggest("tom@16"));
	}

	@Test
	public void nameWithoutAtGetsEveryDomainAndCompleteAddressGetsNone() {
		List<String> all = EmailAutoCompleteTextView.suggest("tom");
		assertEquals(EmailAutoCompleteTextView.DOMAINS.length, all.size());
		assertTrue(all.contains("tom@qq.com"));
		assertTrue(EmailAutoCompleteTextView.suggest("tom@qq.com").isEmpty());
		// With no name before the at sign, nothing is suggested, even though "@qq" alone would
		// match a domain.
		assertTrue(EmailAutoCompleteTextView.suggest("@qq").isEmpty());
	}
}
