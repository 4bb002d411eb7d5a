/*
 * Parses a payment result string in two levels. The string is split on ";", the "result" value
 * loses its first and last characters, and that value is split on "&" to read sign_type and sign
 * with quotes removed. The method returns 2 when every step succeeds and 0 on any exception.
 */
package com.tencent.mtt.plugin.alipay;

import org.json.JSONObject;

public class ResultChecker {
	String result;

	ResultChecker(String result) {
		this.result = result;
	}

	int checkResult() {

		int ret = 2;
		try {
			JSONObject retJson = BaseHelper.stringToJson(result, ";");

			String ret1 = retJson.getString("result");
			// For example, "{abc}" becomes "abc". A value shorter than two characters throws,
			// which leads to a return of 0.
			ret1 = ret1.substring(1, ret1.length() - 1);

			retJson = BaseHelper.stringToJson(ret1, "&");

			String signType = retJson.getString("sign_type");
			signType = signType.replace("\"", "");

			String sign = retJson.getString("sign");
			sign = sign.replace("\"", "");
		} catch  (Exception e) {
			e.printStackTrace();
			ret = 0;
		}

		return ret;
	}
}
