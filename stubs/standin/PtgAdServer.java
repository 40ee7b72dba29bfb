// Stand-in for the PTG ad server (an ad service, not rebuilt): answers an ad request (POST /ad) with
// the ad of stubs/standin/ptg-ads.json for its slot ("default" else), priced at the slot's eCPM, or
// with no ad where StandInAds says no fill; serves the ad's image and records every report it gets.
package standin;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PtgAdServer {
    /** Each report (impression, click, close): its path and query, then its body. */
    public static final List<String> REPORTS = new CopyOnWriteArrayList<>();

    private PtgAdServer() {
    }

    public static HttpServer start(int port) throws IOException {
        return LocalServer.start(port, exchange -> {
            String path = exchange.getRequestURI().getPath();
            String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
            try {
                if (path.equals("/ad")) {
                    String slot = new JSONObject(LocalServer.body(exchange)).optString("slot_id");
                    JSONObject ads = new JSONObject(LocalServer.dataFile("standin/ptg-ads.json").replace("{base}", base));
                    JSONArray ad = new JSONArray();
                    if (StandInAds.fills(slot)) {
                        ad.put((ads.has(slot) ? ads.getJSONObject(slot) : ads.getJSONObject("default")).put("price", StandInAds.ecpm(slot)));
                    }
                    LocalServer.json(exchange, new JSONObject().put("reqid", UUID.randomUUID().toString()).put("code", 0)
                            .put("version", "1").put("ad", ad).toString());
                } else if (path.equals("/ptg/ad.png")) {
                    LocalServer.reply(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs", "standin", "ptg-ad.png")));
                } else {
                    REPORTS.add(exchange.getRequestURI() + " " + LocalServer.body(exchange));
                    LocalServer.json(exchange, "{}");
                }
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        });
    }
}
