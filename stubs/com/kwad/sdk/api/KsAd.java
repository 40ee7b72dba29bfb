// Stand-in for the Kuaishou ad SDK: what every KS ad object shares (slot id, price, bidding notices).
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import standin.StandInAds;

abstract class KsAd {
    final String posId;

    KsAd(String posId) {
        this.posId = posId;
    }

    public int getECPM() {
        return StandInAds.ecpm(posId);
    }

    public void setBidEcpm(int ecpm, int secondEcpm) {
        StandInAds.log("KS", "win " + posId + " at " + ecpm + ", second " + secondEcpm);
    }

    public void reportAdExposureFailed(int ecpm, AdExposureFailedReason reason) {
        StandInAds.log("KS", "loss " + posId + " at " + ecpm + ": " + reason);
    }
}
