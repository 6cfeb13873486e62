/*
 * Stand-in for the Alipay payment SDK's PayTask: the wallet that would take the signed order
 * string and let the buyer pay can't be had on the host, so by default no payment happens and
 * the answer is unpaid (resultStatus 4000, 订单支付失败). The wallet is one interface: only a
 * test may put another in its place.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** The buyer's wallet: takes the order string, answers resultStatus, memo and result. */
    public interface Wallet {
        Map<String, String> pay(String orderInfo);
    }

    /** No wallet on the host: nothing is paid. */
    public static final Wallet UNPAID = new Wallet() {
        @Override
        public Map<String, String> pay(String orderInfo) {
            Map<String, String> result = new HashMap<String, String>();
            result.put("resultStatus", "4000");
            result.put("memo", "支付宝客户端不可用");
            result.put("result", "");
            return result;
        }
    };

    public static Wallet wallet = UNPAID;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocks until the wallet answers; call it off the main thread. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        return wallet.pay(orderInfo);
    }
}
