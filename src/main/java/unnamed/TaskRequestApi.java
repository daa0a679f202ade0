/*
 * Fetches a task list for an optional id and a statistics period, wrapped in a Result.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TaskRequestApi {
    @NotNull
    Result<TaskListResponse> requestTasks(@Nullable Long id, @NotNull StatisticsPeriod taskRequestParams);
}
