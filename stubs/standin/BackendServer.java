// Stands in for the app's backend (R.string.url points here): a small working replacement over stubs/standin/backend.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Form posts as net.HttpUtils sends them, the token in the "token" header. Login by device id issues a
 * token; answers are {code, message, data}: 5003 for an unknown token, 5005 for a device the data file
 * blocks. Sessions, crash logs, ad reports, unlocks, orders started and failed payments are recorded in
 * reports; payments are never paid; SMS codes are printed and recorded. Covers are solid PNGs under /img/.
 * The update check offers the data file's "update" to an older version; its package (zero bytes) is
 * served at its url.
 */
public final class BackendServer {
    public static final int PORT = 18080;
    /** Every report received, as "path {form}", and every SMS code sent, as "sms phone code". */
    public final List<String> reports = new CopyOnWriteArrayList<>();
    /** The data file as served; a test may change it. */
    public final JsonObject data;
    private final HttpServer server;
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(10000);
    /** The newest version code (the data file's "update"); a test may raise it to announce an update. */
    public volatile int latestVersion;

    private BackendServer(int port) throws IOException {
        data = JsonParser.parseString(LocalServer.dataFile("standin/backend.json")).getAsJsonObject();
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            JsonObject user = account.getAsJsonObject().deepCopy();
            user.addProperty("id", String.valueOf(ids.incrementAndGet()));
            users.put(user.get("deviceId").getAsString(), user);
        }
        latestVersion = data.getAsJsonObject("update").get("versionCode").getAsInt();
        server = LocalServer.start(port, this::handle);
    }

    /** Starts the backend on the port of R.string.url. */
    public static BackendServer start() throws IOException {
        return new BackendServer(PORT);
    }

    /** The user of a device as the backend keeps it: a test may change it (bind a phone, make it VIP). */
    public JsonObject user(String deviceId) {
        return users.get(deviceId);
    }

    public void stop() {
        server.stop(0);
    }

    /** From now on the backend answers 5005 for this device (as for those the data file blocks). */
    public void block(String deviceId) {
        data.getAsJsonArray("blockedDevices").add(deviceId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            // a solid cover, its colour taken from its name
            LocalServer.reply(exchange, 200, "image/png", LocalServer.png(60, 80, java.awt.Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f)));
        } else if (path.equals(data.getAsJsonObject("update").get("url").getAsString())) {
            LocalServer.reply(exchange, 200, "application/vnd.android.package-archive", new byte[data.getAsJsonObject("update").get("size").getAsInt()]);
        } else if (path.equals("/service")) {
            LocalServer.reply(exchange, 200, "text/html; charset=utf-8", data.get("servicePage").getAsString().getBytes(StandardCharsets.UTF_8));
        } else {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            JsonObject answer = answer(path, LocalServer.params(exchange), exchange.getRequestHeaders().getFirst("token"), base);
            LocalServer.json(exchange, answer.toString());
        }
    }

    private JsonObject answer(String path, Map<String, String> form, String token, String base) {
        switch (path) {
            case "/comic/user/login":
                return login(form);
            case "/comic/system/loadingInitialSystemInfo": {
                JsonObject system = data.getAsJsonObject("system").deepCopy();
                JsonObject texts = system.getAsJsonObject("system");
                texts.addProperty("artificialUrl", base + texts.get("artificialUrl").getAsString());
                return ok(system);
            }
            case "/comic/system/getSystemUpdata": {
                if (Integer.parseInt(form.get("versionCode")) >= latestVersion) {
                    return ok(JsonNull.INSTANCE);
                }
                JsonObject update = data.getAsJsonObject("update").deepCopy();
                update.addProperty("versionCode", latestVersion);
                update.addProperty("url", base + update.get("url").getAsString());
                return ok(update);
            }
            case "/comic/system/getAdGrouping":
                return ok(data.getAsJsonObject("system").getAsJsonObject("ad").get("grouping"));
            case "/comic/user/openApp":
            case "/comic/user/closeApp":
            case "/comic/system/upLoadUserErrorLogs":
            case "/comic/AD/adInfo":
            case "/comic/AD/serverCallback":
                reports.add(path + " " + form);
                return ok(path.endsWith("openApp") ? String.valueOf(reports.size()) : "true");
        }
        String device = token == null ? null : tokens.get(token);
        if (device == null) {
            return fail(5003, "token失效");
        }
        if (blocked(device)) {
            return fail(5005, "设备已被封禁");
        }
        JsonObject user = users.get(device);
        String type = form.get("type");
        switch (path) {
            case "/comic/user/findUserInfo":
                return ok(user);
            case "/comic/comic/userByComicChapter":
            case "/comic/book/userByBookChapter":
            case "/comic/video/userByVideoChapter":
            case "/comic/pay/startPaymentFailed":
                reports.add(path + " " + form);
                return ok("true");
            case "/comic/comic/getHomeSelectedList":
                return ok(comics(null, base));
            case "/comic/comic/getHomeRotatingData":
                return ok(select(comics(type, base), "banner", null));
            case "/comic/comic/getHomeMangaRankingList": {
                JsonObject chart = new JsonObject();
                String[] names = {"total", "month", "day"};
                for (int i = 0; i < names.length; i++) {
                    int n = i;
                    List<JsonObject> list = list(comics(type, base));
                    list.sort(Comparator.comparingInt((JsonObject c) -> -c.getAsJsonArray("hot").get(n).getAsInt()));
                    chart.add(names[i], array(list.subList(0, Math.min(10, list.size()))));
                }
                return ok(chart);
            }
            case "/comic/comic/getHomeModuleData": {
                JsonObject modules = new JsonObject();
                modules.add("jingping", select(comics(type, base), "module", "jingping"));
                modules.add("xinzuo", select(comics(type, base), "module", "xinzuo"));
                return ok(modules);
            }
            case "/comic/comic/getHomeWaterFallFlow": {
                List<JsonObject> all = list(comics(type, base));
                int size = Integer.parseInt(form.get("pageSize"));
                int from = Math.min(all.size(), (Integer.parseInt(form.get("pageNo")) - 1) * size);
                JsonObject page = new JsonObject();
                page.addProperty("total", all.size());
                page.add("list", array(all.subList(from, Math.min(all.size(), from + size))));
                return ok(page);
            }
            case "/comic/book/getBookBookHome": {
                JsonObject home = new JsonObject();
                home.add("top", select(novels(base), "top", null));
                home.add("recommend", select(novels(base), "recommend", null));
                for (String category : new String[]{"chunai", "xiaoyuan", "dushi", "lingyi", "chuanyue", "wuxia"}) {
                    home.add(category, select(novels(base), "category", category));
                }
                return ok(home);
            }
            case "/comic/vip/getMemberPriceList":
                return ok(data.get("prices"));
            case "/comic/pay/getPaymentMethod":
                return ok(data.get("payMethods"));
            case "/comic/pay/initiationOfPayment": {
                JsonObject price = find(data.getAsJsonArray("prices"), form.get("priceId"));
                JsonObject method = find(data.getAsJsonArray("payMethods"), form.get("paymentMethodId"));
                if (price == null || method == null) {
                    return fail(500, "套餐或支付方式不存在");
                }
                JsonObject order = new JsonObject();
                order.addProperty("orderId", UUID.randomUUID().toString());
                order.addProperty("payWay", "native");
                order.addProperty("payType", method.get("id").getAsString());
                order.addProperty("data", "orderId=" + order.get("orderId").getAsString() + "&price=" + price.get("price").getAsString());
                reports.add(path + " " + order);
                return ok(order);
            }
            case "/comic/pay/queryPatmentResult":
                return ok("false");
            case "/comic/user/checkByOtherAccount": {
                JsonObject check = new JsonObject();
                users.forEach((otherDevice, other) -> {
                    if (!otherDevice.equals(device) && other.get("phone").getAsString().equals(form.get("phone"))) {
                        check.add("deviceBrand", other.get("deviceBrand"));
                    }
                });
                return ok(check);
            }
            case "/comic/user/obtainVerificationCode": {
                String code = String.format("%06d", new Random().nextInt(1000000));
                codes.put(form.get("phone"), code);
                reports.add("sms " + form.get("phone") + " " + code);
                System.out.println("BackendServer: SMS code for " + form.get("phone") + ": " + code);
                return ok("true");
            }
            case "/comic/user/unbindPhoneNumber":
                if (!user.get("phone").getAsString().equals(form.get("phone"))) {
                    return fail(500, "手机号不符");
                }
                if (!form.get("code").equals(codes.get(form.get("phone")))) {
                    return fail(500, "验证码错误");
                }
                codes.remove(form.get("phone"));
                user.addProperty("phone", "");
                return ok("true");
            default:
                return fail(404, "no such path: " + path);
        }
    }

    private JsonObject login(Map<String, String> form) {
        String device = form.get("deviceId");
        if (blocked(device)) {
            return fail(5005, "设备已被封禁");
        }
        users.computeIfAbsent(device, d -> {
            JsonObject user = data.getAsJsonObject("newUser").deepCopy();
            user.addProperty("id", String.valueOf(ids.incrementAndGet()));
            user.addProperty("nickname", user.get("nickname").getAsString() + user.get("id").getAsString());
            user.addProperty("deviceBrand", form.get("deviceBrand"));
            return user;
        });
        String token = UUID.randomUUID().toString();
        tokens.put(token, device);
        return ok(token);
    }

    private boolean blocked(String device) {
        for (JsonElement blocked : data.getAsJsonArray("blockedDevices")) {
            if (blocked.getAsString().equals(device)) {
                return true;
            }
        }
        return false;
    }

    /** The comics of a type (all for null) as the app reads them, with their cover URLs. */
    private JsonArray comics(String type, String base) {
        JsonArray comics = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("comics")) {
            JsonObject comic = element.getAsJsonObject().deepCopy();
            if (type == null || comic.get("type").getAsString().equals(type)) {
                comic.addProperty("imgH", base + "/img/" + comic.get("id").getAsString() + ".png");
                comics.add(comic);
            }
        }
        return comics;
    }

    private JsonArray novels(String base) {
        JsonArray novels = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("novels")) {
            JsonObject novel = element.getAsJsonObject().deepCopy();
            novel.addProperty("picH", base + "/img/" + novel.get("id").getAsString() + ".png");
            novels.add(novel);
        }
        return novels;
    }

    /** The entries whose key is true (value null) or equals value. */
    private static JsonArray select(JsonArray all, String key, String value) {
        JsonArray selected = new JsonArray();
        for (JsonElement element : all) {
            JsonElement field = element.getAsJsonObject().get(key);
            if (field != null && (value == null ? field.getAsBoolean() : field.getAsString().equals(value))) {
                selected.add(element);
            }
        }
        return selected;
    }

    private static JsonObject find(JsonArray all, String id) {
        for (JsonElement element : all) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        array.forEach(element -> list.add(element.getAsJsonObject()));
        return list;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    private static JsonObject ok(Object data) {
        JsonObject answer = fail(200, "成功");
        if (data instanceof JsonElement) {
            answer.add("data", (JsonElement) data);
        } else {
            answer.addProperty("data", (String) data);
        }
        return answer;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }
}
