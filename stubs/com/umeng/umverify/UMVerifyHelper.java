/*
 * Stand-in for Umeng's UMVerifyHelper (com.umeng.umverify), a phone-number sign-in service that is
 * not rebuilt here: the sign-in environment is never available, and checkEnvAvailable says so.
 */
package com.umeng.umverify;

import android.content.Context;

import com.umeng.umverify.listener.UMTokenResultListener;

public class UMVerifyHelper {

	private final UMTokenResultListener listener;

	private UMVerifyHelper(UMTokenResultListener listener) {
		this.listener = listener;
	}

	public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
		return new UMVerifyHelper(listener);
	}

	public void checkEnvAvailable(int type) {
		listener.onTokenFailed("sign-in service not available");
	}
}
