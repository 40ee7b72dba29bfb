// Stand-in for Huawei Ads' request parameters (com.huawei.hms.ads.AdParam): plain, no real ad service.
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        public Builder addBiddingParamMap(String adId, BiddingParam param) {
            return this;
        }

        public AdParam build() {
            return new AdParam();
        }
    }
}
