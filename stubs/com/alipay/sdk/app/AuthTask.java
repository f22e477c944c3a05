/*
 * Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app), a sign-in service that is not
 * rebuilt here. Every authorisation comes back with the cancelled status 6001 and no auth code.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

	public AuthTask(Activity activity) {
	}

	public Map<String, String> authV2(String authInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", "6001");
		return result;
	}
}
