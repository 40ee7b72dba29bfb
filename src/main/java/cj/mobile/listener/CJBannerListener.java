/*
 * Events of an ad: load, show, click, close, or error code.
 */
package cj.mobile.listener;

public interface CJBannerListener {
    void onLoad();

    void onShow();

    void onClick();

    void onClose();

    void onError(String code, String message);
}
