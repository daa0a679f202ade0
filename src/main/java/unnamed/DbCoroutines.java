package unnamed;

import org.jetbrains.annotations.NotNull;

public final class DbCoroutines {

    @NotNull
    public static final qb1 dbScope = zc1.d("DB");

    @NotNull
    public static final y21 dbContext() {
        // Each call builds a new context from dbScope and the IO dispatcher.
        return dbScope.plus(wc1.b(null, 1, null)).plus(IoDispatcher.INSTANCE.get());
    }
}
