/*
 * Shows a paged list of inventory records and lets the user delete one through a long press.
 * loadData requests the first page. showRecords builds the adapter and RecyclerView and registers
 * load-more, and appendRecords adds the pages that follow. A long press opens a popup menu
 * anchored to the row's text, choosing delete opens a confirmation dialog, and confirming asks the
 * presenter to delete the record. If the delete succeeds, the row at the pressed position is
 * removed and a message appears. The nested listeners each keep a reference to the one that
 * created them, so the confirm step reaches the activity through menuListener.listener.activity.
 */
package net.galmetec.lifeup.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;

import android.content.Context;
import android.view.MenuItem;
import android.widget.PopupMenu;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.adapters.InventoryRecordItemAdapter;
import net.galmetec.lifeup.base.MvpActivity;
import net.galmetec.lifeup.models.InventoryRecordModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.InventoryRecordPresenterImpl;
import unnamed.InventoryRecordPresenter;
import unnamed.InventoryRecordView;
import unnamed.MessageView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.lifecycle.LifecycleExtKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import unnamed.Unit;

public final class InventoryRecordActivity extends MvpActivity<InventoryRecordView, InventoryRecordPresenter>
        implements InventoryRecordView {

    /**
     * Set by showRecords; appendRecords posts refreshes to it.
     */
    public RecyclerView recyclerView;
    /**
     * Set by showRecords and used both by appendRecords and by the delete confirmation to remove a
     * row.
     */
    public InventoryRecordItemAdapter adapter;

    public HashMap _$_findViewCache;

    @NotNull
    @Override
    public InventoryRecordPresenter createPresenter() {
        return new InventoryRecordPresenterImpl();
    }

    @Override
    @Nullable
    public Integer getLayoutId() {
        return R.layout.activity_normal_list;
    }


    /**
     * Inflated without a parent and used by the adapter whenever it has no records to show.
     */
    public final View createEmptyView() {
        View view = getLayoutInflater().inflate(R.layout.list_empty_view, null);
        TextView textView = view.findViewById(R.id.textView11);
        textView.setText(getString(R.string.inventory_record_empty_text));
        return view;
    }

    @Override
    public void showRecords(@NotNull List<InventoryRecordModel> list) {
        // A fresh adapter per call, so the first page always replaces whatever was shown before.
        adapter = new InventoryRecordItemAdapter(R.layout.inventory_item, list);
        recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(createEmptyView());

        // Runs when the list is scrolled to the end and asks the presenter for the next page. The
        // results arrive in appendRecords.
        adapter.setOnLoadMoreListener(() -> {
            InventoryRecordPresenter presenter = getPresenter();
            if (presenter != null) presenter.loadNextPage();

        }, recyclerView);

        // The listener gets the activity so the nested menu and dialog handlers can reach its
        // presenter and adapter later.
        adapter.setOnItemLongClickListener(new ItemLongClickListener(this));

    }

    @Override
    public void appendRecords(boolean isLastPage, @NotNull List<InventoryRecordModel> list) {
        // New rows are added at the end. Load-more stays on until the presenter says this was the
        // last page, and then loadMoreEnd turns it off.
        adapter.addData(list);
        if (!isLastPage) {
            adapter.loadMoreComplete();
            adapter.setEnableLoadMore(true);
        } else {
            adapter.loadMoreEnd();
        }
        // The full refresh is posted so it runs on the UI thread after this method has returned.
        recyclerView.post(() -> adapter.notifyDataSetChanged());
    }

    /**
     * A static nested class that keeps the activity in an explicit field instead of an implicit
     * outer reference.
     */
    private static class ItemLongClickListener implements BaseQuickAdapter.OnItemLongClickListener {

        private final InventoryRecordActivity activity;

        ItemLongClickListener(InventoryRecordActivity activity) {
            this.activity = activity;
        }

        @Override
        public final boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View mView, int position) {
            Object item = baseQuickAdapter.getItem(position);
            // An item that is not an InventoryRecordModel becomes a null model, which the confirm
            // step later turns into id -1.
            InventoryRecordModel model = item instanceof InventoryRecordModel ? (InventoryRecordModel) item : null;

            Context context = mView.getContext();
            // The popup is anchored to the tv_content view inside the row that was pressed.
            PopupMenu popupMenu = new PopupMenu(context, mView.findViewById(R.id.tv_content));
            popupMenu.getMenuInflater().inflate(R.menu.menu_inventory_record_delete, popupMenu.getMenu());
            // The position is captured now and later used to remove the row, so the delete relies
            // on the list not shifting while the menu and dialog are open.
            popupMenu.setOnMenuItemClickListener(new PopupMenuClickListener(this, model, position));
            popupMenu.show();
            return true;
        }

        private static class PopupMenuClickListener implements PopupMenu.OnMenuItemClickListener {

            private final InventoryRecordModel model;
            private final int position;
            private final ItemLongClickListener listener;

            PopupMenuClickListener(ItemLongClickListener listener, InventoryRecordModel model, int position) {
                this.listener = listener;
                this.model = model;
                this.position = position;
            }

            @Override
            public final boolean onMenuItemClick(MenuItem menuItem) {
                // Only action_delete does anything. Every item returns true either way.
                switch (menuItem.getItemId()) {
                    case R.id.action_delete:
                        MaterialDialog dialog = new MaterialDialog(listener.activity, MaterialDialog.getDEFAULT_BEHAVIOR());
                        dialog.title(R.string.shop_inventory_history, null);
                        dialog.message(R.string.inventory_record_item_delete_message, null, null);
                        dialog.positiveButton(R.string.btn_ok, null, new DeleteConfirmListener(this));
                        dialog.negativeButton(R.string.btn_cancel, null, null);
                        // Ties the dialog to the activity's lifecycle, so it does not outlive the
                        // screen.
                        LifecycleExtKt.lifecycleOwner(dialog, listener.activity);
                        dialog.show();

                        break;
                    default:
                        break;
                }
                return true;
            }

            /**
             * The dialog calls this with itself when OK is pressed. The untyped invoke casts its
             * argument to MaterialDialog and returns Unit.INSTANCE.
             */
            private static class DeleteConfirmListener extends Lambda implements Function1 {

                private final PopupMenuClickListener menuListener;

                @Override
                public Object invoke(Object o) {
                    invoke((MaterialDialog) o);
                    return Unit.INSTANCE;
                }

                /**
                 * Example: a record with id 42 is sent as deleteRecord(42). When that returns
                 * true, the row at the captured position is removed and a message appears; when it
                 * returns false, the list stays as it is and nothing is shown.
                 */
                public final void invoke(@NotNull MaterialDialog it) {
                    InventoryRecordPresenter presenter = menuListener.listener.activity.getPresenter();
                    if (presenter != null) {
                        InventoryRecordModel model = menuListener.model;
                        Long id;
                        long recordId;
                        // records without a model or id are passed as -1
                        if (model != null && (id = model.getId()) != null) {
                            recordId = id;
                        } else {
                            recordId = -1L;
                        }
                        if (presenter.deleteRecord(recordId)) {
                            // The row is removed by its position from the long press, not found
                            // again by id.
                            menuListener.listener.activity.adapter.remove(menuListener.position);
                            InventoryRecordActivity activity = menuListener.listener.activity;
                            String string = activity.getString(R.string.to_do_detail_delete_success);
                            MessageView.DefaultImpls.showMessage$default(activity, string, false, 2, null);
                        }
                    }
                }

                DeleteConfirmListener(PopupMenuClickListener menuListener) {
                    // The arity of 1 matches the single dialog argument that invoke receives.
                    super(1);
                    this.menuListener = menuListener;
                }
            }
        }
    }


    @Override
    public void loadData() {
        InventoryRecordPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadFirstPage();
        }
    }


    @Override
    public void initToolbar() {
        // Sets up the action bar from the layout's toolbar, adding the up arrow and the inventory
        // history title only if an action bar exists.
        setSupportActionBar((Toolbar) _$_findCachedViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.shop_inventory_history);
        }
    }

    /**
     * Lazily built id-to-view cache. A null lookup is stored but looks like a miss, so it is
     * retried on each call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(i, view);
        }
        return view;
    }
}
