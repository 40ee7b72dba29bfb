/*
 * Ad events, with video start and end between show and click.
 */
package cj.mobile.listener;

public interface CJFullListener {
    void onLoad();

    void onShow();

    void onVideoStart();

    void onVideoEnd();

    void onClick();

    void onClose();

    void onError(String code, String message);
}
