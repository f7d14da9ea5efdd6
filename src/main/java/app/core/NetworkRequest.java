/*
 * Performs one HTTP GET described by RequestParams and returns the whole body along with a
 * ResponseResult built from the content type. Every IO failure and every non-2xx status ends as
 * NetworkException, so callers such as JsDownloadTask catch a single type, and the connection is
 * disconnected on every path.
 */
package app.core;

import android.content.Context;

import com.amap.api.col.jmsl.NetworkException;
import com.welsalia.common.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class NetworkRequest {
    public final Context context;
    public final RequestParams params;

    public static final class RequestResult {
        public ResponseResult response;
        public byte[] data;
    }

    public NetworkRequest(Context context, RequestParams params) {
        this.context = context;
        this.params = params;
    }

    /** A GET with the request's headers and user agent; a failure or a non-2xx status throws. */
    public RequestResult execute() throws NetworkException {
        try {
            // The Uri is turned into text and parsed again as a URL. openConnection does not
            // connect yet; getResponseCode does.
            HttpURLConnection connection = (HttpURLConnection) new URL(params.uri.toString()).openConnection();
            try {
                if (params.headers != null) {
                    for (Map.Entry<String, String> header : params.headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                // Set after the custom headers, so a User-Agent among them is replaced by
                // params.userAgent.
                connection.setRequestProperty("User-Agent", params.userAgent);
                int code = connection.getResponseCode();
                // Integer division groups the statuses: 204 gives 2 and passes, while 304 gives 3
                // and throws.
                if (code / 100 != 2) {
                    throw new NetworkException("HTTP " + code);
                }
                RequestResult result = new RequestResult();
                result.data = IoUtils.readBytes(connection.getInputStream());
                // "text/html; charset=utf-8" gives the mime type and the text encoding.
                String type = connection.getContentType();
                String mime = type != null ? type.split(";")[0].trim() : null;
                int charset = type != null ? type.indexOf("charset=") : -1;
                // Everything after "charset=" is kept, including any later parameters, and a type
                // without a charset leaves the encoding null.
                String encoding = charset >= 0 ? type.substring(charset + 8).trim() : null;
                // This stream reads the same byte array as data, so it stays readable after
                // disconnect.
                result.response = new ResponseResult(mime, encoding, new ByteArrayInputStream(result.data));
                return result;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            // Wraps connect and read failures, including a malformed URL or an unreachable host.
            throw new NetworkException(e);
        }
    }
}
