/*
 * Shows a paged list of inventory records and lets the user delete one after confirming. loadData
 * asks the presenter for the first page. showRecords then builds the RecyclerView and adapter into
 * the two shared fields. It also wires a load-more listener that calls presenter.loadMoreRecords,
 * and a long-click menu that deletes a record through the presenter. appendRecords adds each later
 * page and either resumes or ends paging, so it relies on showRecords having set the fields first.
 * Otherwise its null checks end in throw null. The lifecycle overrides wrap each superclass call
 * between begin and end instrumentation hooks.
 */
package net.galmetec.lifeup.ui.mvp.shop.inventory.record;

import android.os.Bundle;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;

import java.util.List;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.adapters.InventoryRecordItemAdapter;
import net.galmetec.lifeup.base.MvpActivity;
import net.galmetec.lifeup.models.InventoryRecordModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.afollestad.materialdialogs.lifecycle.LifecycleExtKt;
import unnamed.InventoryRecordPresenter;
import unnamed.InventoryRecordPresenterImpl;
import unnamed.InventoryRecordView;
import kotlin.jvm.internal.Intrinsics;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.MessageView;
import unnamed.Unit;

@Instrumented
public final class InventoryRecordActivity extends MvpActivity<InventoryRecordView, InventoryRecordPresenter> implements InventoryRecordView {

    /**
     * Both fields stay null until showRecords assigns them. appendRecords and the long-click and
     * load-more callbacks all read them afterwards.
     */
    public RecyclerView recyclerView;
    public InventoryRecordItemAdapter adapter;

    /**
     * Builds the view the adapter shows while it has no rows. The layout is inflated without a
     * parent, and its text view is given a fixed message string.
     */
    public final View createEmptyView() {
        View view = getLayoutInflater().inflate(2131493093, null);
        TextView textView = view
                .findViewById(R.id.textView11);
        textView.setText(getString(2131887201));
        return view;
    }

