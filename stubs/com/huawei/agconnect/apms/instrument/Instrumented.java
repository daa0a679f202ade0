// Stand-in for Huawei AGConnect APMS (performance monitoring SDK, not on Maven Central):
// the marker annotation its bytecode instrumentation puts on instrumented classes.
package com.huawei.agconnect.apms.instrument;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
