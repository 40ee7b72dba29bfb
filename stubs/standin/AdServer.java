// Stand-in for the ad SDK's server (an ad service, not rebuilt): the init platform list per app key and the
// placement configs of stubs/standin/adserver.json, the house ("sup") ad with its image and video, and a record
// of every request. start() points cj.mobile.core.AdUrls at it, keeping the paths that the code built.
package standin;

import cj.mobile.core.AdUrls;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each request is routed by comparing its path (and query) with the path part of every AdUrls field at that
 * moment. Init answers code 1 with the app's "data", or 404 for an unknown app key; a placement's config gets
 * "code" 1 and a "message" where it has none; the house ad is the file's "sup" ad (no fill where StandInAds says
 * so for the placement); every other field is answered code 1.
 */
public final class AdServer {
    private final JsonObject data;
    private final HttpServer server;
    private final String base;
    private final Map<String, String> placements = new ConcurrentHashMap<>();
    private final Map<String, List<String>> received = new ConcurrentHashMap<>();

    private AdServer() throws IOException {
        data = JsonParser.parseString(LocalServer.dataFile("standin/adserver.json")).getAsJsonObject();
        server = LocalServer.start(0, this::handle);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts on a free port and points every URL of AdUrls at it. */
    public static AdServer start() throws IOException {
        AdServer adServer = new AdServer();
        StandInAds.imageUrl = adServer.base + "/standin/sup.png";
        try {
            for (Field field : urlFields()) {
                field.set(null, adServer.base + path((String) field.get(null)));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return adServer;
    }

    public void stop() {
        server.stop(0);
    }

    /** The config that the placement-config request answers for this placement. */
    public void placement(String placementId, String configJson) {
        placements.put(placementId, configJson);
    }

    /** The bodies (for a GET, the query string) received on the URL of this AdUrls field, in order. */
    public List<String> received(String adUrlsFieldName) {
        return new ArrayList<>(received.getOrDefault(adUrlsFieldName, List.of()));
    }

    private static List<Field> urlFields() {
        List<Field> fields = new ArrayList<>();
        for (Field field : AdUrls.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && field.getType() == String.class) {
                fields.add(field);
            }
        }
        return fields;
    }

    /** The path and query of a URL ("" where it has none). */
    private static String path(String url) {
        int slash = url.indexOf('/', url.indexOf("//") + 2);
        return slash < 0 ? "" : url.substring(slash);
    }

    private static String route(String target) throws IllegalAccessException {
        for (Field field : urlFields()) {
            String path = path((String) field.get(null));
            if (target.equals(path) || target.startsWith(path) && !path.isEmpty() && "?&".indexOf(target.charAt(path.length())) >= 0) {
                return field.getName();
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String target = exchange.getRequestURI().getRawPath() + (query == null ? "" : "?" + query);
        String field;
        try {
            field = route(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (field == null) {
            if (target.equals("/standin/sup.png") || target.equals("/standin/sup.mp4")) {
                LocalServer.reply(exchange, 200, target.endsWith("png") ? "image/png" : "video/mp4", Files.readAllBytes(Paths.get("stubs", target)));
            } else if (target.equals("/standin/sup.html")) {
                LocalServer.reply(exchange, 200, "text/html; charset=utf-8", data.getAsJsonObject("sup").get("title").getAsString().getBytes(StandardCharsets.UTF_8));
            } else {
                LocalServer.reply(exchange, 404, "text/plain", new byte[0]);
            }
            return;
        }
        String body = exchange.getRequestMethod().equals("GET") ? (query == null ? "" : query) : LocalServer.body(exchange);
        received.computeIfAbsent(field, k -> new CopyOnWriteArrayList<>()).add(body);
        LocalServer.json(exchange, answer(field, body).toString());
    }

    private JsonObject answer(String field, String body) {
        JsonObject reply = new JsonObject();
        switch (field) {
            case "adRequestUrl": {
                JsonObject app = data.getAsJsonObject("apps").getAsJsonObject(text(JsonParser.parseString(body).getAsJsonObject(), "appKey"));
                if (app == null) {
                    reply.addProperty("code", 404);
                    reply.addProperty("message", "unknown app key");
                    return reply;
                }
                reply = app.deepCopy();
                break;
            }
            case "adConfigUrl": {
                String id = text(JsonParser.parseString(body).getAsJsonObject(), "advertId");
                JsonElement config = placements.containsKey(id) ? JsonParser.parseString(placements.get(id)) : data.getAsJsonObject("placements").get(id);
                if (config == null) {
                    reply.addProperty("code", 404);
                    reply.addProperty("message", "unknown placement " + id);
                    return reply;
                }
                reply = config.getAsJsonObject().deepCopy();
                break;
            }
            case "clickUrl": {
                JsonObject request = JsonParser.parseString(body).getAsJsonObject();
                if (!StandInAds.fills(text(request, "adKey"))) {
                    reply.addProperty("code", StandInAds.NO_FILL_CODE);
                    reply.addProperty("message", StandInAds.NO_FILL_MSG);
                    return reply;
                }
                JsonObject ad = data.getAsJsonObject("sup").deepCopy();
                ad.addProperty("url", base + (text(request, "adType").equals("3") ? "/standin/sup.mp4" : "/standin/sup.png"));
                ad.addProperty("t_url", base + "/standin/sup.html");
                reply.add("data", ad);
                break;
            }
            default:
                break;
        }
        if (!reply.has("code")) {
            reply.addProperty("code", 1);
        }
        if (!reply.has("message")) {
            reply.addProperty("message", "ok");
        }
        return reply;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
