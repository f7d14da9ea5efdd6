/*
 * Tests CloudDetailRequest against a local CloudService seeded with two items under L1: a live
 * fetch by id, parsing of response bodies, and the scode signature over the request parameters.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import cloudservice.CloudService;

import com.amap.api.services.cloud.CloudItemDetail;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudDetailRequestTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * send returns Object, so callers cast to CloudItemDetail; a miss comes back as null.
     */
    private Object fetch(String itemId) throws Exception {
        return new CloudDetailRequest(context, new CloudQuery("L1", itemId)).send();
    }

    @Test
    public void fetchesEachItemByIdFromTheService() throws Exception {
        CloudService service = new CloudService(new JSONObject("{\"L1\":["
                + "{\"id\":\"1\",\"name\":\"Cinema\",\"location\":\"116.4,39.9\",\"seats\":\"120\"},"
                + "{\"id\":\"2\",\"name\":\"Theatre\",\"location\":\"121.5,31.2\"}]}"));
        // The JVM HTTP proxy properties send the request's plain HTTP traffic to the local
        // service; finally clears them and stops the service so later tests are unaffected.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.getPort()));
        try {
            CloudItemDetail first = (CloudItemDetail) fetch("1");
            assertEquals("Cinema", first.name);
            assertEquals("116.4,39.9", first.location);
            // Fields other than id, name and location are expected in customFields, and id 3,
            // absent from the data, yields null.
            assertEquals("120", first.customFields.get("seats"));
            assertEquals("Theatre", ((CloudItemDetail) fetch("2")).name);
            assertNull(fetch("3"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            service.stop();
        }
    }

    @Test
    public void parsesOnlyTheFirstEntryOfANonEmptyList() {
        CloudDetailRequest request = new CloudDetailRequest(context, new CloudQuery("L1", "1"));
        // Empty text, JSON without data or list, an empty list and unparsable text each yield null
        // rather than throwing; with two entries only the first is used.
        for (String body : new String[] {"", "{}", "{\"data\":{}}", "{\"data\":{\"list\":[]}}", "not json"}) {
            assertNull(body, request.parseDetailResponse(body));
        }
        CloudItemDetail detail = (CloudItemDetail) request.parseDetailResponse(
                "{\"data\":{\"list\":[{\"id\":\"7\"},{\"id\":\"8\"}]}}");
        assertEquals("7", detail.id);
    }

    @Test
    public void signsTheParametersWithoutTsAndScode() {
        Map<String, String> params = new HashMap<>(
                new CloudDetailRequest(context, new CloudQuery("L1", "1")).buildParams());
        // ts and scode are removed first because the signature covers only the remaining
        // parameters, encoded by ParamEncoder, with ts passed separately.
        String ts = params.remove("ts");
        String scode = params.remove("scode");
        assertEquals(RequestSigner.getSha1Sign(context, ts, ParamEncoder.encode(params)), scode);
    }
}
