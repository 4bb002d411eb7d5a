/*
 * Starts a payment through the external secure-pay service and interprets the result string it
 * sends back. pay() blocks overlapping requests with the static inPayment flag, saves the request
 * for AlipayInstallReceiver, checks that the service is installed, appends the channel field and
 * hands the order to MobileSecurePayer. The result arrives through PayResultHandler, which calls
 * handleResult and then clears the flag. A callback URL parsed from the result is posted to the
 * main handler as message 1001.
 */
package com.tencent.mtt.plugin.alipay;

import com.tencent.padbrowser.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.engine.AppEngine;

public class AlipayClient {
	/**
	 * The flag is static so that AlipayInstallReceiver, PayResultHandler and ConfirmClickListener
	 * can clear it through setPaying. While it is true, pay() returns without doing anything.
	 */
	static boolean inPayment = false;
	private static AlipayClient instance = new AlipayClient();

	Context context = null;

	private ProgressDialog progressDialog = null;

	static String TAG = "AlipayClient";

	private AlipayClient() {
		inPayment = false;
		context = AppEngine.getInstance().getContext();
	}

	/**
	 * The field is set when the class loads, so this normally returns that same object.
	 */
	public static AlipayClient getInstance() {
		if (instance == null) {
			instance = new AlipayClient();
		}

		return instance;
	}

	/**
	 * For example, a="1" becomes a="1"&pay_channel_id="10020". Null or empty content is returned
	 * unchanged.
	 */
	private String appendChannelId(String content) {
		if (StringUtil.isEmpty(content)) {
			return content;
		}

		StringBuilder sb = new StringBuilder();
		sb.append(content);
		// 加入支付宝的渠道号
		sb.append("&");
		sb.append("pay_channel_id");
		sb.append("=");
		sb.append("\"" + "10020" + "\"");

		Logger.log("alipay", "appendChannleId() content=" + sb);
		return sb.toString();
	}

