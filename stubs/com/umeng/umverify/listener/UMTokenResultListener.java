/*
 * Stand-in for Umeng's UMTokenResultListener (com.umeng.umverify): what UMVerifyHelper reports to.
 */
package com.umeng.umverify.listener;

public interface UMTokenResultListener {

	void onTokenSuccess(String result);

	void onTokenFailed(String result);
}
