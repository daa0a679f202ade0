// Stand-in for Huawei AGConnect APMS (performance monitoring SDK, not on Maven Central):
// activity lifecycle timings are not recorded here.
package com.huawei.agconnect.apms.instrument;

public final class AppInstrumentation {
    private AppInstrumentation() {
    }

    public static void onActivityCreateBegin(String activityName) {
    }

    public static void onActivityCreateEnd() {
    }

    public static void onActivityStartBegin(String activityName) {
    }

    public static void onActivityStartEnd() {
    }

    public static void onActivityRestartBegin(String activityName) {
    }

    public static void onActivityRestartEnd() {
    }

    public static void onActivityResumeBegin(String activityName) {
    }

    public static void onActivityResumeEnd() {
    }
}
