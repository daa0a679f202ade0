/*
 * Declares the task and category data operations the app uses: lookups and updates keyed by task
 * id, list queries by date, range and filter, alarm and notification setup, and Kotlin suspend
 * functions seen as methods taking a Continuation and returning Object. DefaultImpls holds static
 * helpers that fill in Kotlin default arguments. Each helper takes the repository, the explicit
 * arguments, a bit mask of omitted parameters and a marker, replaces omitted values with defaults
 * and forwards to the interface method.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.galmetec.lifeup.datasource.network.vo.TeamTaskVO;
import net.galmetec.lifeup.models.CategoryModel;
import net.galmetec.lifeup.models.TaskModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TaskRepository {

   void setUserLanguage(@NotNull String language);

   @NotNull
   List<TaskModel> getTasksForDate(@NotNull Calendar calendar);

   boolean isTaskFinished(long taskId);

   boolean isParentIdEmpty(@Nullable Long parentId);

   @NotNull
   List<CategoryModel> listCategory(boolean includeHidden, boolean includeArchived);

   /**
    * Suspend function: the result arrives through the Continuation, and the Object return is
    * either the value or the coroutine suspension marker, hence the nullable Object type.
    */
   @Nullable
   Object getTaskTitleAsync(long taskId, @NotNull Continuation<? super UserDataModel> continuation);

   boolean updateTaskCategory(long categoryId, @NotNull TaskModel taskModel);

   int getTaskStatus(long taskId);

   boolean isTaskRepeat(long taskId);

   /**
    * includeCompleted has no default; the other parameters can be filled in by
    * DefaultImpls.getUncompletedTodoList.
    */
   @Nullable
   Object getUncompletedTodoList(boolean includeCompleted, @NotNull String query, @Nullable Long categoryId, boolean includeSubTasks, @Nullable String sortOrder, @NotNull  Continuation<? super List<TaskModel>> continuation);

   boolean isTaskArchived(long taskId);

   boolean hasDataChanged();

   void deleteTask(long taskId);

   @Nullable
   TaskModel getTaskById(long taskId);

   /**
    * DefaultImpls lets all three arguments be omitted, giving null, an empty key and an empty
    * order.
    */
   void saveSortInfoToCurrentCategory(@Nullable Boolean ascending, @NotNull String sortKey, @NotNull String sortOrder);

   int getTaskSortOrder(long taskId);

   void removeTaskAlarm(long taskId);

   boolean isTaskOverdue(long taskId);

   @Nullable
   Object checkTaskHidden(long taskId, @NotNull Continuation<? super Boolean> continuation);

   boolean isCategoryExists(@Nullable Long categoryId);

   boolean addOrUpdateTeamTask(@NotNull TeamTaskVO teamTask, long teamId, @NotNull String extra);

   boolean isTaskEditable(@NotNull TaskModel taskModel);

   int countTasksForDate(@NotNull Calendar calendar, boolean includeCompleted);

   @NotNull
   List<TaskModel> getTodayTasks(boolean includeCompleted);

   @Nullable
   Object countSubTasks(long taskId, @NotNull Continuation<? super Integer> continuation);

   int getTaskCount();

   int updateTaskTitle(long taskId, @NotNull String title);

   @Nullable
   Object countCompletedSubTasks(long taskId, @NotNull Continuation<? super Integer> continuation);

   @Nullable
   Object asyncGetUncompletedTodoList(boolean includeCompleted, @NotNull String query, @Nullable Long categoryId, boolean includeSubTasks, @Nullable String sortOrder, @NotNull Continuation<? super List<ExtendTaskItem>> continuation);

   @NotNull
   List<TaskModel> getUncompletedTodoListForWidget(boolean includeCompleted, @NotNull String query, @Nullable Long categoryId, boolean includeSubTasks);

   boolean isTaskDueOn(@NotNull TaskModel taskModel, @NotNull Date activeDate);

   @Nullable
   Object loadWidgetData(@NotNull Continuation<? super Unit> continuation);

   @NotNull
   List<TaskModel> getTasksForDateNoDone(@NotNull Calendar calendar);

   int getTaskPriority(long taskId);

   int computeDayDiff(int day, int today);

   @Nullable
   Long getTaskCategoryId(@NotNull TaskModel taskModel);

   boolean updateTaskStatus(long taskId, @NotNull TaskModel taskModel);

   @Nullable
   String getCurrentSortKey();

   boolean setOrUpdateAlarm(long taskId, long alarmTime, @NotNull Context context, boolean overwrite);

   @NotNull
   List<TaskModel> searchTasks(@NotNull String query);

   @NotNull
   ArrayList<Integer> getTaskIdList(int categoryId);

   void resetTaskStatus(long taskId);

   int getSubTaskCount(long parentTaskId);

   @NotNull
   List<TaskModel> getTasksInRange(@NotNull Date date, int startDay, int endDay, long timestamp, @Nullable TaskFilter filter);

   boolean isCategoryEmpty(@Nullable Long categoryId);

   int restartTask(long taskId, long timestamp, boolean repeatable);

   @Nullable
   Object loadAllTasks(@NotNull Continuation<? super List<TaskModel>> continuation);

   @Nullable
   TaskModel copyTask(@NotNull TaskModel taskModel, boolean newTitle);

   boolean setTaskNote(long taskId, @NotNull String note, int noteId);

   int getTaskRepeatCount(long taskId);

   int getTaskRemainCount(long taskId);

   @Nullable
   Object getTaskDetail(long taskId, @NotNull Continuation<? super TaskDetails.TaskDetail> continuation);

   @Nullable
   Object loadCategories(boolean includeHidden, boolean includeArchived, @NotNull Continuation<? super ResultWrapper<? extends List<CategoryModel>>> continuation);

   int countTasksByName(@NotNull String name);

   @Nullable
   Object countTaskLogs(long taskId, @NotNull Continuation<? super Integer> continuation);

   boolean isTaskLocked(long taskId);

   void initNotifications(@NotNull Context context);

   @Nullable
   String getLastError();

   @Nullable
   TaskModel repeatTask(@Nullable Long taskId, boolean skipUpdate);

   @Nullable
   Object loadTaskReward(long titleId, @NotNull Continuation<? super TaskRewardData> continuation);

   void refreshTaskList();

   @NotNull
   List<TaskModel> checkAndUpdateOverdueTask(@Nullable Handler.Callback callback, @Nullable WeakReference<TaskListView> taskListViewRef);

   @Nullable
   TaskModel getCurrentTask();

   boolean finishTodoItem(@Nullable Long taskId, float progress);

   int getTaskProgress(long taskId);

   @Nullable
   Long getCategoryId(@NotNull CategoryModel categoryModel);

   @Nullable
   Object getMaxTaskId(@NotNull Continuation<? super Long> continuation);

   @NotNull
   List<TaskModel> getTasksOfMonth(@NotNull Calendar calendar);

   boolean isCategoryVisible(@NotNull CategoryModel categoryModel);

   boolean setTaskPriority(@NotNull TaskModel taskModel, int priority);

   @NotNull
   List<TaskModel> getTasksByFilter(int startDay, int endDay, long timestamp, @Nullable TaskFilter filter);

   boolean isLoggedIn();

   int getTaskTotal();

   @Nullable
   Object countTasksInPeriod(long startDay, long endDay, long timestamp, @NotNull Continuation<? super Integer> continuation);

   boolean isSyncing();

   @NotNull
   String getTaskDescription(long taskId);

   boolean isCategoryLocked(@Nullable Long categoryId);

   @NotNull
   String getTaskTitle(long taskId);

   /**
    * Bit n of mask marks parameter n as omitted, counting from 0 after the repository; a non-null
    * marker means a super call, which each helper rejects.
    */
   public static final class DefaultImpls {
      public static Object getUncompletedTodoList(TaskRepository taskRepository, boolean hasNote, String includeFinished, Long includeDescription, boolean taskTitleId, String includeSubtasks, Continuation  personTaskId, int mask, Object marker) {
         // The marker is checked before the mask is read, so a rejected call changes nothing.
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUncompletedTodoList");
         }
         // Bits 2, 4, 8 and 16 map to query, categoryId, includeSubTasks and sortOrder; bit 1 is
         // not read, so the first boolean comes from the caller. For mask 6, query becomes an
         // empty string and categoryId null, while the rest pass through.
         String query = (mask & 2) != 0 ? "" : includeFinished;
         Long categoryId = (mask & 4) != 0 ? null : includeDescription;
         boolean includeSubTasks = (mask & 8) != 0 ? false : taskTitleId;
         String sortOrder = (mask & 16) != 0 ? null : includeSubtasks;
         // The raw Continuation is cast unchecked to the typed form the interface method expects.
         return taskRepository.getUncompletedTodoList(hasNote, query, categoryId, includeSubTasks, sortOrder, (Continuation<? super List<TaskModel>>) personTaskId);
      }

      public static Object asyncGetUncompletedTodoList(TaskRepository hasNote, boolean taskRepository, String query, Long categoryId, boolean string, String personTaskId, Continuation taskTitleId, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: asyncGetUncompletedTodoList");
         }
         // Only bits 2, 4 and 16 are read here; the boolean in the fourth position is forwarded as
         // given.
         if((int)(mask & 2) != 0){
            query = "";
         }
         String sortOrder;
         Long resolvedCategoryId = (mask & 4) != 0 ? null : categoryId;
         sortOrder = (mask & 16) != 0 ? null : personTaskId;
         return hasNote.asyncGetUncompletedTodoList(taskRepository, query, resolvedCategoryId, string, sortOrder,(Continuation<? super List<ExtendTaskItem>>) taskTitleId);
      }

      public static void saveSortInfoToCurrentCategory(TaskRepository taskRepository, Boolean ascending, String sortKey, String sortOrder, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: saveSortInfoToCurrentCategory");
         }
         // Bits 1, 2 and 4 cover all three parameters: mask 7 forwards null, an empty key and an
         // empty order.
         Boolean ascendingValue = (mask & 1) != 0 ? null : ascending;
         String sortKeyValue = (mask & 2) != 0 ? "" : sortKey;
         String sortOrderValue = (mask & 4) != 0 ? "" : sortOrder;
         taskRepository.saveSortInfoToCurrentCategory(ascendingValue, sortKeyValue, sortOrderValue);
      }

      public static boolean addOrUpdateTeamTask(TaskRepository taskRepository, TeamTaskVO teamTaskVO, long teamId, String extra, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addOrUpdateTeamTask");
         }
         // Bit 4 is the third parameter, extra; teamTaskVO and teamId always come from the caller.
         return taskRepository.addOrUpdateTeamTask(teamTaskVO, teamId, (mask & 4) != 0 ? "" : extra);
      }

      public static List checkAndUpdateOverdueTask(TaskRepository taskRepository, Handler.Callback timeFinish, WeakReference timeHasFinished, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: checkAndUpdateOverdueTask");
         }
         // Each parameter becomes null independently, so mask 3 forwards two nulls and mask 1
         // keeps only the weak reference.
         return taskRepository.checkAndUpdateOverdueTask((mask & 1) != 0 ? null : timeFinish, (mask & 2) != 0 ? null : timeHasFinished);
      }

      public static boolean finishTodoItem(TaskRepository taskRepository, Long taskId, float progress, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: finishTodoItem");
         }
         // Omitting progress, bit 2, passes 1.0f; taskId has no default.
         return taskRepository.finishTodoItem(taskId, (mask & 2) != 0 ? 1.0f : progress);
      }

      public static int restartTask(TaskRepository taskRepository, long taskId, long timestamp, boolean repeatable, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: restartTask");
         }
         // The default timestamp is read from the clock each time the helper runs; for mask 6 both
         // timestamp and repeatable are replaced, the latter with true.
         if((int)(mask & 2) != 0){
            timestamp = System.currentTimeMillis();
         }
         return taskRepository.restartTask(taskId, timestamp, (mask & 4) != 0 ? true : repeatable);
      }

      public static List listCategory(TaskRepository taskRepository, boolean includeHidden, boolean includeArchived, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: listCategory");
         }
         // Only includeArchived, bit 2, has a default, false; includeHidden always comes from the
         // caller.
         return taskRepository.listCategory(includeHidden, (mask & 2) != 0 ? false : includeArchived);
      }

      public static boolean setOrUpdateAlarm(TaskRepository taskRepository, long taskId, long alarmTime, Context context, boolean overwrite, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setOrUpdateAlarm");
         }
         // Bit 8 is the fourth parameter, overwrite, which defaults to false; taskId, alarmTime
         // and context have no defaults.
         return taskRepository.setOrUpdateAlarm(taskId, alarmTime, context, (mask & 8) != 0 ? false : overwrite);
      }

      public static TaskModel repeatTask(TaskRepository taskRepository, Long taskId, boolean skipUpdate, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: repeatTask");
         }
         // Omitting skipUpdate, bit 2, passes true, while the same bit in copyTask gives false.
         return taskRepository.repeatTask(taskId, (mask & 2) != 0 ? true : skipUpdate);
      }

      public static TaskModel copyTask(TaskRepository taskRepository, TaskModel taskModel, boolean newTitle, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: copyTask");
         }
         // newTitle defaults to false; taskModel has no default.
         return taskRepository.copyTask(taskModel, (mask & 2) != 0 ? false : newTitle);
      }

      public static List getUncompletedTodoListForWidget(TaskRepository taskRepository, boolean includeCompleted, String query, Long categoryId, boolean includeSubTasks, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUncompletedTodoListForWidget");
         }
         // Bits 2, 4 and 8 set query to an empty string, categoryId to null and includeSubTasks to
         // false; includeCompleted has no default.
         return taskRepository.getUncompletedTodoListForWidget(includeCompleted, (mask & 2) != 0 ? "" : query, (mask & 4) != 0 ? null : categoryId, (mask & 8) != 0 ? false : includeSubTasks);
      }
   }
}
