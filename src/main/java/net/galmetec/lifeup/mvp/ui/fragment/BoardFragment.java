/*
 * Shows a paged list of team members with pull-to-refresh and load-more, driven by a presenter
 * that reports back through the BoardView callbacks. showTeamList builds the adapter and wires the
 * load-more, header and item-click listeners. Pull-to-refresh and refreshData ask the presenter to
 * refresh, while load-more asks it for the next page and disables swiping until onDataLoaded or
 * onLoadFailed turns it back on. onDataLoaded replaces the list when a refresh spinner was showing
 * and appends otherwise. Every method that touches adapter assumes showTeamList has already run.
 */
package net.galmetec.lifeup.mvp.ui.fragment;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.adapters.BoardActionList;
import net.galmetec.lifeup.adapters.BoardListAdapter;
import net.galmetec.lifeup.base.MvpFragment;
import net.galmetec.lifeup.base.RecyclerViewNoBugLinearLayoutManager;
import net.galmetec.lifeup.ui.mvp.main.MainActivity;
import net.galmetec.lifeup.mvp.ui.activity.NewUserActivity;
import net.galmetec.lifeup.vo.ActionRecordItemVO;
import net.galmetec.lifeup.vo.TeamMembaerListVO;

import org.jetbrains.annotations.NotNull;

import unnamed.BoardPresenter;
import unnamed.BoardPresenterImpl;
import unnamed.BoardView;
import unnamed.TimeUtils;
import unnamed.DialogUtils;
import kotlin.jvm.internal.Intrinsics;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.TabPage;
import unnamed.ErrorHandler;
import unnamed.DataManager;
import unnamed.ViewUtils;

/**
 * 排行榜页面的 Fragment
 */
public final class BoardFragment extends MvpFragment<BoardView, BoardPresenter> implements BoardView, TabPage {
    public HashMap viewCache;
    /**
     * Assigned only in showTeamList and shared by the refresh, load-more and data callbacks.
     */
    public BoardListAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Time in milliseconds of the last refresh started by refreshData; starting at 0 lets the
     * first call pass the two-second gate.
     */
    public long lastRefreshTime = 0;

    @Override
    public int getLayoutId() {
        return 2131493089;
    }

