/*
 * Shows one day's tasks for one of three page types, which must be set before the list is built.
 * Types 0 and 1 use CalendarAdapter, passing true only for 0, and load to-do or scheduled tasks;
 * type 2 uses HistoryDirectAdapter and loads done tasks. showTasks builds the adapter, empty view
 * and click handlers, then calls loadCalendarData, which asks the presenter for tasks of the
 * current type and date; updateTasks swaps a new list into the existing adapter. setDate changes
 * the shared calendar and reloads. Tapping a row's complete button opens a popup menu over the
 * task store, and tapping the row opens the detail screen.
 */
package net.galmetec.lifeup.mvp.ui.fragment;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.ui.deprecated.ToDoItemDetailActivity;
import net.galmetec.lifeup.adapters.calendar.CalendarAdapter;
import net.galmetec.lifeup.adapters.calendar.HistoryDirectAdapter;
import net.galmetec.lifeup.base.MvpFragment;
import net.galmetec.lifeup.models.TaskModel;

import org.jetbrains.annotations.NotNull;

import unnamed.CalendarPagerPresenter;
import unnamed.CalendarPresenter;
import unnamed.CalendarView;
import unnamed.EmptyViewHelper;
import unnamed.ServiceLocator;
import unnamed.TodoMenuHelper;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.ToDoServiceImpl;
import unnamed.Unit;

public final class CalendarPagerFragment extends MvpFragment<CalendarView, CalendarPresenter> implements CalendarView {
    /**
     * Creates a bare fragment; the caller then sets the page type with setPageType before
     * showTasks runs.
     */
    public static final Companion Companion = new Companion();
    public HashMap viewCache;
    public BaseQuickAdapter<TaskModel, BaseViewHolder> adapter;
    public RecyclerView recyclerView;
    /**
     * 0 loads to-do tasks, 1 scheduled tasks and 2 done tasks; any other value loads nothing and
     * gets CalendarAdapter with a false flag and the done-task empty text.
     */
    public int pageType;

    /**
     * Starts at the current time; setDate changes only its year, month and day, so the other
     * fields keep their original values.
     */
    public Calendar calendar = Calendar.getInstance();
    /**
     * Passed to the popup menu so menu actions can work on the task.
     */
    public final ToDoServiceImpl taskStore = ServiceLocator.INSTANCE.getTaskRepository();

    @Override
    public void initView() {
        // The list view is found before presenter.start, so it is already set for any showTasks
        // call that start leads to.
        recyclerView = (RecyclerView) this.getRootView().findViewById(R.id.recyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rootView.recyclerView");
        CalendarPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    @NotNull
    public CalendarPresenter createPresenter() {
        return new CalendarPagerPresenter();
    }

    @Override
    public void showTasks(@NotNull List<TaskModel> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // Local one-argument function that sets the adapter's empty view to the given text; it
        // does nothing when the fragment has no context.
        final class EmptyViewUpdater extends Lambda implements Function1 {
            @Override
            public Object invoke(Object text) {
                invoke((String) text);
                return Unit.INSTANCE;
            }

            public final void invoke(@NotNull String text) {
                Intrinsics.checkNotNullParameter(text, "text");
                Context context = CalendarPagerFragment.this.getContext();
                if (context != null) {
                    BaseQuickAdapter adapter = CalendarPagerFragment.this.adapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    }
                    EmptyViewHelper emptyViewCreator = EmptyViewHelper.INSTANCE;
                    Intrinsics.checkNotNullExpressionValue(context, "it");
                    adapter.setEmptyView(emptyViewCreator.createEmptyView(context, text));
                }
            }

            public EmptyViewUpdater() {
                super(1);
            }
        }

        EmptyViewUpdater setEmptyViewText = new EmptyViewUpdater();
        // Type 0 gives CalendarAdapter with true, type 1 gives CalendarAdapter with false, and
        // type 2 gives HistoryDirectAdapter.
        this.adapter = this.pageType == 2 ? (BaseQuickAdapter<TaskModel, BaseViewHolder>) (new HistoryDirectAdapter(2131493124, list)) : (BaseQuickAdapter<TaskModel, BaseViewHolder>) (new CalendarAdapter(2131493118, list, this.pageType == 0));


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.bindToRecyclerView(recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the complete button is handled; the popup gets the task, its position and
                // the adapter, so it can act on that row.
                TaskModel item = (TaskModel) CalendarPagerFragment.this.adapter.getItem(position);
                if (item != null) {
                    Intrinsics.checkNotNullExpressionValue(item, "mAdapter.getItem(positio\u2026tOnItemChildClickListener");
                    Intrinsics.checkNotNullExpressionValue(view, "view");
                    if (view.getId() == R.id.btn_complete) {
                        FragmentActivity activity = CalendarPagerFragment.this.getActivity();
                        if (activity != null) {
                            TodoMenuHelper dialogFactory = TodoMenuHelper.INSTANCE;
                            Intrinsics.checkNotNullExpressionValue(activity, "it");
                            dialogFactory.createPopupMenu(activity, CalendarPagerFragment.this.taskStore, view, item, position, CalendarPagerFragment.this.adapter).show();
                        }
                    }

                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TaskModel item = (TaskModel) CalendarPagerFragment.this.adapter.getItem(position);
                TextView titleView;
                if (CalendarPagerFragment.this.pageType == 2) {
                    titleView = (TextView) view.findViewById(R.id.tw_task_content);
                } else {
                    titleView = (TextView) view.findViewById(R.id.tv_content);
                }
                if (item != null) {
                    Intent intent = new Intent(CalendarPagerFragment.this.getActivity(), ToDoItemDetailActivity.class);
                    // The detail screen receives only the task id, under the key id.
                    intent.putExtra("id", item.getId());
                    // The scene transition is used from API 22 on; older versions start the detail
                    // screen with no options.
                    if (Build.VERSION.SDK_INT >= 22) {
                        Bundle bundle = ActivityOptions.makeSceneTransitionAnimation(CalendarPagerFragment.this.getActivity(), titleView, "toDoContent").toBundle();
                        CalendarPagerFragment.this.startActivity(intent, bundle);
                    } else {
                        CalendarPagerFragment.this.startActivity(intent);
                    }
                }
            }
        });

        // To-do and scheduled pages use the calendar empty text; the done page and any other type
        // use the done-task text.
        if (this.pageType == 0 || this.pageType == 1) {
            String emptyText = this.getString(R.string.calendar_empty_text);
            Intrinsics.checkNotNullExpressionValue(emptyText, "getString(R.string.calendar_empty_text)");
            setEmptyViewText.invoke(emptyText);
        } else {
            Context context = this.getContext();
            if (context != null) {
                BaseQuickAdapter adapter = this.adapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                }
                EmptyViewHelper emptyViewCreator = EmptyViewHelper.INSTANCE;
                Intrinsics.checkNotNullExpressionValue(context, "it");
                String emptyText = this.getString(R.string.calendar_empty_done_text);
                Intrinsics.checkNotNullExpressionValue(emptyText, "getString(R.string.calendar_empty_done_text)");
                adapter.setEmptyView(emptyViewCreator.createEmptyView(context, emptyText));
            }
        }

