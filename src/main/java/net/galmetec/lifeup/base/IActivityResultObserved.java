/*
 * Contract for an object that accepts and drops IActivityResultListener registrations, each passed
 * as a non-null listener.
 */
package net.galmetec.lifeup.base;

import org.jetbrains.annotations.NotNull;

public interface IActivityResultObserved {

    void registerActivityResultListener(@NotNull IActivityResultListener listener);
    void unregisterActivityResultListener(@NotNull IActivityResultListener listener);
}
