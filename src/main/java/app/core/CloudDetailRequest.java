/*
 * Fetches one cloud data item by layer id and item id. buildParams supplies signed query
 * parameters, getBaseUrl picks http or https from the service settings, the request carries no
 * body, and parseDetailResponse turns the first entry of data.list into a CloudItemDetail.
 */
package app.core;

import android.content.Context;

import com.amap.api.services.cloud.CloudItemDetail;
import com.amap.api.services.core.ServiceSettings;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CloudDetailRequest extends CloudRequestBase {

    public CloudDetailRequest(Context context, CloudQuery query) {
        super(context, query);
    }

    @Override
    public final String getBaseUrl() {
        int protocol = ServiceSettings.getInstance().getProtocol();
        // Protocol 1 selects http; any other value selects https.
        String baseUrl = protocol == 1 ? "http://restsdk.amap.com/rest/me/cpoint" : "https://restsdk.amap.com/rest/me/cpoint";
        return baseUrl + "/datasearch/id";
    }

    @Override
    public final Object parseDetailResponse(String body) {
        // An empty body, a missing data object or an empty list yields null, and parse errors are
        // printed and also yield null.
        if (!body.equals("")) {
            try {
                JSONObject data = new JSONObject(body).optJSONObject("data");
                JSONArray list = data != null ? data.optJSONArray("list") : null;
                if (list != null && list.length() > 0) {
                    JSONObject item = list.getJSONObject(0);
                    CloudItemDetail detail = CloudRequestBase.parseDetail(item);
                    CloudRequestBase.fillDetail(detail, item);
                    return detail;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final Map<String, String> buildParams() {
        // Hashtable rejects null values, so a null key, layer id or item id throws here.
        Hashtable<String, String> params = new Hashtable<>(16);
        params.put("key", SignatureUtil.getKey(context));
        params.put("layerId", query.layerId);
        params.put("output", "json");
        params.put("id", query.itemId);
        String timestamp = RequestSigner.timestamp();
        // The signature is computed over the encoded parameters before ts and scode are added, so
        // those two are not part of the signed string.
        String scode = RequestSigner.getSha1Sign(context, timestamp, ParamEncoder.encode(params));
        params.put("ts", timestamp);
        params.put("scode", scode);
        return params;
    }

    @Override
    public final String getRequestBody() {
        return null;
    }
}
