/*
 * Shows a paged, filterable list of finished task records grouped under date headers. Filters by
 * date, task and state are set from the options menu through a date picker, a task picker and a
 * single-choice dialog; each one resets paging through reloadHistory and refreshes a removable
 * header that describes the active filters. Rows load 100 at a time through loadItems, which feeds
 * buildItems, and the adapter's load-more callback fetches the next page. Tapping a row opens its
 * detail screen, and onActivityResult then re-reads that task to update or drop the row.
 */
package net.galmetec.lifeup.ui.deprecated;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.adapters.history.HistoryAdapter;
import net.galmetec.lifeup.base.BaseActivity;
import net.galmetec.lifeup.models.TaskModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivityResultDispatcher;
import unnamed.ActivityResultListener2;
import unnamed.Analytics;
import unnamed.ActionType;
import unnamed.AppLogger;
import kotlin.jvm.internal.Ref.BooleanRef;
import unnamed.CrashReporter;
import kotlin.collections.CollectionsKt;
import unnamed.TimeUtils;
import unnamed.DateFormatHelper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogSingleChoiceExtKt;
import unnamed.EmptyViewHelper;
import unnamed.ErrorHandler;
import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.LocaleUtils;
import unnamed.TaskPickerDialog;
import unnamed.TaskSection;
import unnamed.TaskState;
import unnamed.TodoMenuHelper;
import unnamed.ToDoServiceImpl;
import unnamed.Unit;
import unnamed.ViewUtilsKt;
import unnamed.WidgetRefresher;

/**
 * Activity that owns the history list, its filter state and its paging offset, and relays activity
 * results to registered listeners.
 */
@Instrumented()
public final class HistoryActivity extends BaseActivity implements ActivityResultDispatcher
{

    public RecyclerView recyclerView;
    public HistoryAdapter adapter;
    /**
     * Number of rows already requested from the repository; it grows by 100 after each page and
     * goes back to 0 when the filters change.
     */
    public int offset;
    @Nullable
    public Date filterDate;
    @Nullable
    public TaskState filterState;
    @NotNull
    public final ToDoServiceImpl repository = ToDoServiceImpl.Companion.getInstance();
    @NotNull
    public final List<TaskSection> items = new ArrayList<>();
    /**
     * -1 means no task filter; updateFilterButton only shows a task name for ids of 0 or more.
     */
    public long filterTaskId = -1L;
    /**
     * Adapter position of the last opened row, kept so onActivityResult can refresh that row; -1
     * until a row is clicked.
     */
    public int clickedPosition = -1;
    @NotNull
    public final ArrayList<ActivityResultListener2> listeners = new ArrayList<>();
    @NotNull
    public final Lazy filterView$delegate;

    public HistoryActivity() {
        // The filter header is inflated on first use, and the same view is then reused whenever it
        // is added or removed.
        filterView$delegate = LazyKt.lazy(() -> createFilterHeader(HistoryActivity.this));
    }

    /**
     * Rebuilds the header text from the active filters, or removes the header when none are set.
     * Filters are joined with ", " in date, task, state order, so a date plus the completed state
     * gives "dateText, completedLabel".
     */
    public static final void updateFilterButton(HistoryActivity activity) {
        AppLogger.info("HistoryActivity", "notifyFilterChanged");
        // All three filters are at their "unset" values, so there is nothing to describe.
        if (activity.filterDate == null && activity.filterTaskId == -1L && activity.filterState == null) {
            try {
                // Failures here are logged and reported but not rethrown, so a header problem
                // cannot close the screen.
                getAdapter(activity).removeHeaderView(getFilterHeader(activity));
            } catch (Exception e) {
                AppLogger.error(e);
                CrashReporter.getInstance().report(e);
            }
            return;
        }
        View filterView = activity.getFilterView();
        ((TextView) filterView.findViewById(R.id.button_filter)).setOnClickListener(view -> onClearFilterClicked(activity, view));
        StringBuilder builder = new StringBuilder();
        // A mutable flag shared with appendFilterPart, so only the first part is written without a
        // leading comma.
        BooleanRef isFirst = new BooleanRef();
        isFirst.element = true;
        Date filterDate = activity.filterDate;
        if (filterDate != null) {
            String dateText = DateFormatHelper.Companion.getInstance().getDateOnlyFormat().format(filterDate);
            appendFilterPart(isFirst, builder, dateText);
        }
        long filterTaskId = activity.filterTaskId;
        // A task id of 0 or more means a task filter is active, and the header shows that task's
        // description.
        if (filterTaskId >= 0L) {
            appendFilterPart(isFirst, builder, activity.repository.getTaskDescription(filterTaskId));
        }
        TaskState filterState = activity.filterState;
        if (filterState != null) {
            String stateLabel;
            switch (filterState) {
                case COMPLETED:
                    stateLabel = activity.getString(2131887146);
                    break;
                case OVERDUE:
                    stateLabel = activity.getString(2131887148);
                    break;
                case GIVE_UP:
                    stateLabel = activity.getString(2131887147);
                    break;
                default:
                    // Any other state adds an empty label.
                    stateLabel = "";
                    break;
            }
            appendFilterPart(isFirst, builder, stateLabel);
        }
        ((TextView) activity.getFilterView().findViewById(R.id.button_filter)).setText(builder);
    }

