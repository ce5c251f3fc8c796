/*
 * Replacement for the VR Garden app's HTTP API server, which can't be had. It does the real work
 * on the sample data that it ships (data.json beside this class): it filters by tag and type, pages
 * by pageOffset, stores users, feedback, hot counts and avatars in memory, and serves the files that
 * downloads fetch. The request JSON comes in the parameter "JsonString" (DES text for sign-up,
 * forgot password and login); answers are JSON with "code" ("0" success) and the keys the app reads.
 * Tests start it with StubServer.start(0) and point the app at address() (system property
 * "vrgarden.host").
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Routes each request by path in handle: names under /files/ go to serveFile, which streams 2 MB
 * of bytes computed from the name for any name the constructor registered; /avatars/<id>.jpg
 * returns bytes stored by the profile update; any other path runs the action named after its last
 * slash. answer is synchronized, so the four pool threads change user, hot-count and feedback rows
 * one request at a time. Undecodable parameters answer code "400" and other runtime failures
 * "500", both with HTTP status 200. Changes stay in memory until the server stops.
 */
public class StubServer {
    private static final byte[] DES_KEY = "vrgarden".getBytes(StandardCharsets.US_ASCII);
    private static final Set<String> DES_ACTIONS = new HashSet<>(Arrays.asList(
            "appuserToAppAction!mobileSignUp.do", "appuserToAppAction!forgotPass.do", "appuserToAppAction!login.do"));
    private static final int FILE_SIZE = 2 * 1024 * 1024;

    private final HttpServer server;
    private final ExecutorService executor;
    private final String address;

    private final List<JSONObject> tags, videos, games, apps, articles, products, users, versions;
    private final JSONObject banners;
    private final List<JSONObject> feedback = new ArrayList<>();
    private final Set<String> files = new HashSet<>();
    private final Map<String, byte[]> avatars = new ConcurrentHashMap<>();

