package com.belbelor.music.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The backend stand-in's data: the seed (seed.json beside this file: colleges, ranks, classes,
 * questions, sets, goods, news, banners, users, the yun exam) and the state kept in memory
 * (accounts, tokens, SMS codes, sign-ins, points, practice and exam records, purchases, uploads).
 * Callers hold the Store's lock.
 */
final class Store {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String SEED = "com/belbelor/music/server/seed.json";
    static final String SEED_FILE = "stubs/server/" + SEED;

    private static final SecureRandom RANDOM = new SecureRandom();

    final JsonObject seed;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final List<Practice> practices = new ArrayList<>();
    final List<Exam> exams = new ArrayList<>();
    final Map<String, Integer> yunTokens = new HashMap<>();
    final Map<Integer, JsonObject> yunSubmissions = new HashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, JsonObject> wechatCodes = new HashMap<>();
    final Map<String, JsonObject> wechatTokens = new HashMap<>();
    private int nextId = 1000;

    /** An account. */
    static final class User {
        int id;
        String phone = "";
        String password = "";
        String role = "1";
        String nickname = "";
        String avatar = "";
        int gender;
        String birthday = "";
        String area = "";
        String organization = "";
        int isAgent;
        int status = 1;
        int teacherId;
        String createdAt;
        String updatedAt;
        String loginAt = "";
        String loginIp = "";
        String registrationId = "";
        String wxOpenid = "";
        String wxUnionid = "";
        /** goods id → expire_at of what the user has paid for. */
        final Map<Integer, String> vip = new LinkedHashMap<>();
        final Set<Integer> suits = new LinkedHashSet<>();
        final List<Sign> signs = new ArrayList<>();
        final List<Point> points = new ArrayList<>();
    }

    /** An SMS code sent to a phone. */
    static final class Code {
        String code;
        LocalDateTime at;
    }

    /** One day's clock-in. */
    static final class Sign {
        int id;
        LocalDate day;
        String createdAt;
        int continueDays;
        int totalDays;
    }

    /** A points log line. */
    static final class Point {
        String createdAt;
        boolean incr;
        int num;
        int source;
        String sourceAlias;
    }

    /** A submitted practice session (errQuestion). */
    static final class Practice {
        int id;
        int userId;
        int collegeId;
        int rankId;
        int classId;
        int total;
        int time;
        List<Integer> errIds = new ArrayList<>();
        List<Integer> errSelected = new ArrayList<>();
        LocalDateTime at;
    }

    /** A submitted real exam (getRealScore). */
    static final class Exam {
        int id;
        int userId;
        int collegeId;
        int rankId;
        int total;
        int time;
        double score;
        JsonObject parts;
        List<Integer> errIds = new ArrayList<>();
        List<Integer> errSelected = new ArrayList<>();
        LocalDateTime at;
    }

    /** A file posted to the Qiniu stand-in. */
    static final class Upload {
        String name;
        String type;
        byte[] bytes;
    }

    private Store(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : arr("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = i(o, "id");
            u.phone = s(o, "phone");
            u.password = s(o, "password");
            u.role = s(o, "role");
            u.nickname = s(o, "nickname");
            u.avatar = s(o, "avatar");
            u.gender = i(o, "gender");
            u.birthday = s(o, "birthday");
            u.area = s(o, "area");
            u.organization = s(o, "organization");
            u.isAgent = i(o, "is_agent");
            u.teacherId = i(o, "teacher_id");
            u.createdAt = s(o, "created_at");
            u.updatedAt = u.createdAt;
            users.put(u.id, u);
            nextId = Math.max(nextId, u.id + 1);
        }
    }

