package unnamed;

import android.app.Dialog;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import net.galmetec.lifeup.view.task.TaskItemSelectBottomSheetDialog;

import org.jetbrains.annotations.NotNull;

/**
 * Picks one task for a filter: the task sheet ({@link TaskItemSelectBottomSheetDialog}) reports
 * the picked task, or its "none" row a cancel, to a {@link TaskSelectListener}.
 */
public final class TaskPickerDialog {
    @NotNull
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }

    /** Receives the picked task's id, or the cancel. */
    public abstract static class TaskSelectListener {
        @NotNull
        public final Context context;

        public TaskSelectListener(@NotNull Context context) {
            this.context = context;
        }

        public abstract void onTaskSelected(long taskId);

        public abstract void onCancel();
    }

    /**
     * The call form of the picker with its defaults (mask and marker as a default-argument
     * bridge); the sheet lists the tasks to do and their lists whatever the flags.
     */
    @NotNull
    public static Dialog create(@NotNull Companion companion, @NotNull Context context, boolean showCompleted,
                                boolean showGiveUp, boolean showOverdue, boolean showFrozen, boolean showHidden,
                                @NotNull TaskSelectListener listener, int mask, Object marker) {
        return new TaskItemSelectBottomSheetDialog(context,
                context instanceof LifecycleOwner ? (LifecycleOwner) context : null,
                context instanceof ActivityResultDispatcher ? (ActivityResultDispatcher) context : null)
                .getDialog((taskId, task) -> {
                    listener.onTaskSelected(taskId);
                    return kotlin.Unit.INSTANCE;
                }, () -> {
                    listener.onCancel();
                    return kotlin.Unit.INSTANCE;
                });
    }
}
