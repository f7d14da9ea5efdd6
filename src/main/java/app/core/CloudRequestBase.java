package app.core;

import android.content.Context;

import com.amap.api.services.cloud.CloudItemDetail;

import org.json.JSONObject;

import java.util.Map;

/**
 * A cloud service request: subclasses give the URL, parameters, body and parsing.
 */
public abstract class CloudRequestBase {
    public final Context context;
    public final Object query;

    public CloudRequestBase(Context context, CloudQuery query) {
        this.context = context;
        this.query = query;
    }

    public abstract String getBaseUrl();

    public abstract Object parseDetailResponse(String body);

    public abstract Map<String, String> buildParams();

    public abstract String getRequestBody();

    public static CloudItemDetail parseDetail(JSONObject json) {
        return new CloudItemDetail();
    }

    public static void fillDetail(CloudItemDetail detail, JSONObject json) {
    }
}
