package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class SignatureUtil {
    /**
     * The user agent sent with the map's web requests: system, device and package.
     */
    public static String buildUserAgent(Context context) {
        return "MapWeb (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") "
                + context.getPackageName();
    }

    /**
     * The map key from the manifest's "com.amap.api.v2.apikey" meta-data, or "" when there is none.
     */
    public static String getKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String key = info.metaData != null ? info.metaData.getString("com.amap.api.v2.apikey") : null;
            return key != null ? key : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