    /** Appends a filter description, separating it from earlier ones with a comma. */
    public static final void appendFilterPart(BooleanRef isFirst, StringBuilder builder, String part) {
        if (isFirst.element) {
            builder.append(part);
            isFirst.element = false;
        } else {
            builder.append(", ");
            builder.append(part);
        }
    }

    /**
     * Resets all three filters to their unset values. The header refresh then finds nothing to
     * show and removes it, and the list reloads from the first page.
     */
    public static final void onClearFilterClicked(HistoryActivity activity, View view) {
        activity.filterDate = null;
        activity.filterTaskId = -1L;
        activity.filterState = null;
        activity.ensureFilterHeader();
        activity.reloadHistory();
    }

    public static final void scrollToTop(HistoryActivity activity) {
        activity.recyclerView.scrollToPosition(0);
    }

    /**
     * DatePicker months start at 0, so one is added, and month and day are padded to two digits
     * before parsing. For example, month 2 and day 7 become "03" and "07". The parsed Date is
     * midnight of the chosen day.
     */
    public static final void onDateSelected(HistoryActivity activity, DatePicker picker, int year, int month, int dayOfMonth) {
        try {
            int monthNumber = month + 1;
            String monthText = monthNumber < 10 ? "0" + monthNumber : String.valueOf(monthNumber);
            String dayText = dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
            activity.filterDate = new SimpleDateFormat("yyyy/MM/dd", LocaleUtils.getLocale(activity.getApplicationContext()))
                    .parse(year + "/" + monthText + "/" + dayText);
            activity.ensureFilterHeader();
            activity.reloadHistory();
        } catch (Throwable thrown) {
            // Parse failures are rethrown as they are, without wrapping, through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    public static final View createFilterHeader(HistoryActivity activity) {
        return activity.inflateFilterHeader();
    }

    public static final HistoryAdapter getAdapter(HistoryActivity activity) {
        return activity.adapter;
    }

    public static final View getFilterHeader(HistoryActivity activity) {
        return activity.getFilterView();
    }

    public static final void refreshFilterHeader(HistoryActivity activity) {
        activity.ensureFilterHeader();
    }

    public static final void reloadHistoryFor(HistoryActivity activity) {
        activity.reloadHistory();
    }

    public static final void setFilterTaskId(HistoryActivity activity, long taskId) {
        activity.filterTaskId = taskId;
    }

    public static final void setFilterState(HistoryActivity activity, TaskState state) {
        activity.filterState = state;
    }

    public static final void notifyAdapterChanged(HistoryActivity activity) {
        RecyclerView.Adapter adapter = activity.adapter;
        adapter.notifyDataSetChanged();
    }

    /**
     * Adapter load-more callback; it fetches the next page with the current filters and offset.
     */
    public static final void onLoadMoreRequested(HistoryActivity activity) {
        activity.loadMoreData();
    }

    /**
     * Opens the detail screen for a task row; header rows carry no task and are ignored.
     */
    public static final void onItemClicked(HistoryActivity activity, BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        TaskSection section = item instanceof TaskSection ? (TaskSection) item : null;
        TaskModel taskModel = section != null ? section.getTaskModel() : null;
        TextView contentView = (TextView) view.findViewById(2131298253);
        if (taskModel != null) {
            Intent intent = new Intent(activity, ToDoItemDetailActivity.class);
            intent.putExtra("id", taskModel.getId());
            activity.clickedPosition = position;
            // Only API 22 and above starts for a result with a shared-element transition. Below
            // that, startActivity is used, so no result comes back and the row is not refreshed on
            // return.
            if (Build.VERSION.SDK_INT >= 22) {
                activity.startActivityForResult(intent, 204, ActivityOptions
                        .makeSceneTransitionAnimation(activity, contentView, "toDoContent").toBundle());
            } else {
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Handles taps on two child views of a task row. The first undoes a task whose status is 1 and
     * removes its row. The second opens the row's popup menu.
     */
    public static final void onItemChildClicked(HistoryActivity activity, BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        TaskSection section = item instanceof TaskSection ? (TaskSection) item : null;
        TaskModel task = section == null ? null : section.getTaskModel();
        if (task != null) {
            switch (view.getId()) {
                case 2131296533:
                    if (task.getTaskStatus() == 1) {
                        activity.repository.undoTask(task.getId());
                        String msg = activity.getString(2131887151);
                        activity.showMessage(msg);
                        activity.adapter.remove(position);
                    }

                    // Widgets are refreshed for the first child view even when the task was not
                    // undone.
                    Context applicationContext = activity.getApplicationContext();
                    WidgetRefresher.Companion.refresh(applicationContext);
                    break;
                case 2131297201:
                    TodoMenuHelper.INSTANCE.createPopupMenu(activity, activity.repository, view, task, position, activity.adapter).show();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void startActivityForResult2(@NotNull Intent intent, int requestCode) {
        this.startActivityForResult(intent, requestCode);
    }

    /**
     * Besides setting up the toolbar, this also builds the list and loads the first page, so
     * onCreate needs only this call after setContentView.
     */
    public final void initToolbar() {
        this.setSupportActionBar((Toolbar) this.findViewById(R.id.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(2131888043);
        }

        this.initRecyclerView();
        Analytics.Companion.getInstance().track(ActionType.BROWSE_HISTORY_RECORDS.getActionId());
    }

    public final void ensureFilterHeader() {
        // Posted so the header text is updated after the header is added below. When all filters
        // are cleared, that later update removes the header again.
        this.recyclerView.post(() -> updateFilterButton(this));

        try {
            AppLogger.info("HistoryActivity", "notifyFilterChanged setHeaderViewSafely");
            // Adds the header only if none is present, so repeated filter changes never stack
            // copies of it.
            if (getAdapter(this).getHeaderLayoutCount() == 0) {
                ViewUtilsKt.addHeaderViewSafely(getAdapter(this), getFilterHeader(this));
            }
        } catch (Exception e) {
            AppLogger.error(e);
            CrashReporter.getInstance().report(e);
        }
    }

    /**
     * Starts over from offset 0 with the current filters. It clears items before loadItems, so
     * buildItems has no previous date to continue from. It then advances the offset by one page
     * and scrolls back to the top.
     */
    public final void reloadHistory() {
        this.offset = 0;
        this.items.clear();
        ViewUtilsKt.replaceItems(this.adapter, this.loadItems());
        this.offset += 100;
        this.recyclerView.post(() -> scrollToTop(this));
    }

    public final void showTaskPicker() {
        // Picking a task sets the task filter, refreshes the header and reloads the list;
        // cancelling changes nothing.
        TaskPickerDialog.create(TaskPickerDialog.Companion, this, true, false, false, false, false, new TaskPickerDialog.TaskSelectListener(this) {
            @Override
            public void onTaskSelected(long taskId) {
                HistoryActivity.setFilterTaskId(HistoryActivity.this, taskId);
                HistoryActivity.refreshFilterHeader(HistoryActivity.this);
                HistoryActivity.reloadHistoryFor(HistoryActivity.this);
            }

            @Override
            public void onCancel() {
            }
        }, 48, null).show();
    }

    public final void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the picker opens on
        // today.
        new DatePickerDialog(this, (picker, year, month, dayOfMonth) -> onDateSelected(this, picker, year, month, dayOfMonth),
                calendar.get(1), calendar.get(2), calendar.get(5)).show();
    }

    @SuppressLint({"CheckResult"})
    public final void showStateFilterDialog() {
        String completedState = this.getString(2131887146);
        String overdueState = this.getString(2131887148);
        String giveUpState = this.getString(2131887147);
        // The order of these labels fixes the list indexes 0, 1 and 2 used for preselection below.
        List stateLabels = CollectionsKt.listOf(new String[]{completedState, overdueState, giveUpState});
        TaskState currentState = this.filterState;
        int selectedIndex;
        // -1 preselects nothing, both when no state filter is set and for any other state.
        if (currentState == null) {
            selectedIndex = -1;
        } else {
            switch (currentState) {
                case COMPLETED:
                    selectedIndex = 0;
                    break;
                case OVERDUE:
                    selectedIndex = 1;
                    break;
                case GIVE_UP:
                    selectedIndex = 2;
                    break;
                default:
                    selectedIndex = -1;
            }
        }

        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(null, this.getString(2131887149));
        DialogSingleChoiceExtKt.listItemsSingleChoice(dialog, null, stateLabels, null, selectedIndex, false, -1, -1, (selectedDialog, index, text) -> {
            // The chosen label is mapped back to a state by comparing text, so the labels must
            // differ from one another.
            HistoryActivity.setFilterState(HistoryActivity.this,
                    text.equals(completedState) ? TaskState.COMPLETED
                    : text.equals(overdueState) ? TaskState.OVERDUE
                    : text.equals(giveUpState) ? TaskState.GIVE_UP : null);
            HistoryActivity.refreshFilterHeader(HistoryActivity.this);
            HistoryActivity.reloadHistoryFor(HistoryActivity.this);
            return kotlin.Unit.INSTANCE;
        });
        dialog.show();
    }

    @Override
    public void removeListener(@NotNull ActivityResultListener2 listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    @Override
    public void addListener(@NotNull ActivityResultListener2 listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * Every registered listener sees the result first. After that, a result for request 204 marked
     * RESULT_OK (-1) refreshes the row that was clicked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Iterator<ActivityResultListener2> iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            iterator.next().onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 204 && resultCode == -1) {
            try {
                int position = this.clickedPosition;
                // Positions of 0 or less leave the list as it is.
                if (position <= 0) {
                    return;
                }
                // Checks the position against the current data size, since rows may have been
                // removed while the detail screen was open.
                if (position < this.adapter.getData().size()) {
                    TaskSection section = (TaskSection) this.adapter.getItem(this.clickedPosition);
                    TaskModel clickedTask = section == null ? null : section.getTaskModel();
                    // Stays -1 if the row has no task or no id, and the repository lookup with -1
                    // then decides what happens.
                    long taskId = -1L;
                    if (clickedTask != null) {
                        Long id = clickedTask.getId();
                        if (id != null) {
                            taskId = id;
                        }
                    }

                    TaskModel updatedTask = this.repository.getTaskById(taskId);
                    if (updatedTask == null) {
                        return;
                    }
                    Integer deleteRecord = updatedTask.isDeleteRecord();
                    // Rows whose task is not flagged with delete record 1 are replaced with the
                    // fresh copy. A flagged task has its row removed.
                    if (deleteRecord == null || deleteRecord.intValue() != 1) {
                        this.adapter.setData(this.clickedPosition, new TaskSection(updatedTask));
                        return;
                    }

                    this.adapter.remove(this.clickedPosition);
                }
            } catch (Exception e) {
                // Errors are printed and reported but not rethrown, so a failed refresh leaves the
                // list as it was.
                e.printStackTrace();
                CrashReporter.getInstance().report(e);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Instrumentation brackets creation; onActivityCreateEnd runs only after the layout and
        // list are set up.
        TraceManager.startActivityTrace(HistoryActivity.class.getName());
        super.onCreate(savedInstanceState);
        this.setContentView(2131492919);
        this.initToolbar();
        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    public boolean onCreateOptionsMenu(@NotNull Menu menu) {
        this.getMenuInflater().inflate(2131558420, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        boolean handled;
        // Menu ids pick the task, date or state filter dialog; any other id goes to the base
        // class.
        switch (item.getItemId()) {
            case 2131296332:
                this.showTaskPicker();
                handled = true;
                break;
            case 2131296342:
                this.showDatePicker();
                handled = true;
                break;
            case 2131296373:
                this.showStateFilterDialog();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /** Groups the tasks into sections, starting a new date header whenever the end date changes. */
    public final List<TaskSection> buildItems(List<TaskModel> list) {
        ArrayList<TaskSection> result = new ArrayList<>(list.size() + 10);
        boolean hasItems = !this.items.isEmpty();
        Date lastDate = null;
        // Earlier rows are continued only when items holds at least two entries. In that case the
        // last row's end date is carried over, so a page that starts on the same day adds no new
        // header.
        if (hasItems && this.items.size() - 1 > 0) {
            TaskSection lastSection = CollectionsKt.getOrNull(this.items, this.items.size() - 1);
            if (lastSection != null) {
                TaskModel lastTask = lastSection.getTaskModel();
                if (lastTask != null) {
                    lastDate = lastTask.getEndDate();
                }
            }
        }

        for (TaskModel task : list) {
            // A header is added before the first task, and again each time the end date falls on a
            // different day from the previous task's.
            if (lastDate == null || TimeUtils.isDifferentDay(lastDate, task.getEndDate())) {
                lastDate = task.getEndDate();
                result.add(new TaskSection(true, TimeUtils.formatDate(DateFormatHelper.Companion.getInstance().getDateOnlyFormat(), lastDate)));
            }

            result.add(new TaskSection(task));
        }

        return result;
    }

    @SuppressLint({"InflateParams"})
    public final View createEmptyView() {
        String emptyText = this.getString(2131887145);
        return EmptyViewHelper.INSTANCE.createEmptyView(getLayoutInflater(), emptyText);
    }

    @SuppressLint({"InflateParams"})
    public final View inflateFilterHeader() {
        return LayoutInflater.from(this).inflate(2131493129, (ViewGroup) null);
    }

    /**
     * With a date filter, the range query is used and gets that date as well; otherwise the plain
     * filter query is used. Both fetch at most 100 rows from the current offset.
     */
    public final List<TaskSection> loadItems() {
        return this.filterDate == null
                ? this.buildItems(this.repository.getTasksByFilter(100, this.offset, this.filterTaskId, this.filterState))
                : this.buildItems(this.repository.getTasksInRange(this.filterDate, 100, this.offset, this.filterTaskId, this.filterState));
    }

    public final View getFilterView() {
        return (View) this.filterView$delegate.getValue();
    }

    /**
     * Appends the next page and advances the offset by 100. An empty page, or an offset that has
     * wrapped negative, ends load-more; otherwise load-more stays on for the next page. For
     * example, the first call loads rows 0 to 99 and leaves offset at 100.
     */
    public final void loadMoreData() {
        List<TaskSection> list = this.loadItems();
        this.adapter.addData(list);
        this.offset += 100;
        if (list.isEmpty() || this.offset < 0) {
            this.adapter.loadMoreEnd();
        } else {
            this.adapter.loadMoreComplete();
            this.adapter.setEnableLoadMore(true);
        }

        this.recyclerView.post(() -> notifyAdapterChanged(this));
    }

    public final void initRecyclerView() {
        this.recyclerView = (RecyclerView) this.findViewById(R.id.rv);
        // The adapter gets the items list at construction; buildItems also reads items to find the
        // last date shown.
        this.adapter = new HistoryAdapter(2131493167, 2131493326, this.items);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setEmptyView(this.createEmptyView());
        // Lets the empty view and the filter header show together when a filter matches nothing.
        this.adapter.setHeaderAndEmpty(true);
        BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = () -> onLoadMoreRequested(this);
        this.adapter.setOnLoadMoreListener(loadMoreListener, this.recyclerView);
        // Loads the first page before the click listeners are attached.
        this.loadMoreData();
        this.adapter.setOnItemClickListener((adapter, view, position) -> onItemClicked(this, adapter, view, position));
        this.adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClicked(this, adapter, view, position));
    }

    @Override
    public void onRestart() {
        // Each lifecycle override only wraps the base call in begin and end instrumentation
        // markers.
        AppInstrumentation.onActivityRestartBegin(HistoryActivity.class.getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    public void onResume() {
        AppInstrumentation.onActivityResumeBegin(HistoryActivity.class.getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    public void onStart() {
        AppInstrumentation.onActivityStartBegin(HistoryActivity.class.getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }

    /** Rethrows any throwable, checked or not, without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes this cast unchecked, so checked throwables escape without being
        // declared. Callers write "throw sneakyThrow(...)" so the compiler sees that the method
        // ends there.
        throw (T) thrown;
    }
}
