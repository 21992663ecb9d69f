/*
 * Stands in for the app's back end (part of the stub server in stubs/server).
 * The app encrypts credentials and some replies with its CipherHelper. This server applies the
 * same CipherHelper when it is on the class path (tests run the server beside the app); run on its
 * own, it passes text through unchanged. A value that does not decrypt is taken as plain text.
 */
package server;

import java.lang.reflect.Method;

final class Codec {
    private static final String[] HELPERS = {
            "cn.edu.garmero.listen.utils.crypto.CipherHelper",
            "cn.edu.garmero.listen.utils.cipher.CipherHelper"};

    private Object helper;
    private Method encrypt;
    private Method decrypt;

    Codec() {
        for (String name : HELPERS) {
            try {
                Class<?> c = Class.forName(name, true, Codec.class.getClassLoader());
                helper = c.getMethod("getInstance").invoke(null);
                encrypt = c.getMethod("encrypt", String.class);
                decrypt = c.getMethod("decrypt", String.class);
                return;
            } catch (Throwable ignored) {
                helper = null;
            }
        }
    }

    String encrypt(String plain) {
        if (helper == null || plain == null) {
            return plain;
        }
        try {
            Object out = encrypt.invoke(helper, plain);
            return out != null ? out.toString() : plain;
        } catch (Throwable e) {
            return plain;
        }
    }

    String decrypt(String text) {
        if (helper == null || text == null || text.isEmpty()) {
            return text;
        }
        try {
            Object out = decrypt.invoke(helper, text);
            return out != null && !out.toString().isEmpty() ? out.toString() : text;
        } catch (Throwable e) {
            return text;
        }
    }
}
