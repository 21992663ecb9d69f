/*
 * Checks that CipherHelper round-trips text and that decrypt falls back to an empty string for
 * input it cannot read, including null.
 */
package cn.edu.garmero.listen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import cn.edu.garmero.listen.utils.crypto.CipherHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CipherHelperTest {

	@Test
	public void encryptedTextDecryptsBackAndHidesThePlainText() {
		String plain = "{\"success\":true,\"nickname\":\"小明\"}";
		String encrypted = CipherHelper.getInstance().encrypt(plain);
		// Ciphertext equal to the plain text would mean nothing was hidden.
		assertNotEquals(plain, encrypted);
		assertEquals(plain, CipherHelper.getInstance().decrypt(encrypted));
	}

	@Test
	public void textThatIsNotCiphertextDecryptsToEmpty() {
		// Decrypt is expected to return "" here rather than throw.
		assertEquals("", CipherHelper.getInstance().decrypt("not a ciphertext"));
		assertEquals("", CipherHelper.getInstance().decrypt(null));
	}
}
