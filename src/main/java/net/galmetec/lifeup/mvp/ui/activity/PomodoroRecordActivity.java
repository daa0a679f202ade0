/*
 * Shows a scrollable list of pomodoro records and lets the user delete one through a long-press
 * menu. The list is filled through showRecords and grown through appendRecords, the view-interface
 * methods a presenter can call. Each scroll-to-end request asks the presenter for more records. A
 * long press opens a popup menu, its delete item opens a confirmation dialog, and confirming asks
 * the presenter to delete by the record's id, then removes the row at the pressed position. The
 * adapter and recycler view fields are shared by all these paths and must be set by showRecords
 * before any other path runs.
 */
package net.galmetec.lifeup.mvp.ui.activity;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.adapters.pomodoro.PomodoroRecordAdapter;
import net.galmetec.lifeup.base.MvpActivity;
import net.galmetec.lifeup.models.TomatoModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.PomodoroRecord;
import unnamed.PomodoroRecordPresenter;
import unnamed.PomodoroRecordPresenterImpl;
import unnamed.PomodoroRecordView;
import unnamed.ErrorHandler;
import com.afollestad.materialdialogs.lifecycle.LifecycleExtKt;
import kotlin.Unit;
import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class PomodoroRecordActivity extends MvpActivity<PomodoroRecordView, PomodoroRecordPresenter> implements PomodoroRecordView {
    /**
     * Lazily created map from view id to the looked-up View, filled only by findCachedView.
     */
    public HashMap viewCache;
    /**
     * Assigned only in showRecords; every later read through the null checks throws if it is still
     * unset.
     */
    public RecyclerView mRecyclerView;
    public PomodoroRecordAdapter mAdapter;

    @Override
    @NotNull
    public PomodoroRecordPresenter createPresenter() {
        return new PomodoroRecordPresenterImpl();
    }

    /**
     * Builds the placeholder the adapter shows when the list is empty, inflating a layout with no
     * parent and putting a string resource into its text view.
     */
    public final View createEmptyView() {
        View view = this.getLayoutInflater().inflate(2131493066, null);
        TextView emptyTextView = (TextView)view.findViewById(R.id.textView11);
        Intrinsics.checkNotNullExpressionValue(emptyTextView, "view.textView11");
        emptyTextView.setText(this.getString(2131887309));
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return view;
    }

    /**
     * Builds a new adapter from the given first page on each call and replaces any earlier
     * adapter, so rows appended before are dropped.
     */
    @Override
    public void showRecords(@NotNull List<PomodoroRecord> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        RecyclerView recyclerView = (RecyclerView)this.findCachedView(R.id.rv);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rv");
        this.mRecyclerView = recyclerView;
        this.mAdapter = new PomodoroRecordAdapter(list);
        RecyclerView currentView = this.mRecyclerView;
        if (this.mRecyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            throw null;
        }

        currentView.setLayoutManager(new LinearLayoutManager(this));
        currentView = this.mRecyclerView;
        if (this.mRecyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            throw null;
        }

        RecyclerView targetView = currentView;
        PomodoroRecordAdapter adapter = this.mAdapter;
        if (this.mAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }

        targetView.setAdapter(adapter);
        PomodoroRecordAdapter currentAdapter = this.mAdapter;
        if (this.mAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }

        // The empty view is attached to the new adapter, so an empty first page shows the
        // placeholder instead of a blank list.
        currentAdapter.setEmptyView(this.createEmptyView());
        // When the adapter asks for more rows, the presenter is told to load more; with a null
        // presenter the request is skipped and nothing answers it.
        BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
                PomodoroRecordPresenter presenter = PomodoroRecordActivity.this.getPresenter();
                if (presenter != null) {
                    presenter.loadMore();
                }

            }
        };
        targetView = this.mRecyclerView;
        if (this.mRecyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            throw null;
        }

        currentAdapter.setOnLoadMoreListener(loadMoreListener, targetView);
        currentAdapter = this.mAdapter;
        if (this.mAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }

        // Long-press handling is installed on each new adapter, so it is still present after
        // showRecords runs again.
        currentAdapter.setOnItemLongClickListener(new ItemLongClickListener(this));
    }

    /**
     * Adds a later page to the end of the current adapter and updates its load-more state; it
     * throws if showRecords has not yet created the adapter.
     */
    @Override
    public void appendRecords(boolean isEnd, @NotNull List<PomodoroRecord> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        PomodoroRecordAdapter adapter = this.mAdapter;
        if (this.mAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }

        adapter.addData(data);
        // With more pages left, the current load is marked complete and loading is enabled again,
        // so the next scroll to the end asks for another page; with isEnd true, loadMoreEnd stops
        // further requests. For example, a page with isEnd false keeps infinite scroll armed, and
        // one with isEnd true ends it.
        if (!isEnd) {
            adapter = this.mAdapter;
            if (this.mAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                throw null;
            }

            adapter.loadMoreComplete();
            adapter = this.mAdapter;
            if (this.mAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                throw null;
            }

            adapter.setEnableLoadMore(true);
        } else {
            adapter = this.mAdapter;
            if (this.mAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                throw null;
            }

            adapter.loadMoreEnd();
        }

        ViewGroup recyclerView = this.mRecyclerView;
        if (this.mRecyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            throw null;
        }

        // The full refresh is posted to the recycler view, so it runs on a later turn of the main
        // thread instead of inside this call.
        Runnable refresh = new Runnable() {
            @Override
            public final void run() {
                PomodoroRecordActivity.access$getMAdapter$p(PomodoroRecordActivity.this).notifyDataSetChanged();
            }
        };
        recyclerView.post(refresh);
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Only the item with this id goes back; every item, matched or not, is reported as
        // handled.
        if (item.getItemId() != 16908332) {
            return true;
        } else {
            this.onBackPressed();
            return true;
        }
    }

    @Override
    @Nullable
    public Integer getLayoutId() {
        return 2131492912;
    }

    @Override
    public void setupToolbar() {
        // The layout's toolbar becomes the action bar, then gets an up arrow and a title; each
        // step is skipped if no action bar is set.
        this.setSupportActionBar((Toolbar)this.findCachedView(R.id.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(2131887784);
        }

    }

    /**
     * Starts the first load; with no presenter nothing is requested and the list stays unset.
     */
    @Override
    public void loadData() {
        PomodoroRecordPresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.loadRecords();
        }

    }

    // Looks views up by id once and keeps them for later calls.
    public View findCachedView(int id) {
        // The map is created on first use; an id whose lookup returns null is stored as null, so
        // it is looked up again on the next call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Static accessor the nested listeners use to reach the adapter; it throws instead of
     * returning null when showRecords has not yet run.
     */
    public static final PomodoroRecordAdapter access$getMAdapter$p(PomodoroRecordActivity activity) {
        PomodoroRecordAdapter adapter = activity.mAdapter;
        if (activity.mAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }

        return adapter;
    }

    public static final PomodoroRecordPresenter access$getPresenter(PomodoroRecordActivity activity) {
        return activity.getPresenter();
    }

    /**
     * Handles the popup menu of one row, holding the record and the adapter position captured at
     * the long press.
     */
    public static final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        public final ItemLongClickListener itemListener;
        public final PomodoroRecord record;
        public final int position;

        @Override
        public final boolean onMenuItemClick(MenuItem item) {
            Intrinsics.checkNotNullExpressionValue(item, "menuItem");
            // Only the delete item opens the confirmation dialog; any other item is consumed with
            // no effect.
            if (item.getItemId() != 2131296759) {
                return true;
            } else {
                MaterialDialog dialog = new MaterialDialog(this.itemListener.activity, MaterialDialog.getDEFAULT_BEHAVIOR());
                dialog.title(2131886680, null);
                dialog.message(2131887024, null, null);
                dialog.positiveButton(2131886524, null, new DeleteConfirmListener(this));
                dialog.negativeButton(2131886486, null, null);
                // Binding the dialog to the activity's lifecycle keeps it from outliving the
                // activity.
                LifecycleExtKt.lifecycleOwner(dialog, this.itemListener.activity);
                dialog.show();
                return true;
            }
        }

        public MenuItemClickListener(ItemLongClickListener itemListener, PomodoroRecord record, int position) {
            this.itemListener = itemListener;
            this.record = record;
            this.position = position;
        }

        /**
         * Runs when the dialog's positive button is pressed, in the one-argument function form the
         * dialog library takes.
         */
        public static final class DeleteConfirmListener extends Lambda implements Function1 {
            public final MenuItemClickListener menuListener;

            @Override
            public Object invoke(Object value) {
                this.invoke((MaterialDialog)value);
                return Unit.INSTANCE;
            }

            public final void invoke(@NotNull MaterialDialog it) {
                Intrinsics.checkNotNullParameter(it, "it");
                PomodoroRecordPresenter presenter = PomodoroRecordActivity.access$getPresenter(this.menuListener.itemListener.activity);
                if (presenter != null) {
                    TomatoModel tomatoModel = this.menuListener.record.getTomatoModel();
                    // A missing model, or an id that is not a Long, falls back to -1, and that
                    // value is still passed to the presenter.
                    long id = tomatoModel != null && (tomatoModel.getId() instanceof Long) ? tomatoModel.getId().longValue() : -1L;
                    boolean deleted = presenter.deleteRecord(id);
                    // The row is removed and a message shown only when the presenter reports
                    // success; removal uses the stored position, so it relies on the list not
                    // having shifted since the long press.
                    if (deleted) {
                        PomodoroRecordActivity.access$getMAdapter$p(this.menuListener.itemListener.activity).remove(this.menuListener.position);
                        PomodoroRecordActivity activity = this.menuListener.itemListener.activity;
                        String message = activity.getString(2131887828);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.to_do_detail_delete_success)");
                        activity.showMessage(message, false);
                    }
                }

            }

            public DeleteConfirmListener(MenuItemClickListener menuListener) {
                super(1);
                this.menuListener = menuListener;
            }
        }
    }

    /**
     * Opens a popup menu anchored on the long-pressed row, passing the row's record and position
     * on to the menu handler.
     */
    public static final class ItemLongClickListener implements BaseQuickAdapter.OnItemLongClickListener {
        public final PomodoroRecordActivity activity;

        public ItemLongClickListener(PomodoroRecordActivity activity) {
            this.activity = activity;
        }

        @Override
        public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            PomodoroRecord item = PomodoroRecordActivity.access$getMAdapter$p(this.activity).getItem(position);
            // A position with no item returns false, leaving the long press unhandled.
            if (item != null) {
                Intrinsics.checkNotNullExpressionValue(item, "mAdapter.getItem(positio\u2026emLongClickListener false");
                Intrinsics.checkNotNullExpressionValue(view, "view");
                Context context = view.getContext();
                PopupMenu popupMenu = new PopupMenu(context, view);
                popupMenu.getMenuInflater().inflate(2131558423, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this, item, position));
                popupMenu.show();
                return true;
            } else {
                return false;
            }
        }
    }
}
