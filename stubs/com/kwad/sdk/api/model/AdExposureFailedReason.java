// Stand-in for the Kuaishou ad SDK: why a loaded ad was not shown (it lost the bidding).
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    public int winEcpm;
    public int adnType;
    public String adnName;

    @Override
    public String toString() {
        return "winEcpm=" + winEcpm + " adnType=" + adnType + " adnName=" + adnName;
    }
}
