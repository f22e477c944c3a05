/*
 * Stand-in for the WeChat open SDK's IWXAPI (com.tencent.mm.opensdk); WXAPIFactory hands out the
 * one implementation, which always answers unpaid.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
