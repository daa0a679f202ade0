/*
 * Looks up task targets in the LitePal database by id. Companion.getInstance exposes one shared
 * repository, which returns the instance built once in SingletonHolder's static field when that
 * class is first initialized.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import net.galmetec.lifeup.models.TaskTargetModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.litepal.LitePal;

public final class TaskTargetRepository {
    @NotNull
    public static final Companion Companion = new Companion(null);

    public TaskTargetRepository() {
    }

    @NotNull
    public static TaskTargetRepository getInstance() {
        return Companion.getInstance();
    }

    @Nullable
    public final TaskTargetModel findTargetById(long id) {
        // The id is bound as a string parameter to the "id = ?" clause; findLast returns the last
        // matching row, or null when there is none.
        return LitePal.where("id = ?", String.valueOf(id)).findLast(TaskTargetModel.class);
    }

    /**
     * Kotlin constructor overload that takes an ignored marker and just runs the no-argument
     * constructor.
     */
    public TaskTargetRepository(DefaultConstructorMarker constructorMarker) {
        this();
    }

    public final static class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        @NotNull
        public final TaskTargetRepository getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }
    }

    public final static class SingletonHolder {
        @NotNull
        public static final SingletonHolder INSTANCE = new SingletonHolder();
        @NotNull
        public static final unnamed.TaskTargetRepository sharedInstance = new unnamed.TaskTargetRepository(null);

        @NotNull
        public final unnamed.TaskTargetRepository getInstance() {
            return sharedInstance;
        }
    }
}
