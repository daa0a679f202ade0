/*
 * Holds two shared executors, one main and one background, created once when this class loads.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class Executors {
    public static final Executor mainExecutor = new MainExecutor();
    public static final Executor backgroundExecutor = new BackgroundExecutor();
}
