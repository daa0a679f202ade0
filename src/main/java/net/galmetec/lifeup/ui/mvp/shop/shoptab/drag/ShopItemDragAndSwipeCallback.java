/*
 * Limits drag-to-reorder moves in a sectioned shop list, where rows are either category headers or
 * shop items. onMove resolves the row under each view holder through the stored adapter, down to
 * its ShopItemModel. A null at any step leaves that model null. When both rows are items, the move
 * depends on their category ids. A header as the source refuses the move, and every other case
 * falls through to the library's default onMove.
 */
package net.galmetec.lifeup.ui.mvp.shop.shoptab.drag;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;

import net.galmetec.lifeup.models.ShopItemModel;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import unnamed.CollectionUtils;
import unnamed.SectionShopItemModel;
import unnamed.ShopItemInfo;

public final class ShopItemDragAndSwipeCallback extends ItemDragAndSwipeCallback {
    @NotNull
    public final BaseItemDraggableAdapter<SectionShopItemModel, BaseViewHolder> dragAdapter;

    public ShopItemDragAndSwipeCallback(@NotNull BaseItemDraggableAdapter<SectionShopItemModel, BaseViewHolder> baseItemDraggableAdapter) {
        super(baseItemDraggableAdapter);
        Intrinsics.e(baseItemDraggableAdapter, "adapter");
        this.dragAdapter = baseItemDraggableAdapter;
    }

    @Override
    public boolean onMove(@NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder source, @NotNull RecyclerView.ViewHolder target) {
        Intrinsics.e(recyclerView, "recyclerView");
        Intrinsics.e(source, "source");
        Intrinsics.e(target, "target");
        SectionShopItemModel sourceItem = CollectionUtils.getOrNull(this.dragAdapter.getData(), this.dragAdapter.getViewHolderPosition(source));
        ShopItemInfo sourceInfo = sourceItem == null ? null : sourceItem.getShopItemInfo();
        ShopItemModel sourceModel = sourceInfo == null ? null : sourceInfo.getShopItemModel();
        SectionShopItemModel targetItem = CollectionUtils.getOrNull(this.dragAdapter.getData(), this.dragAdapter.getViewHolderPosition(target));
        ShopItemInfo targetInfo = targetItem == null ? null : targetItem.getShopItemInfo();
        ShopItemModel targetModel = targetInfo == null ? null : targetInfo.getShopItemModel();
        // Shop items may only be moved within their own category
        if (sourceModel != null && targetModel != null) {
            return Intrinsics.a(sourceModel.getShopCategoryId(), targetModel.getShopCategoryId());
        }
        // Category headers cannot be dragged
        if ((sourceItem == null ? null : sourceItem.getCategoryInfo()) != null) {
            return false;
        }
        return super.onMove(recyclerView, source, target);
    }
}
