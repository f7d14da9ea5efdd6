package cloudservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the cloud data service, which can't be had here: a local HTTP server on 127.0.0.1
 * that answers GET .../datasearch/id by looking the id up in the items of the layer that its caller
 * gives it, in the shape {"data":{"list":[item...]}}. A run reaches it with protocol 1 (http) and
 * the JVM's http.proxyHost/http.proxyPort pointed at 127.0.0.1 and getPort().
 */
public final class CloudService {
    private final JSONObject layers;
    private final HttpServer server;

    /** layers: layer id to the array of its items, each with an "id". */
    public CloudService(JSONObject layers) throws IOException {
        this.layers = layers;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rest/me/cpoint/datasearch/id", this::answer);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        JSONArray items = layers.optJSONArray(String.valueOf(params.get("layerId")));
        JSONArray list = new JSONArray();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item.optString("id").equals(params.get("id"))) {
                list.put(item);
            }
        }
        byte[] body = ("{\"data\":{\"list\":" + list + "}}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
