/*
 * payV2 ignores both arguments and answers at once; Alipay's runs the payment first.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay App Pay SDK's PayTask (a billing service, not rebuilt here). It has only
 * the members the app calls and never reports a payment as made: every payV2 answers resultStatus
 * "4000" (system error), so the app's payment screens show the payment as failed and unpaid.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers at once with the result map the app reads: resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "支付服务不可用");
        return result;
    }
}
