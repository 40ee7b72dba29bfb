package com.torvalia.adsdk.lib.interf;

/** Set on the ad views; they report their show through the render listener instead. */
public interface AdShowListener {
}
