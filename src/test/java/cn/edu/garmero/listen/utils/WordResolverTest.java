/*
 * Checks that WordResolver.findBaseForm maps inflected English words, both regular and irregular,
 * to their lowercase base form and leaves base forms unchanged.
 */
package cn.edu.garmero.listen.utils;

import static org.junit.Assert.assertEquals;

import cn.edu.garmero.listen.utils.span.WordResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WordResolverTest {

	private String base(String word) {
		return WordResolver.getInstance(RuntimeEnvironment.getApplication()).findBaseForm(word);
	}

	@Test
	public void inflectedFormsGoBackToTheirBaseForm() {
		// Capitalized input still comes back in lowercase.
		assertEquals("study", base("Studies"));
		assertEquals("box", base("boxes"));
		assertEquals("book", base("books"));
		assertEquals("stop", base("stopped"));
		assertEquals("make", base("making"));
		// Irregular forms such as went and children come back too, not only suffix stripping.
		assertEquals("go", base("went"));
		assertEquals("child", base("children"));
	}

	@Test
	public void aBaseFormStaysAsItIs() {
		assertEquals("glass", base("glass"));
		// Words ending in s that are already base forms must not lose the s.
		assertEquals("bus", base("bus"));
	}
}
