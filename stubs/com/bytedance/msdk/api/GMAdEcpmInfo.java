/*
 * Stand-in for the GroMore mediation SDK's price of a shown ad (com.bytedance.msdk, an ad
 * service). The stand-in ads have no price, so none hands one out.
 */
package com.bytedance.msdk.api;

public interface GMAdEcpmInfo {

    String getPreEcpm();
}
