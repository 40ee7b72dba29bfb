// Stand-in for Alipay's payment (com.alipay.sdk.app.PayTask), billing: no payment service; every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Alipay's payV2, this map has no "result" entry.
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Answers unpaid: resultStatus "6001" with a memo (the order string is not sent anywhere). */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "未支付");
        return result;
    }
}
