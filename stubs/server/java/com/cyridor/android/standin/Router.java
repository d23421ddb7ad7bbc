/*
 * Routes are kept per "host:port" key. dispatch takes the request host's list, or the "*" list
 * when that host has none, and then uses the first route whose method and segment count match.
 * Each "{name}" segment is URL-decoded into the Call. Every handler runs while holding the State's
 * lock, so no two handlers run at once. An exception in a handler becomes a 500 envelope, and no
 * match gives a 404 envelope naming the method, host and path.
 */
package com.cyridor.android.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mockwebserver3.Dispatcher;
import mockwebserver3.MockResponse;
import mockwebserver3.RecordedRequest;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.ResponseBody;
import okhttp3.WebSocketListener;
import okio.Buffer;

/**
 * Stand-in server (test-only), core: routes each request that reaches the stand-in by its host and
 * port, method and path to the handler an area file registered; hosts other than the ones named
 * here are the forum website. Holds the request and reply helpers the area files share.
 */
public final class Router extends Dispatcher {
    /** The app API: ApiConfig's HTTPS port and its HTTP port. */
    public static final String[] API = {"app.forum.example:9195", "app.forum.example:9196"};
    public static final String PAYMENT = "app.forum.example:9989";
    /** HTTPS on 443; inside the CONNECT tunnel its requests name no port, so they read as port 80. */
    public static final String BANK_CARD = "ccdcapi.alipay.com:80";
    public static final String CHAT = "chat.example:9196";
    /** Every host that is not registered is the forum website. */
    public static final String FORUM = "*";
    public static final Gson GSON = new Gson();

    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private record Route(String method, String[] path, Handler handler) {
    }

    private final Map<String, List<Route>> routes = new HashMap<>();
    private final State state;

    Router(State state) {
        this.state = state;
    }

    /** A route on the app API (both ports); path without a leading slash, "{name}" matches one segment. */
    public void api(String method, String path, Handler handler) {
        for (String host : API) on(host, method, path, handler);
    }

    /** A page of the forum website (any host not registered otherwise). */
    public void forum(String method, String path, Handler handler) {
        on(FORUM, method, path, handler);
    }

