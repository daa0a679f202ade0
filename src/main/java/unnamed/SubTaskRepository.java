/*
 * Reads subtask rows through LitePal, filtering by owning task id, completion status and reminder
 * time. listAllUpcomingSubTasks alone spans every task. A single shared instance is reached
 * through companion.getInstance, which delegates to a holder class. The class keeps no state, so
 * every result comes straight from the database on each call.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import java.util.List;

import net.galmetec.lifeup.models.SubTaskModel;

import org.jetbrains.annotations.NotNull;
import org.litepal.FluentQuery;
import org.litepal.LitePal;

public final class SubTaskRepository {

    /**
     * Shared companion; use its getInstance rather than the constructors to get the common
     * instance.
     */
    @NotNull
    public static final Companion companion = new Companion(null);

    public static final class SingletonHolder {
        @NotNull
        public static final SingletonHolder INSTANCE = new SingletonHolder();
        /**
         * Built when SingletonHolder is first initialized, which happens on the first getInstance
         * call.
         */
        @NotNull
        public static final SubTaskRepository instance = new SubTaskRepository(null);

        public SingletonHolder() {
        }

        @NotNull
        public final SubTaskRepository getInstance() {
            return instance;
        }
    }

    public static final class Companion {
        public Companion() {

        }

        @NotNull
        public final SubTaskRepository getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public SubTaskRepository() {

    }

    public SubTaskRepository(DefaultConstructorMarker marker) {
        this();
    }

    public final int countCompletedSubTasks(long taskModelId) {
        // Status 1 is matched as the string "1", and the id is bound as a string parameter rather
        // than concatenated into the SQL.
        FluentQuery where = LitePal.where("taskModelId = ? and taskStatus = ?", String.valueOf(taskModelId),
                String.valueOf(1));
        Intrinsics.checkNotNullExpressionValue(where, "where(\"taskModelId = ? and taskStatus = ?\", taskModelId.toString(), COMPLETED.toString())");
        // Returns 0 when the task has no matching rows.
        return where.count(SubTaskModel.class);
    }

    public final int countSubTasks(long taskModelId) {
        FluentQuery where = LitePal.where("taskModelId = ?", String.valueOf(taskModelId));
        Intrinsics.checkNotNullExpressionValue(where, "where(\"taskModelId = ?\", taskModelId.toString())");
        return where.count(SubTaskModel.class);
    }

    @NotNull
    public final List<SubTaskModel> listSubTasks(long taskModelId) {
        // Sorted by orderInCategory ascending; rows with equal order have no defined relative
        // order.
        FluentQuery order = LitePal.where("taskModelId = ?", String.valueOf(taskModelId)).order("orderInCategory asc");
        Intrinsics.checkNotNullExpressionValue(order, "where(\"taskModelId = ?\", taskModelId.toString()).order(\"orderInCategory asc\")");
        List find = order.find(SubTaskModel.class);
        Intrinsics.checkNotNullExpressionValue(find, "find(T::class.java)");
        return find;
    }

    @NotNull
    public final List<SubTaskModel> listUpcomingSubTasks(long taskModelId) {
        // Only the five listed columns are loaded, so the other fields of the returned models are
        // not filled from the database. The current time is read once at query time, and because
        // of >= a reminder due exactly now still matches. Status "0" selects uncompleted rows.
        FluentQuery where = LitePal
                .select("id", "remindTime", "taskStatus", "taskModelId", "content")
                .where("taskModelId = ? and remindTime >= ? and taskStatus = ?", String.valueOf(taskModelId),
                        String.valueOf(System.currentTimeMillis()), "0");
        Intrinsics.checkNotNullExpressionValue(where, "select(\"id\", \"remindTime\", \"taskStatus\", \"taskModelId\", \"content\")\n                .where(\"taskModelId = ? and remindTime >= ? and taskStatus = ?\", taskModelId.toString(), System.currentTimeMillis().toString(), ToDoItemConstants.UNCOMPLETED.toString())");
        List find = where.find(SubTaskModel.class);
        Intrinsics.checkNotNullExpressionValue(find, "find(T::class.java)");
        return find;
    }

    @NotNull
    public final List<SubTaskModel> listAllUpcomingSubTasks() {
        // Same filter as listUpcomingSubTasks without the task condition, so the upcoming
        // uncompleted subtasks of every task come back, in no set order.
        FluentQuery where = LitePal
                .select("id", "remindTime", "taskStatus", "taskModelId", "content")
                .where("remindTime >= ? and taskStatus = ?", String.valueOf(System.currentTimeMillis()),
                        "0");
        Intrinsics.checkNotNullExpressionValue(where, "select(\"id\", \"remindTime\", \"taskStatus\", \"taskModelId\", \"content\")\n                .where(\"remindTime >= ? and taskStatus = ?\", System.currentTimeMillis().toString(), ToDoItemConstants.UNCOMPLETED.toString())");
        List find = where.find(SubTaskModel.class);
        Intrinsics.checkNotNullExpressionValue(find, "find(T::class.java)");
        return find;
    }

    @NotNull
    public final List<SubTaskModel> listUpcomingSubTasksForTask(long taskId) {
        // Returns the same rows as listUpcomingSubTasks for the same id; only the order of the
        // conditions and bound arguments differs. Example: taskId 42 at time T binds T, "0" and
        // "42" in that order.
        FluentQuery where = LitePal
                .select("id", "remindTime", "taskStatus", "taskModelId", "content")
                .where("remindTime >= ? and taskStatus = ? and taskModelId = ?", String.valueOf(System.currentTimeMillis()),
                        "0", String.valueOf(taskId));
        Intrinsics.checkNotNullExpressionValue(where, "select(\"id\", \"remindTime\", \"taskStatus\", \"taskModelId\", \"content\")\n                .where(\"remindTime >= ? and taskStatus = ? and taskModelId = ?\", System.currentTimeMillis().toString(), ToDoItemConstants.UNCOMPLETED.toString(), taskModelId.toString())");
        List find = where.find(SubTaskModel.class);
        Intrinsics.checkNotNullExpressionValue(find, "find(T::class.java)");
        return find;
    }

    public final boolean hasSubTasks(long taskModelId) {
        LitePal companion = LitePal.INSTANCE;
        // True when at least one subtask row references this task id.
        return LitePal.isExist(SubTaskModel.class, "taskModelId = ?", String.valueOf(taskModelId));
    }
}
