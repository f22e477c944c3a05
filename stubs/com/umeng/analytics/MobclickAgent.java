/*
 * Stand-in for Umeng's MobclickAgent (com.umeng.analytics), an analytics service that is not
 * rebuilt here: it records nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onKillProcess(Context context) {
	}
}
