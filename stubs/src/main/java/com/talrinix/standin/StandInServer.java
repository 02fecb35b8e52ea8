/*
 * Stand-in server (not the real services, which can't be had here): one small HTTP server on
 * localhost that serves the app's backend API (/api/...), the Spotify Web API calls the app makes
 * (/spotify/v1/...) and the YouTube Data API search (/youtube/v3/search). State is kept in memory;
 * countries, the Spotify catalogue and the videos come from the data files in standin/.
 * Start: java ... com.talrinix.standin.StandInServer [port]; the sign-in codes it "sends" are
 * printed on its console.
 */
package com.talrinix.standin;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class StandInServer {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final long APP_TOKEN_SECONDS = 60L * 24 * 60 * 60;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final List<Map<String, Object>> countries;
    private final Map<String, Object> catalogue;
    private final List<Map<String, Object>> videos;

    private final Map<String, Integer> codes = new HashMap<>();
    private final Map<String, Map<String, Object>> usersById = new LinkedHashMap<>();
    private final Map<String, String> userIdByToken = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> contactsByUser = new HashMap<>();
    private final Map<String, Long> spotifyAccessExpiry = new HashMap<>();
    private final Map<String, Boolean> spotifyRefreshTokens = new HashMap<>();
    /** Lifetime of a Spotify access token, in seconds; a run can make it short. */
    private volatile long spotifyTokenSeconds = Long.getLong("standin.spotify.token.seconds", 3600L);

    public StandInServer(int port) throws IOException {
        countries = read("countries.json", new TypeReference<List<Map<String, Object>>>() { });
        catalogue = read("spotify-catalog.json", new TypeReference<Map<String, Object>>() { });
        videos = read("youtube-videos.json", new TypeReference<List<Map<String, Object>>>() { });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, message(String.valueOf(e.getMessage())));
            }
        });
    }

    public static void main(String[] args) throws IOException {
        StandInServer standIn = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        standIn.start();
        System.out.println("Stand-in server on " + standIn.getBaseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Base URL, ending in "/": the app's base URL and the YouTube root URL. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The Spotify Web API endpoint this server serves. */
    public String getSpotifyEndpoint() {
        return getBaseUrl() + "spotify/v1";
    }

    /** The code last "sent" to this number, as the user would read it from the SMS. */
    public synchronized Integer sentCode(String countryCode, String phoneNumber) {
        return codes.get(countryCode + phoneNumber);
    }

    public void setSpotifyTokenSeconds(long seconds) {
        spotifyTokenSeconds = seconds;
    }

    private static <T> T read(String name, TypeReference<T> type) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/" + name)) {
            return JSON.readValue(in, type);
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/api/")) {
            backend(exchange, exchange.getRequestMethod() + " " + path.substring(4), query);
        } else if (path.startsWith("/spotify/v1/")) {
            spotify(exchange, path.substring("/spotify/v1".length()), query);
        } else if (path.equals("/youtube/v3/search")) {
            send(exchange, 200, youTubeSearch(query));
        } else {
            send(exchange, 404, message("Not found"));
        }
    }

    // ---- the app's backend ----

    private void backend(HttpExchange exchange, String call, Map<String, String> query) throws IOException {
        switch (call) {
            case "GET /country-codes":
                send(exchange, 200, countries);
                return;
            case "POST /otp": {
                String countryCode = query.get("country_code");
                String phoneNumber = query.get("phone_number");
                if (isBlank(countryCode) || isBlank(phoneNumber)) {
                    send(exchange, 400, message("Country code and phone number are required"));
                    return;
                }
                int code = 1000 + random.nextInt(9000);
                codes.put(countryCode + phoneNumber, code);
                System.out.println("Verification code for " + countryCode + " " + phoneNumber + ": " + code);
                send(exchange, 200, message("Verification code sent"));
                return;
            }
            case "POST /otp/verify": {
                Map<String, Object> login = body(exchange);
                String key = login.get("country_code") + "" + login.get("phone_number");
                Integer code = codes.get(key);
                if (code == null || !code.equals(login.get("otp"))) {
                    send(exchange, 400, message("The verification code is not correct"));
                    return;
                }
                codes.remove(key);
                Map<String, Object> user = userByNumber((String) login.get("country_code"), (String) login.get("phone_number"));
                if (user == null) {
                    user = new LinkedHashMap<>();
                    user.put("_id", UUID.randomUUID().toString());
                    user.put("country_code", login.get("country_code"));
                    user.put("phone_number", login.get("phone_number"));
                    usersById.put((String) user.get("_id"), user);
                }
                String token = UUID.randomUUID().toString();
                userIdByToken.put(token, (String) user.get("_id"));
                Map<String, Object> answer = new LinkedHashMap<>(user);
                answer.put("access_token", accessToken(token, user));
                send(exchange, 200, answer);
                return;
            }
            default:
                break;
        }
        String token = bearer(exchange);
        Map<String, Object> user = token == null ? null : usersById.get(userIdByToken.get(token));
        if (user == null || ((Long) user.get("expiry_at")) * 1000 < System.currentTimeMillis()) {
            send(exchange, 401, message("Your session has expired, please sign in again"));
            return;
        }
        String userId = (String) user.get("_id");
        switch (call) {
            case "PUT /profile":
                for (Map.Entry<String, Object> field : body(exchange).entrySet()) {
                    if (!field.getKey().equals("_id")) {
                        user.put(field.getKey(), field.getValue());
                    }
                }
                send(exchange, 200, message("Profile updated"));
                return;
            case "POST /contacts":
                contactsByUser.put(userId, contacts(body(exchange)));
                send(exchange, 200, message("Contacts uploaded"));
                return;
            case "POST /contacts/new": {
                List<Map<String, Object>> sent = contacts(body(exchange));
                contactsOf(userId).addAll(sent);
                send(exchange, 200, registered(sent, userId));
                return;
            }
            case "GET /contacts":
                send(exchange, 200, registered(contactsOf(userId), userId));
                return;
            case "POST /call": {
                Map<String, Object> callee = usersById.get(query.get("remote_user_id"));
                if (callee == null) {
                    send(exchange, 404, message("No such user"));
                    return;
                }
                Map<String, Object> call2 = new LinkedHashMap<>();
                call2.put("opentok_token", UUID.randomUUID().toString());
                call2.put("opentok_session_id", UUID.randomUUID().toString());
                System.out.println("Call from " + userId + " to " + callee.get("_id") + " in session " + call2.get("opentok_session_id"));
                send(exchange, 200, call2);
                return;
            }
            case "POST /token/extend":
                send(exchange, 200, accessToken(token, user));
                return;
            case "POST /spotify/token":
                if (isBlank(query.get("code"))) {
                    send(exchange, 400, message("An authorization code is required"));
                    return;
                }
                String refreshToken = UUID.randomUUID().toString();
                spotifyRefreshTokens.put(refreshToken, true);
                send(exchange, 200, spotifyTokens(refreshToken));
                return;
            case "POST /spotify/refresh":
                if (!spotifyRefreshTokens.containsKey(query.get("refresh_token"))) {
                    send(exchange, 400, message("Unknown refresh token"));
                    return;
                }
                send(exchange, 200, spotifyTokens(query.get("refresh_token")));
                return;
            default:
                send(exchange, 404, message("Not found"));
        }
    }

    private Map<String, Object> accessToken(String token, Map<String, Object> user) {
        long expiry = System.currentTimeMillis() / 1000 + APP_TOKEN_SECONDS;
        user.put("expiry_at", expiry);
        Map<String, Object> accessToken = new LinkedHashMap<>();
        accessToken.put("token", token);
        accessToken.put("expiry_at", expiry);
        return accessToken;
    }

    private Map<String, Object> spotifyTokens(String refreshToken) {
        String accessToken = UUID.randomUUID().toString();
        spotifyAccessExpiry.put(accessToken, System.currentTimeMillis() + spotifyTokenSeconds * 1000);
        Map<String, Object> tokens = new LinkedHashMap<>();
        tokens.put("access_token", accessToken);
        tokens.put("refresh_token", refreshToken);
        return tokens;
    }

    private Map<String, Object> userByNumber(String countryCode, String phoneNumber) {
        for (Map<String, Object> user : usersById.values()) {
            if (countryCode.equals(user.get("country_code")) && phoneNumber.equals(user.get("phone_number"))) {
                return user;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> contacts(Map<String, Object> request) {
        Object contacts = request.get("contacts");
        return contacts == null ? new ArrayList<Map<String, Object>>() : new ArrayList<>((List<Map<String, Object>>) contacts);
    }

    private List<Map<String, Object>> contactsOf(String userId) {
        if (!contactsByUser.containsKey(userId)) {
            contactsByUser.put(userId, new ArrayList<Map<String, Object>>());
        }
        return contactsByUser.get(userId);
    }

    /** The registered users (other than the caller) among the contacts, with their server data. */
    private List<Map<String, Object>> registered(List<Map<String, Object>> contacts, String userId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> contact : contacts) {
            Map<String, Object> user = userByNumber(String.valueOf(contact.get("country_code")), String.valueOf(contact.get("phone_number")));
            if (user != null && !user.get("_id").equals(userId)) {
                Map<String, Object> entry = new LinkedHashMap<>();
                for (String field : Arrays.asList("_id", "country_code", "phone_number", "image_url", "user_name")) {
                    entry.put(field, user.get(field));
                }
                entry.put("tracked", true);
                found.add(entry);
            }
        }
        return found;
    }

    // ---- Spotify Web API ----

    private void spotify(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        String token = bearer(exchange);
        Long expiry = token == null ? null : spotifyAccessExpiry.get(token);
        if (expiry == null || expiry < System.currentTimeMillis()) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("status", 401);
            error.put("message", expiry == null ? "Invalid access token" : "The access token expired");
            send(exchange, 401, Collections.singletonMap("error", error));
            return;
        }
        String[] parts = path.substring(1).split("/");
        Object answer;
        if (path.equals("/search")) {
            String type = query.get("type");
            // Only one type is handled: a comma-separated list such as "track,artist", which the
            // Web API accepts, finds no catalogue list "track,artists" here, so it gives an empty
            // page under that key.
            String q = String.valueOf(query.get("q")).toLowerCase(Locale.ROOT);
            List<Object> matches = new ArrayList<>();
            for (Map<String, Object> item : list(type + "s")) {
                Map<String, Object> full = expand(type, item);
                // Matching is a plain substring test on the name plus the artist names, not the
                // Web API's ranked search; for example, q "love" matches a track named "Lovers" by
                // any artist.
                String text = full.get("name") + " " + (full.containsKey("artists") ? names(full.get("artists")) : "");
                if (text.toLowerCase(Locale.ROOT).contains(q)) {
                    matches.add(full);
                }
            }
            answer = Collections.singletonMap(type + "s", pager(matches, query));
        } else if (path.equals("/me/tracks")) {
            answer = pager(saved("saved_tracks", "tracks", "track", "track"), query);
        } else if (path.equals("/me/albums")) {
            answer = pager(saved("saved_albums", "albums", "album", "album"), query);
        } else if (path.equals("/me/playlists")) {
            answer = pager(items("my_playlists", "playlists", "playlist"), query);
        } else if (path.equals("/me/following")) {
            // Followed artists page by cursor, as on the Web API: after the artist id given, with
            // no offset.
            List<Object> followed = items("followed_artists", "artists", "artist");
            // Unlike the Web API, the answer has no cursors object and its next link is an offset
            // rather than an after cursor; any offset in the request is overwritten, and an
            // unknown or missing after starts at the first artist.
            Map<String, String> page = new HashMap<>(query);
            page.put("offset", "0");
            for (int i = 0; i < followed.size(); i++) {
                if (((Map<?, ?>) followed.get(i)).get("id").equals(query.get("after"))) {
                    page.put("offset", String.valueOf(i + 1));
                }
            }
            answer = Collections.singletonMap("artists", pager(followed, page));
        } else if (parts.length == 3 && parts[0].equals("albums") && parts[2].equals("tracks")) {
            List<Object> tracks = new ArrayList<>();
            for (Map<String, Object> track : list("tracks")) {
                if (track.get("album").equals(parts[1])) {
                    // Full tracks with their album are returned here, where the Web API's album
                    // tracks are simplified objects with no album field.
                    tracks.add(expand("track", track));
                }
            }
            answer = pager(tracks, query);
        } else if (parts.length == 3 && parts[0].equals("artists") && parts[2].equals("top-tracks")) {
            // Every track that credits the artist is returned, unranked and uncapped, where the
            // Web API gives at most ten top tracks.
            List<Object> tracks = new ArrayList<>();
            for (Map<String, Object> track : list("tracks")) {
                if (((List<?>) track.get("artists")).contains(parts[1])) {
                    tracks.add(expand("track", track));
                }
            }
            answer = Collections.singletonMap("tracks", tracks);
        } else if (parts.length == 5 && parts[0].equals("users") && parts[2].equals("playlists") && parts[4].equals("tracks")) {
            List<Object> tracks = new ArrayList<>();
            for (Object trackId : (List<?>) find("playlists", parts[3]).get("tracks")) {
                tracks.add(Collections.singletonMap("track", expand("track", find("tracks", (String) trackId))));
            }
            answer = pager(tracks, query);
        } else {
            // This error object has only a message, while Web API errors carry both status and
            // message.
            send(exchange, 404, Collections.singletonMap("error", message("Not found")));
            return;
        }
        send(exchange, 200, answer);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String name) {
        Object items = catalogue.get(name);
        return items == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) items;
    }

    private Map<String, Object> find(String listName, String id) {
        for (Map<String, Object> item : list(listName)) {
            if (item.get("id").equals(id)) {
                return item;
            }
        }
        throw new IllegalArgumentException("No " + listName + " item " + id);
    }

    private List<Object> items(String savedList, String listName, String type) {
        List<Object> items = new ArrayList<>();
        for (Object id : (List<?>) catalogue.get(savedList)) {
            items.add(expand(type, find(listName, (String) id)));
        }
        return items;
    }

    private List<Object> saved(String savedList, String listName, String type, String key) {
        List<Object> saved = new ArrayList<>();
        for (Object item : items(savedList, listName, type)) {
            Map<String, Object> entry = new LinkedHashMap<>();
            // Every saved item gets the same fixed added_at time, unlike the Web API, which gives
            // the time the user saved it.
            entry.put("added_at", "2026-01-01T00:00:00Z");
            entry.put(key, item);
            saved.add(entry);
        }
        return saved;
    }

    /** A catalogue item in the Web API's shape. */
    private Map<String, Object> expand(String type, Map<String, Object> item) {
        Map<String, Object> full = new LinkedHashMap<>();
        full.put("id", item.get("id"));
        full.put("name", item.get("name"));
        full.put("uri", "spotify:" + type + ":" + item.get("id"));
        // Images are always an empty list here, while Web API items normally carry cover or
        // profile images.
        full.put("images", new ArrayList<>());
        switch (type) {
            case "artist":
                full.put("followers", Collections.singletonMap("total", item.get("followers")));
                break;
            case "album":
                full.put("album_type", item.get("album_type"));
                full.put("artists", artists(item));
                break;
            case "track":
                full.put("duration_ms", item.get("duration_ms"));
                full.put("album", expand("album", find("albums", (String) item.get("album"))));
                full.put("artists", artists(item));
                break;
            case "playlist":
                full.put("owner", Collections.singletonMap("id", item.get("owner")));
                full.put("tracks", Collections.singletonMap("total", ((List<?>) item.get("tracks")).size()));
                break;
            default:
                break;
        }
        return full;
    }

    private List<Object> artists(Map<String, Object> item) {
        List<Object> artists = new ArrayList<>();
        for (Object id : (List<?>) item.get("artists")) {
            Map<String, Object> artist = find("artists", (String) id);
            Map<String, Object> simple = new LinkedHashMap<>();
            simple.put("id", id);
            simple.put("name", artist.get("name"));
            simple.put("uri", "spotify:artist:" + id);
            artists.add(simple);
        }
        return artists;
    }

    private static String names(Object artists) {
        StringBuilder names = new StringBuilder();
        for (Object artist : (List<?>) artists) {
            names.append(((Map<?, ?>) artist).get("name")).append(' ');
        }
        return names.toString();
    }

    private Map<String, Object> pager(List<Object> items, Map<String, String> query) {
        int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
        // No upper bound is put on limit, where the Web API refuses a limit above 50; a negative
        // offset or a non-number throws, and the handler turns that into a 500.
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 20;
        int end = Math.min(items.size(), offset + limit);
        Map<String, Object> pager = new LinkedHashMap<>();
        pager.put("items", offset < end ? items.subList(offset, end) : new ArrayList<>());
        pager.put("limit", limit);
        pager.put("offset", offset);
        pager.put("total", items.size());
        // The next field holds only a query fragment, where the Web API gives a full URL: with 45
        // items, offset 0 and limit 20, end is 20, so next is "offset=20", and it becomes null
        // once end reaches the total.
        pager.put("next", end < items.size() ? "offset=" + end : null);
        return pager;
    }

    // ---- YouTube Data API ----

    private Map<String, Object> youTubeSearch(Map<String, String> query) {
        String relatedTo = query.get("relatedToVideoId");
        Map<String, Object> related = null;
        for (Map<String, Object> video : videos) {
            if (video.get("id").equals(relatedTo)) {
                related = video;
            }
        }
        // All matches come back in one answer, with no maxResults cap, nextPageToken or pageInfo,
        // unlike the Data API, which pages its results and returns five by default.
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> video : videos) {
            boolean matches;
            if (relatedTo != null) {
                // Related videos here are just those sharing the channel or a title word longer
                // than three letters with the given video, not the Data API's own picks; an
                // unknown id gives no items.
                matches = related != null && video != related && (video.get("channel").equals(related.get("channel"))
                        || sharesWord(words(related.get("title")), video.get("title")));
            } else {
                // Without relatedToVideoId, a video matches when any word of q longer than three
                // letters appears in its title, channel or description: for q "the cat show" only
                // "show" is kept, so a title "Show tunes" matches.
                matches = sharesWord(words(query.get("q")), video.get("title") + " " + video.get("channel") + " " + video.get("description"));
            }
            if (matches) {
                Map<String, Object> snippet = new LinkedHashMap<>();
                snippet.put("title", video.get("title"));
                snippet.put("channelTitle", video.get("channel"));
                snippet.put("description", video.get("description"));
                snippet.put("thumbnails", Collections.singletonMap("default",
                        Collections.singletonMap("url", getBaseUrl() + "youtube/thumbnails/" + video.get("id") + ".jpg")));
                Map<String, Object> id = new LinkedHashMap<>();
                id.put("kind", "youtube#video");
                id.put("videoId", video.get("id"));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("kind", "youtube#searchResult");
                item.put("id", id);
                item.put("snippet", snippet);
                items.add(item);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("kind", "youtube#searchListResponse");
        answer.put("items", items);
        return answer;
    }

    private static List<String> words(Object text) {
        List<String> words = new ArrayList<>();
        for (String word : String.valueOf(text).toLowerCase(Locale.ROOT).split("\\W+")) {
            if (word.length() > 3) {
                words.add(word);
            }
        }
        return words;
    }

    private static boolean sharesWord(List<String> words, Object text) {
        List<String> others = words(text);
        for (String word : words) {
            if (others.contains(word)) {
                return true;
            }
        }
        return false;
    }

    // ---- HTTP helpers ----

    private static Map<String, Object> message(String message) {
        return Collections.<String, Object>singletonMap("message", message);
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
    }

    private static Map<String, Object> body(HttpExchange exchange) throws IOException {
        return JSON.readValue(exchange.getRequestBody(), new TypeReference<Map<String, Object>>() { });
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int split = pair.indexOf('=');
                if (split > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, split), "UTF-8"), URLDecoder.decode(pair.substring(split + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = JSON.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
