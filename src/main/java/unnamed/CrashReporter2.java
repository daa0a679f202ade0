/*
 * Sends each reported throwable to Huawei AGConnect's crash service as a recorded, non-fatal
 * exception.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import com.huawei.agconnect.crash.AGConnectCrash;

import org.jetbrains.annotations.NotNull;

public final class CrashReporter2 implements CrashReporter {
    public CrashReporter2() {
    }

    @Override
    public void report(@NotNull Throwable throwable) {
        // A null argument throws NullPointerException here, before the crash service is called.
        Intrinsics.checkNotNullParameter(throwable, "e");
        AGConnectCrash.getInstance().recordException(throwable);
    }
}
