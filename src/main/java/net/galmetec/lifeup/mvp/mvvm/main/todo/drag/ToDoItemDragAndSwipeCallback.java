/*
 * Limits drag-and-drop reordering in a to-do list of task rows and section headers. While a row is
 * dragged, onMove is asked about each row it passes over. Both rows are looked up in the shared
 * adapter's data, and the callback either refuses the move or lets the base class carry it out.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo.drag;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import net.galmetec.lifeup.models.TaskModel;

import org.jetbrains.annotations.NotNull;

import unnamed.ToDoListItem;
import unnamed.ToDoSection;
import unnamed.ToDoTaskItem;

public final class ToDoItemDragAndSwipeCallback extends ItemDragAndSwipeCallback {

    /**
     * Held so that onMove can map view holders back to list items through the adapter's positions.
     */
    public final BaseItemDraggableAdapter<ToDoListItem, BaseViewHolder> adapter;

    public ToDoItemDragAndSwipeCallback(@NotNull BaseItemDraggableAdapter<ToDoListItem, BaseViewHolder> adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    @Override
    public boolean onMove(@NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder source, @NotNull RecyclerView.ViewHolder target) {
        // 检查两个 ViewHolder 对应的数据项是否具有相同的分类
        ToDoListItem sourceItem = CollectionsKt.getOrNull(adapter.getData(), adapter.getViewHolderPosition(source));
        ToDoTaskItem sourceTaskItem = sourceItem != null ? sourceItem.getTaskItem() : null;
        TaskModel sourceTask = sourceTaskItem != null ? sourceTaskItem.getTaskModel() : null;

        ToDoListItem targetItem = CollectionsKt.getOrNull(adapter.getData(), adapter.getViewHolderPosition(target));
        ToDoTaskItem targetTaskItem = targetItem != null ? targetItem.getTaskItem() : null;
        TaskModel targetTask = targetTaskItem != null ? targetTaskItem.getTaskModel() : null;

        // 检查是否是相同的子分区
        if (sourceTask != null && targetTask != null) {
            // Two tasks may swap only within one category: ids 3 and 3 pass, 3 and 5 are refused,
            // and two null ids count as equal.
            return Intrinsics.areEqual(sourceTask.getCategoryId(), targetTask.getCategoryId());
        } else {
            // 如果拖动的是分区名称
            ToDoSection sourceIsSection = sourceItem != null ? sourceItem.getSection() : null;
            // Reached when either row is not a task, so a task dropped onto a header also goes to
            // the base class.
            if (sourceIsSection != null) {
                // 不允许将分区名称拖动到任何其他位置
                return false;
            } else {
                // 允许将普通项目拖动到分区名称上
                return super.onMove(recyclerView, source, target);
            }
        }
    }
}
