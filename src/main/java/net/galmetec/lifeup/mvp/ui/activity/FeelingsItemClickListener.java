/*
 * Handles taps on child views of a feelings row by opening a popup menu with view, favorite, edit
 * and delete actions for that row. Each action works on the FeelingsItem at the clicked position
 * and its FeelingsModel, then redraws the adapter row or asks the activity's presenter to delete.
 * The activity gives access to its adapter and presenter and is used to start the task detail
 * screen.
 */
package net.galmetec.lifeup.mvp.ui.activity;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.ui.deprecated.ToDoItemDetailActivity;
import net.galmetec.lifeup.models.FeelingsModel;

import org.jetbrains.annotations.NotNull;

import unnamed.EditFeelingsDialog;
import unnamed.EditorStyles;
import unnamed.FeelingsItem;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemPopupMenu;
import unnamed.Unit;
import unnamed.FeelingsPresenter;

public final class FeelingsItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Used to start screens, reach the adapter and obtain the presenter.
     */
    private final FeelingsActivity activity;

    /**
     * Shows the popup menu of the clicked feelings item.
     *
     * @param adapter  The BaseQuickAdapter where the click happened
     * @param view     The view that was clicked
     * @param position The position of the view int the adapter
     */
    @Override
    public final void onItemChildClick(@NotNull BaseQuickAdapter adapter, @NotNull View view, int position) {
        // A row that is not a FeelingsItem, including a null item, gets no menu.
        Object item = adapter.getItem(position);
        FeelingsItem feelingsItem = (item instanceof FeelingsItem) ? (FeelingsItem) item : null;
        if (feelingsItem != null) {
            ItemPopupMenu itemPopupMenu = new ItemPopupMenu(view);
            itemPopupMenu.setMenuPreparer(menu -> {
                // 初始化 viewAction
                FeelingsModel feelingsModel = feelingsItem.getFeelingsModel();
                // A missing model or task id counts as 0, which hides the view entry; only ids
                // above 0 get a view action that opens the linked task by that id.
                Long relatedItemId = feelingsModel != null ? feelingsModel.getTaskModelId() : null;
                long longValue = relatedItemId != null ? relatedItemId : 0;
                if (longValue > 0) {
                    itemPopupMenu.setViewAction(() -> {
                        Intent intent = new Intent(activity, ToDoItemDetailActivity.class);
                        intent.putExtra("id", longValue);
                        activity.startActivity(intent);
                        return Unit.INSTANCE;
                    });
                } else {
                    MenuItem viewItemMenu = menu.findItem(R.id.view_item);
                    viewItemMenu.setVisible(false);
                }
                return Unit.INSTANCE;
            });
            itemPopupMenu.setFavoriteAction(() -> {
                FeelingsModel feelingsModel = feelingsItem.getFeelingsModel();
                if(feelingsModel != null){
                    // Flips the favorite flag and saves it, then redraws the row; with no model
                    // only the redraw happens.
                    feelingsModel.setFav(!feelingsModel.isFav());
                    feelingsModel.save();
                }
                activity.mAdapter.refreshNotifyItemChanged(position);
                return Unit.INSTANCE;
            });
            itemPopupMenu.setEditAction(() -> {
                EditFeelingsDialog editor = new EditFeelingsDialog(activity, EditorStyles.INSTANCE.getDefault());
                editor.setOnConfirm(((dialog, description, pictures, text, photos) -> {
                    FeelingsModel oldFeelingsModel = feelingsItem.getFeelingsModel();
                    if(oldFeelingsModel != null){
                        String currentText = oldFeelingsModel.getContent();
                    }
                    FeelingsModel oldFeelingsModel2 = feelingsItem.getFeelingsModel();
                    ArrayList<String> oldPhotos = null;
                    if(oldFeelingsModel2 != null){
                        oldPhotos = oldFeelingsModel2.getAttachments();
                    }

                    boolean shouldRefresh = false;
                    // Only changed fields are written: new text goes to both the item and its
                    // model, and a photo list that differs from the old attachments replaces them.
                    if (!Intrinsics.areEqual(feelingsItem.getCharContent(), text)) {
                        shouldRefresh = true;
                        feelingsItem.setCharContent(text);
                        FeelingsModel feelingsModel = feelingsItem.getFeelingsModel();
                        if(feelingsModel != null){
                            feelingsModel.setContent(text);
                        }
                    }

                    if (!Intrinsics.areEqual(oldPhotos, photos)) {
                        shouldRefresh = true;
                        FeelingsModel feelingsModel = feelingsItem.getFeelingsModel();
                        if(feelingsModel != null){
                            // A photo list that is not an ArrayList sets the attachments to null.
                            feelingsModel.setAttachments(photos instanceof ArrayList ? (ArrayList)photos : null);
                        }
                    }

                    // The row is redrawn only when text or photos changed.
                    if (shouldRefresh) {
                        adapter.refreshNotifyItemChanged(position);
                    }

                    return Unit.INSTANCE;
                }));
                editor.show(feelingsItem.getFeelingsModel());
                return Unit.INSTANCE;
            });
            itemPopupMenu.setDeleteAction(() -> {
                // The row leaves the list before the model is deleted through the presenter;
                // position is the one captured when the row was clicked.
                adapter.remove(position);
                FeelingsPresenter presenter = activity.getFeelingsPresenter();
                if(presenter != null){
                    presenter.deleteFeelings(feelingsItem.getFeelingsModel());
                }
                return Unit.INSTANCE;
            });
            itemPopupMenu.show();
        }

    }

    /**
     * Keeps the activity that owns the adapter this listener is attached to.
     */
    public FeelingsItemClickListener(FeelingsActivity activity){
        super();
        this.activity = activity;
    }

}
