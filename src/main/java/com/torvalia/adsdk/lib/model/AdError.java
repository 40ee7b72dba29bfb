package com.torvalia.adsdk.lib.model;

/**
 * A failure handed to listeners, made of a numeric code and a readable message.
 */
public interface AdError {
    int getErrorCode();

    String getMessage();
}
