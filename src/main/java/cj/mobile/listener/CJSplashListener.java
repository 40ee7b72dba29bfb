/*
 * Ad events: load, show, click, close, or error code and message.
 */
package cj.mobile.listener;

public interface CJSplashListener {
    void onLoad();

    void onShow();

    void onClick();

    void onClose();

    void onError(String code, String message);
}
