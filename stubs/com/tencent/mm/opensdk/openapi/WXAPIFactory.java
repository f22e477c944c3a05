/*
 * Stand-in for the WeChat open SDK's WXAPIFactory (com.tencent.mm.opensdk), a billing and sign-in
 * service that is not rebuilt here. The IWXAPI it hands out always answers unpaid: registerApp and
 * sendReq return false and never call back; handleIntent passes on a response that a started
 * intent carries (extras "wx_resp_type", "wx_resp_errcode"), but never a success.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("wx_resp_type")) {
					return false;
				}
				int type = intent.getIntExtra("wx_resp_type", 0);
				BaseResp resp = type == 1 ? new SendAuth.Resp() : new BaseResp(type);
				resp.errCode = intent.getIntExtra("wx_resp_errcode", -1);
				if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
					resp.errCode = -1; // this stand-in never reports a success
				}
				handler.onResp(resp);
				return true;
			}
		};
	}
}
