package cj.mobile.core;

import java.io.IOException;

/** Result of an AdHttpClient request, called on the OkHttp thread. */
public interface HttpCallback {
    void onSuccess(String body);

    /**
     * Runs off the main thread; post to it before touching views.
     */
    void onFailure(IOException e);
}
