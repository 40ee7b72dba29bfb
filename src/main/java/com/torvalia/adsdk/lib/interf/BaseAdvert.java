/*
 * Lets an ad ask whether its app, or its activity, is in the background.
 */
package com.torvalia.adsdk.lib.interf;

public interface BaseAdvert {
    boolean isAppInBackground();

    boolean isAtyInBackground();
}
