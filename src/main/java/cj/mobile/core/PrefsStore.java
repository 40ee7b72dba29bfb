package cj.mobile.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's SharedPreferences: cached configs, ids, prices and counters. Strings read "" when absent.
 * Some callers pass a null context (an ad destroyed while its load ran, showAd before load): then
 * reads give "" / 0 and writes do nothing.
 */
public class PrefsStore {
    private static SharedPreferences prefs(Context context) {
        // A single file, "cj_mobile_sdk", private to the app.
        return context.getSharedPreferences("cj_mobile_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return context == null ? "" : prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk asynchronously, but a read right after it already sees the new
        // value.
        if (context != null) prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return context == null ? 0 : prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        if (context != null) prefs(context).edit().putInt(key, value).apply();
    }

    private static String today() {
        // Locale.US keeps the digits ASCII. The day follows the device's local time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** GDT reward videos shown today; CJRewardVideo stops asking GDT once it reaches AppConfig.defaultPrice. */
    public static int getGdtCount(Context context) {
        // A count stored on another day reads 0, so the counter resets at local midnight.
        return today().equals(getString(context, "gdt-day")) ? getInt(context, "gdt-count") : 0;
    }

    public static void recordShow(Context context) {
        // Read then write, not atomic: two concurrent calls can lose a count.
        int count = getGdtCount(context) + 1;
        putString(context, "gdt-day", today());
        putInt(context, "gdt-count", count);
    }

    public static int getNewsBatch(Context context, String type) {
        return getInt(context, "news-batch-" + type);
    }

    public static void saveNewsBatch(Context context, String type, int batch) {
        putInt(context, "news-batch-" + type, batch);
    }
}