	public void pay(String content) {
        // A call made while a payment is in progress returns at once and does not save its
        // request.
        if(!inPayment){
            inPayment = true;
        }else{
            return;
        }

		if (context == null) {
			context = AppEngine.getInstance().getContext();
		}

		// check to see if the MobileSecurePay is already installed.
		// 检测安全支付服务是否安装
		MobileSecurePayHelper helper = new MobileSecurePayHelper(context);
		// 保存请求，安装完成后由AlipayInstallReceiver继续支付
		AlipayInstallReceiver.setPendingRequest(content);

		// When the service is missing, checkInstalled has already shown the install dialog. The
		// flag is cleared here so that the saved request can be replayed after installation.
		boolean isMobile_spExist = helper.checkInstalled();
		if (!isMobile_spExist) {
			inPayment = false;
			return;
		}

		// Empty content is checked only after the install check, so an empty request can still
		// trigger the install prompt.
		if (StringUtil.isEmpty(content)) {
			inPayment = false;
			return;
		}

		try {
			String orderInfo = appendChannelId(content);
			
			MobileSecurePayer msp = new MobileSecurePayer();
			
			// Request type 1 is the only type that handleResult acts on.
			msp.payAsync(orderInfo, new PayResultHandler(this),
					1, (Activity) context);

		} catch (Exception ex) {
		    // The flag is cleared so the user can try again after the failure toast.
		    inPayment = false;
			ex.printStackTrace();
			Toast.makeText(context, R.string.pay_start_failed,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Parses the result string for type 1 only. It closes the progress dialog, pulls out the memo
	 * and any callback URL, and opens the callback when the ResultChecker value is not 1. If
	 * parsing throws, a non-empty memo is shown in a dialog instead.
	 */
	final void handleResult(String content, int requestType) {
		switch (requestType) {
		case 1: {
			try {
				// 关闭等待条
			    
			    dismissProgress();
				String tent = "";
				String strRet = content;
				String memo = "";
				try {

					tent = "memo=";
					// For example, with "memo={ok};result={x}" the start is 0+5+1=6 and the end is
					// 9-1=8, which gives "ok". The extra 1 at each end skips the characters that
					// wrap the memo value.
					int balanceST = strRet.indexOf(tent);
					int balanceED = strRet.indexOf(";result=");
					memo = strRet.substring(balanceST + tent.length() + 1,
							balanceED - 1);

					String strCallBackUrl = "callBackUrl=";
					int lenCallBackUrl = strCallBackUrl.length();
					int lenOfCallUrl = strRet.indexOf(strCallBackUrl);
					String strLocalURl = null;
					if (lenOfCallUrl != -1) {
						// The extra 1 skips the character after "callBackUrl=", and the final
						// character of the whole string is dropped. For example,
						// ...callBackUrl="u" at the end yields u. This works only when that field
						// comes last.
						lenOfCallUrl += 1;
						strLocalURl = strRet.substring(lenCallBackUrl
								+ lenOfCallUrl, strRet.length() - 1);
					}
					String strCall_Back_URL = "call_back_url=";
					int lenOfURLCall = strRet.indexOf(strCall_Back_URL);
					String strURLCall = null;

					if (lenOfURLCall != -1) {
						// The start moves past call_back_url=" to the first character of the
						// value, and the end is the next quote. For example, call_back_url="a.b"
						// at index 0 gives the span 15 to 18, which is "a.b".
						lenOfURLCall += strCall_Back_URL.length() + 1;
						int lenOfRightQuote = strRet.indexOf('"', lenOfURLCall + 1);
						strURLCall = strRet.substring(lenOfURLCall,
								lenOfRightQuote);
					}

					ResultChecker resultChecker = new ResultChecker(strRet);
					// ResultChecker returns 2 after a full parse and 0 if parsing throws, so
					// either value leads here to opening the callback.
					if (resultChecker.checkResult() != 1) {
						// callBackUrl is preferred, and call_back_url is used only when the former
						// is missing or empty.
						if (!StringUtil.isEmpty(strLocalURl)) {
							// 回传callback address
							openCallbackUrl(strLocalURl);
						} else if (!StringUtil.isEmpty(strURLCall)) {
							openCallbackUrl(strURLCall);
						}
					}

				} catch (Exception e) {
				    e.printStackTrace();
    				// memo is still "" when the memo extraction itself threw, so no dialog is
    				// shown in that case.
    				if(memo.equalsIgnoreCase("memo=") ||StringUtil.isEmpty(memo)){
    				    // do nothing
    				}else{
                        BaseHelper.showDialog((Activity) context,
                                StringUtil.getString(R.string.pay_result_title), memo,
                                R.drawable.pay_dialog_icon);
    				}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
		default:
			break;
		}
	}

	/**
	 * Logs the URL and posts it only when it is non-empty. The second log line runs either way.
	 */
	private void openCallbackUrl(String strLocalURl) {
		if (!TextUtils.isEmpty(strLocalURl)) {
			Logger.log("alipay", "localURL=" + BaseHelper.formatUrl(strLocalURl));
			
	        sendResultMessage(strLocalURl);						
			
		}

		Logger.log("alipay", "call_back_url=" + strLocalURl);
	}

	public static void sendResultMessage(String url) {
		if(!StringUtil.isEmpty(url)){
			// Message 1001 carries the URL in obj and 2 in arg1 to the application's main handler.
			Message message = AppEngine.getInstance().getMainHandler().obtainMessage(1001);
            message.obj = url;
            message.arg1 = 2;	
            message.sendToTarget();
		}
	}
	
	void dismissProgress(){
	    try{
	        if(progressDialog != null){
	            progressDialog.dismiss();
	            progressDialog = null;
	        }
	    }catch (Exception e) {
	        e.printStackTrace();
        }
	}
	
	
    /**
     * Lets the listeners and handlers in this package end a payment so that pay() accepts the next
     * one.
     */
    public static void setPaying(boolean paying){
        inPayment = paying;
    }
}
