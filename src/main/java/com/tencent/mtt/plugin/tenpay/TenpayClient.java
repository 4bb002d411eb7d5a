package com.tencent.mtt.plugin.tenpay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.engine.AppEngine;
import com.tenpay.android.service.TenpayServiceHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TenpayClient {
    Context context;
    private static int minIntervalMs = 800;
    /**
     * Starting one interval in the past lets the first pay after class load pass the throttle.
     */
    private static long lastPayTime = System.currentTimeMillis()-minIntervalMs;
    /**
     * Static, so request codes keep rising across every TenpayClient instance.
     */
    private static int requestCounter = 1;
    /**
     * Kept so that payWithService can save the original URL if the service must be installed
     * first.
     */
    private String pendingUrl;

    public TenpayClient(Context _context) {
        context = _context;
    }

    public void pay(String url) {
        Map params = new HashMap();
        params.put("caller", "com.tencent.mtt");

        long nowTime = System.currentTimeMillis();
        // Calls closer than 800 ms to the last accepted one are dropped. For example, an accepted
        // call at t=1000 and another at t=1500 gives 500 < 800, so the second returns.
        if (nowTime-lastPayTime < minIntervalMs) {
            return;
        }
        pendingUrl = url;
        lastPayTime = nowTime;

        int urlType = Utils.parseTenpayUrl(url, params);
        // Type 0, an unparsable URL, does nothing, though it still resets the throttle time.
        if (urlType == 1) { // by app
            payWithService(params, requestCounter++);
        } else if (urlType == 2) {
            openUrl((String)params.get("webpay_url"));
        }
    }

    void payWithService(Map params, int requestCode) {
        TenpayServiceHelper helper = new TenpayServiceHelper(context);

        helper.setLogEnabled(false);
        // Without the service, pay returns after starting the install; the payment is retried
        // through the receiver.
        if (!helper.isTenpayServiceInstalled()) {
            TenpayInstallReceiver.setPendingInstallUrl(pendingUrl);
            helper.installTenpayService();
            return;
        }

        Handler handler = new TenpayResultHandler(this);
        helper.pay(params, handler, requestCode);
    }

    public static void openUrl(String url) {
        if (!StringUtil.isEmpty(url)) {
            // The message goes to the browser's main handler, which receives the URL in obj.
            Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(1001);
            msg.obj = url;
            msg.arg1 = 2;
            msg.sendToTarget();
        }
    }

    /**
     * Parses the service's JSON reply and opens a follow-up URL when one applies. Malformed JSON,
     * a non-numeric status or bad indexes are only printed.
     */
    final void handlePayResult(String msg) {
        try {
            JSONObject msgObj = new JSONObject(msg);
            if (msgObj == null ) return;
            int statusCode = Integer.parseInt(msgObj.getString("statusCode"));
            String payResult = msgObj.getString("result");
            
            String callbackUrl = null;
            if (msgObj.has("callback_url"))
            	callbackUrl = msgObj.getString("callback_url");
            
            String bankUrl = null;
            if (msgObj.has("bank_url"))
            	bankUrl = msgObj.getString("bank_url");
            
            if (statusCode == 0) { // success
            	// The pay_result value sits between the encoded "=" (%3d) and the next encoded "&"
            	// (%26), or runs to the end. For example, "pay_result%3D0%26x" becomes
            	// "pay_result%3d0%26x" after lowercasing: "%3d" is at 10, so the value starts at
            	// 13, "%26" is at 14, and the value is "0". A missing "%3d" gives a start of 2,
            	// and the parse fails into the NumberFormatException catch.
            	int payStatusPosition = payResult.indexOf("pay_result");
    			if(payStatusPosition>=0){
    				String tempPayResult = payResult.substring(payStatusPosition).toLowerCase();
    				int payStatusPositionOffset = tempPayResult.indexOf("%3d") + 3;
    				int payStatusEnd = tempPayResult.indexOf("%26");
    				if (payStatusEnd < 0) payStatusEnd = tempPayResult.length();
    				String payStatus = tempPayResult.substring(payStatusPositionOffset, payStatusEnd);
    				int payStatusValue = Integer.parseInt(payStatus);
    				if(payStatusValue == 0 && !TextUtils.isEmpty(callbackUrl)){
    					TenpayClient.openUrl(callbackUrl); 
    				}
    			}
            } else if (1 == statusCode) {
                if (!TextUtils.isEmpty(bankUrl))
                	TenpayClient.openUrl(bankUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