    /**
     * Each call creates a fresh adapter over the given list and attaches it, so any rows from an
     * earlier adapter are replaced rather than merged.
     */
    @Override
    public void showRecords(@NotNull List<InventoryRecordModel> list) {
        Intrinsics.e(list, "list");
        RecyclerView rv = findViewById(R.id.rv);
        Intrinsics.d(rv, "rv");
        recyclerView = rv;
        adapter = new InventoryRecordItemAdapter(2131493170, list);
        if (recyclerView == null) {
            Intrinsics.t("mRecyclerView");
            throw null;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        if (recyclerView == null) {
            Intrinsics.t("mRecyclerView");
            throw null;
        }
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        if (recyclerView == null) {
            Intrinsics.t("mRecyclerView");
            throw null;
        }
        recyclerView.setAdapter(adapter);

        if (adapter == null) {
            Intrinsics.t("mAdapter");
            throw null;
        }
        adapter.setEmptyView(createEmptyView());

        InventoryRecordItemAdapter inventoryRecordItemAdapter = adapter;
        if (inventoryRecordItemAdapter == null) {
            Intrinsics.t("mAdapter");
            throw null;
        }
        // Scrolling near the end triggers this listener, which asks the presenter for the next
        // page. If there is no presenter, nothing happens. appendRecords is the view method that
        // adds such a page and updates the loading state.
        BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener = () -> {
            InventoryRecordPresenter presenter = getPresenter();
            if (presenter != null) {
                presenter.loadMoreRecords();
            }
        };
        RecyclerView loadMoreRecyclerView = recyclerView;
        if (loadMoreRecyclerView != null) {
            inventoryRecordItemAdapter.setOnLoadMoreListener(requestLoadMoreListener, loadMoreRecyclerView);
        } else {
            Intrinsics.t("mRecyclerView");
            throw null;
        }
        InventoryRecordItemAdapter longClickAdapter = adapter;
        if (longClickAdapter == null) {
            Intrinsics.t("mAdapter");
            throw null;
        }
        // The item at the pressed position is used only if it is an InventoryRecordModel; any
        // other type leaves the model null. The popup is anchored to the row's content text view.
        longClickAdapter.setOnItemLongClickListener((adapter, view, pos) -> {
            Object item = adapter.getItem(pos);
            InventoryRecordModel inventoryRecordModel = (item instanceof InventoryRecordModel) ? (InventoryRecordModel) item : null;

            TextView content = view.findViewById(R.id.tv_content);
            PopupMenu popup = new PopupMenu(view.getContext(), content);
            popup.getMenuInflater().inflate(2131558422, popup.getMenu());
            // Only the delete menu entry opens the confirmation dialog. Every entry returns true,
            // so every menu click counts as handled.
            popup.setOnMenuItemClickListener(it -> {
                if (it.getItemId() == R.id.action_delete) {
                    MaterialDialog confirmDialog = new MaterialDialog(this, null, 2, null);
                    MaterialDialog.E(confirmDialog, 2131886783, null, 2, null);
                    MaterialDialog.t(confirmDialog, 2131887202, null, null, 6, null);
                    // The positive action deletes by record id, passing -1 when the model or its
                    // id is null. The row is removed and a success message shown only when the
                    // presenter returns true. pos is the position captured at long-click time;
                    // removing, say, row 3 shifts the rows below it up by one.
                    MaterialDialog.B(confirmDialog, 2131886566, null, dialog -> {
                        boolean z = false;
                        InventoryRecordPresenter presenter = getPresenter();
                        if (presenter != null) {
                            Long id = inventoryRecordModel == null ? null : inventoryRecordModel.getId();
                            z = presenter.deleteRecord(id == null ? -1L : id);
                        }
                        if (z) {
                            BaseQuickAdapter currentAdapter = this.adapter;
                            if (currentAdapter == null) {
                                Intrinsics.t("mAdapter");
                                throw null;
                            }
                            currentAdapter.remove(pos);
                            String string = getString(R.string.to_do_detail_delete_success);
                            Intrinsics.d(string, "getString(R.string.to_do_detail_delete_success)");
                            MessageView.DefaultImpls.showMessage$default(this, string, false, 2, null);
                        }
                        // The callback is a Kotlin function type, so it must return the Unit
                        // instance.
                        return Unit.INSTANCE;
                    }, 2, null);
                    MaterialDialog.v(confirmDialog, 2131886522, null, null, 6, null);
                    LifecycleExtKt.a(confirmDialog, this);
                    confirmDialog.show();
                }
                return true;
            });
            popup.show();
            return true;
        });
    }

    @Override
    public void appendRecords(boolean z, @NotNull List<InventoryRecordModel> list) {
        Intrinsics.e(list, "data");
        InventoryRecordItemAdapter inventoryRecordItemAdapter = adapter;
        if (inventoryRecordItemAdapter == null) {
            Intrinsics.t("mAdapter");
            throw null;
        }
        inventoryRecordItemAdapter.addData(list);
        if (!z) {
            InventoryRecordItemAdapter completeAdapter = adapter;
            if (completeAdapter == null) {
                Intrinsics.t("mAdapter");
                throw null;
            }
            completeAdapter.loadMoreComplete();
            InventoryRecordItemAdapter enableAdapter = adapter;
            if (enableAdapter == null) {
                Intrinsics.t("mAdapter");
                throw null;
            }
            enableAdapter.setEnableLoadMore(true);
        } else {
            InventoryRecordItemAdapter endAdapter = adapter;
            if (endAdapter == null) {
                Intrinsics.t("mAdapter");
                throw null;
            }
            endAdapter.loadMoreEnd();
        }
        RecyclerView postRecyclerView = recyclerView;
        if (postRecyclerView != null) {
            // The full refresh is posted to the RecyclerView's message queue, so it runs after the
            // current call returns rather than during it.
            postRecyclerView.post(new Runnable() {
                @Override
                public final void run() {
                    InventoryRecordItemAdapter currentAdapter = adapter;
                    if (currentAdapter != null) {
                        currentAdapter.notifyDataSetChanged();
                    } else {
                        Intrinsics.t("mAdapter");
                        throw null;
                    }
                }
            });
        } else {
            Intrinsics.t("mRecyclerView");
            throw null;
        }
    }

    @Override
    @Nullable
    public Integer getLayoutId() {
        // MvpActivity uses this layout id as the content view for the screen.
        return Integer.valueOf(2131492919);
    }

    @Override
    public void initToolbar() {
        // Installs the layout's toolbar as the action bar, then enables the up arrow and sets the
        // title. Each step is skipped if no action bar is present.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setTitle(2131888044);
        }
    }

    @Override
    public void loadData() {
        // Starts the first page load; if there is no presenter yet, nothing is requested.
        InventoryRecordPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadRecords();
        }
    }

    @Override
    public void onRestart() {
        // The begin and end hooks bracket the superclass call, so the measured span includes the
        // base class's own restart work. onResume and onStart follow the same pattern.
        AppInstrumentation.onActivityRestartBegin(InventoryRecordActivity.class.getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    public void onResume() {
        AppInstrumentation.onActivityResumeBegin(InventoryRecordActivity.class.getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    public void onStart() {
        AppInstrumentation.onActivityStartBegin(InventoryRecordActivity.class.getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }

    @Override
    @NotNull
    public InventoryRecordPresenter createPresenter() {
        // Every call builds a new presenter instance.
        return new InventoryRecordPresenterImpl();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The trace is started before super.onCreate and closed after it, so the measured span
        // covers the base activity's setup.
        TraceManager.startActivityTrace(InventoryRecordActivity.class.getName());
        super.onCreate(bundle);
        AppInstrumentation.onActivityCreateEnd();
    }
}
