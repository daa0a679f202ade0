/*
 * Shows a bottom sheet with the task templates in a list the user can sort by dragging, and turns
 * each user action into a call to one of the callbacks given to the constructor. bindView builds
 * the adapter over a copy of the templates and wires up dragging, taps, a menu for each item and
 * the add button. The show*Dialog methods open confirmation or input dialogs that first change the
 * adapter's list and then report the change. Selecting (when the callback agrees), overriding and
 * adding close the sheet, while renaming and deleting keep it open so the list updates in place.
 * Adding a template once three exist is gated by a membership check.
 */
package net.galmetec.lifeup.view.task;

import android.annotation.SuppressLint;
import android.text.InputType;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.ArrayList;
import java.util.List;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.adapters.TaskTemplateCategoryAdapter;
import net.galmetec.lifeup.base.dialog.BaseBottomSheetDialogFragment;
import net.galmetec.lifeup.databinding.DialogTaskTemplateBinding;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlinx.coroutines.BuildersKt;
import unnamed.CrashReporter;
import unnamed.Database;
import unnamed.TimeUtils;
import unnamed.FeatureFlags;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import unnamed.AppLogger;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.PromptTimer;
import unnamed.RefreshMembership;
import net.galmetec.lifeup.ui.mvvm.add.task.TaskTemplate;
import unnamed.ToastHelper;
import kotlin.Unit;
import unnamed.UserState;

public final class TaskTemplateSelectDialog extends BaseBottomSheetDialogFragment<DialogTaskTemplateBinding> {
    /**
     * The list given at construction; the adapter works on its own copy, so drags, renames and
     * deletes do not change this list.
     */
    @NotNull
    public final List<TaskTemplate> templates;
    /**
     * Returns whether the sheet should close after a tap on a template.
     */
    @NotNull
    public final Function1<TaskTemplate, Boolean> onTemplateSelected;
    @NotNull
    public final Function1<String, Unit> onTemplateAdded;
    @NotNull
    public final Function1<TaskTemplate, Unit> onTemplateDeleted;
    /**
     * Receives the changed template and its id, which is always read from that same template.
     */
    @NotNull
    public final Function2<TaskTemplate, Long, Unit> onTemplateUpdated;
    /**
     * Receives the adapter's whole list, in its current order, after a drag ends.
     */
    @NotNull
    public final Function1<List<TaskTemplate>, Unit> onOrderChanged;

    public TaskTemplateSelectDialog(
            @NotNull List<TaskTemplate> templates,
            @NotNull Function1<? super List<TaskTemplate>, Unit> onOrderChanged,
            @NotNull Function1<? super TaskTemplate, Boolean> onTemplateSelected,
            @NotNull Function2<? super TaskTemplate, ? super Long, Unit> onTemplateUpdated,
            @NotNull Function1<? super TaskTemplate, Unit> onTemplateDeleted,
            @NotNull Function1<? super String, Unit> onTemplateAdded
    ) {
        super(DialogTaskTemplateBinding::inflate);
        this.templates = templates;
        // The casts only narrow the wildcard parameter types to the exact field types; each
        // callback is stored as given.
        this.onOrderChanged = (Function1<List<TaskTemplate>, Unit>) onOrderChanged;
        this.onTemplateSelected = (Function1<TaskTemplate, Boolean>) onTemplateSelected;
        this.onTemplateUpdated = (Function2<TaskTemplate, Long, Unit>) onTemplateUpdated;
        this.onTemplateDeleted = (Function1<TaskTemplate, Unit>) onTemplateDeleted;
        this.onTemplateAdded = (Function1<String, Unit>) onTemplateAdded;
    }