    /** Loads the seed from the class path, or from stubs/server/... under the working directory. */
    static Store load() throws IOException {
        InputStream in = Store.class.getClassLoader().getResourceAsStream(SEED);
        if (in == null) {
            Path p = Paths.get(SEED_FILE);
            if (!Files.exists(p)) {
                throw new IOException("seed data not found: " + SEED + " on the class path or " + p.toAbsolutePath());
            }
            in = Files.newInputStream(p);
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    // ---------------------------------------------------------------- ids, time, codes

    int nextId() {
        return nextId++;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String randomToken() {
        byte[] b = new byte[20];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < n; k++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- users

    /** The user a main token belongs to, or null. */
    User userOf(String token) {
        Integer id = token.isEmpty() ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** A user by phone or id (as a string), for tests. */
    User findUser(String phoneOrId) {
        User u = byPhone(phoneOrId);
        if (u == null) {
            u = users.get(toInt(phoneOrId, -1));
        }
        if (u == null) {
            throw new IllegalArgumentException("no such user: " + phoneOrId);
        }
        return u;
    }

    String login(User u) {
        String token = randomToken();
        tokens.put(token, u.id);
        return token;
    }

    User newUser(String phone, String role) {
        User u = new User();
        u.id = nextId();
        u.phone = phone;
        u.role = role;
        u.nickname = phone.length() >= 4 ? "用户" + phone.substring(phone.length() - 4) : "用户" + u.id;
        u.createdAt = now();
        u.updatedAt = u.createdAt;
        users.put(u.id, u);
        return u;
    }

    void addPoints(User u, boolean incr, int num, int source, String alias) {
        Point p = new Point();
        p.createdAt = now();
        p.incr = incr;
        p.num = num;
        p.source = source;
        p.sourceAlias = alias;
        u.points.add(p);
    }

    static int totalPoints(User u) {
        int sum = 0;
        for (Point p : u.points) {
            sum += p.incr ? p.num : -p.num;
        }
        return sum;
    }

    // ---------------------------------------------------------------- purchases

    /** Whether the user holds an unexpired VIP plan for the college and rank. */
    boolean paid(User u, int collegeId, int rankId) {
        JsonObject g = goodsFor(collegeId, rankId);
        return u != null && g != null && paidGoods(u, i(g, "id"));
    }

    boolean paidGoods(User u, int goodsId) {
        String until = u == null ? null : u.vip.get(goodsId);
        return until != null && LocalDateTime.parse(until, TIME).isAfter(LocalDateTime.now());
    }

    boolean paidSuit(User u, JsonObject suit) {
        return u != null && (u.suits.contains(i(suit, "id")) || paid(u, i(suit, "college_id"), i(suit, "rank_id")));
    }

    JsonObject goodsFor(int collegeId, int rankId) {
        for (JsonElement e : arr("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (i(g, "college_id") == collegeId && i(g, "rank_id") == rankId) {
                return g;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- seed look-ups

    JsonArray arr(String name) {
        JsonElement e = seed.get(name);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    JsonObject config() {
        return seed.getAsJsonObject("config");
    }

    /** The seed row of a list with the given id, or null. */
    JsonObject byId(String list, int id) {
        for (JsonElement e : arr(list)) {
            if (i(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The seed rows of a list whose key equals the value. */
    List<JsonObject> where(String list, String key, int value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(list)) {
            JsonObject o = e.getAsJsonObject();
            if (i(o, key) == value) {
                out.add(o);
            }
        }
        return out;
    }

    String nameOf(String list, int id) {
        JsonObject o = byId(list, id);
        return o == null ? "" : s(o, "name");
    }

    static int i(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /**
     * Reads a list as the app's ListToStr writes it: a JSON array such as [3,0], or a plain
     * comma-separated list.
     */
    static List<String> list(String s) {
        List<String> out = new ArrayList<>();
        s = s == null ? "" : s.trim();
        if (s.startsWith("[")) {
            try {
                for (JsonElement e : JsonParser.parseString(s).getAsJsonArray()) {
                    out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
                }
                return out;
            } catch (RuntimeException e) {
                s = s.substring(1, s.endsWith("]") ? s.length() - 1 : s.length());
            }
        }
        for (String part : s.split(",")) {
            part = part.trim();
            if (part.length() > 1 && part.startsWith("\"") && part.endsWith("\"")) {
                part = part.substring(1, part.length() - 1);
            }
            if (!part.isEmpty()) {
                out.add(part);
            }
        }
        return out;
    }

    static List<Integer> intList(String s) {
        List<Integer> out = new ArrayList<>();
        for (String v : list(s)) {
            out.add(toInt(v, 0));
        }
        return out;
    }
}
