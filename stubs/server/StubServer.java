/*
 * Stands in for the app's back end, which can't be had: a small working HTTP server (JDK
 * com.sun.net.httpserver + Gson) on 127.0.0.1 serving every path of the app's ApiService and the
 * older screens' ApiUrls, with real state and rules (Store) and a small data set (DataSet,
 * data.json). Payment and VIP answer unpaid.
 *
 * In a test:  StubServer s = StubServer.start(0); ApiUrls.setBaseUrl(s.baseUrl()); ... s.stop();
 * As a program (from the project root):  java -cp target/classes:<gson jar> server.StubServer 8080
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Every request to the loopback server runs through serve on one of four daemon threads: read
 * turns it into a Req (path without leading slashes, query fields, then a url-encoded or multipart
 * body), and the route is found by exact path in routes, or else by the first prefix in
 * prefixRoutes in insertion order, so "img/avatar/" is tried before "img/". A handler's result
 * picks the reply: null gives 404, Raw its own bytes and type, a String plain text, and anything
 * else Gson JSON; a Store.Refused that escapes a handler becomes a {"success":false} object, and
 * any other exception a 500. Handlers build replies in two shapes, success/message and the older
 * code/msg, and pass some account replies and subtitles through Codec. All of them share the one
 * Store and DataSet, and the constructor fills both route maps before the server starts taking
 * requests.
 */
public final class StubServer {

    /** A request: its path (below the root), its query and form fields, and a multipart file if any. */
    static final class Req {
        final String path;
        final Map<String, String> params = new HashMap<>();
        byte[] file;

        Req(String path) {
            this.path = path;
        }

        String get(String name) {
            return params.get(name);
        }

