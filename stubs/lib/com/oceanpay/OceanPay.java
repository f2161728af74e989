// Stand-in for the OceanPay payment SDK (billing service, not rebuilt): every payment answers unpaid/failed; only a test's own call to setNextResultPaidForTest makes one paid.
package com.oceanpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OceanPay {

    /** Gets the payment result: param is a List of Map rows (order_number, payment_status, payment_id, ...). */
    public interface OceanPayListener {
        void onResult(Object param, boolean success, Map<String, Object> errReason);
    }

    private static OceanPay instance;
    /** Payment id the next payment answers paid with; null means the next payment fails. Set only by tests. */
    private static String nextPaidPaymentIdForTest;

    private boolean testMode;
    private String account;
    private String terminal;
    private String secureCode;

    public static synchronized OceanPay getInstance() {
        if (instance == null) {
            instance = new OceanPay();
        }
        return instance;
    }

    /** For tests only: the next startPayWithParams answers paid with this payment id (once). */
    public static synchronized void setNextResultPaidForTest(String paymentId) {
        nextPaidPaymentIdForTest = paymentId;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setSecureCode(String secureCode) {
        this.secureCode = secureCode;
    }

    /** Answers on the main thread, after the call returns, as the payment page would. */
    public void startPayWithParams(Activity activity, Map<String, String> params, final OceanPayListener listener) {
        String paidId;
        synchronized (OceanPay.class) {
            paidId = nextPaidPaymentIdForTest;
            nextPaidPaymentIdForTest = null;
        }
        final boolean paid = paidId != null;
        Map<String, Object> row = new HashMap<>();
        row.put("order_number", params.get("order_number"));
        row.put("order_amount", params.get("order_amount"));
        row.put("order_currency", params.get("order_currency"));
        row.put("methods", params.get("methods"));
        row.put("payment_risk", "");
        if (paid) {
            row.put("payment_status", "1");
            row.put("payment_id", paidId);
            row.put("payment_details", "0:Success");
            row.put("payment_solutions", "");
        } else {
            row.put("payment_status", "0");
            row.put("payment_id", "");
            row.put("payment_details", "0:No payment service is available");
            row.put("payment_solutions", "");
        }
        final List<Map<String, Object>> result = new ArrayList<>();
        result.add(row);
        final Map<String, Object> errReason = new HashMap<>();
        if (!paid) {
            errReason.put("payment_details", row.get("payment_details"));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(result, paid, errReason);
                }
            }
        });
    }
}
