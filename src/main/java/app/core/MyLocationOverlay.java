package app.core;

import android.content.Context;

import com.amap.api.maps.model.MyLocationStyle;

public final class MyLocationOverlay {
    public final Context context;
    public final AMapDelegate delegate;
    public MyLocationStyle style;

    public MyLocationOverlay(Context context, AMapDelegate delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    public void setStyle(MyLocationStyle style) {
        this.style = style;
    }

    public void remove() {
    }
}
