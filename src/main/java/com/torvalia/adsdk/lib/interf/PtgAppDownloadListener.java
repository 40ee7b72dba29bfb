/*
 * Receives a download's states: idle, progress or pause with total and current bytes and the file
 * name, failure, finish, install and cancel.
 */
package com.torvalia.adsdk.lib.interf;

public interface PtgAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName);

    void onDownloadFailed(String fileName);

    void onDownloadFinished(String fileName);

    void onInstalled(String fileName);

    void onDownloadCancel();
}
