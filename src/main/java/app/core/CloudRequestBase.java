/*
 * Runs a cloud request as an HTTP GET. send builds the URL from the subclass's base URL and its
 * encoded parameters, reads the whole reply as UTF-8 and passes it to the subclass's parser. The
 * static helpers split a JSON item into a CloudItemDetail: parseDetail takes id, name and
 * location, and fillDetail copies every other key, so calling both covers each key once.
 */
package app.core;

import android.content.Context;

import com.amap.api.services.cloud.CloudItemDetail;
import com.welsalia.common.IoUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

/**
 * A cloud service request: subclasses give the URL, parameters, body and parsing.
 */
public abstract class CloudRequestBase {
    public final Context context;
    public final CloudQuery query;

    public CloudRequestBase(Context context, CloudQuery query) {
        this.context = context;
        this.query = query;
    }

    public abstract String getBaseUrl();

    public abstract Object parseDetailResponse(String body);

    public abstract Map<String, String> buildParams();

    public abstract String getRequestBody();

    /**
     * Sends the request to getBaseUrl() with buildParams() as its query and parses the answer.
     */
    public Object send() throws IOException {
        URL url = new URL(getBaseUrl() + "?" + ParamEncoder.encode(buildParams()));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // A 4xx or 5xx status makes getInputStream throw IOException, which reaches the caller,
        // and disconnect still runs in the finally block.
        try (InputStream in = connection.getInputStream()) {
            return parseDetailResponse(new String(IoUtils.readBytes(in), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The item's id, name and location.
     */
    public static CloudItemDetail parseDetail(JSONObject json) {
        CloudItemDetail detail = new CloudItemDetail();
        // A missing key gives optString's default rather than null.
        detail.id = json.optString("id");
        detail.name = json.optString("name");
        detail.location = json.optString("location");
        return detail;
    }

    /**
     * The item's other fields, by name.
     */
    public static void fillDetail(CloudItemDetail detail, JSONObject json) {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every other value is stored in its string form, so {"id":"7","price":12} adds only
            // price as "12", and a nested object becomes its JSON text.
            if (!key.equals("id") && !key.equals("name") && !key.equals("location")) {
                detail.customFields.put(key, json.optString(key));
            }
        }
    }
}
