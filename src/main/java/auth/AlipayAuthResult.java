/*
 * Turns an Alipay authorisation answer map into fields. The status and memo are read straight from
 * the map. The result string is then split on '&', and each key=value pair whose key is one of
 * five known names fills its field, while other keys are ignored.
 */
package auth;

import java.util.Map;

/**
 * The answer of an Alipay authorisation: resultStatus, memo and result, where result holds
 * key=value pairs joined by '&'. A field that the answer doesn't hold is null.
 */
public class AlipayAuthResult {

	private String resultStatus;
	private String resultMemo;
	private String resultCode;
	private String authCode;
	private String alipayOpenId;
	private String dealCycle;
	private String outTradeNo;

	/**
	 * @param removeBraces whether values come wrapped in {…}, which is then removed
	 */
	public AlipayAuthResult(Map<String, String> rawResult, boolean removeBraces) {
		// A null map leaves every field null.
		if (rawResult == null) {
			return;
		}
		resultStatus = value(rawResult.get("resultStatus"), removeBraces);
		resultMemo = value(rawResult.get("memo"), removeBraces);
		String result = value(rawResult.get("result"), removeBraces);
		if (result == null) {
			return;
		}
		// When a key repeats, the later pair overwrites the earlier one.
		for (String pair : result.split("&")) {
			int eq = pair.indexOf('=');
			// A pair is split at its first '=', so "auth_code=a=b" gives authCode "a=b"; a pair
			// with no '=' is skipped.
			if (eq < 0) {
				continue;
			}
			String key = pair.substring(0, eq);
			String value = value(pair.substring(eq + 1), removeBraces);
			if (key.equals("result_code")) {
				resultCode = value;
			} else if (key.equals("auth_code")) {
				authCode = value;
			} else if (key.equals("alipay_open_id")) {
				alipayOpenId = value;
			} else if (key.equals("deal_cycle")) {
				dealCycle = value;
			} else if (key.equals("out_trade_no")) {
				outTradeNo = value;
			}
		}
	}

	private static String value(String value, boolean removeBraces) {
		// Strips only one outer pair, and only when both ends match: "{9000}" becomes "9000", but
		// "{9000" stays as it is.
		if (removeBraces && value != null && value.startsWith("{") && value.endsWith("}")) {
			return value.substring(1, value.length() - 1);
		}
		return value;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResultMemo() {
		return resultMemo;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getAuthCode() {
		return authCode;
	}

	public String getAlipayOpenId() {
		return alipayOpenId;
	}

	public String getDealCycle() {
		return dealCycle;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}
}
