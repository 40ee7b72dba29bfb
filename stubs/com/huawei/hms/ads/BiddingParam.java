// Stand-in for Huawei Ads' bidding request parameter (com.huawei.hms.ads.BiddingParam): plain, no real ad service.
package com.huawei.hms.ads;

public class BiddingParam {
}
