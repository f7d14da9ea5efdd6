/*
 * Subclasses WebResourceResponse and passes the mime type, encoding and data stream straight to
 * its constructor.
 */
package app.core;

import android.webkit.WebResourceResponse;

import java.io.InputStream;

public final class ResponseResult extends WebResourceResponse {
    public ResponseResult(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
