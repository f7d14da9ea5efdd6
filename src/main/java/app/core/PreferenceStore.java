package app.core;

import android.content.Context;

public final class PreferenceStore {
    /**
     * The value stored under key in the named preferences file, or def when there is none.
     */
    public static Object getValue(Context context, String file, String key, Object def) {
        Object value = context.getSharedPreferences(file, Context.MODE_PRIVATE).getAll().get(key);
        return value != null ? value : def;
    }
}
