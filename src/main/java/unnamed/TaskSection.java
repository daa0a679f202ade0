/*
 * List entry for a sectioned adapter. Each entry is either a header with a title or a row holding
 * a task.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.SectionEntity;

import net.galmetec.lifeup.models.TaskModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TaskSection extends SectionEntity<TaskModel> {
    @Nullable
    public final TaskModel getTaskModel() {
        // Returns the task given to the item constructor, while the header constructor passes no
        // task.
        return this.t;
    }

    public TaskSection(boolean isHeader, @NotNull String header) {
        super(isHeader, header);
        // This check runs only after super has already received the header.
        Intrinsics.checkNotNullParameter(header, "header");
    }

    public TaskSection(@NotNull TaskModel taskModel) {
        super(taskModel);
        Intrinsics.checkNotNullParameter(taskModel, "taskModel");
    }
}
