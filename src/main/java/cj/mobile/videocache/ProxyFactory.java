package cj.mobile.videocache;

import android.content.Context;

/** The one VideoProxy of the process, so a video preloaded by one screen plays from the cache in another. */
public class ProxyFactory {
    private static VideoProxy proxy;

    /**
     * Synchronized so two first calls cannot make two proxies; the application context keeps no
     * activity alive.
     */
    public static synchronized VideoProxy getProxy(Context context) {
        if (proxy == null) {
            proxy = new VideoProxy(context.getApplicationContext());
        }
        return proxy;
    }
}
