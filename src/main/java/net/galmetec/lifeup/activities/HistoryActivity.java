/*
 * Shows task history records in a paged list grouped under date headers, with optional filters by
 * task and by a single day. setupRecyclerView builds the adapter over the shared items list and
 * loads the first page. Each later page comes from appendNextPage, which queries the repository
 * using the shared offset, selectedId and filterDate, and turns records into rows through
 * toListItems. Picking a filter restarts from offset 0 through reloadItems. Tapping a record opens
 * its detail screen with request code 204, and onActivityResult then re-reads that task to replace
 * or drop its row.
 */
package net.galmetec.lifeup.activities;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.adapters.history.HistoryAdapter;
import net.galmetec.lifeup.base.BaseActivity;
import net.galmetec.lifeup.models.TaskModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ToastHelper;
import unnamed.ActionType;
import unnamed.AnalyticsTracker;
import unnamed.WidgetRefresher;
import kotlin.jvm.internal.Intrinsics;
import unnamed.AppContainer;
import unnamed.TaskRepository;
import unnamed.HistoryItem;
import unnamed.TimeUtils;
import unnamed.q32;
import unnamed.ActivityResultListener;
import unnamed.DialogHelper;
import unnamed.ResultDispatcher;
import unnamed.LocaleHelper;
import unnamed.DialogFactory;
import unnamed.y32;
import unnamed.zi1;

public final class HistoryActivity extends BaseActivity implements ResultDispatcher {

    /**
     * Taken once when the activity is constructed; every query, reset and reload in this class
     * goes through it.
     */
    public final TaskRepository repository = AppContainer.Companion.getTaskRepository();

    /**
     * Assigned in setupRecyclerView; code that reads it before then reaches the null checks that
     * throw.
     */
    public HistoryAdapter adapter;

    /**
     * Data list the adapter is built over. reloadItems changes it directly, while toListItems
     * reads its last element to continue date grouping from one page to the next.
     */
    public final List<HistoryItem> items = new ArrayList<>();

    /**
     * Null means no date filter. When set by the date picker, queryItems switches to the
     * date-limited repository query.
     */
    public Date filterDate;

    public RecyclerView recyclerView;

    /**
     * Starts at -1 until the task filter dialog reports a choice, and is passed unchanged to both
     * history queries.
     */
    public long selectedId = -1; //任务id，查询记录用
    /**
     * Row offset of the next page. It grows by 100 per page, matching the page size queryItems
     * asks for, and reloadItems resets it to 0.
     */
    public int offset;

    /**
     * Adapter position of the row last opened in the detail screen, read back when result 204
     * arrives; -1 until a row is tapped.
     */
    public int selectedPosition = -1;

    /**
     * Every result reaching onActivityResult is forwarded to each entry here.
     */
    public final ArrayList<ActivityResultListener> listeners = new ArrayList<>();

    /**
     * Lazily created map from view id to view, used by findCachedView.
     */
    public HashMap _$_findViewCache;

    @Override
    public void addListener(@NotNull final ActivityResultListener activityResultListener) {
        Intrinsics.e(activityResultListener, "listener");
        // Adding a listener that is already present has no effect, so each listener is notified
        // once per result.
        if (!listeners.contains(activityResultListener)) {
            listeners.add(activityResultListener);
        }
    }

    @Override
    public void removeListener(@NotNull final ActivityResultListener activityResultListener) {
        Intrinsics.e(activityResultListener, "listener");
        if (listeners.contains(activityResultListener)) {
            listeners.remove(activityResultListener);
        }
    }

