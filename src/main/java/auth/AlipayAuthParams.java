package auth;

import android.net.Uri;

import java.util.Map;
import java.util.TreeMap;

import app.data.SignUtil;

/**
 * Builds the signed parameter string of an Alipay authorisation request.
 */
public class AlipayAuthParams {

	/**
	 * The request's parameters, in key order.
	 */
	public static Map<String, String> buildAuthParams(String pid, String appId, String targetId, boolean rsa2) {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("pid", pid);
		params.put("app_id", appId);
		params.put("target_id", targetId);
		params.put("sign_type", rsa2 ? "RSA2" : "RSA");
		return params;
	}

	/**
	 * key=value pairs joined by '&', values URL-encoded.
	 */
	public static String buildOrderParam(Map<String, String> params) {
		return join(params, true);
	}

	/**
	 * "sign=" and the URL-encoded signature of the plain key=value string, or "" when the key
	 * can't sign.
	 */
	public static String getSign(Map<String, String> params, String privateKey, boolean rsa2) {
		String sign = SignUtil.sign(join(params, false), privateKey, rsa2);
		return sign == null ? "" : "sign=" + Uri.encode(sign);
	}

	private static String join(Map<String, String> params, boolean encode) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			String value = entry.getValue();
			sb.append(entry.getKey()).append('=').append(encode ? Uri.encode(value) : value);
		}
		return sb.toString();
	}
}
