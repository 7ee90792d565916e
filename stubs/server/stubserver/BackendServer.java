/*
 * Stand-in for the app's REST backend (the server behind ApiService and LongTimeoutApiService), which
 * can't be had here. It runs in-process on a loopback port on the JDK's HTTP server, serves every route
 * the two Retrofit interfaces declare from its own data files (stubs/server/data) and keeps what the app
 * changes (likes, comments, reports, the garden, profiles, questions) in memory.
 *
 * Sign-in by SMS: the code it "sends" is generated per mobile, logged, and readable by whoever runs the
 * server through smsCode(mobile). Google sign-in is taken at its word (any id token signs in).
 *
 * Use: BackendServer server = BackendServer.start(); System.setProperty("dorteza.api.url", server.baseUrl());
 *      ... server.smsCode("09120000000") ... server.stop();
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackendServer {

    static final String API = "/api/client/";
    static final int PER_PAGE = 5;
    /** Largest colour distance at which an uploaded photo still counts as a plant (0..441). */
    static final double AI_MATCH_DISTANCE = 80;

    private final HttpServer http;
    private final File dataDir;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger(1000);

    // data, loaded from the files and changed by the requests
    private final JsonArray plants, plantCategories, pests, posts, forumCategories, questions, settings;
    private final JsonObject appUpdate;
    private final Map<Integer, JsonArray> plantComments = new HashMap<>();
    private final Map<String, JsonArray> comments = new HashMap<>();      // "question:1" -> comments
    private final JsonArray users;
    private final Map<String, Integer> tokens = new ConcurrentHashMap<>();  // access token -> user id
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>(); // mobile -> last code sent
    private final Map<String, Set<Integer>> likes = new HashMap<>();      // "comment:7" -> user ids
    private final Map<Integer, JsonArray> gardens = new HashMap<>();      // user id -> garden plants
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<JsonObject> aiFeedback = new ArrayList<>();
    private final List<JsonObject> consultations = new ArrayList<>();
    private final Map<String, byte[]> media = new ConcurrentHashMap<>();  // "/media/x.png" -> image

    private BackendServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        plants = read("plants.json").getAsJsonArray();
        plantCategories = read("plant_categories.json").getAsJsonArray();
        pests = read("pests.json").getAsJsonArray();
        posts = read("posts.json").getAsJsonArray();
        forumCategories = read("forum_categories.json").getAsJsonArray();
        users = read("users.json").getAsJsonArray();
        settings = read("settings.json").getAsJsonArray();
        appUpdate = read("app_update.json").getAsJsonObject();
        JsonObject forum = read("forum.json").getAsJsonObject();
        questions = forum.getAsJsonArray("questions");
        for (JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject();
            q.add("plant", q.get("plant_id").isJsonNull() ? JsonNull.INSTANCE : byId(plants, q.get("plant_id").getAsInt()));
            q.add("category", byId(forumCategories, q.get("forum_category_id").getAsInt()));
        }
        for (Map.Entry<String, JsonElement> e : forum.getAsJsonObject("comments").entrySet())
            comments.put("question:" + e.getKey(), e.getValue().getAsJsonArray());
        JsonObject rated = read("plant_comments.json").getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : rated.entrySet())
            plantComments.put(Integer.parseInt(e.getKey()), e.getValue().getAsJsonArray());
        for (JsonArray list : List.of(plants, pests, posts)) for (JsonElement item : list) paintMedia(item.getAsJsonObject());
        for (JsonElement q : questions) paintMedia(q.getAsJsonObject());
        for (JsonArray list : List.of(plantCategories, forumCategories))
            for (JsonElement c : list) media.put(c.getAsJsonObject().get("icon_url").getAsString(), png(0x2E7D32));
        for (JsonElement u : users)
            if (!u.getAsJsonObject().get("avatar_url").getAsString().isEmpty()) media.put(u.getAsJsonObject().get("avatar_url").getAsString(), png(0x90A4AE));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::handle);
    }

    /** Starts the server on a free loopback port, with the data files of stubs/server/data. */
    public static BackendServer start() throws IOException {
        return start(new File(System.getProperty("dorteza.stub.data", "stubs/server/data")));
    }

    public static BackendServer start(File dataDir) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BackendServer server = new BackendServer(dataDir);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** The URL to give the app as its base URL (system property dorteza.api.url). */
    public String baseUrl() {
        return origin() + API;
    }

    /** The last SMS code sent to this mobile, or null if none was sent. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    private String origin() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private JsonElement read(String name) throws IOException {
        try (Reader r = Files.newBufferedReader(new File(dataDir, name).toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }

    // ---- HTTP ----------------------------------------------------------------------------------

    static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/media/")) {
                out = media.get(path);
                if (out == null) throw new HttpError(404, "not found");
                type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else if (path.startsWith(API)) {
                JsonElement answer;
                synchronized (this) {
                    answer = route(ex.getRequestMethod(), path.substring(API.length()), query(ex), ex);
                }
                out = new Gson().toJson(absolute(answer)).getBytes(StandardCharsets.UTF_8);
            } else {
                throw new HttpError(404, "not found");
            }
        } catch (HttpError e) {
            status = e.status;
            out = message(e.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            out = message(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement route(String method, String path, Map<String, String> q, HttpExchange ex) throws IOException {
        String[] p = path.split("/");
        boolean get = method.equals("GET");
        Integer user = userOf(ex);
        switch (path) {
            case "app-update": return appUpdate;
            case "plants": return page(filter(plants, "plant_category", intOr(q.get("category_id"), 0)), intOr(q.get("page"), 1), user);
            case "pests": return page(pests, intOr(q.get("page"), 1), user);
            case "posts": return page(posts, intOr(q.get("page"), 1), user);
            case "forum/questions":
                if (get) return page(filter(questions, "forum_category_id", intOr(q.get("category_id"), 0)), intOr(q.get("page"), 1), user);
                return createQuestion(ex, need(user));
            case "plants/questions": return page(filter(questions, "plant_id", intOr(q.get("plant_id"), -1)), intOr(q.get("page"), 1), user);
            case "plants/comments": return page(plantComments.getOrDefault(intOr(q.get("plant_id"), 0), new JsonArray()), intOr(q.get("page"), 1), user);
            case "forum/categories": return forumCategories;
            case "plant-categories": return plantCategories;
            case "plants/search": return search(plants, q.get("q"), "fa_name", "en_name");
            case "pests/search": return search(pests, q.get("q"), "fa_name", "en_name");
            case "forum/questions/search": return withLikes(search(questions, q.get("q"), "title", "body"), user);
            case "settings": return settings;
            case "plants/rate": return rate(body(ex), need(user));
            case "garden": return garden(need(user));
            case "garden/add": return gardenAdd(body(ex), need(user));
            case "garden/remove": return gardenRemove(body(ex), need(user));
            case "like": return like(body(ex), need(user), true);
            case "unlike": return like(body(ex), need(user), false);
            case "comments/list": return commentList(body(ex), user);
            case "comments": return addComment(body(ex), need(user));
            case "report": return report(body(ex), need(user));
            case "ai/detect": return detect(body(ex), need(user));
            case "ai/feedback": aiFeedback.add(body(ex)); return message("بازخورد شما ثبت شد");
            case "auth/otp":
            case "auth/resend": return sendSms(body(ex));
            case "auth/verify": return verify(body(ex));
            case "auth/google": return google(body(ex));
            case "profile": return updateProfile(body(ex), need(user));
            case "consultations": return consult(body(ex), need(user));
            default:
        }
        if (p.length == 2 && p[0].equals("pests")) return byId(pests, Integer.parseInt(p[1]));
        throw new HttpError(404, "not found");
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            JsonElement e = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    private static int intOr(String s, int dflt) {
        return s == null || s.isEmpty() ? dflt : Integer.parseInt(s);
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    /** The signed-in user's id from `Authorization: Bearer …`, or null. */
    private Integer userOf(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        return tokens.get(auth.substring(7));
    }

    private static int need(Integer user) {
        if (user == null) throw new HttpError(401, "Unauthenticated.");
        return user;
    }

    /** Media paths in the data ("/media/…") become full URLs on this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(absolute(x));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) {
            JsonElement v = kv.getValue();
            if (kv.getKey().endsWith("url") && v.isJsonPrimitive() && v.getAsString().startsWith("/"))
                v = new com.google.gson.JsonPrimitive(origin() + v.getAsString());
            o.add(kv.getKey(), absolute(v));
        }
        return o;
    }

    // ---- lists, pages, search --------------------------------------------------------------------

    private static JsonArray filter(JsonArray list, String key, int value) {
        if (value == 0) return list;
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsInt() == value) out.add(e);
        }
        return out;
    }

    private JsonObject page(JsonArray list, int page, Integer user) {
        int total = list.size();
        int last = Math.max(1, (total + PER_PAGE - 1) / PER_PAGE);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i >= 0 && i < Math.min(total, page * PER_PAGE); i++) data.add(list.get(i));
        JsonObject o = new JsonObject();
        o.add("data", withLikes(data, user));
        o.addProperty("currect_page", page);
        o.addProperty("from", data.size() == 0 ? 0 : (page - 1) * PER_PAGE + 1);
        o.addProperty("to", (page - 1) * PER_PAGE + data.size());
        o.addProperty("total", total);
        o.addProperty("last_page", last);
        o.addProperty("path", "");
        if (page < last) o.addProperty("next_page_url", "?page=" + (page + 1));
        if (page > 1) o.addProperty("pre_page_url", "?page=" + (page - 1));
        o.addProperty("pre_page", page - 1);
        return o;
    }

    /** Items whose fields contain the query, case ignored (Persian or English names alike). */
    private static JsonArray search(JsonArray list, String q, String... fields) {
        JsonArray out = new JsonArray();
        String needle = q == null ? "" : q.trim().toLowerCase(Locale.ROOT);
        if (needle.isEmpty()) return out;
        for (JsonElement e : list) {
            for (String f : fields) {
                JsonElement v = e.getAsJsonObject().get(f);
                if (v != null && !v.isJsonNull() && v.getAsString().toLowerCase(Locale.ROOT).contains(needle)) {
                    out.add(e);
                    break;
                }
            }
        }
        return out;
    }

    private static JsonObject byId(JsonArray list, int id) {
        for (JsonElement e : list) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        throw new HttpError(404, "not found");
    }

    /** Copies with like_count and is_liked as the likes stand now, for this user. */
    private JsonArray withLikes(JsonArray list, Integer user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) out.add(withLikes(e.getAsJsonObject(), user));
        return out;
    }

    private JsonObject withLikes(JsonObject item, Integer user) {
        if (!item.has("is_liked")) return item;
        JsonObject o = item.deepCopy();
        Set<Integer> who = likes.getOrDefault(key(o.get("class_name").getAsString(), o.get("id").getAsInt()), Set.of());
        o.addProperty("like_count", o.get("like_count").getAsInt() + who.size());
        o.addProperty("is_liked", user != null && who.contains(user));
        if (o.has("replies") && o.get("replies").isJsonArray()) o.add("replies", withLikes(o.getAsJsonArray("replies"), user));
        if (o.has("comment_count") && o.get("class_name").getAsString().equals("question"))
            o.addProperty("comment_count", comments.getOrDefault(key("question", o.get("id").getAsInt()), new JsonArray()).size());
        return o;
    }

    private static String key(String model, int id) {
        return model + ":" + id;
    }

    // ---- likes, comments, reports ----------------------------------------------------------------

    private JsonObject find(String model, int id) {
        if (model.equals("question")) return byId(questions, id);
        for (JsonArray list : comments.values())
            for (JsonElement c : list) {
                JsonObject o = c.getAsJsonObject();
                if (model.equals("comment") && o.get("id").getAsInt() == id) return o;
                for (JsonElement r : o.getAsJsonArray("replies"))
                    if (r.getAsJsonObject().get("id").getAsInt() == id) return r.getAsJsonObject();
            }
        throw new HttpError(404, "not found");
    }

    private JsonObject like(JsonObject b, int user, boolean like) {
        String model = b.get("model").getAsString();
        int id = b.get("model_id").getAsInt();
        find(model, id);
        Set<Integer> who = likes.computeIfAbsent(key(model, id), k -> new HashSet<>());
        if (like) who.add(user);
        else who.remove(user);
        return message(like ? "پسندیده شد" : "پسند برداشته شد");
    }

    private JsonArray commentList(JsonObject b, Integer user) {
        String model = b.get("model").getAsString();
        int id = b.get("model_id").getAsInt();
        find(model, id);
        return withLikes(comments.getOrDefault(key(model, id), new JsonArray()), user);
    }

    /** A comment on a question, or a reply when the model is a comment. */
    private JsonObject addComment(JsonObject b, int user) {
        String model = b.get("model").getAsString();
        int id = b.get("model_id").getAsInt();
        String text = b.has("body") ? b.get("body").getAsString().trim() : "";
        if (text.isEmpty()) throw new HttpError(422, "متن نظر خالی است");
        JsonObject target = find(model, id);
        JsonObject c = new JsonObject();
        c.addProperty("id", ids.incrementAndGet());
        c.addProperty("model", model);
        c.addProperty("body", text);
        c.addProperty("class_name", "comment");
        c.add("replies", new JsonArray());
        c.add("user", publicUser(user));
        c.addProperty("model_id", id);
        c.addProperty("reply_count", 0);
        c.addProperty("like_count", 0);
        c.addProperty("created_at_ago", "همین الان");
        c.addProperty("is_liked", false);
        if (model.equals("comment")) {
            target.getAsJsonArray("replies").add(c);
            target.addProperty("reply_count", target.getAsJsonArray("replies").size());
        } else {
            comments.computeIfAbsent(key(model, id), k -> new JsonArray()).add(c);
        }
        return c;
    }

    private JsonObject report(JsonObject b, int user) {
        find(b.get("model").getAsString(), b.get("model_id").getAsInt());
        String text = b.has("body") ? b.get("body").getAsString().trim() : "";
        if (text.length() < 3 || text.length() > 300) throw new HttpError(422, "متن گزارش باید بین ۳ تا ۳۰۰ حرف باشد");
        JsonObject r = b.deepCopy();
        r.addProperty("user_id", user);
        reports.add(r);
        return message("گزارش شما ثبت شد");
    }

    private JsonObject rate(JsonObject b, int user) {
        int plantId = b.get("plant_id").getAsInt();
        JsonObject plant = byId(plants, plantId);
        float rating = b.get("rating").getAsFloat();
        if (rating < 0 || rating > 5) throw new HttpError(422, "امتیاز باید بین ۰ تا ۵ باشد");
        JsonArray list = plantComments.computeIfAbsent(plantId, k -> new JsonArray());
        JsonObject c = new JsonObject();
        c.addProperty("id", ids.incrementAndGet());
        c.addProperty("model", "plant");
        c.addProperty("body", b.get("body").getAsString());
        c.addProperty("model_id", plantId);
        c.addProperty("rating", rating);
        c.addProperty("created_at_ago", "همین الان");
        c.addProperty("class_name", "plant_comment");
        c.add("user", publicUser(user));
        list.asList().add(0, c);
        double sum = 0;
        for (JsonElement e : list) sum += e.getAsJsonObject().get("rating").getAsDouble();
        plant.addProperty("rating", Math.round(sum / list.size() * 10) / 10.0);
        plant.addProperty("comment_count", list.size());
        return message("نظر شما ثبت شد");
    }

    // ---- forum question upload (multipart) ---------------------------------------------------------

    private JsonObject createQuestion(HttpExchange ex, int user) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) throw new HttpError(400, "multipart expected");
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        Map<String, String> fields = new HashMap<>();
        JsonArray pictures = new JsonArray();
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int qid = ids.incrementAndGet();
        for (int start = indexOf(body, boundary, 0); start >= 0; ) {
            int next = indexOf(body, boundary, start + boundary.length);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = between(head, "name=\"", "\"");
            String file = between(head, "filename=\"", "\"");
            if (file != null) {
                String url = "/media/question-" + qid + "-" + pictures.size() + ".jpg";
                media.put(url, content);
                pictures.add(mediaItem("question", qid, file, url));
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8).replace("\"", "").trim());
            }
            start = next;
        }
        String title = fields.getOrDefault("title", "");
        if (title.isEmpty()) throw new HttpError(422, "عنوان سوال را وارد کنید");
        JsonObject category = byId(forumCategories, intOr(fields.get("forum_category_id"), 0));
        int plantId = intOr(fields.get("plant_id"), 0);
        JsonObject q = new JsonObject();
        q.addProperty("id", qid);
        q.addProperty("title", title);
        q.addProperty("body", fields.getOrDefault("body", ""));
        q.addProperty("class_name", "question");
        q.add("user", publicUser(user));
        q.addProperty("like_count", 0);
        q.add("plant_id", plantId == 0 ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(plantId));
        q.add("plant", plantId == 0 ? JsonNull.INSTANCE : byId(plants, plantId));
        q.addProperty("forum_category_id", category.get("id").getAsInt());
        q.addProperty("comment_count", 0);
        q.addProperty("is_liked", false);
        q.addProperty("created_at_ago", "همین الان");
        q.add("media", pictures);
        q.add("category", category);
        questions.asList().add(0, q); // newest first, as the lists are shown
        return message("سوال شما ثبت شد");
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String between(String s, String open, String close) {
        int i = s.indexOf(open);
        if (i < 0) return null;
        int j = s.indexOf(close, i + open.length());
        return j < 0 ? null : s.substring(i + open.length(), j);
    }

    // ---- garden ------------------------------------------------------------------------------------

    private JsonArray gardenOf(int user) {
        return gardens.computeIfAbsent(user, k -> new JsonArray());
    }

    private JsonObject garden(int user) {
        JsonArray gp = gardenOf(user);
        JsonArray ps = new JsonArray();
        for (JsonElement g : gp) ps.add(byId(plants, g.getAsJsonObject().get("plant_id").getAsInt()));
        JsonObject o = new JsonObject();
        o.add("gardenPlants", gp);
        o.add("plants", ps);
        return o;
    }

    private JsonObject gardenAdd(JsonObject b, int user) {
        int plantId = b.get("plant_id").getAsInt();
        byId(plants, plantId);
        for (JsonElement g : gardenOf(user))
            if (g.getAsJsonObject().get("plant_id").getAsInt() == plantId) return g.getAsJsonObject();
        JsonObject g = new JsonObject();
        g.addProperty("id", ids.incrementAndGet());
        g.addProperty("plant_id", plantId);
        g.addProperty("user_id", user);
        gardenOf(user).add(g);
        return g;
    }

    private JsonObject gardenRemove(JsonObject b, int user) {
        int plantId = b.get("plant_id").getAsInt();
        JsonArray gp = gardenOf(user);
        for (int i = 0; i < gp.size(); i++)
            if (gp.get(i).getAsJsonObject().get("plant_id").getAsInt() == plantId) {
                gp.remove(i);
                return message("گیاه از باغچه حذف شد");
            }
        throw new HttpError(404, "این گیاه در باغچه شما نیست");
    }

    // ---- accounts ----------------------------------------------------------------------------------

    private JsonObject sendSms(JsonObject b) {
        String mobile = b.has("mobile") ? b.get("mobile").getAsString() : "";
        if (!mobile.matches("09\\d{9}")) throw new HttpError(422, "شماره موبایل معتبر نیست");
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        smsCodes.put(mobile, code);
        System.out.println("[stub backend] SMS to " + mobile + ": " + code);
        return message("کد تایید ارسال شد");
    }

    private JsonObject verify(JsonObject b) {
        String mobile = b.get("mobile").getAsString();
        String code = b.get("code").getAsString();
        if (!code.equals(smsCodes.get(mobile))) throw new HttpError(422, "کد تایید اشتباه است");
        smsCodes.remove(mobile);
        JsonObject user = null;
        for (JsonElement u : users)
            if (mobile.equals(u.getAsJsonObject().get("mobile").getAsString())) user = u.getAsJsonObject();
        if (user == null) user = newUser(mobile, "");
        return tokenFor(user);
    }

    private JsonObject google(JsonObject b) {
        String idToken = b.has("id_token") ? b.get("id_token").getAsString() : "";
        if (idToken.isEmpty()) throw new HttpError(422, "ورود با گوگل ناموفق بود");
        JsonObject user = null;
        for (JsonElement u : users)
            if (idToken.equals(u.getAsJsonObject().has("google") ? u.getAsJsonObject().get("google").getAsString() : null))
                user = u.getAsJsonObject();
        if (user == null) {
            user = newUser("", b.has("photo_url") ? b.get("photo_url").getAsString() : "");
            user.addProperty("google", idToken);
        }
        return tokenFor(user);
    }

    private JsonObject newUser(String mobile, String avatar) {
        JsonObject u = new JsonObject();
        u.addProperty("id", ids.incrementAndGet());
        u.addProperty("full_name", "");
        u.addProperty("username", "");
        u.addProperty("mobile", mobile);
        u.addProperty("avatar_url", avatar);
        users.add(u);
        return u;
    }

    private JsonObject tokenFor(JsonObject user) {
        byte[] raw = new byte[24];
        random.nextBytes(raw);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(raw);
        tokens.put(token, user.get("id").getAsInt());
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.add("user", ownUser(user));
        return o;
    }

    private JsonObject userById(int id) {
        for (JsonElement u : users) if (u.getAsJsonObject().get("id").getAsInt() == id) return u.getAsJsonObject();
        throw new HttpError(401, "Unauthenticated.");
    }

    private static JsonObject ownUser(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "full_name", "username", "mobile", "avatar_url"}) o.add(k, u.get(k));
        return o;
    }

    private JsonObject publicUser(int id) {
        JsonObject o = ownUser(userById(id));
        o.remove("mobile");
        return o;
    }

    private JsonObject updateProfile(JsonObject b, int user) {
        String username = b.get("username").getAsString().trim();
        if (username.length() < 3) throw new HttpError(422, "نام کاربری معتبر نیست");
        for (JsonElement u : users)
            if (u.getAsJsonObject().get("id").getAsInt() != user && username.equalsIgnoreCase(u.getAsJsonObject().get("username").getAsString()))
                throw new HttpError(422, "این نام کاربری قبلا انتخاب شده است");
        JsonObject u = userById(user);
        u.addProperty("username", username);
        u.addProperty("full_name", b.get("full_name").getAsString());
        String avatar = b.has("avatar") && !b.get("avatar").isJsonNull() ? b.get("avatar").getAsString() : "";
        if (!avatar.isEmpty()) {
            String url = "/media/avatar-" + user + "-" + ids.incrementAndGet() + ".jpg";
            media.put(url, Base64.getMimeDecoder().decode(avatar));
            u.addProperty("avatar_url", url);
        }
        JsonObject o = message("پروفایل به روز شد");
        o.add("user", ownUser(u));
        return o;
    }

    private JsonObject consult(JsonObject b, int user) {
        if (b.get("count").getAsInt() < 1) throw new HttpError(422, "زمان مشاوره را انتخاب کنید");
        if (b.get("request").getAsString().trim().isEmpty()) throw new HttpError(422, "متن درخواست را وارد کنید");
        JsonObject r = b.deepCopy();
        r.addProperty("user_id", user);
        r.addProperty("id", ids.incrementAndGet());
        consultations.add(r);
        JsonObject o = new JsonObject();
        o.addProperty("consultation_request_id", r.get("id").getAsString());
        return o;
    }

    // ---- AI diagnosis and images -----------------------------------------------------------------

    /** Ranks the plants by how close the photo's mean colour is to each plant's leaf colour. */
    private JsonObject detect(JsonObject b, int user) throws IOException {
        byte[] bytes = Base64.getMimeDecoder().decode(b.get("image").getAsString());
        BufferedImage img = ImageIO.read(new java.io.ByteArrayInputStream(bytes));
        if (img == null) throw new HttpError(422, "تصویر قابل خواندن نیست");
        long r = 0, g = 0, bl = 0, n = 0;
        for (int y = 0; y < img.getHeight(); y += Math.max(1, img.getHeight() / 64))
            for (int x = 0; x < img.getWidth(); x += Math.max(1, img.getWidth() / 64)) {
                int rgb = img.getRGB(x, y);
                r += (rgb >> 16) & 0xFF;
                g += (rgb >> 8) & 0xFF;
                bl += rgb & 0xFF;
                n++;
            }
        List<Object[]> ranked = new ArrayList<>();
        for (JsonElement e : plants) {
            JsonObject p = e.getAsJsonObject();
            int c = Integer.parseInt(p.get("leaf_color").getAsString().substring(1), 16);
            double d = Math.sqrt(Math.pow(r / n - ((c >> 16) & 0xFF), 2) + Math.pow(g / n - ((c >> 8) & 0xFF), 2) + Math.pow(bl / n - (c & 0xFF), 2));
            if (d <= AI_MATCH_DISTANCE) ranked.add(new Object[]{d, p});
        }
        if (ranked.isEmpty()) throw new HttpError(404, "گیاهی پیدا نشد");
        ranked.sort((a, c) -> Double.compare((double) a[0], (double) c[0]));
        JsonArray result = new JsonArray();
        for (Object[] hit : ranked.subList(0, Math.min(3, ranked.size()))) {
            JsonObject p = (JsonObject) hit[1];
            JsonObject item = new JsonObject();
            item.addProperty("name", p.get("fa_name").getAsString());
            item.addProperty("prediction", Math.round(100 * (1 - (double) hit[0] / 441.7)) + "%");
            item.add("data", p);
            result.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("ai_request_id", ids.incrementAndGet());
        o.addProperty("need_feedback", true);
        o.add("result", result);
        return o;
    }

    /** Gives every media item of a plant, pest, post or question a picture in the item's colour. */
    private void paintMedia(JsonObject item) {
        String colour = item.has("leaf_color") ? item.get("leaf_color").getAsString() : "#8D6E63";
        for (JsonElement m : item.getAsJsonArray("media"))
            media.put(m.getAsJsonObject().get("url").getAsString(), png(Integer.parseInt(colour.substring(1), 16)));
    }

    private JsonObject mediaItem(String model, int modelId, String file, String url) {
        JsonObject m = new JsonObject();
        m.addProperty("id", ids.incrementAndGet());
        m.addProperty("model", model);
        m.addProperty("model_id", modelId);
        m.addProperty("name", url.substring(url.lastIndexOf('/') + 1));
        m.addProperty("original_name", file);
        m.addProperty("url", url);
        m.addProperty("file_extension", "jpg");
        return m;
    }

    private static byte[] png(int rgb) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
