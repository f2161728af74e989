// Stand-in for the OceanPay payment SDK (billing service, not rebuilt): every payment answers unpaid/failed; only a test's own call to setNextResultPaidForTest makes one paid.
package com.oceanpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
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
        final Map<String, Object> row = new HashMap<>();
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
        final Handler main = new Handler(Looper.getMainLooper());
        final Runnable answer = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(result, paid, errReason);
                }
            }
        };
        final String noticeUrl = params.get("noticeUrl");
        if (!paid || noticeUrl == null || noticeUrl.isEmpty()) {
            main.post(answer);
            return;
        }
        // A paid payment: the provider first tells the merchant's server (noticeUrl), then answers the app.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendNotice(noticeUrl, row);
                main.post(answer);
            }
        }).start();
    }

    /** The provider's server-to-server notice: a form POST of the payment row to the merchant's noticeUrl. */
    private static void sendNotice(String noticeUrl, Map<String, Object> row) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, Object> e : row.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(noticeUrl).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            try (InputStream in = c.getInputStream()) {
                while (in.read() != -1) { }
            }
            c.disconnect();
        } catch (IOException e) {
            // the merchant's server can't be reached: the payment stays unconfirmed there
        }
    }
}
