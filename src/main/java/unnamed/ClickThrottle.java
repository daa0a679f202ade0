/*
 * Throttles repeated actions using one process-wide record of the last tag and the time of its
 * last attempt. The record lives in static fields shared by every caller. Companion.tryAcquire
 * reads that record and then overwrites it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

public final class ClickThrottle {

    /**
     * Starts at 0, so the first attempt under the initial tag passes unless the interval exceeds
     * the current epoch milliseconds.
     */
    public static long lastTimeMillis;

    @NotNull
    public static String lastTag = "default";

    @NotNull
    public static final Companion Companion = new Companion(null);

    public static final long getLastTimeMillis() {
        return lastTimeMillis;
    }

    public static final String getLastTag() {
        return lastTag;
    }

    public static final void setLastTimeMillis(long lastTimeMillis) {
        ClickThrottle.lastTimeMillis = lastTimeMillis;
    }

    public static final void setLastTag(String lastTag) {
        ClickThrottle.lastTag = lastTag;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // A new tag always passes; the same tag passes only once the interval has elapsed since its last attempt.
        public final boolean tryAcquire(int intervalMillis, @NotNull String tag) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            long currentTimeMillis = System.currentTimeMillis();
            // Computed before the record changes. For example, with interval 500 and the last
            // "save" at 1000, a "save" at 1300 gives 300 and is refused, while one at 1600 passes.
            boolean sameTagIntervalExceeded = Intrinsics.areEqual(ClickThrottle.getLastTag(), tag) && currentTimeMillis - ClickThrottle.getLastTimeMillis() >= ((long) intervalMillis);
            if (!Intrinsics.areEqual(ClickThrottle.getLastTag(), tag)) {
                ClickThrottle.setLastTag(tag);
                ClickThrottle.setLastTimeMillis(currentTimeMillis);
                return true;
            }
            // The time is refreshed even on refusal, so quick repeats keep pushing the window
            // back. Taps at 1000, 1300 and 1700 with interval 500 refuse both later taps.
            ClickThrottle.setLastTimeMillis(currentTimeMillis);
            return sameTagIntervalExceeded;
        }
    }
}
