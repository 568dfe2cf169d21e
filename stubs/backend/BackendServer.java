/*
 * Stand-in for the app's two HTTP backends, which cannot be had: the account/vendor API
 * (authentications/, vendor_registerations, videos_data) and the online-video catalogue API
 * (banners, preferences, subscriptions, categories/playlists, playlists/videos, trending).
 * Both are served on loopback (127.0.0.1 only) on one port under the prefix /api/v1/.
 * The catalogue comes from seed.json next to this class; all other state (tokens, vendor
 * registrations, video names, category visit counts, subscriptions) lives in memory, one set per
 * server instance. New content is published as the catalogue's editors would, through
 * POST playlists with {"category_id":1,"playlist":{...seed form...}}: a playlist new to the
 * category, or more videos for the playlist of that id. Only the JDK HTTP server and Gson are used.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public final class BackendServer {
    private static final String PREFIX = "/api/v1/";
    private static final Gson GSON = new Gson();

    // Seed and reply shapes. Field names are the JSON names the app's models expect.
    static final class Seed { String banner; List<String> vendor_codes; List<String> trending; List<Category> categories; }
    static final class Category { int id; String text; String image; List<Playlist> playlists; }
    static final class Playlist { int id; String title; String description; String thumbnail; List<Video> videos; }
    static final class Video { String title; String description; String thumbnail; String video_id; String published_at; int duration; Stats stats; }
    static final class Stats { String view_count; String like_count; String dislike_count; String favorite_count; String comment_count; }
    /** A playlist as the category listing shows it: its videos only as a count. */
    static final class PlaylistSummary {
        int id; String title; String description; String thumbnail; int videos_count;
        PlaylistSummary(Playlist p) { id = p.id; title = p.title; description = p.description; thumbnail = p.thumbnail; videos_count = p.videos.size(); }
    }
    static final class CategoryReply {
        int id; String text; String image; List<PlaylistSummary> playlists;
        CategoryReply(Category c) { id = c.id; text = c.text; image = c.image; playlists = c.playlists.stream().map(PlaylistSummary::new).collect(Collectors.toList()); }
    }
    /** Body of POST preferences: {"token":"T","analytics":[{"id":3,"count":7},...]}. */
    static final class PreferencesBody { String token; List<Visit> analytics; }
    static final class Visit { Integer id; Integer count; }
    /** Body of POST playlists: new content for a category. */
    static final class PublishBody { int category_id; Playlist playlist; }

    private final Seed seed;
    private final Map<Integer, Playlist> playlistsById = new HashMap<>();
    private final Map<String, Video> videosById = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    // Mutable state; every request is handled while holding this object's lock.
    private final Map<String, String> tokenByDevice = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, String> vendorByToken = new HashMap<>();
    private final Map<String, List<String>> videoNamesByToken = new HashMap<>();
    private final Map<String, Map<Integer, Long>> visitsByToken = new HashMap<>();
    private final Map<String, Set<Integer>> subscriptionsByToken = new HashMap<>();
    private final Map<String, String> playerIdByToken = new HashMap<>();

    private BackendServer(Seed seed) {
        this.seed = seed;
        for (Category c : seed.categories) {
            for (Playlist p : c.playlists) {
                playlistsById.put(p.id, p);
                for (Video v : p.videos) videosById.putIfAbsent(v.video_id, v);
            }
        }
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port). Stop it with stop(0). */
    public static HttpServer start(int port) throws IOException {
        Seed seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json not found next to BackendServer");
            seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        }
        BackendServer backend = new BackendServer(seed);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext(PREFIX, backend::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = start(port);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + PREFIX);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(PREFIX.length());
            if (path.endsWith("/")) path = path.substring(0, path.length() - 1);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, List<String>> query = parseForm(ex.getRequestURI().getRawQuery());
            Object reply;
            synchronized (this) {
                reply = route(ex.getRequestMethod() + " " + path, query, body);
            }
            if (reply == null) send(ex, 404, reply("error", "Not found"));
            else send(ex, 200, reply);
        } catch (RuntimeException e) {
            send(ex, 500, reply("error", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    /** Returns the reply object, or null for an unknown method and path. */
    private Object route(String route, Map<String, List<String>> query, String body) {
        switch (route) {
            case "POST authentications": return authenticate(parseForm(body));
            case "POST vendor_registerations": return registerVendor(parseForm(body));
            case "POST videos_data": return videosData(parseForm(body));
            case "GET banners": return reply("return", true, "banner", seed.banner);
            case "GET preferences": return getPreferences(one(query, "token"));
            case "POST preferences": return postPreferences(body);
            case "GET subscriptions": return getSubscriptions(one(query, "token"));
            case "POST subscriptions": return subscribe(parseForm(body));
            case "DELETE subscriptions": return unsubscribe(one(query, "token"), one(query, "playlist_id"));
            case "GET categories/playlists": return categories(one(query, "token"), one(query, "player_id"));
            case "GET playlists/videos": return playlistVideos(one(query, "playlist_id"));
            case "POST playlists": return publish(body);
            case "GET trending": return reply("return", true, "videos", seed.trending.stream()
                    .map(videosById::get).filter(Objects::nonNull).collect(Collectors.toList()));
            default: return null;
        }
    }

    // ---- account API: replies {"success":..,"auth_token":..,"msg":..} ----

    private Object authenticate(Map<String, List<String>> form) {
        String device = one(form, "auth[device_id]");
        if (device == null || device.isBlank()) return reply("success", false, "msg", "Missing device id");
        String token = tokenByDevice.computeIfAbsent(device, d -> newToken());
        return reply("success", true, "auth_token", token, "msg", "Authenticated");
    }

    private Object registerVendor(Map<String, List<String>> form) {
        String token = one(form, "auth_token");
        if (!tokens.contains(token)) return reply("success", false, "msg", "Invalid token");
        String code = one(form, "registeration[vendor_token]");
        if (code == null || !seed.vendor_codes.contains(code.trim())) return reply("success", false, "msg", "Invalid vendor code");
        vendorByToken.put(token, code.trim());
        return reply("success", true, "msg", "Vendor registered");
    }

    private Object videosData(Map<String, List<String>> form) {
        String token = one(form, "auth_token");
        if (!tokens.contains(token)) return reply("success", false, "msg", "Invalid token");
        List<String> names = form.getOrDefault("video[name]", List.of());
        if (names.isEmpty()) return reply("success", false, "msg", "Missing video name");
        videoNamesByToken.computeIfAbsent(token, t -> new ArrayList<>()).addAll(names);
        return reply("success", true, "msg", "Video names saved");
    }

    // ---- catalogue API: replies {"return":..,"data":.., ...} ----

    private Object getPreferences(String token) {
        if (!tokens.contains(token)) return invalidToken();
        List<Integer> ids = visitsByToken.getOrDefault(token, Map.of()).entrySet().stream()
                .sorted(Map.Entry.<Integer, Long>comparingByValue(Comparator.reverseOrder())
                        .thenComparing(Map.Entry.comparingByKey()))
                .map(Map.Entry::getKey).collect(Collectors.toList());
        return reply("return", true, "preferences", ids);
    }

    private Object postPreferences(String body) {
        PreferencesBody prefs = null;
        try { prefs = GSON.fromJson(body, PreferencesBody.class); } catch (JsonParseException ignored) { }
        if (prefs == null) return reply("return", false, "data", "Invalid body");
        if (!tokens.contains(prefs.token)) return invalidToken();
        List<Visit> visits = prefs.analytics == null ? List.of() : prefs.analytics;
        for (Visit v : visits) {
            if (v == null || v.id == null || v.count == null || v.count < 0) return reply("return", false, "data", "Invalid body");
        }
        Map<Integer, Long> totals = visitsByToken.computeIfAbsent(prefs.token, t -> new HashMap<>());
        for (Visit v : visits) totals.put(v.id, (long) v.count);
        return reply("return", true, "data", "Preferences saved");
    }

    private Object getSubscriptions(String token) {
        if (!tokens.contains(token)) return invalidToken();
        return reply("return", true, "subscribed_playlists", new ArrayList<>(subscriptionsByToken.getOrDefault(token, Set.of())));
    }

    private Object subscribe(Map<String, List<String>> form) {
        String token = one(form, "token");
        if (!tokens.contains(token)) return invalidToken();
        Integer id = parseInt(one(form, "playlist_id"));
        if (id == null || !playlistsById.containsKey(id)) return reply("return", false, "data", "Playlist not found");
        subscriptionsByToken.computeIfAbsent(token, t -> new LinkedHashSet<>()).add(id);
        return reply("return", true, "data", "Successfully Subscribed");
    }

    private Object unsubscribe(String token, String playlistId) {
        if (!tokens.contains(token)) return invalidToken();
        Integer id = parseInt(playlistId);
        Set<Integer> subs = subscriptionsByToken.get(token);
        if (id == null || subs == null || !subs.remove(id)) return reply("return", false, "data", "Not Subscribed");
        return reply("return", true, "data", "Successfully Unsubscribed");
    }

    private Object categories(String token, String playerId) {
        if (!tokens.contains(token)) return invalidToken();
        if (playerId != null) playerIdByToken.put(token, playerId);
        return reply("return", true, "categories_playlists", seed.categories.stream().map(CategoryReply::new).collect(Collectors.toList()));
    }

    private Object playlistVideos(String playlistId) {
        Integer id = parseInt(playlistId);
        Playlist p = id == null ? null : playlistsById.get(id);
        return reply("return", true, "videos", p == null ? List.of() : p.videos);
    }

    // ---- catalogue editors: new playlists and videos ----

    private Object publish(String body) {
        PublishBody pub = GSON.fromJson(body, PublishBody.class);
        Category category = seed.categories.stream().filter(c -> c.id == pub.category_id).findFirst().orElse(null);
        if (category == null || pub.playlist == null || pub.playlist.videos == null) return reply("return", false, "data", "Invalid body");
        Playlist known = playlistsById.get(pub.playlist.id);
        if (known == null) {
            category.playlists.add(pub.playlist);
            playlistsById.put(pub.playlist.id, pub.playlist);
        } else {
            for (Video v : pub.playlist.videos)
                if (known.videos.stream().noneMatch(k -> k.video_id.equals(v.video_id))) known.videos.add(v);
        }
        for (Video v : pub.playlist.videos) videosById.putIfAbsent(v.video_id, v);
        return reply("return", true, "data", "Published");
    }

    // ---- helpers ----

    private Object invalidToken() {
        return reply("return", false, "data", "Invalid token");
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        String token;
        do {
            random.nextBytes(bytes);
            token = HexFormat.of().formatHex(bytes);
        } while (!tokens.add(token));
        return token;
    }

    /** Builds an ordered JSON object from name/value pairs. */
    private static Map<String, Object> reply(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    /** Decodes an application/x-www-form-urlencoded string (a body or a raw query). */
    private static Map<String, List<String>> parseForm(String s) {
        Map<String, List<String>> form = new HashMap<>();
        if (s == null || s.isEmpty()) return form;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return form;
    }

    /** The last value of a field, or null. */
    private static String one(Map<String, List<String>> form, String key) {
        List<String> values = form.get(key);
        return values == null || values.isEmpty() ? null : values.get(values.size() - 1);
    }

    private static Integer parseInt(String s) {
        try { return s == null ? null : Integer.valueOf(s.trim()); } catch (NumberFormatException e) { return null; }
    }

    private static void send(HttpExchange ex, int status, Object reply) throws IOException {
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
