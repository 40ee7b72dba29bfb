// Stand-in for the JY ad SDK: what every JY ad object shares (slot id, price, request id, bidding notices).
package cn.jy.ad.sdk.jyapi;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import standin.StandInAds;

abstract class JyAd {
    final String codeId;
    private final Map<String, Object> extraInfo = Collections.singletonMap("request_id", UUID.randomUUID().toString());

    JyAd(String codeId) {
        this.codeId = codeId;
    }

    public int getEcpm() {
        return StandInAds.ecpm(codeId);
    }

    /** Holds the request id of this load. */
    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void reportBiddingSuccess(Map<String, Object> info) {
        StandInAds.log("JY", "win " + codeId + " " + info);
    }

    public void reportBiddingFail(Map<String, Object> info) {
        StandInAds.log("JY", "loss " + codeId + " " + info);
    }
}
