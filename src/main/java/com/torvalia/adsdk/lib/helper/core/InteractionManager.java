package com.torvalia.adsdk.lib.helper.core;

/**
 * Holds only the interstitial screen's intent key.
 */
public class InteractionManager {
    /** Intent extra of PtgInteractionActivity: the key of its ad in InteractionMessageHandler. */
    public static final String ADVERT_HASH_CODE_KEY = "ptg_advert_hash_code";
}
