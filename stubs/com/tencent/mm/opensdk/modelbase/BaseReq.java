/*
 * Stand-in for the WeChat open SDK's BaseReq (com.tencent.mm.opensdk): the type of every request
 * that IWXAPI.sendReq takes.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
