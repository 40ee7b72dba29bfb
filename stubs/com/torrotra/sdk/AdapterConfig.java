// Stand-in for the HX ad SDK's settings of a custom adapter (com.torrotra.sdk.AdapterConfig).
package com.torrotra.sdk;

public class AdapterConfig {
    final String appId;
    final String appKey;
    final String spaceId;
    final int biddingType;
    final int basePrice;

    public AdapterConfig(String appId, String appKey, String spaceId, int biddingType, int basePrice) {
        this.appId = appId;
        this.appKey = appKey;
        this.spaceId = spaceId;
        this.biddingType = biddingType;
        this.basePrice = basePrice;
    }
}