    public void on(String host, String method, String path, Handler handler) {
        routes.computeIfAbsent(host, h -> new ArrayList<>()).add(new Route(method, path.split("/", -1), handler));
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        // A host with routes of its own never falls back to the forum's routes, so an unmatched
        // app API path answers 404 even when a forum page has the same path.
        String host = request.getUrl().host() + ":" + request.getUrl().port();
        String path = request.getUrl().encodedPath().substring(1);
        List<Route> candidates = routes.getOrDefault(host, routes.getOrDefault(FORUM, List.of()));
        // The -1 limit keeps empty segments, so "a/" has two segments and matches only a pattern
        // that also ends in a slash.
        String[] segments = path.split("/", -1);
        for (Route route : candidates) {
            Map<String, String> params = match(route.path, segments);
            if (params == null || !route.method.equals(request.getMethod())) continue;
            try {
                synchronized (state) {
                    return route.handler.handle(new Call(request, host, path, params)).toResponse();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return Reply.json(500, envelope(500, "stand-in error: " + e, null)).toResponse();
            }
        }
        return Reply.json(404, envelope(404, "no such endpoint: " + request.getMethod() + " " + host + "/" + path, null)).toResponse();
    }

    private static Map<String, String> match(String[] pattern, String[] segments) {
        if (pattern.length != segments.length) return null;
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                params.put(pattern[i].substring(1, pattern[i].length() - 1), URLDecoder.decode(segments[i], StandardCharsets.UTF_8));
            } else if (!pattern[i].equals(segments[i])) {
                return null;
            }
        }
        return params;
    }

    /** The app's JSON envelope: {"code","msg","message","data"} (data left out when null). */
    public static JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("message", msg);
        if (data != null) o.add("data", GSON.toJsonTree(data));
        return o;
    }

    /** The answer to a request without a valid login token. */
    public static Reply notLoggedIn() {
        return Reply.json(401, envelope(401, "未登录或登录已失效", null));
    }

    /** A JSON member as text; "" when absent or null. */
    public static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** One request, as a handler sees it. */
    public static final class Call {
        public final String host;
        public final String path;
        public final RecordedRequest request;
        private final Map<String, String> params;

        Call(RecordedRequest request, String host, String path, Map<String, String> params) {
            this.request = request;
            this.host = host;
            this.path = path;
            this.params = params;
        }

        /** A "{name}" segment of the route's path. */
        public String param(String name) {
            return params.get(name);
        }

        /** A query parameter, its name matched without regard to case (the forum's pages mix them). */
        public String query(String name) {
            for (String n : request.getUrl().queryParameterNames()) {
                if (n.equalsIgnoreCase(name)) return request.getUrl().queryParameter(n);
            }
            return null;
        }

        public String header(String name) {
            return request.getHeaders().get(name);
        }

        /** The Authorization header less an optional "Bearer " (the app sends both forms). */
        public String token() {
            String auth = header("Authorization");
            return auth == null ? "" : auth.replaceFirst("^Bearer ", "").trim();
        }

        public byte[] bodyBytes() {
            return request.getBody() == null ? new byte[0] : request.getBody().toByteArray();
        }

        public String body(Charset charset) {
            return new String(bodyBytes(), charset);
        }

        /** The body as a JSON object ({} when empty). */
        public JsonObject json() {
            String body = body(StandardCharsets.UTF_8);
            return body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }

        /** A field of a form body (application/x-www-form-urlencoded, UTF-8). */
        public String form(String name) {
            for (String pair : body(StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals(name)) {
                    return kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
                }
            }
            return null;
        }

        /** The parts of a multipart body by name: text parts as UTF-8 strings, file parts as bytes. */
        public Map<String, Object> parts() throws IOException {
            Map<String, Object> parts = new LinkedHashMap<>();
            MediaType type = MediaType.get(header("Content-Type"));
            try (MultipartReader reader = new MultipartReader(ResponseBody.create(bodyBytes(), type))) {
                for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                    String disposition = part.headers().get("Content-Disposition");
                    // The name is taken from Content-Disposition by a regex; a part is kept as
                    // bytes only when that header contains filename=, and every other part becomes
                    // a UTF-8 string.
                    String name = disposition.replaceAll(".*\\bname=\"([^\"]*)\".*", "$1");
                    byte[] bytes = part.body().readByteArray();
                    parts.put(name, disposition.contains("filename=") ? bytes : new String(bytes, StandardCharsets.UTF_8));
                }
            }
            return parts;
        }
    }

    /** What a handler answers. */
    public static final class Reply {
        final int status;
        final Headers headers;
        final byte[] body;
        final WebSocketListener webSocket;

        private Reply(int status, Headers headers, byte[] body, WebSocketListener webSocket) {
            this.status = status;
            this.headers = headers;
            this.body = body;
            this.webSocket = webSocket;
        }

        /** Any object as JSON (Gson; a JsonObject as it is). */
        public static Reply json(int status, Object body) {
            return new Reply(status, Headers.of("Content-Type", "application/json; charset=utf-8"),
                    GSON.toJson(body).getBytes(StandardCharsets.UTF_8), null);
        }

        /** A page of the forum website: GBK, as the site serves it. */
        public static Reply html(int status, String page) {
            return new Reply(status, Headers.of("Content-Type", "text/html; charset=gbk"),
                    page.getBytes(Charset.forName("GBK")), null);
        }

        public static Reply bytes(int status, String contentType, byte[] body) {
            return new Reply(status, Headers.of("Content-Type", contentType), body, null);
        }

        /** Upgrades the request to a WebSocket served by the listener. */
        public static Reply webSocket(WebSocketListener listener) {
            return new Reply(101, Headers.of(), new byte[0], listener);
        }

        public Reply header(String name, String value) {
            return new Reply(status, headers.newBuilder().add(name, value).build(), body, webSocket);
        }

        MockResponse toResponse() {
            if (webSocket != null) return new MockResponse.Builder().webSocketUpgrade(webSocket).build();
            return new MockResponse.Builder().code(status).headers(headers).body(new Buffer().write(body)).build();
        }
    }
}
