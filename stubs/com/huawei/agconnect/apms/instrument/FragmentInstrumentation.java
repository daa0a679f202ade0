// Stand-in for Huawei AGConnect APMS (performance monitoring SDK, not on Maven Central):
// fragment lifecycle timings are not recorded here.
package com.huawei.agconnect.apms.instrument;

public final class FragmentInstrumentation {
    private FragmentInstrumentation() {
    }

    public static void onCreateViewFragmentBegin(String fragmentName, String declaringClass) {
    }

    public static void onCreateViewFragmentEnd(String fragmentName, String declaringClass) {
    }

    public static void onStartFragmentBegin(String fragmentName, String declaringClass) {
    }

    public static void onStartFragmentEnd(String fragmentName, String declaringClass) {
    }

    public static void onResumeFragmentBegin(String fragmentName, String declaringClass) {
    }

    public static void onResumeFragmentEnd(String fragmentName, String declaringClass) {
    }
}
