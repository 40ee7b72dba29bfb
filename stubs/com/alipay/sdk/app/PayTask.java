// Stand-in for Alipay's payment (com.alipay.sdk.app.PayTask), billing: no payment service; every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** Only a test calls this, to make payV2 answer paid ("9000"). */
    public static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** Answers unpaid: resultStatus "6001" with a memo (the order string is not sent anywhere). */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paidForTest ? "9000" : "6001");
        result.put("memo", paidForTest ? "支付成功" : "未支付");
        return result;
    }
}
