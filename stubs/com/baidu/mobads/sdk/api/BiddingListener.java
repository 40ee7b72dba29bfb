// Stand-in for Baidu's bidding result callback (com.baidu.mobads.sdk.api.BiddingListener): plain, no real ad service.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public interface BiddingListener {
    void onBiddingResult(boolean success, String msg, HashMap<String, Object> result);
}