        // Loading starts only after the adapter exists, so the results are shown in this adapter.
        this.loadCalendarData();
    }

    /**
     * Sends the current calendar to the presenter call for this page type; with no presenter or an
     * unknown type nothing is loaded.
     */
    public final void loadCalendarData() {
        switch(this.pageType) {
            case 0: {
                CalendarPresenter presenter = this.getPresenter();
                if (presenter != null) {
                    Calendar calendar = this.calendar;
                    Intrinsics.checkNotNullExpressionValue(calendar, "mCalendar");
                    presenter.loadTodoTasks(calendar);
                }
                break;
            }
            case 1: {
                CalendarPresenter presenter = this.getPresenter();
                if (presenter != null) {
                    Calendar calendar = this.calendar;
                    Intrinsics.checkNotNullExpressionValue(calendar, "mCalendar");
                    presenter.loadScheduledTasks(calendar);
                }
                break;
            }
            case 2: {
                CalendarPresenter presenter = this.getPresenter();
                if (presenter != null) {
                    Calendar calendar = this.calendar;
                    Intrinsics.checkNotNullExpressionValue(calendar, "mCalendar");
                    presenter.loadDoneTasks(calendar);
                }
            }
        }

    }

    /**
     * Returns false when the list view is not found and true only when its vertical scroll offset
     * is exactly 0.
     */
    public final boolean isRecyclerAtTop() {
        return ((RecyclerView) this.getRootView().findViewById(R.id.recyclerView)) != null && ((RecyclerView) this.getRootView().findViewById(R.id.recyclerView)).computeVerticalScrollOffset() == 0;
    }

    /**
     * Must be set before showTasks, because that method picks the adapter and the empty text from
     * it.
     */
    public final void setPageType(int type) {
        this.pageType = type;
    }

    /**
     * month follows Calendar, so 0 means January; the list reloads right away for the new date.
     */
    public final void setDate(int year, int month, int day) {
        this.calendar.set(year, month, day);
        this.loadCalendarData();
    }

    /**
     * Replaces the adapter's data with the new list and redraws every row; the adapter must
     * already have been built by showTasks.
     */
    @Override
    public void updateTasks(@NotNull List<TaskModel> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        BaseQuickAdapter<TaskModel, BaseViewHolder> currentAdapter = adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        currentAdapter.setNewData(list);
        adapter.notifyDataSetChanged();
    }

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_calendar_pager;
    }

    public static final class Companion {
        @NotNull
        public final CalendarPagerFragment newInstance() {
            return new CalendarPagerFragment();
        }

        public Companion() {
        }
    }
}