    public static StubServer start(int port) {
        try {
            StubServer stub = new StubServer(port);
            System.out.println("Stub server listening on " + stub.address);
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubServer(int port) throws IOException {
        // Like common web servers, refuse a request line and headers of over 8 KB instead of the
        // JDK's 380 KB (read once, when the first server is made).
        if (System.getProperty("sun.net.httpserver.maxReqHeaderSize") == null) {
            System.setProperty("sun.net.httpserver.maxReqHeaderSize", String.valueOf(8 * 1024));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

        JSONObject data;
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        }
        tags = rows(data, "tags");
        videos = rows(data, "videos");
        games = rows(data, "games");
        apps = rows(data, "apps");
        articles = rows(data, "articles");
        products = rows(data, "products");
        users = rows(data, "users");
        versions = rows(data, "versions");
        banners = data.getJSONObject("banners");
        // Full URLs point at this server; the names behind them are the files it serves.
        for (JSONObject video : videos) {
            video.put("fulllink", address + video.getString("link"));
            files.add(video.getString("link").substring("files/".length()));
        }
        for (JSONObject game : all(games, apps)) {
            files.add(game.getString("id") + ".apk");
            game.put("apkFulllink", address + "files/" + game.getString("id") + ".apk");
        }
        for (JSONObject version : versions) {
            files.add(version.getString("file"));
        }

        executor = Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public String address() {
        return address;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(exchange, path.substring("/files/".length()));
            } else if (path.startsWith("/avatars/") && path.endsWith(".jpg")) {
                byte[] avatar = avatars.get(path.substring("/avatars/".length(), path.length() - ".jpg".length()));
                send(exchange, avatar == null ? 404 : 200, "image/jpeg", avatar == null ? new byte[0] : avatar);
            } else {
                JSONObject answer;
                try {
                    answer = answer(path.substring(path.lastIndexOf('/') + 1), params(exchange));
                } catch (IllegalArgumentException e) { // undecodable parameters or JsonString
                    answer = result("400");
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    answer = result("500");
                }
                // No "$ref" back-references: the same row may sit in two lists of one answer.
                byte[] json = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
                send(exchange, 200, "application/json;charset=UTF-8", json);
            }
        } finally {
            exchange.close();
        }
    }

    private synchronized JSONObject answer(String action, Map<String, String> params) {
        String text = params.containsKey("JsonString") ? params.get("JsonString") : "{}";
        JSONObject q = parseJson(DES_ACTIONS.contains(action) ? decrypt(text) : text);
        switch (action) {
            case "indexAction!getIndexListToApp.do":
                return ok().fluentPut("dapianJsonList", top(videos, "hot", 6))
                        .fluentPut("hotGameJsonList", top(games, "hot", 6))
                        .fluentPut("recommendedAppJsonList", top(apps, "score", 6))
                        .fluentPut("productJsonList", filter(products, p -> p.getBooleanValue("hot")));
            case "indexAction!addHot.do": {
                JSONObject item = byId("3".equals(q.getString("type")) ? articles : all(games, apps), q.getString("id"));
                if (item == null) {
                    return result("1");
                }
                item.put("hot", item.getIntValue("hot") + 1);
                return ok().fluentPut("hot", item.getIntValue("hot"));
            }
            case "indexAction!getIndexPicsByType.do": {
                JSONArray pics = banners.getJSONArray(q.getString("type"));
                return pics == null ? result("1") : ok().fluentPut("indexpicsJsonList", pics);
            }
            case "tagToAppAction!getTagListToApp.do":
                return ok().fluentPut("tagJsonList", filter(tags, t -> matches(t, "parentid", q.getString("tagid"))
                        && matches(t, "lv", q.getString("lv"))));
            case "gameToAppAction!getGameListByType.do":
                return ok().fluentPut("gameJsonList", page(filter(all(games, apps),
                        g -> g.getString("tagid").equals(q.getString("tagid"))), q.getIntValue("pageOffset"), 10));
            case "gameToAppAction!getGameByID.do":
                return bean("gameBean", byId(all(games, apps), q.getString("id")));
            case "videoToAppAction!getVideoListByType.do":
                return ok().fluentPut("videoJsonList", page(filter(videos, v -> v.getString("tagid").equals(q.getString("tagid"))
                        && matches(v, "srcflag", q.getString("srcflag"))), q.getIntValue("pageOffset"), 12));
            case "videoToAppAction!getVideoByID.do":
                return bean("videoBean", byId(videos, q.getString("id")));
            case "articleToAppAction!getArticleListByType.do":
                return ok().fluentPut("articleJsonList", page(filter(articles, a -> a.getString("type").equals(q.getString("type"))),
                        q.getIntValue("pageOffset"), 10));
            case "articleToAppAction!getArticleByID.do":
                return bean("articleBean", byId(articles, q.getString("id")));
            case "productToAppAction!getProductIndex.do":
                return ok().fluentPut("indexpicsJsonList", banners.getJSONArray("product"))
                        .fluentPut("hotProductJsonList", filter(products, p -> p.getBooleanValue("hot")))
                        .fluentPut("allProductJsonList", products);
            case "productToAppAction!getProductByID.do":
                return bean("productBean", byId(products, q.getString("id")));
            case "contactAction!insertContactFromApp.do":
                if (isEmpty(q.getString("message"))) {
                    return result("1");
                }
                feedback.add(new JSONObject().fluentPut("message", q.getString("message"))
                        .fluentPut("email", q.getString("email")).fluentPut("time", System.currentTimeMillis()));
                return ok();
            case "appuserToAppAction!testMobileSignUptype.do":
                if (isEmpty(q.getString("phone"))) {
                    return result("1");
                }
                return userByPhone(q.getString("phone")) != null ? result("2") : result("3");
            case "appuserToAppAction!mobileSignUp.do": {
                if (isEmpty(q.getString("phone")) || isEmpty(q.getString("password"))) {
                    return result("1");
                }
                if (userByPhone(q.getString("phone")) != null) {
                    return result("2");
                }
                JSONObject user = new JSONObject(true).fluentPut("id", UUID.randomUUID().toString().replace("-", ""))
                        .fluentPut("phone", q.getString("phone")).fluentPut("password", q.getString("password"))
                        .fluentPut("type", q.getString("type")).fluentPut("nickname", "").fluentPut("sex", "1")
                        .fluentPut("motto", "").fluentPut("birth", "").fluentPut("avatarpath", "");
                users.add(user);
                return ok().fluentPut("appuser", appuser(user));
            }
            case "appuserToAppAction!forgotPass.do": {
                JSONObject user = userByPhone(q.getString("phone"));
                if (user == null || isEmpty(q.getString("password"))) {
                    return result("1");
                }
                user.put("password", q.getString("password"));
                return ok();
            }
            case "appuserToAppAction!login.do": {
                JSONObject user = userByPhone(q.getString("phone"));
                if (user == null || !user.getString("password").equals(q.getString("password"))) {
                    return result("1");
                }
                return ok().fluentPut("appuser", appuser(user));
            }
            case "appuserToAppAction!updateAppuserFromApp.do": {
                JSONObject user = byId(users, q.getString("id"));
                if (user == null) {
                    return result("1");
                }
                for (String key : new String[]{"nickname", "sex", "motto", "birth"}) {
                    if (q.containsKey(key)) {
                        user.put(key, q.getString(key));
                    }
                }
                String avatar = params.get("avatarBase64");
                if (!isEmpty(avatar)) {
                    // Android's Base64 may wrap lines; an unencoded '+' arrives as a space.
                    avatars.put(user.getString("id"), Base64.getMimeDecoder().decode(avatar.replace(' ', '+')));
                    user.put("avatarpath", address + "avatars/" + user.getString("id") + ".jpg");
                }
                return ok().fluentPut("appuser", appuser(user));
            }
            case "appVersionToAppAction!getNewestVersion.do": {
                List<JSONObject> found = filter(versions, v -> v.getString("type").equals(q.getString("type")));
                if (found.isEmpty()) {
                    return result("1");
                }
                JSONObject newest = found.stream().max(Comparator.comparingInt(v -> v.getIntValue("versioncode"))).get();
                return ok().fluentPut("appBean", new JSONObject(true).fluentPut("type", newest.getIntValue("type"))
                        .fluentPut("versioncode", newest.getIntValue("versioncode"))
                        .fluentPut("link", address + "files/" + newest.getString("file")));
            }
            default:
                return result("404");
        }
    }

    /** Parameters of the query string and, for a urlencoded body, of the body. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        addParams(params, exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
            addParams(params, new String(body, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void addParams(Map<String, String> params, String encoded) throws UnsupportedEncodingException {
        if (encoded == null) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            // A url ending in "?" may give "do??JsonString=...".
            key = key.replaceFirst("^\\?+", "");
            if (!key.isEmpty()) {
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DES_KEY, "DES"));
            byte[] bytes = Base64.getDecoder().decode(base64.replace(' ', '+').replaceAll("[\r\n]", ""));
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("JsonString is not DES text", e);
        }
    }

    private static JSONObject parseJson(String text) {
        try {
            JSONObject json = JSON.parseObject(text);
            return json == null ? new JSONObject() : json;
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("JsonString is not a JSON object", e);
        }
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        if (!files.contains(name)) {
            send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream");
        exchange.sendResponseHeaders(200, FILE_SIZE);
        // Deterministic content: every byte follows from the name and its position.
        int seed = name.hashCode();
        byte[] buffer = new byte[64 * 1024];
        try (OutputStream out = exchange.getResponseBody()) {
            for (long pos = 0; pos < FILE_SIZE; ) {
                int n = (int) Math.min(buffer.length, FILE_SIZE - pos);
                for (int i = 0; i < n; i++) {
                    buffer[i] = (byte) (seed + (pos + i) * 31 + ((pos + i) >> 10));
                }
                out.write(buffer, 0, n);
                pos += n;
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static List<JSONObject> rows(JSONObject data, String key) {
        return new ArrayList<>(data.getJSONArray(key).toJavaList(JSONObject.class));
    }

    private static List<JSONObject> all(List<JSONObject> first, List<JSONObject> second) {
        List<JSONObject> both = new ArrayList<>(first);
        both.addAll(second);
        return both;
    }

    private static List<JSONObject> filter(List<JSONObject> list, Predicate<JSONObject> test) {
        return list.stream().filter(test).collect(Collectors.toList());
    }

    /** True when the wanted value is absent (no filter) or equals the row's value as text. */
    private static boolean matches(JSONObject row, String key, String wanted) {
        return isEmpty(wanted) || wanted.equals(row.getString(key));
    }

    private static List<JSONObject> top(List<JSONObject> list, String key, int count) {
        return list.stream().sorted(Comparator.comparingDouble((JSONObject o) -> o.getDoubleValue(key)).reversed())
                .limit(count).collect(Collectors.toList());
    }

    private static List<JSONObject> page(List<JSONObject> list, int offset, int size) {
        int from = Math.max(0, Math.min(offset, list.size()));
        return new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }

    private static JSONObject byId(List<JSONObject> list, String id) {
        for (JSONObject row : list) {
            if (row.getString("id").equals(id)) {
                return row;
            }
        }
        return null;
    }

    private JSONObject userByPhone(String phone) {
        for (JSONObject user : users) {
            if (user.getString("phone").equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** The user as the app sees it: everything but the password. */
    private static JSONObject appuser(JSONObject user) {
        JSONObject copy = user.clone();
        copy.remove("password");
        return copy;
    }

    private static JSONObject bean(String key, JSONObject row) {
        return row == null ? result("1") : ok().fluentPut(key, row);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static JSONObject ok() {
        return new JSONObject(true).fluentPut("code", "0");
    }

    private static JSONObject result(String code) {
        return new JSONObject(true).fluentPut("code", code);
    }
}
