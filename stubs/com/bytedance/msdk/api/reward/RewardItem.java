/*
 * Stand-in for the GroMore mediation SDK's reward (com.bytedance.msdk, an ad service); a type only.
 */
package com.bytedance.msdk.api.reward;

public interface RewardItem {
}