    @Override
    public void startForResult(@NotNull final Intent intent, final int requestCode) {
        Intrinsics.e(intent, "intent");
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Listeners are told about every request code, before the activity handles its own code
        // 204 below.
        for (final ActivityResultListener listener : listeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
        if(requestCode == 204 && resultCode == Activity.RESULT_OK){
            try {
                // Position 0 holds the first date header, because toListItems emits a header first
                // whenever items is empty, so only later positions can be records. A position past
                // the end stops handling without touching the adapter.
                if (selectedPosition <= 0 || selectedPosition >= adapter.getData().size()) {
                    return;
                }

                final HistoryItem item = (HistoryItem) adapter.getItem(selectedPosition);
                final TaskModel task = item != null ? item.getTaskModel() : null;
                final Long taskId = task != null ? task.getId() : null;
                // The task is re-read by id to pick up changes made in the detail screen; -1 is
                // used when the row has no task id.
                final TaskModel newTask = repository.getTaskById(taskId != null ? taskId : -1L);
                if (newTask != null) {
                    // A deleted-record flag of exactly 1 drops the row. A null or any other value
                    // rebuilds the row from the fresh task.
                    if (newTask.isDeleteRecord() == null || newTask.isDeleteRecord() != 1) {
                        adapter.setData(selectedPosition, new HistoryItem(newTask));
                    } else {
                        adapter.remove(selectedPosition);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception is printed and passed on rather than leaving the result callback,
                // so a failed refresh leaves the list as it was.
                zi1.a().c(e);
            }
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492912);
        // setupToolbar also builds the list and loads the first page. It must follow
        // setContentView, because the toolbar and list views are looked up by id.
        setupToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(@NotNull final Menu menu) {
        Intrinsics.e(menu, "menu");
        getMenuInflater().inflate(2131558417, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull final MenuItem item) {
        Intrinsics.e(item, "item");
        final int itemId = item.getItemId();
        // Both filter items count as handled, and every other item is passed to the superclass.
        boolean handled = true;
        if (itemId == 2131296332) {
            // filter by task
            showTaskFilter();
        } else if (itemId == 2131296340) {
            // filter by date
            q32.g(new String[]{"\u6240\u6709", "\u5f80\u5e74\u4eca\u65e5", "\u81ea\u5b9a\u4e49"});
            // The chosen day becomes filterDate, and the list reloads from the first page.
            showDatePicker();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public final void setupToolbar() {
        // The toolbar becomes the action bar before the up button and title are set on it.
        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));
        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        final ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setTitle(2131887779);
        }
        // The list is built next, and then one history-browsing action is recorded with the
        // analytics tracker.
        setupRecyclerView();
        AnalyticsTracker.Companion.getInstance().recordAction(ActionType.BROWSE_HISTORY_RECORDS.getActionId());
    }

    public final void setupRecyclerView() {
        final RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rv);
        Intrinsics.d(recyclerView, "rv");
        this.recyclerView = recyclerView;
        // Built over the items list, which paging and reloads later fill.
        this.adapter = new HistoryAdapter(2131493124, 2131493267, items);
        final RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            Intrinsics.t("mRecyclerView");
            throw null;
        }
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        final RecyclerView recyclerView3 = this.recyclerView;
        if (recyclerView3 == null) {
            Intrinsics.t("mRecyclerView");
            throw null;
        }
        final HistoryAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.t("mAdapter");
            throw null;
        }
        recyclerView3.setAdapter(adapter);

        final HistoryAdapter adapter2 = this.adapter;
        if (adapter2 == null) {
            Intrinsics.t("mAdapter");
            throw null;
        }
        adapter2.setEmptyView(createEmptyView());
        final HistoryAdapter adapter3 = this.adapter;
        if (adapter3 == null) {
            Intrinsics.t("mAdapter");
            throw null;
        }
        // The adapter calls this when the user scrolls to the end and loading more is enabled,
        // which pulls in the next page.
        adapter3.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
                HistoryActivity.this.appendNextPage();
            }
        }, this.recyclerView);
        // The first page is loaded only after the adapter and the load-more listener are in place.
        appendNextPage();
        final HistoryAdapter adapter4 = this.adapter;
        if (adapter4 == null) {
            Intrinsics.t("mAdapter");
            throw null;
        }
        adapter4.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(final BaseQuickAdapter baseQuickAdapter, final View view, final int selectedPosition) {
                // Entries that are not HistoryItem, or that carry no task (such as date headers),
                // do nothing on click.
                final Object item = baseQuickAdapter.getItem(selectedPosition);

                final HistoryItem item2 = (HistoryItem)( (item instanceof HistoryItem) ? item : null );
                final TaskModel task = (item2 != null) ? item2.getTaskModel() : null;
                final TextView textView = (TextView)view.findViewById(R.id.small_text);
                if (task != null) {
                    final Intent intent = new Intent(HistoryActivity.this, ToDoItemDetailActivity.class);
                    intent.putExtra("id", task.getId());
                    // The position is stored before launch so that the 204 result can find and
                    // refresh this row.
                    HistoryActivity.this.setSelectedPosition(selectedPosition);
                    if (Build.VERSION.SDK_INT >= 22) {
                        final Bundle toBundle = ActivityOptions.makeSceneTransitionAnimation(HistoryActivity.this, textView, "toDoContent").toBundle();
                        HistoryActivity.this.startActivityForResult(intent, 204, toBundle);
                    }
                    else {
                        HistoryActivity.this.startActivity(intent);
                    }
                }
            }
        });
        final HistoryAdapter adapter5 = this.adapter;
        if (adapter5 != null) {
            adapter5.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public final void onItemChildClick(final BaseQuickAdapter baseQuickAdapter, final View view, final int position) {
                    final Object item = baseQuickAdapter.getItem(position);
                    final HistoryItem history = ((item instanceof HistoryItem)) ? (HistoryItem) item : null;
                    final TaskModel task = (history != null) ? history.getTaskModel() : null;

                    if (task != null) {
                        // Child clicks are dispatched by view id, and ids not listed here are
                        // ignored.
                        switch (view.getId()) {
                            default: {
                                break;
                            }
                            case R.id.reset: {
                                // Only a task with status 1 is reset, confirmed with a toast and
                                // removed from the list. The widget refresh below runs for every
                                // reset click.
                                if (task.getTaskStatus() == 1) {
                                    repository.resetTask(task.getId());
                                    ToastHelper.Companion toastHelper = ToastHelper.Companion;
                                    final String string = HistoryActivity.this.getString(R.string.history_reset_success);
                                    Intrinsics.d(string, "getString(R.string.history_reset_success)");
                                    toastHelper.showToast(string);
                                    adapter.remove(position);
                                }
                                final WidgetRefresher.Companion widgetRefresher = WidgetRefresher.Companion;
                                final Context applicationContext = HistoryActivity.this.getApplicationContext();
                                Intrinsics.d(applicationContext, "applicationContext");
                                widgetRefresher.refresh(applicationContext);
                                break;
                            }
                            case R.id.button_operations: {
                                // The menu gets the repository, the adapter and the row position
                                // together with the task.
                                DialogFactory.INSTANCE.createOperationMenu(HistoryActivity.this, repository, view, task, position, adapter).show();
                            }
                        }
                    }
                }
            });
            return;
        }
        Intrinsics.t("mAdapter");
        throw null;
    }

    public final View createEmptyView() {
        // Inflated without a parent so the adapter can show it when there is no data.
        final View inflate = this.getLayoutInflater().inflate(2131493066, null);
        final View viewById = inflate.findViewById(R.id.textView11);
        Intrinsics.d(viewById, "view.textView11");
        ((TextView)viewById).setText( getString(2131886994));
        return inflate;
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T { throw (T)throwable;
    }

    /**
     * Adds one page of up to 100 rows at the current offset, then advances the offset. An empty
     * page or a negative offset calls loadMoreEnd, which stops further requests; otherwise loading
     * is marked complete and stays enabled. For example, after three pages the offset is 300, and
     * if the fourth query returns nothing, paging ends.
     */
    public final void appendNextPage() {
        final List<HistoryItem> queryItems = queryItems();
        final HistoryAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.t("mAdapter");
            throw null;
        }
        adapter.addData(queryItems);
        offset += 100;

        if (queryItems.isEmpty() || offset < 0) {
            final HistoryAdapter adapter2 = this.adapter;
            if (adapter2 == null) {
                Intrinsics.t("mAdapter");
                throw null;
            }
            adapter2.loadMoreEnd();
        }
        else {
            final HistoryAdapter adapter3 = this.adapter;
            if (adapter3 == null) {
                Intrinsics.t("mAdapter");
                throw null;
            }
            adapter3.loadMoreComplete();
            final HistoryAdapter adapter4 = this.adapter;
            if (adapter4 == null) {
                Intrinsics.t("mAdapter");
                throw null;
            }
            adapter4.setEnableLoadMore(true);
        }

        final RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.t("mRecyclerView");
            throw null;
        }
        // The full refresh is posted to the list's message queue, so it runs after the current
        // callback instead of inside it.
        recyclerView.post(new Runnable() {
            @Override
            public final void run() {
                HistoryActivity.getAdapter(HistoryActivity.this).notifyDataSetChanged();
            }
        });
    }

    public final List<HistoryItem> queryItems() {
        // Pages are always 100 records at the current offset. filterDate picks which repository
        // query runs, and selectedId goes to both.
        final List<TaskModel> records = (this.filterDate == null) ? this.repository.getHistoryRecords(100, this.offset, this.selectedId) : this.repository.getHistoryRecordsByDate(this.filterDate, 100, this.offset, this.selectedId);
        return toListItems(records);
    }

    // Inserts a date header before each new group of records.
    public final List<HistoryItem> toListItems(final List<TaskModel> list) {
        // Capacity leaves room for the date headers added between records.
        final ArrayList<HistoryItem> list2 = new ArrayList<>(list.size() + 10);
        Date endDate = null;

        // When rows already exist, grouping starts from the end date of the last one, so a page
        // that begins on the same day as the previous page ends adds no second header.
        if (!items.isEmpty() && items.size() - 1 > 0) {
            final HistoryItem historyItem = y32.v(this.items, this.items.size() - 1);
            if (historyItem != null) {
                final TaskModel taskModel = historyItem.getTaskModel();
                if (taskModel != null) {
                    endDate = taskModel.getEndDate();
                }
            }
        }
        for (final TaskModel task : list) {
            // A header is added before the first record and whenever the end date moves to a
            // different day. For example, records ending on days A, A, B give: header A, A, A,
            // header B, B.
            if (endDate == null || (endDate != null && TimeUtils.isDifferentDay(endDate, task.getEndDate()))) {
                endDate = task.getEndDate();
                final String dataTime = TimeUtils.formatDate(endDate);
                // A header row is built with the true flag and the formatted date text instead of
                // a task.
                list2.add(new HistoryItem(true, dataTime));
            }
            list2.add(new HistoryItem(task));
        }
        return list2;
    }

    private void setSelectedPosition(final int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public final void showTaskFilter() {
        // Cancelling keeps the current filter. A selection sets selectedId and reloads from the
        // first page.
        DialogHelper.createTaskSelectDialog(DialogHelper.INSTANCE, this, true, false, false, false, false, new DialogHelper.OnTaskSelectedListener(this) {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSelected(final long selectedId) {
                HistoryActivity.this.setSelectedId(selectedId);
                HistoryActivity.this.refreshList();
            }
        }, 48, null).show();
    }

    private void setSelectedId(final long selectedId) {
        this.selectedId = selectedId;
    }

    public final void showDatePicker() {
        final Calendar instance = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public final void onDateSet(final DatePicker datePicker, final int year, final int monthOfYear, final int dayOfMonth) {
                try {
                    // DatePicker months are zero-based, hence the +1. Month and day are
                    // zero-padded to two digits to fit "yyyy/MM/dd", so month index 2 and day 5
                    // become "03" and "05".
                    final int month = monthOfYear + 1;
                    final String s = (month < 10) ? ("0" + month) : String.valueOf(month);
                    final String s2 = (dayOfMonth < 10) ? ("0" + dayOfMonth) : String.valueOf(dayOfMonth);
                    // Parsing with the app's locale gives the start of that day in the default
                    // time zone.
                    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", LocaleHelper.getLocale(HistoryActivity.this.getApplicationContext()));
                    HistoryActivity.this.setFilterDate(simpleDateFormat.parse(year + "/" + s + "/" + s2));
                    HistoryActivity.this.refreshList();
                } catch (Throwable throwable) {
                    // ParseException is checked, so sneakyThrow rethrows it and any other
                    // Throwable without wrapping.
                    throw sneakyThrow(throwable);
                }
            }
        };
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the picker opens on
        // today.
        new DatePickerDialog(this, dateSetListener, instance.get(1), instance.get(2), instance.get(5)).show();
    }

    private void setFilterDate(final Date filterDate) {
        this.filterDate = filterDate;
    }

    private void refreshList() {
        this.reloadItems();
    }

    public final void reloadItems() {
        // Clearing items first means toListItems starts again with a header, and offset 0 restarts
        // the query at the first record.
        this.items.clear();
        this.offset = 0;
        // items is filled directly instead of through addData, so the posted notifyDataSetChanged
        // is what brings the list up to date. The offset then moves to 100, so the next load-more
        // fetches the second page.
        this.items.addAll(this.queryItems());
        this.offset += 100;
        final RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.t("mRecyclerView");
            throw null;
        }
        recyclerView.post(new Runnable() {
            @Override
            public final void run() {
                HistoryActivity.getAdapter(HistoryActivity.this).notifyDataSetChanged();
            }
        });
    }

    /**
     * Looks up a view by id once and returns the stored view on later calls with the same id.
     */
    public View findCachedView(final int n) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view;
        if ((view = (View)_$_findViewCache.get(n)) == null) {
            view = findViewById(n);
            _$_findViewCache.put(n, view);
        }
        return view;
    }

    /**
     * Lets the posted runnables read the adapter field; it throws if setupRecyclerView has not yet
     * assigned it.
     */
    private static HistoryAdapter getAdapter(final HistoryActivity activity) {
        final HistoryAdapter adapter = activity.adapter;
        if (adapter == null) {
            Intrinsics.t("mAdapter");
            throw null;
        }
        return adapter;
    }
}
