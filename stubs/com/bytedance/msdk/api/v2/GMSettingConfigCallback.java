/*
 * Stand-in for the GroMore mediation SDK's config callback (com.bytedance.msdk, an ad service).
 */
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {

    void configLoad();
}
