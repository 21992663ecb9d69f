/*
 * Gzips text or bytes into a String and back. The compressed bytes are carried as an ISO-8859-1
 * string, which maps each byte to exactly one char, so decompress recovers the exact bytes with
 * getBytes("ISO-8859-1"). The text variants encode and decode with GBK, so compress(String) and
 * decompress(String) must be used as a pair.
 */
package cn.edu.garmero.listen.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    public static String compress(String str) throws IOException {
        // Null or empty input is returned unchanged here, whereas the byte[] variant and
        // decompressToBytes return null for empty input.
        if (str == null || str.length() <= 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes("GBK"));
        // close() writes the gzip trailer into out; reading out before this point would give
        // truncated data.
        gzip.close();
        return out.toString("ISO-8859-1");
    }

    public static String decompress(String str) throws IOException {
        if (str == null || str.length() <= 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
        GZIPInputStream gunzip = new GZIPInputStream(in);
        byte[] buffer = new byte[256];
        int n;
        // read returns -1 at the end of the stream; each pass copies up to 256 decompressed bytes.
        while ((n = gunzip.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("GBK");
    }

    public static String compress(byte[] b) throws IOException {
        if (b == null || b.length <= 0) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bos);
        gzip.write(b);
        gzip.close();
        return bos.toString("ISO-8859-1");
    }

    public static byte[] decompressToBytes(String str) throws IOException {
        if (str == null || str.length() <= 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
        GZIPInputStream gunzip = new GZIPInputStream(in);
        byte[] buffer = new byte[256];
        int n;
        while ((n = gunzip.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
