/*
 * Creates PlayInstallChecker instances wired to the runtime, a package checker and a process-wide
 * result holder.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicReference;

public class InstallerFactory {
    /**
     * Starts as null and is shared by every checker that create returns, so all of them hold the
     * same reference.
     */
    public static final AtomicReference<Boolean> cachedResult = new AtomicReference<>(null);

    public static @NonNull PlayInstallChecker create(@NonNull Context context) {
        return new PlayInstallCheckerImpl(
                context,
                Runtime.getRuntime(),
                new PackageChecker(context, context.getPackageManager()),
                cachedResult
        );
    }
}
