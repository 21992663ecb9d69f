/*
 * Turns strings into Base64 AES ciphertext and back through one shared instance. Each call builds
 * its own Cipher from the fixed key and IV, so calls share no Cipher object. Encryption failures
 * become an IllegalStateException, while any decryption failure yields an empty string.
 */
package cn.edu.garmero.listen.utils.crypto;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 与服务器之间传递的账号、密码、应答和字幕文件的加解密：AES/CBC/PKCS5Padding，密文用 Base64（不换行）。
 * 服务器（stubs/server）用同一组密钥和向量。
 */
public class CipherHelper {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY = "GarmeroListenKey".getBytes(UTF8);
    private static final byte[] IV = "GarmeroListen-IV".getBytes(UTF8);

    private static final CipherHelper INSTANCE = new CipherHelper();

    public static CipherHelper getInstance() {
        return INSTANCE;
    }

    /**
     * A Cipher keeps state between calls, so a new one is created and initialised for every
     * encrypt or decrypt.
     */
    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }

    /** null 按空串加密 */
    public String encrypt(String plain) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal((plain == null ? "" : plain).getBytes(UTF8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    /** 不是合法密文（含 null、空串）时返回空串，调用方按失败处理 */
    public String decrypt(String encrypted) {
        if (encrypted == null || encrypted.length() == 0) {
            return "";
        }
        try {
            // Bad Base64, wrong padding or a mismatched key all throw here and end in the
            // empty-string return below.
            byte[] in = Base64.decode(encrypted, Base64.DEFAULT);
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), UTF8);
        } catch (Exception e) {
            return "";
        }
    }
}
