// Stand-in for Umeng's analytics SDK (MobclickAgent; an analytics service, not on Maven Central):
// nothing is reported; a profile event goes to the device log.
package com.umeng.analytics;

import android.util.Log;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    /** The signed-in profile ended (logout). */
    public static void onProfileSignOff() {
        Log.i("MobclickAgent", "profile sign-off");
    }
}