        int getInt(String name, int def) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        long getLong(String name, long def) {
            try {
                return Long.parseLong(params.get(name).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    /** A reply that is not JSON. */
    static final class Raw {
        final byte[] body;
        final String type;

        Raw(byte[] body, String type) {
            this.body = body;
            this.type = type;
        }
    }

    interface Route {
        Object handle(Req r) throws Exception;
    }

    private final HttpServer http;
    private final DataSet data;
    private final Store store;
    private final Codec codec = new Codec();
    private final Gson gson = new Gson();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();

    private StubServer(int port) throws IOException {
        data = DataSet.load();
        store = new Store(data);
        addRoutes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts on 127.0.0.1 at the port (0: a free one). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last verify code sent to an email or phone (what the mail or SMS would have said). */
    public String lastCode(String target) {
        return store.lastCode(target == null ? null : (target.contains("@") ? target.toLowerCase(Locale.ROOT) : target));
    }

    /** What the app's CipherHelper.encrypt makes of a text (the text itself without CipherHelper). */
    public String encrypt(String text) {
        return codec.encrypt(text);
    }

    /** What the app's CipherHelper.decrypt makes of a text (the text itself without CipherHelper). */
    public String decrypt(String text) {
        return codec.decrypt(text);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        System.out.println("[stub server] serving " + s.baseUrl());
    }

    /* ================= HTTP ================= */

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            Route route = routes.get(r.path);
            if (route == null) {
                for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
                    if (r.path.startsWith(e.getKey())) {
                        route = e.getValue();
                        break;
                    }
                }
            }
            if (route == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object out;
            try {
                out = route.handle(r);
            } catch (Store.Refused e) {
                out = fail(e.getMessage());
            }
            if (out == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (out instanceof Raw) {
                send(ex, 200, ((Raw) out).type, ((Raw) out).body);
            } else if (out instanceof String) {
                send(ex, 200, "text/plain; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        Req r = new Req(path);
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Text parts become params; the part with a filename becomes the file. */
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(delim))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            String name = m.find() ? m.group(1) : "";
            if (head.contains("filename=")) {
                r.file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                r.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /* ================= replies ================= */

    /** key 是已有标签的 id 时返回它，否则 -1 */
    private int tagId(String key) {
        try {
            int id = Integer.parseInt(key.trim());
            return data.tags.containsKey(id) ? id : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** 一个标签的专辑，第 page 页（每页 20） */
    private JsonArray tagPage(int tag, int page) {
        JsonArray arr = new JsonArray();
        int n = 0;
        for (JsonObject a : data.albums.values()) {
            if ((tag < 0 || data.albumHasTag(a, tag)) && n++ >= (page - 1) * 20 && arr.size() < 20) {
                arr.add(album(a));
            }
        }
        return arr;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", "");
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    /** The older screens' form: {"code":200,"msg":"",...} */
    private static JsonObject oldOk() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "");
        return o;
    }

    private static JsonObject oldFail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 400);
        o.addProperty("msg", msg);
        return o;
    }

    private JsonObject login(String[] t) throws Store.Refused {
        JsonObject o = ok();
        o.addProperty("t", t[0]);
        o.addProperty("userId", Integer.parseInt(t[1]));
        o.addProperty("nickName", t[2]);
        o.addProperty("studentId", Integer.parseInt(store.user(t[0]).studentId));
        return o;
    }

    /** JSON text, passed through the app's cipher (for the replies the app decrypts). */
    private String sealed(JsonObject o) {
        return codec.encrypt(gson.toJson(o));
    }

    private String plain(String field, Req r) {
        return codec.decrypt(r.get(field));
    }

    JsonObject album(JsonObject a) {
        long id = a.get("id").getAsLong();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", a.get("name").getAsString());
        o.addProperty("smallPic", "album_" + id + ".png");
        o.addProperty("hardness", a.get("hardness").getAsInt());
        o.addProperty("viewCount", store.albumViews(id));
        o.addProperty("articleCount", data.articlesOf(id).size());
        o.addProperty("lastPublish", a.get("lastPublish").getAsLong());
        o.addProperty("free", a.get("free").getAsBoolean());
        o.add("tags", a.get("tags"));
        return o;
    }

    JsonObject article(JsonObject a) {
        long id = a.get("id").getAsLong();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("albumId", a.get("albumId").getAsLong());
        o.addProperty("name", a.get("name").getAsString());
        o.addProperty("engName", a.get("engName").getAsString());
        o.addProperty("level", a.get("level").getAsInt());
        o.addProperty("viewCount", store.articleViews(id));
        o.addProperty("volumnTime", Math.round(DataSet.duration(a) / 1000.0)); // seconds, as ArticleItemHolder reads it
        o.addProperty("gmtCreate", a.get("gmtCreate").getAsLong());
        o.addProperty("gmtModified", a.get("gmtModified").getAsLong());
        o.addProperty("wordIds", data.wordIds(a));
        o.add("words", a.get("words"));
        o.add("sentences", a.get("sentences"));
        o.addProperty("audio", "volumn/" + id + ".voc");
        o.addProperty("srt", "srt/" + id + ".srt");
        return o;
    }

    /** The older Article.LEVEL_ID of the data set's levels 1 (初中), 2 (高中), 3 (四级): 10, 20, 31. */
    private static final int[] OLD_LEVEL_ID = {10, 20, 31};
    /** Per level, its first two forums in the older Article.FORUM_ID: 真题 (the older list's VIP page), 新概念. */
    private static final int[][] OLD_FORUM_ID = {{26, 27}, {28, 29}, {32, 31}};

    /**
     * An article in the older screens' form (data.Article in ArticlesBean): level n of the data set is
     * OLD_LEVEL_ID[n-1], its forum the level's 新概念 forum, or its 真题 (VIP) forum when its album is not
     * free; length in seconds; audio and subtitles as full URLs.
     */
    JsonObject oldArticle(JsonObject a) {
        long id = a.get("id").getAsLong();
        int level = a.get("level").getAsInt() - 1;
        boolean free = data.albums.get(a.get("albumId").getAsLong()).get("free").getAsBoolean();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", a.get("name").getAsString());
        o.addProperty("engName", a.get("engName").getAsString());
        o.addProperty("level", OLD_LEVEL_ID[level]);
        o.addProperty("forum", OLD_FORUM_ID[level][free ? 1 : 0]);
        o.addProperty("volumnTime", Math.round(DataSet.duration(a) / 1000.0));
        o.addProperty("gmtCreate", a.get("gmtCreate").getAsLong());
        o.addProperty("gmtModified", a.get("gmtModified").getAsLong());
        String wordIds = data.wordIds(a);
        o.addProperty("wordIds", wordIds);
        o.addProperty("wordCount", wordIds.isEmpty() ? 0 : wordIds.split(",").length);
        // in KB, as Article.getVolumnSizeStr reads it
        o.addProperty("volumnSize", data.articleAudio(id).length / 1024);
        // the older word database's zhimi_article_source names sources 1 (VOA) and 2 (BBC)
        o.addProperty("sourceId", 1 + id % 2);
        o.addProperty("volumnUrl", baseUrl() + "volumn/" + id + ".voc");
        o.addProperty("timelineUrl", baseUrl() + "srt/" + id + ".srt");
        return o;
    }

    private JsonArray albums(Iterable<Long> ids) {
        JsonArray arr = new JsonArray();
        for (Long id : ids) {
            JsonObject a = data.albums.get(id);
            if (a != null) {
                arr.add(album(a));
            }
        }
        return arr;
    }

    private JsonArray articles(Iterable<Long> ids) {
        JsonArray arr = new JsonArray();
        for (Long id : ids) {
            JsonObject a = data.articles.get(id);
            if (a != null) {
                arr.add(article(a));
            }
        }
        return arr;
    }

    private static List<Long> ids(String csv) {
        List<Long> list = new ArrayList<>();
        if (csv != null) {
            for (String s : csv.split(",")) {
                try {
                    list.add(Long.parseLong(s.trim()));
                } catch (NumberFormatException ignored) {
                    // skipped
                }
            }
        }
        return list;
    }

    /** A recommend item: type 1 web, 2 album, 3 article, 4 album list (content = tag id). */
    private JsonObject item(int type, String name, String pic, String content, long parent, int weight,
                            JsonObject album, JsonObject article) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("name", name);
        o.addProperty("pic", pic);
        o.addProperty("content", content);
        o.addProperty("parent", parent);
        o.addProperty("weight", weight);
        if (album != null) {
            o.add("relativeAlbum", album);
        }
        if (article != null) {
            o.add("relativeArticle", article);
        }
        return o;
    }

    private JsonObject albumItem(JsonObject a, int weight) {
        return item(2, a.get("name").getAsString(), "album_" + a.get("id").getAsLong() + ".png", "", 0, weight, album(a), null);
    }

    private JsonObject articleItem(JsonObject a, int weight) {
        long id = a.get("id").getAsLong();
        return item(3, a.get("name").getAsString(), "article_" + id + ".png", "", a.get("albumId").getAsLong(), weight, null, article(a));
    }

    private JsonObject listItem(String name, int type, int weight, JsonArray items) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("type", type);
        o.addProperty("weight", weight);
        o.add("list", items);
        return o;
    }

    private static JsonArray one(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** Articles nearest a level first (then by id), leaving out one id. */
    private List<JsonObject> byLevel(final int level, long except) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : data.articles.values()) {
            if (a.get("id").getAsLong() != except) {
                list.add(a);
            }
        }
        Collections.sort(list, Comparator.comparingInt((JsonObject a) -> Math.abs(a.get("level").getAsInt() - level))
                .thenComparingLong(a -> a.get("id").getAsLong()));
        return list;
    }

    /* ================= routes ================= */

    private void addRoutes() {
        // ---- accounts ----
        routes.put("user/register", r -> {
            try {
                return sealed(login(store.register(plain("email", r), plain("pwd", r))));
            } catch (Store.Refused e) {
                return sealed(fail(e.getMessage()));
            }
        });
        routes.put("user/login", r -> {
            try {
                return sealed(login(store.login(plain("email", r), plain("pwd", r))));
            } catch (Store.Refused e) {
                return sealed(fail(e.getMessage()));
            }
        });
        routes.put("user/loginByStudentId", r -> login(store.loginByStudentId(r.get("studentId"), r.get("pwd"))));
        routes.put("user/loginWx", r -> {
            String[] t = store.loginWx(r.get("unionId"), r.get("avatar"), r.get("nickName"));
            JsonObject o = login(t);
            o.addProperty("isNew", Boolean.parseBoolean(t[3]));
            return o;
        });
        // WeChat's own endpoints: the sign-in code stands for the WeChat user of that name.
        routes.put("wx/access_token", r -> {
            String code = r.get("code");
            JsonObject o = new JsonObject();
            if (code == null || code.trim().isEmpty()) {
                o.addProperty("errcode", 40029);
                return o;
            }
            o.addProperty("errcode", 0);
            o.addProperty("access_token", "at-" + code.trim());
            o.addProperty("openid", "open-" + code.trim());
            return o;
        });
        routes.put("wx/userinfo", r -> {
            String at = r.get("access_token");
            if (at == null || !at.startsWith("at-")) {
                return fail("invalid access_token");
            }
            String name = at.substring(3);
            JsonObject o = new JsonObject();
            o.addProperty("openid", r.get("openid"));
            o.addProperty("unionid", "union-" + name);
            o.addProperty("nickname", name);
            o.addProperty("headimgurl", "img/wx_" + name + ".png");
            return o;
        });
        routes.put("user/changePwd", r -> {
            try {
                store.changePassword(plain("loginId", r), plain("oldPwd", r), plain("newPwd", r));
                return sealed(ok());
            } catch (Store.Refused e) {
                return sealed(fail(e.getMessage()));
            }
        });
        routes.put("password/sendCode", r -> {
            store.sendResetCode(r.get("email"));
            return ok();
        });
        routes.put("password/verify", r -> {
            String email = r.get("email");
            JsonObject o = ok();
            o.addProperty("valid", email != null && store.checkCode(email.toLowerCase(Locale.ROOT), r.get("code")));
            return o;
        });
        routes.put("password/reset", r -> {
            try {
                store.resetPassword(plain("email", r), plain("code", r), plain("pwd", r));
                return sealed(ok());
            } catch (Store.Refused e) {
                return sealed(fail(e.getMessage()));
            }
        });
        routes.put("sms/send", r -> {
            String mobile = r.get("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return fail("手机号不正确");
            }
            store.sendCode(mobile);
            return ok();
        });
        routes.put("user/update", r -> {
            String key = r.get("key");
            String value = r.get("value");
            if ("nickName".equals(key) || "nickname".equals(key)) {
                store.setNickName(r.get("t"), value);
            } else if (key != null && key.matches("1\\d{10}")) {
                store.bindMobile(r.get("t"), key, value);
            } else {
                return fail("不支持的修改");
            }
            return ok();
        });
        routes.put("user/info", r -> {
            Store.User u = store.user(r.get("t"));
            JsonObject o = ok();
            o.addProperty("userId", Integer.parseInt(u.id));
            o.addProperty("nickName", u.nickName);
            return o;
        });
        routes.put("user/studyStage", r -> {
            store.setStage(r.get("t"), r.getInt("stage", 0));
            return ok();
        });
        routes.put("user/plan", r -> {
            store.setPlan(r.get("userId"), r.getInt("plan", -1));
            return ok();
        });
        routes.put("user/avatar", r -> {
            String path = r.get("path");
            String userId = path == null ? null : path.replaceAll("_h$", "");
            store.setAvatar(userId, r.file);
            JsonObject o = ok();
            o.addProperty("url", "img/avatar/" + userId + ".png");
            return o;
        });
        routes.put("user/cancel", r -> {
            store.cancel(r.get("t"));
            return ok();
        });
        // ---- payment: nothing is ever paid ----
        routes.put("vip/info", r -> {
            JsonObject o = ok();
            o.addProperty("valid", false);
            o.addProperty("vip", 0);
            return sealed(o);
        });
        routes.put("pay/products", r -> {
            JsonObject o = oldOk();
            o.add("data", data.root.get("products"));
            return o;
        });
        routes.put("pay/records", r -> new JsonArray());
        // ---- punch ----
        routes.put("punch/records", r -> {
            List<String> days = store.punches(r.get("userId"));
            JsonObject o = ok();
            o.addProperty("signCount", days.size());
            o.addProperty("signData", String.join(",", days));
            return o;
        });
        routes.put("punch/submit", r -> {
            store.punch(r.get("userId"), r.get("punchTime"), r.get("nowTime"));
            JsonObject o = ok();
            o.addProperty("current_day", r.get("punchTime").split("T")[0]);
            return o;
        });
        // ---- sync ----
        routes.put("sync", r -> {
            String[] s = store.sync(r.get("t"), r.get("type"), r.get("data"), r.getInt("vc", 0), r.getInt("wc", 0));
            JsonObject o = ok();
            o.addProperty("upload", Boolean.parseBoolean(s[0]));
            o.addProperty("vc", Integer.parseInt(s[1]));
            o.addProperty("time", System.currentTimeMillis());
            if (s[2] != null) {
                o.addProperty("article".equals(r.get("type")) ? "adata" : "wdata", s[2]);
            }
            return o;
        });
        // ---- albums, articles, recommend ----
        routes.put("classify/list", r -> {
            JsonArray list = new JsonArray();
            JsonObject c = new JsonObject();
            c.addProperty("name", "全部分类");
            c.addProperty("pic", "classify.png");
            JsonArray sub = new JsonArray();
            for (JsonObject t : data.tags.values()) {
                JsonObject s = new JsonObject();
                s.addProperty("name", t.get("name").getAsString());
                s.addProperty("content", t.get("id").getAsString());
                sub.add(s);
            }
            c.add("subTags", sub);
            list.add(c);
            return list;
        });
        routes.put("recommend/common", r -> {
            int level = r.getInt("level", 2);
            List<JsonObject> arts = byLevel(level, -1);
            JsonArray banner = new JsonArray();
            JsonArray grid = new JsonArray();
            JsonArray list = new JsonArray();
            int w = 0;
            for (JsonObject a : data.albums.values()) {
                banner.add(albumItem(a, w));
                list.add(albumItem(a, w++));
            }
            JsonArray top4 = new JsonArray();
            for (JsonObject t : data.tags.values()) {
                top4.add(item(4, t.get("name").getAsString(), t.get("pic").getAsString(), t.get("id").getAsString(), 0, w++, null, null));
            }
            for (int i = 0; i < Math.min(6, arts.size()); i++) {
                grid.add(articleItem(arts.get(i), i));
            }
            JsonObject map = new JsonObject();
            map.add("10", one(listItem("轮播", 10, 0, banner)));
            map.add("20", one(listItem("分类", 20, 1, top4)));
            map.add("30", one(listItem("推荐文章", 30, 2, grid)));
            map.add("40", one(listItem("推荐专辑", 40, 3, list)));
            JsonArray more = new JsonArray();
            int weight = 4;
            for (JsonObject t : data.tags.values()) {
                JsonArray items = new JsonArray();
                for (JsonObject a : data.albums.values()) {
                    if (data.albumHasTag(a, t.get("id").getAsInt())) {
                        items.add(albumItem(a, items.size()));
                    }
                }
                more.add(listItem(t.get("name").getAsString(), 50, weight++, items));
            }
            map.add("50", more);
            return ok(map).toString();
        });
        routes.put("recommend/list", r -> {
            // A parent is a tag id: its albums, 20 a page (page counts from 1); no parent: every album.
            return ok(tagPage(r.getInt("parentId", -1), Math.max(1, r.getInt("page", 1)))).toString();
        });
        routes.put("recommend/articles", r -> {
            int size = Math.max(1, r.getInt("size", 4));
            JsonArray items = new JsonArray();
            for (JsonObject a : byLevel(r.getInt("level", 2), r.getLong("id", -1))) {
                if (items.size() >= size) {
                    break;
                }
                items.add(articleItem(a, items.size()));
            }
            return ok(items);
        });
        routes.put("search", r -> {
            String key = r.get("key") == null ? "" : r.get("key").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            int tagKey = tagId(key);
            if (tagKey >= 0) {
                // 专辑列表页按标签查时 key 是标签 id，第二个参数是页码（每页 20）
                return ok(tagPage(tagKey, Math.max(1, r.getInt("ascending", 1)))).toString();
            }
            for (JsonObject a : data.albums.values()) {
                boolean hit = a.get("name").getAsString().toLowerCase(Locale.ROOT).contains(key);
                for (JsonObject art : data.articlesOf(a.get("id").getAsLong())) {
                    hit |= art.get("name").getAsString().toLowerCase(Locale.ROOT).contains(key);
                }
                if (hit && !key.isEmpty()) {
                    found.add(a);
                }
            }
            if (r.getInt("ascending", 0) == 1) {
                found.sort(Comparator.comparing((JsonObject a) -> a.get("name").getAsString()));
            }
            JsonArray arr = new JsonArray();
            for (JsonObject a : found) {
                arr.add(album(a));
            }
            return ok(arr).toString();
        });
        routes.put("album/byTag", r -> {
            int tag = r.getInt("tag", -1);
            int page = Math.max(1, r.getInt("page", 1));
            String word = r.get("tag") == null ? "" : r.get("tag").trim().toLowerCase(Locale.ROOT);
            if (!data.tags.containsKey(tag) && tagId(word) < 0 && !word.isEmpty()) {
                // 专辑搜索页用这个接口按关键词分页查：名称或其文章名含关键词的专辑
                JsonArray arr = new JsonArray();
                int n = 0;
                for (JsonObject a : data.albums.values()) {
                    boolean hit = a.get("name").getAsString().toLowerCase(Locale.ROOT).contains(word);
                    for (JsonObject art : data.articlesOf(a.get("id").getAsLong())) {
                        hit |= art.get("name").getAsString().toLowerCase(Locale.ROOT).contains(word);
                    }
                    if (hit && n++ >= (page - 1) * 20 && arr.size() < 20) {
                        arr.add(album(a));
                    }
                }
                return ok(arr);
            }
            if (!data.tags.containsKey(tag)) {
                return fail("没有这个标签");
            }
            return ok(tagPage(tag, page));
        });
        routes.put("album/byIds", r -> ok(albums(ids(r.get("ids")))));
        routes.put("album/subscribed", r -> ok(albums(store.subscriptions(r.get("t"), Boolean.parseBoolean(r.get("intensive"))))));
        routes.put("album/subscribe", r -> {
            JsonObject a = data.albums.get(r.getLong("id", -1));
            if (a == null) {
                return fail("专辑不存在");
            }
            store.subscribe(r.get("t"), a.get("id").getAsLong(), true, Boolean.parseBoolean(r.get("intensive")));
            return ok(album(a));
        });
        routes.put("album/unsubscribe", r -> {
            long id = r.getLong("id", -1);
            if (!data.albums.containsKey(id)) {
                return fail("专辑不存在");
            }
            store.subscribe(r.get("t"), id, false, Boolean.parseBoolean(r.get("intensive")));
            return ok();
        });
        routes.put("album/articles", r -> {
            long id = r.getLong("id", -1);
            if (!data.albums.containsKey(id)) {
                return fail("专辑不存在").toString();
            }
            JsonArray arr = new JsonArray();
            for (JsonObject a : data.articlesOf(id)) {
                arr.add(article(a));
            }
            return ok(arr).toString();
        });
        routes.put("album/view", r -> {
            long id = r.getLong("id", -1);
            if (!data.albums.containsKey(id)) {
                return fail("专辑不存在");
            }
            JsonObject o = ok();
            o.addProperty("viewCount", store.viewAlbum(id));
            return o;
        });
        routes.put("article/detail", r -> {
            JsonObject a = data.articles.get(r.getLong("id", -1));
            return (a == null ? fail("文章不存在") : ok(article(a))).toString();
        });
        routes.put("article/byIds", r -> ok(articles(ids(r.get("ids")))));
        routes.put("article/relations", r -> {
            JsonArray arr = new JsonArray();
            for (Long id : ids(r.get("ids"))) {
                JsonObject a = data.articles.get(id);
                if (a != null) {
                    arr.add(id + "," + a.get("albumId").getAsLong());
                }
            }
            return ok(arr);
        });
        routes.put("article/view", r -> {
            long id = r.getLong("id", -1);
            if (!data.articles.containsKey(id)) {
                return fail("文章不存在");
            }
            JsonObject o = ok();
            o.addProperty("viewCount", store.viewArticle(id));
            return o;
        });
        routes.put("app/newVersion", r -> data.root.get("newVersion"));
        // Umeng online config parameters (its stand-in reads them here): string values, as Umeng serves them
        routes.put("app/onlineConfig", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("new_version", gson.toJson(data.root.get("newVersion")));
            o.addProperty("api_version", "1");
            o.addProperty("ad_switcher", "0");
            return o;
        });
        // ---- the older screens (ApiUrls constants) ----
        routes.put("sms/sendCode", r -> {
            String mobile = r.get("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return oldFail("手机号不正确");
            }
            store.sendCode(mobile);
            return oldOk();
        });
        routes.put("user/bindMobile", r -> {
            try {
                store.bindMobile(r.get("t"), r.get("mobile"), r.get("code"));
                return oldOk();
            } catch (Store.Refused e) {
                return oldFail(e.getMessage());
            }
        });
        routes.put("main/info", r -> {
            JsonObject o = oldOk();
            JsonObject d = new JsonObject();
            d.addProperty("albumCount", data.albums.size());
            d.addProperty("articleCount", data.articles.size());
            d.addProperty("notice", "");
            o.add("data", d);
            return o;
        });
        routes.put("articles", r -> {
            int level = r.getInt("levelId", 0);
            int forum = r.getInt("forumId", 0);
            int p = Math.max(1, r.getInt("p", 1));
            int size = Math.max(1, r.getInt("pSize", 15));
            JsonArray arr = new JsonArray();
            int n = 0;
            for (JsonObject a : data.articles.values()) {
                JsonObject o = oldArticle(a);
                if ((level == 0 || o.get("level").getAsInt() == level) && (forum == 0 || o.get("forum").getAsInt() == forum)
                        && n++ >= (p - 1) * size && arr.size() < size) {
                    arr.add(o);
                }
            }
            return ok(arr);
        });
        // ---- files ----
        prefixRoutes.put("volumn/", r -> {
            byte[] b = data.articleAudio(fileId(r.path));
            return b == null ? null : new Raw(b, "audio/wav");
        });
        prefixRoutes.put("srt/", r -> {
            String s = data.articleSrt(fileId(r.path));
            return s == null ? null : new Raw(codec.encrypt(s).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        });
        prefixRoutes.put("img/avatar/", r -> {
            byte[] b = store.avatar(r.path.substring("img/avatar/".length()).replaceAll("(\\.png|_h)$", ""));
            return b == null ? null : new Raw(b, "image/png");
        });
        prefixRoutes.put("img/", r -> new Raw(DataSet.image(r.path), "image/png"));
        // the pages the app opens in its WebActivity (privacy policy, user agreement)
        prefixRoutes.put("web/", r -> {
            String page = WEB_PAGES.get(r.path.substring("web/".length()));
            return page == null ? null : new Raw(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
        prefixRoutes.put("word/audio/", r -> {
            String word = r.get("word") == null ? "" : r.get("word");
            if (!word.matches("[A-Za-z' -]{1,40}")) {
                return null;
            }
            return new Raw(DataSet.tone(400 + 60L * word.length(), r.path.endsWith("uk") ? 520 : 440), "audio/wav");
        });
    }

    private static String page(String title, String... paragraphs) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>")
                .append(title).append("</title></head><body><h2>").append(title).append("</h2>");
        for (String p : paragraphs) {
            b.append("<p>").append(p).append("</p>");
        }
        return b.append("</body></html>").toString();
    }

    /** web/NAME -> HTML */
    private static final Map<String, String> WEB_PAGES = new HashMap<>();

    static {
        WEB_PAGES.put("privacy.html", page("隐私政策",
                "我们只收集提供服务所必需的信息：注册邮箱或手机号、昵称、头像和学习记录。",
                "学习记录用于同步和统计，不会出售或提供给第三方。",
                "您可以在“设置 - 注销账号”中删除账号及其数据。"));
        WEB_PAGES.put("protocol.html", page("用户协议",
                "使用本应用即表示您同意本协议。",
                "听力材料仅供个人学习使用，请勿传播或用于商业用途。",
                "请妥善保管账号和密码，不得将账号转让或借给他人使用。"));
    }

    /** "volumn/1001.voc" -> 1001 */
    private static long fileId(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.indexOf('.');
        try {
            return Long.parseLong(dot < 0 ? name : name.substring(0, dot));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
