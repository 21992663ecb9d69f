/*
 * Stands in for the app's back end (part of the stub server in stubs/server).
 * The server's content: tags, albums and articles read from data.json beside this file, and the
 * files made from them: a WAV tone for each article (as long as its sentences), its subtitles in
 * the SRT form the app's LyricHelper reads, and plain PNG images.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import javax.imageio.ImageIO;

final class DataSet {
    final JsonObject root;
    final Map<Long, JsonObject> albums = new LinkedHashMap<>();
    final Map<Long, JsonObject> articles = new LinkedHashMap<>();
    final Map<Integer, JsonObject> tags = new LinkedHashMap<>();
    /** Word ids by lemma: the rows of the app's word data, stubs/db/words.tsv under the working directory or a parent, numbered from 1 as make_dbs.py numbers them. */
    private final Map<String, Long> wordIds = new HashMap<>();

    DataSet(JsonObject root) throws IOException {
        this.root = root;
        for (JsonElement e : root.getAsJsonArray("tags")) {
            tags.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("albums")) {
            albums.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("articles")) {
            articles.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        }
        File words = findUp("stubs/db/words.tsv");
        if (words != null) {
            long id = 0;
            for (String line : Files.readAllLines(words.toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    wordIds.putIfAbsent(line.substring(0, line.indexOf('\t')), ++id);
                }
            }
        }
    }

    /** The file at this path under the working directory or the nearest parent that has it, or null. */
    private static File findUp(String path) {
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, path);
            if (f.isFile()) {
                return f;
            }
        }
        return null;
    }

    /** An article's wordIds: the ids of its words (lemmas) in the app's word data, comma-separated. */
    String wordIds(JsonObject article) {
        StringJoiner ids = new StringJoiner(",");
        for (JsonElement w : article.getAsJsonArray("words")) {
            Long id = wordIds.get(w.getAsString());
            if (id != null) {
                ids.add(id.toString());
            }
        }
        return ids.toString();
    }

    /** data.json from the system property server.data, the class path, or stubs/server under the working directory or a parent. */
    static DataSet load() throws IOException {
        String path = System.getProperty("server.data");
        File file = path != null ? new File(path) : null;
        if (file == null) {
            InputStream in = DataSet.class.getResourceAsStream("/server/data.json");
            if (in != null) {
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return new DataSet(new JsonParser().parse(r).getAsJsonObject());
                }
            }
            file = findUp("stubs/server/data.json");
        }
        if (file == null || !file.isFile()) {
            throw new IOException("stubs/server/data.json not found (set -Dserver.data=...)");
        }
        try (Reader r = new InputStreamReader(new java.io.FileInputStream(file), StandardCharsets.UTF_8)) {
            return new DataSet(new JsonParser().parse(r).getAsJsonObject());
        }
    }

    List<JsonObject> articlesOf(long albumId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : articles.values()) {
            if (a.get("albumId").getAsLong() == albumId) {
                list.add(a);
            }
        }
        return list;
    }

    boolean albumHasTag(JsonObject album, int tag) {
        for (JsonElement t : album.getAsJsonArray("tags")) {
            if (t.getAsInt() == tag) {
                return true;
            }
        }
        return false;
    }

    /** Length of an article's audio: the end of its last sentence, in ms. */
    static long duration(JsonObject article) {
        JsonArray s = article.getAsJsonArray("sentences");
        return s.size() == 0 ? 1000 : s.get(s.size() - 1).getAsJsonObject().get("to").getAsLong() + 300;
    }

    /** A mono 16-bit 8 kHz WAV sine tone of the given length. */
    static byte[] tone(long millis, double hz) {
        int rate = 8000;
        int samples = (int) (rate * millis / 1000);
        int dataLen = samples * 2;
        byte[] b = new byte[44 + dataLen];
        putStr(b, 0, "RIFF");
        putInt(b, 4, 36 + dataLen);
        putStr(b, 8, "WAVE");
        putStr(b, 12, "fmt ");
        putInt(b, 16, 16);
        b[20] = 1;                 // PCM
        b[22] = 1;                 // mono
        putInt(b, 24, rate);
        putInt(b, 28, rate * 2);
        b[32] = 2;                 // block align
        b[34] = 16;                // bits
        putStr(b, 36, "data");
        putInt(b, 40, dataLen);
        for (int i = 0; i < samples; i++) {
            short v = (short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000);
            b[44 + 2 * i] = (byte) v;
            b[45 + 2 * i] = (byte) (v >> 8);
        }
        return b;
    }

    byte[] articleAudio(long articleId) {
        JsonObject a = articles.get(articleId);
        return a == null ? null : tone(duration(a), 330 + (articleId % 12) * 30);
    }

    /** Subtitles: index, "hh:mm:ss,mmm --> hh:mm:ss,mmm", "english###phonetic###chinese", blank line. */
    String articleSrt(long articleId) {
        JsonObject a = articles.get(articleId);
        if (a == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int i = 1;
        for (JsonElement e : a.getAsJsonArray("sentences")) {
            JsonObject s = e.getAsJsonObject();
            sb.append(i++).append('\n')
                    .append(srtTime(s.get("from").getAsLong())).append(" --> ").append(srtTime(s.get("to").getAsLong())).append('\n')
                    .append(s.get("en").getAsString()).append("######").append(s.get("cn").getAsString()).append("\n\n");
        }
        return sb.toString();
    }

    private static String srtTime(long ms) {
        return String.format("%02d:%02d:%02d,%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }

    /** A plain square PNG, its colour taken from the name. */
    static byte[] image(String name) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void putStr(byte[] b, int off, String s) {
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }
}
