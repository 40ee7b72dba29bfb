// Stand-in for the HX ad SDK's constants of custom adapters (com.torrotra.sdk.AdConstants).
package com.torrotra.sdk;

public final class AdConstants {
    public static final String TAG = "HXSDK";
    /** A reward video space id starting with this is handed on to the PTG adapter, which also logs with it. */
    public static final String PTG_PREFIX = "ptg";
    public static final int BIDDING_TYPE_NONE = 0;
    /** The adapter bids with the price of the loaded ad. */
    public static final int BIDDING_TYPE_PRICE = 1;
    public static final String ERROR_CONTEXT_NULL = "context_null";
    public static final String ERROR_SDK_NOT_IMPORTED = "sdk_not_imported";
    public static final String ERROR_AD_NULL = "ad_null";
    public static final String ERROR_CONTEXT_NOT_ACTIVITY = "context_not_activity";
    public static final String ERROR_SHOW_EXCEPTION = "show_exception";

    private AdConstants() {
    }
}
