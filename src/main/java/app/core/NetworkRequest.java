package app.core;

import android.content.Context;

import com.amap.api.col.jmsl.as;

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

    public RequestResult execute() throws as {
        throw new as("not sent");
    }
}
