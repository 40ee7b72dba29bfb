// Stand-in for TopOn's ad info (com.anythink.core.api.ATAdInfo): plain, no real ad service.
package com.anythink.core.api;

import standin.StandInAds;

public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    /** The slot's eCPM in yuan (CNY); nextUp so that x 100, truncated, gives the eCPM back. */
    public double getEcpm() {
        return Math.nextUp(StandInAds.ecpm(placementId) / 100.0);
    }

    /**
     * Fixed here; TopOn returns the account's currency.
     */
    public String getCurrency() {
        return "CNY";
    }
}