    @Override
    public void bindView(@NotNull DialogTaskTemplateBinding view) {
        // The ArrayList copy keeps the adapter's edits on a separate list from the templates
        // field.
        final TaskTemplateCategoryAdapter adapter = new TaskTemplateCategoryAdapter(R.layout.item_category, new ArrayList<>(templates));

        view.tvTitle.setText(R.string.dialog_title_task_template);

        // The drag callback moves items inside the adapter's data; attaching the helper to the
        // RecyclerView is what lets touches start a drag.
        final ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(view.recyclerView);

        adapter.enableDragItem(itemTouchHelper);
        adapter.onAttachedToRecyclerView(view.recyclerView);
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(@Nullable RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(@Nullable RecyclerView.ViewHolder source, int from, @Nullable RecyclerView.ViewHolder target, int to) {
            }

            // Only the end of a drag is reported, once per gesture, with the full reordered list
            // rather than the from and to positions.
            @Override
            public void onItemDragEnd(@Nullable RecyclerView.ViewHolder viewHolder, int pos) {
                onOrderChanged.invoke(adapter.getData());
            }
        });

        view.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        view.recyclerView.setAdapter(adapter);

        // The sheet stays open whenever onTemplateSelected returns false.
        adapter.setOnItemClickListener((adp, v, position) -> {
            final TaskTemplate obj = (TaskTemplate) adp.getItem(position);
            if (onTemplateSelected.invoke(obj)) {
                dismiss();
            }
        });

        // A click on a child view opens a menu anchored at that view; the template and position
        // are captured now and passed to whichever dialog is chosen.
        adapter.setOnItemChildClickListener((adp, v, position) -> {
            final TaskTemplate template = adapter.getItem(position);
            final PopupMenu popupMenu = new PopupMenu(getContext(), v);
            popupMenu.inflate(R.menu.menu_task_template_item);
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                final int id = menuItem.getItemId();
                if (id == R.id.rename_item) {
                    showRenameDialog(adapter, template, position);
                } else if (id == R.id.override_item) {
                    showOverrideDialog(adapter, template, position);
                } else if (id == R.id.delete_item) {
                    showDeleteDialog(adapter, template, position);
                }

                // Every menu click is reported as handled, including ids that match none of the
                // three branches.
                return true;
            });