    @Override
    public void initView() {
        // start is asked for first; setupSwipeRefresh comes next and needs the root view to
        // already hold the swipe layout.
        BoardPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.start();
        }
        this.setupSwipeRefresh();
    }

    @Override
    public void refreshData() {
        // A refresh starts only if the layout exists, is not already spinning, is enabled
        // (load-more disables it) and more than 2000 ms have passed: last at 10000 and now at
        // 11500 gives 1500, so the call is ignored; at 12100 it runs.
        if ((SwipeRefreshLayout) this.getRootView().findViewById(R.id.swipe_refresh_layout) != null) {
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) this.getRootView().findViewById(R.id.swipe_refresh_layout);
            Intrinsics.checkNotNullExpressionValue(refreshLayout, "rootView.swipe_refresh_layout");
            if (!refreshLayout.isRefreshing() && refreshLayout.isEnabled()) {
                if (TimeUtils.currentTimeMillis() - this.lastRefreshTime > TimeUtils.secondsToMillis(2)) {
                    refreshLayout = (SwipeRefreshLayout) this.getRootView().findViewById(R.id.swipe_refresh_layout);
                    Intrinsics.checkNotNullExpressionValue(refreshLayout, "rootView.swipe_refresh_layout");
                    // The spinner is set before presenter.refresh because onDataLoaded reads
                    // isRefreshing to choose between replacing and appending the data.
                    refreshLayout.setRefreshing(true);
                    this.lastRefreshTime = TimeUtils.currentTimeMillis();
                    // Dropping the end-of-list footer and turning off load-more keeps a page
                    // request from running alongside the refresh.
                    this.adapter.removeAllFooterView();
                    this.adapter.setEnableLoadMore(false);
                    BoardPresenter presenter = getPresenter();
                    if (presenter != null) {
                        presenter.refresh();
                    }
                }
            }
        }
    }

    @Override
    @NotNull
    public BoardPresenter createPresenter() {
        return new BoardPresenterImpl();
    }

    public final View createLoadingView() {
        // Inflated without a parent; showTeamList uses it as the adapter's empty view while the
        // first page loads.
        View loadingView = this.getLayoutInflater().inflate(R.layout.foot_view_loading, (ViewGroup) null);
        Intrinsics.checkNotNullExpressionValue(loadingView, "layoutInflater.inflate(R\u2026.foot_view_loading, null)");
        return loadingView;
    }

    /**
     * Builds the footer that onDataLoaded attaches once the last page has arrived, with its text
     * taken from a string resource.
     */
    public final View createFollowFooterView() {
        // 获取布局资源并创建 View
        View footerView = this.getLayoutInflater().inflate(2131493065, null);

        // 设置提示文本
        ((TextView) footerView.findViewById(R.id.textView2)).setText(footerView.getContext().getString(2131886945));

        // 返回修改后的页脚视图
        Intrinsics.checkNotNullExpressionValue(footerView, "layoutInflater.inflate(R\u2026_board_follow))\n        }");
        return footerView;
    }


    /**
     * Returns null when the fragment has no context; showTeamList then returns early and wires
     * neither load-more nor item clicks.
     */
    public final View createHeaderView() {
        Context context = this.getContext();
        if (context == null) {
            return null;
        } else {
            View headerView = LayoutInflater.from(context).inflate(2131493095, null);
            Intrinsics.checkNotNullExpressionValue(headerView, "this");
            ((Button) headerView.findViewById(R.id.button_view_detail)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Asks for the action records, which come back through showActionRecords and
                    // are shown in a dialog.
                    BoardPresenter presenter = getPresenter();
                    if (presenter != null) {
                        presenter.loadActionRecords();
                    }
                }
            });
            return headerView;
        }
    }

    /**
     * A pull gesture sets the spinner itself, so onDataLoaded still sees isRefreshing and replaces
     * the data; this path does not update lastRefreshTime, so the two-second gate holds only for
     * refreshData.
     */
    public final void setupSwipeRefresh() {
        ((SwipeRefreshLayout) this.getRootView().findViewById(R.id.swipe_refresh_layout)).setColorSchemeColors(getThemeColor(this));
        ((SwipeRefreshLayout) this.getRootView().findViewById(R.id.swipe_refresh_layout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                adapter.removeAllFooterView();
                BoardPresenter presenter = getPresenter();
                if (presenter != null) {
                    presenter.refresh();
                }
                adapter.setEnableLoadMore(false);
            }
        });
    }

    /**
     * Opens a dialog listing the given records, with one confirm button; nothing happens when the
     * fragment has no context.
     */
    public final void showActionRecordDialog(List<ActionRecordItemVO> list) {
        Context context = this.getContext();
        if (context != null) {
            MaterialDialog dialog = new MaterialDialog(context, null, 2, null);
            MaterialDialog.title$default(dialog, null, "积分详情", 1, null);
            DialogUtils.customView(dialog, 2131492998, null, false, false, false, false, 62, null);
            // The list lives inside the dialog's custom view and gets its own linear layout
            // manager and BoardActionList adapter.
            RecyclerView recyclerView = (RecyclerView) DialogUtils.getCustomView(dialog).findViewById(R.id.rv_content);
            Context context2 = recyclerView.getContext();
            if (context2 != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context2));
                recyclerView.setAdapter(new BoardActionList(0, list, 1, null));
                MaterialDialog.positiveButton$default(dialog, 2131886489, null, null, 6, null);
                dialog.show();
            }

        }
    }

    @Override
    public void showActionRecords(@NotNull List<ActionRecordItemVO> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        showActionRecordDialog(list);
    }

    @Override
    public void showTeamList(@NotNull List<TeamMembaerListVO> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // A new adapter is built on each call and replaces both fields, so earlier listeners and
        // data go with the old adapter.
        recyclerView = (RecyclerView) getRootView().findViewById(R.id.rv);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rootView.rv");
        adapter = new BoardListAdapter(2131493116, list);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(createLoadingView());
        // The header with the detail button is added only for a logged-in user.
        if (DataManager.Companion.getInstance().isLoggedIn()) {
            View headerView = createHeaderView();
            if (headerView == null) {
                return;
            }
            adapter.setHeaderView(headerView);
        }

        // Swipe refresh is disabled while a page loads, so a pull cannot start a refresh at the
        // same time; onDataLoaded and onLoadFailed enable it again.
        BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
                BoardPresenter presenter = getPresenter();
                if (presenter != null) {
                    presenter.loadMore();
                }

                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) getRootView().findViewById(R.id.swipe_refresh_layout);
                Intrinsics.checkNotNullExpressionValue(refreshLayout, "rootView.swipe_refresh_layout");
                refreshLayout.setEnabled(false);
            }
        };
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        // The slide-in animation plays only the first time each row is shown.
        adapter.isFirstOnly(true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object item = adapter.getItem(position);
                // If the item at the position is not a TeamMembaerListVO, vo is null and the user
                // screen still opens with a null user id.
                TeamMembaerListVO vo = item instanceof TeamMembaerListVO ? (TeamMembaerListVO) item : null;
                NewUserActivity.Companion companion = NewUserActivity.Companion;
                Context context = getContext();
                if (context != null) {
                    companion.start(context, vo != null ? vo.getUserId() : null);
                }
            }
        });
    }

    @Override
    public void onDataLoaded(boolean isLastPage, @NotNull List<TeamMembaerListVO> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // True only when a refresh spinner was showing; a refresh of 20 items replaces the list,
        // while a load-more result of 20 items is added to the end.
        boolean wasRefreshing = false;
        if ((SwipeRefreshLayout) getRootView().findViewById(R.id.swipe_refresh_layout) != null) {
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) getRootView().findViewById(R.id.swipe_refresh_layout);
            Intrinsics.checkNotNullExpressionValue(refreshLayout, "rootView.swipe_refresh_layout");
            if (refreshLayout.isRefreshing()) {
                wasRefreshing = true;
                refreshLayout = (SwipeRefreshLayout) getRootView().findViewById(R.id.swipe_refresh_layout);
                Intrinsics.checkNotNullExpressionValue(refreshLayout, "rootView.swipe_refresh_layout");
                refreshLayout.setRefreshing(false);
            }
        }

        SwipeRefreshLayout refreshLayout;
        if (wasRefreshing) {
            ViewUtils.replaceData(adapter, data);
        } else {
            adapter.addData(data);
            // Load-more is turned back on after an append; refreshData turned it off before a
            // refresh.
            adapter.setEnableLoadMore(true);
        }

        refreshLayout = (SwipeRefreshLayout) getRootView().findViewById(R.id.swipe_refresh_layout);
        Intrinsics.checkNotNullExpressionValue(refreshLayout, "rootView.swipe_refresh_layout");
        // Turns swiping back on after the load-more listener turned it off.
        refreshLayout.setEnabled(true);

        // Before the last page, load-more is marked complete so the next scroll can ask again; on
        // the last page it ends and the follow footer is shown.
        if (!isLastPage) {
            adapter.loadMoreComplete();
            adapter.setEnableLoadMore(true);
        } else {
            adapter.loadMoreEnd(false);
            adapter.setFooterView(createFollowFooterView());
        }

        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }
        // The full redraw is posted to the RecyclerView, so it runs after the current frame work
        // rather than inside this callback.
        recyclerView.post(new Runnable() {
            @Override
            public final void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onLoadFailed() {
        // On failure the spinner stops and swiping is turned back on, as in onDataLoaded;
        // load-more is then marked failed.
        SwipeRefreshLayout refreshLayout;
        if ((SwipeRefreshLayout) this.getRootView().findViewById(R.id.swipe_refresh_layout) != null) {
            refreshLayout = (SwipeRefreshLayout) this.getRootView().findViewById(R.id.swipe_refresh_layout);
            Intrinsics.checkNotNullExpressionValue(refreshLayout, "rootView.swipe_refresh_layout");
            if (refreshLayout.isRefreshing()) {
                refreshLayout = (SwipeRefreshLayout) this.getRootView().findViewById(R.id.swipe_refresh_layout);
                Intrinsics.checkNotNullExpressionValue(refreshLayout, "rootView.swipe_refresh_layout");
                refreshLayout.setRefreshing(false);
            }

            refreshLayout = (SwipeRefreshLayout) this.getRootView().findViewById(R.id.swipe_refresh_layout);
            Intrinsics.checkNotNullExpressionValue(refreshLayout, "rootView.swipe_refresh_layout");
            refreshLayout.setEnabled(true);
        }

        adapter.loadMoreFail();
        // The no-network message is shown only while this page is visible.
        if (isPageVisible()) {
            String message = this.getString(R.string.network_no_network);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.network_no_network)");
            ErrorHandler.DefaultImpls.showMessage$default(this, message, false, 2, null);
        }

    }

    @Override
    public void onError(@NotNull Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        // Errors are passed on only when the host activity is a MainActivity; with any other host
        // they are dropped.
        FragmentActivity activity = this.getActivity();
        MainActivity mainActivity = (MainActivity) (activity instanceof MainActivity ? activity : null);
        if (mainActivity != null) {
            mainActivity.handleError(throwable);
        }

    }

    @Override
    public void scrollToTopAndRefresh() {
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }

        // Scrolls to the first row, then calls refreshData 200 ms later through a Handler on the
        // calling thread's looper; the two-second gate can still ignore that call.
        recyclerView.scrollToPosition(0);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                refreshData();
            }
        }, 200L);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView, so the view cache is emptied once the view is gone.
        this._$_clearFindViewByIdCache();
    }
}
