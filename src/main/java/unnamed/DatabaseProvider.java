/*
 * Builds one shared HoldSource on first use from the given context and returns that same instance
 * afterwards.
 */
package unnamed;

import android.content.Context;

public final class DatabaseProvider {
    public static HoldSource instance;

    /**
     * Synchronized, so concurrent first calls build only one instance; once it is built, the
     * context passed to later calls is ignored.
     */
    public synchronized static HoldSource getDatabase(final Context context) {
        if (instance == null) {
            ModelHolder holder = new ModelHolder(null);
            holder.setModule(new LocalTestingHelper(ContextResolver.resolve(context)));
            instance = holder.build();
        }
        return instance;
    }

}
