/*
 * Stand-in for the WeChat open SDK's SendAuth (com.tencent.mm.opensdk): the sign-in request and its
 * response (command type 1), which carries the sign-in code.
 */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		public String code;

		public Resp() {
			super(1);
		}
	}
}
