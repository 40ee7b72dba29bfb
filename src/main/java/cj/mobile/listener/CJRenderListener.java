/*
 * Ad events: load, show and click, or error code and message.
 */
package cj.mobile.listener;

public interface CJRenderListener {
    void onLoad();

    void onShow();

    void onClick();

    void onError(String code, String message);
}
