// Stand-in for the content feeds that cj.mobile's content screens read (today in history, horoscope, news, oil
// prices, short videos): a small working replacement over stubs/standin/content.json.
package standin;

import cj.mobile.core.AdUrls;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URI;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/**
 * Each feed is the AdUrls field that the screen reads it from; a request is routed by comparing its path and query
 * with those fields at run time. History: the events of today's date (else of the latest listed date before it);
 * horoscope: the sign posted as "cons"; news: pages of NEWS_PAGE articles of the asked type, newBatch the next
 * page (0 after the last); oil: every city, or the "city" asked; videos: pages of VIDEO_PAGE links from page 1.
 * Paths under /content/ in the data are served here: a solid PNG, or a placeholder video file.
 */
public final class ContentServer {
    public static final String[] FEEDS = {"closeUrl", "reportUrl", "logUrl", "exposeUrl", "eventUrl"};
    public static final int NEWS_PAGE = 4;
    public static final int VIDEO_PAGE = 4;
    private final JsonObject data;
    private final HttpServer server;
    private final String base;

    private ContentServer() throws IOException {
        data = JsonParser.parseString(LocalServer.dataFile("standin/content.json")).getAsJsonObject();
        server = LocalServer.start(0, this::handle);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts on a free port and points the feeds' AdUrls fields here (after AdServer.start(), which rebases every field). */
    public static ContentServer start() throws IOException {
        ContentServer content = new ContentServer();
        for (String name : FEEDS) {
            URI uri = URI.create(field(name));
            setField(name, content.base + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
        }
        return content;
    }

    public void stop() {
        server.stop(0);
    }

    private static String field(String name) {
        try {
            return (String) AdUrls.class.getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setField(String name, String value) {
        try {
            AdUrls.class.getField(name).set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The feed field whose path is the request's and whose own query parameters the request carries (the most of them). */
    private static String route(String path, Map<String, String> params) {
        String best = null;
        int most = -1;
        for (String name : FEEDS) {
            URI uri = URI.create(field(name));
            Map<String, String> own = new HashMap<>();
            LocalServer.decode(uri.getRawQuery(), own);
            if (uri.getRawPath().equals(path) && params.entrySet().containsAll(own.entrySet()) && own.size() > most) {
                best = name;
                most = own.size();
            }
        }
        return best;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> params = LocalServer.params(exchange);
        String feed = route(path, params);
        if (feed == null) {
            if (path.endsWith(".png")) {
                LocalServer.reply(exchange, 200, "image/png", LocalServer.png(96, 64, 0x90CAF9));
            } else if (path.startsWith("/content/")) {
                LocalServer.reply(exchange, 200, "video/mp4", new byte[4096]);
            } else {
                LocalServer.reply(exchange, 404, "text/plain", new byte[0]);
            }
            return;
        }
        JsonObject answer = new JsonObject();
        switch (feed) {
            case "closeUrl":
                answer.add("result", history(params.get("day")));
                break;
            case "reportUrl": {
                String sign = JsonParser.parseString(LocalServer.body(exchange)).getAsJsonObject().get("cons").getAsString();
                JsonObject fortune = data.getAsJsonObject("horoscope").getAsJsonObject(sign);
                if (fortune == null) {
                    answer.addProperty("error_code", 1);
                    answer.addProperty("reason", "unknown sign " + sign);
                } else {
                    answer = fortune.deepCopy();
                    answer.addProperty("name", sign);
                }
                break;
            }
            case "logUrl": {
                JsonArray news = data.getAsJsonObject("news").getAsJsonArray(params.getOrDefault("type", ""));
                int page = Integer.parseInt(params.getOrDefault("page", "0"));
                JsonArray slice = page(news == null ? new JsonArray() : news, page * NEWS_PAGE, NEWS_PAGE, "thumbnail_pic_s");
                answer.add("data", slice);
                answer.addProperty("newBatch", news != null && (page + 1) * NEWS_PAGE < news.size() ? page + 1 : 0);
                break;
            }
            case "exposeUrl": {
                JsonArray cities = new JsonArray();
                for (JsonElement city : data.getAsJsonArray("oil")) {
                    if (!params.containsKey("city") || params.get("city").equals(city.getAsJsonObject().get("city").getAsString())) {
                        cities.add(city);
                    }
                }
                answer.add("result", cities);
                break;
            }
            default: {
                int page = Integer.parseInt(params.getOrDefault("page", "1"));
                answer.addProperty("code", 200);
                answer.addProperty("message", "ok");
                answer.add("data", page(data.getAsJsonArray("videos"), (page - 1) * VIDEO_PAGE, VIDEO_PAGE, "link"));
            }
        }
        LocalServer.json(exchange, answer.toString());
    }

    /** The events of the day asked ("M/d"), else of today, else of the latest listed day before today (or the last one). */
    private JsonArray history(String day) {
        JsonArray events = data.getAsJsonArray("history");
        LocalDate today = LocalDate.now();
        int target = day != null ? key(day) : today.getMonthValue() * 100 + today.getDayOfMonth();
        int chosen = -1;
        int last = -1;
        for (JsonElement event : events) {
            int key = key(event.getAsJsonObject().get("day").getAsString());
            last = Math.max(last, key);
            if (key <= target && key > chosen) {
                chosen = key;
            }
        }
        JsonArray result = new JsonArray();
        for (JsonElement event : events) {
            if (key(event.getAsJsonObject().get("day").getAsString()) == (chosen < 0 ? last : chosen)) {
                result.add(event);
            }
        }
        return result;
    }

    private static int key(String day) {
        String[] parts = day.split("/");
        return Integer.parseInt(parts[0]) * 100 + Integer.parseInt(parts[1]);
    }

    /** Items from..from+count, their local media paths made absolute. */
    private JsonArray page(JsonArray items, int from, int count, String mediaKey) {
        JsonArray slice = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + count, items.size()); i++) {
            JsonObject item = items.get(i).getAsJsonObject().deepCopy();
            if (item.has(mediaKey) && item.get(mediaKey).getAsString().startsWith("/")) {
                item.addProperty(mediaKey, base + item.get(mediaKey).getAsString());
            }
            slice.add(item);
        }
        return slice;
    }
}
