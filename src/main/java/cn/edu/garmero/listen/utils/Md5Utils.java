/*
 * Computes MD5 digests. fileMd5 streams a file through a DigestInputStream and returns lowercase
 * hex, while stringMd5 hashes a string's bytes and returns the signed decimal values of the digest
 * bytes joined together.
 */
package cn.edu.garmero.listen.utils;

import java.io.FileInputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String fileMd5(String filePath) {
        String md5 = null;

        MessageDigest md;
        FileInputStream fis = null;
        DigestInputStream dis = null;
        try {
            md = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(filePath);
            dis = new DigestInputStream(fis, md);

            // read the stream in order to calculate the digest
            byte[] buffer = new byte[256 * 1024];
            // The loop body is empty because reading through the DigestInputStream is what feeds
            // the digest.
            while (dis.read(buffer) > 0) {
            }

            md5 = bytesToHexString(dis.getMessageDigest().digest());

        } catch (Exception e) {
            // Any failure, including a missing file, yields null.
            md5 = null;
        } finally {
            try {
                dis.close();
            } catch (Exception e) {

            }
            try {
                fis.close();
            } catch (Exception e) {

            }
        }
        return md5;
    }

    public static String stringMd5(String string) throws NoSuchAlgorithmException {
        String md5;

        MessageDigest md;
        md = MessageDigest.getInstance("MD5");
        // getBytes with no argument uses the platform default charset.
        md.update(string.getBytes());
        md5 = bytesToDecimalString(md.digest());

        return md5;
    }

    private static String bytesToDecimalString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Appends each byte as a signed decimal, so bytes -1 and 16 give "-116" with no
            // separator.
            sb.append(bytes[i]);
        }
        return sb.toString();
    }

    public static String bytesToHexString(byte[] src) {
        String hs = "";
        String stmp;
        for (int n = 0; n < src.length; n++) {
            stmp = (Integer.toHexString(src[n] & 0xFF));
            // Pads single hex digits, so byte 0x0A becomes "0a" and every byte takes two
            // characters.
            if (stmp.length() == 1) { // 补0，很重要
                hs = hs + "0" + stmp;
            } else {
                hs = hs + stmp;
            }
            if (n < src.length - 1) {
                hs = "" + hs;
            }
        }
        return hs;
    }
}