            popupMenu.show();
        });

        view.btnAdd.setOnClickListener(v -> {
            // Adding a template when three or more exist requires membership
            if (adapter.getData().size() >= 3 && !UserState.isGuest() && !UserState.isTrial() && !UserState.isBlocked() && !FeatureFlags.isEnabled()) {
                boolean isVip = true;
                if (UserState.isExpired()) {
                    long currentTime = System.currentTimeMillis();
                    PromptTimer promptTimer = PromptTimer.Default;
                    // A membership refresh is started in the background only when at least
                    // TimeUtils.daysToMillis(30) has passed since PromptTimer's last time. It is not
                    // awaited, so the check below reads the currently stored state.
                    if (currentTime - promptTimer.lastTime() >= TimeUtils.daysToMillis(30)) {
                        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshMembership(null));
                    }
                }
                Boolean vip;
                try {
                    // A thrown repository error reads as null instead of propagating.
                    vip = Database.Default.getRepository().isVip();
                } catch (Throwable t) {
                    vip = null;
                }
                // A null result, a false result and a repository error all count as not a member,
                // so the add is refused.
                isVip = vip != null && vip;

                // A refused add leaves the sheet open and shows a toast; if even the toast throws,
                // the error is logged and reported and the click still ends without opening the
                // add dialog.
                if (!isVip) {
                    try {
                        ToastHelper.Companion.show("该功能仅限会员使用\n会员权益请查阅[侧边栏]-[扩展]页面");
                        return;
                    } catch (Throwable th) {
                        AppLogger.error(th);
                        CrashReporter.getInstance().report(th);
                        return;
                    }
                }
            }

            // The add dialog is built before dismiss, while requireContext() can still reach the
            // context.
            showAddDialog(adapter);
            dismiss();
        });
    }

    /**
     * Asks for a name of up to 50 characters; since the dialog waits for the positive button and
     * disallows empty input, onTemplateAdded runs only when Continue is pressed with non-empty
     * text, and the adapter is not changed here.
     */
    @SuppressLint("CheckResult")
    public final void showAddDialog(TaskTemplateCategoryAdapter adapter) {
        final MaterialDialog dialog = new MaterialDialog(requireContext(), MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(R.string.add_task_template, null);
        dialog.message(R.string.add_task_template_desc, null, null);
        DialogInputExtKt.input(
                dialog,
                null,
                null,
                null,
                null,
                InputType.TYPE_CLASS_TEXT,
                50,
                true,
                false,
                (materialDialog, sequence) -> {
                    onTemplateAdded.invoke(sequence.toString());
                    return Unit.INSTANCE;
                }
        );
        dialog.positiveButton(R.string.btn_continue, null, null);
        dialog.negativeButton(R.string.btn_cancel, null, null);
        dialog.show();
    }

    /**
     * The position is the one captured when the menu opened; the row is removed before
     * onTemplateDeleted is called, so the visible list updates even though the sheet stays open.
     */
    public final void showDeleteDialog(TaskTemplateCategoryAdapter adapter, TaskTemplate template, int position) {
        MaterialDialog dialog = new MaterialDialog(requireContext(), MaterialDialog.getDEFAULT_BEHAVIOR());

        dialog.title(R.string.dialog_title_delete_task_template, null);
        dialog.message(R.string.dialog_delete_task_template_message, null, null);
        dialog.positiveButton(
                R.string.btn_continue, null, materialDialog -> {
                    adapter.remove(position);
                    onTemplateDeleted.invoke(template);
                    return Unit.INSTANCE;
                }
        );
        dialog.negativeButton(R.string.btn_cancel, null, null);
        dialog.show();
    }

    /**
     * On confirm, writes the same template back at its position, refreshes that row, reports it
     * with its own id, and then closes the sheet.
     */
    public final void showOverrideDialog(TaskTemplateCategoryAdapter adapter, TaskTemplate template, int position) {
        MaterialDialog dialog = new MaterialDialog(requireContext(), MaterialDialog.getDEFAULT_BEHAVIOR());

        dialog.title(R.string.override_task_template, null);
        dialog.message(R.string.override_task_template_message, null, null);
        dialog.positiveButton(
                R.string.btn_continue, null, materialDialog -> {
                    adapter.getData().set(position, template);
                    adapter.notifyItemChanged(position);
                    onTemplateUpdated.invoke(template, template.getId());
                    dismiss();
                    return Unit.INSTANCE;
                }
        );
        dialog.negativeButton(R.string.btn_cancel, null, null);
        dialog.show();
    }

    /**
     * Prefills the current name and, like the add dialog, reacts only to Continue pressed with
     * non-empty text of at most 50 characters.
     */
    @SuppressLint("CheckResult")
    public final void showRenameDialog(TaskTemplateCategoryAdapter adapter, TaskTemplate template, int position) {
        final MaterialDialog dialog = new MaterialDialog(requireContext(), MaterialDialog.getDEFAULT_BEHAVIOR());

        dialog.title(R.string.rename_task_template, null);

        DialogInputExtKt.input(
                dialog,
                null,
                null,
                template.getName(),
                null,
                InputType.TYPE_CLASS_TEXT,
                50,
                true,
                false,
                (materialDialog, sequence) -> {
                    // The copy keeps the id, order and template content and only swaps in the
                    // entered name.
                    final TaskTemplate renameTemplate = template.copy(template.getId(), template.getOrder(), sequence.toString(), template.getTemplate());
                    // Writes into the adapter's list directly and notifies only that row, so no
                    // other rows rebind; the sheet stays open afterwards.
                    adapter.getData().set(position, renameTemplate);
                    adapter.notifyItemChanged(position);
                    onTemplateUpdated.invoke(renameTemplate, renameTemplate.getId());
                    return Unit.INSTANCE;
                }
        );

        dialog.positiveButton(R.string.btn_continue, null, null);
        dialog.negativeButton(R.string.btn_cancel, null, null);
        dialog.show();
    }
}
