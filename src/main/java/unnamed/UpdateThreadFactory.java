/*
 * Supplies threads that all share the name UpdateListenerExecutor; daemon status and priority come
 * from the thread that creates them.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class UpdateThreadFactory implements ThreadFactory {
    public static final ThreadFactory factory = new UpdateThreadFactory();

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "UpdateListenerExecutor");
    }
}
