/*
 * Shows a paged list of team members with pull-to-refresh, load-more and a dialog of action
 * records, with the presenter fetching the data and calling back into this view. initObservers
 * asks the presenter for members, and showMemberList builds the adapter for that list. Refresh and
 * load-more requests come back through appendMembers on success or onLoadFailed on failure. The
 * recyclerView and adapter fields are set only in showMemberList, so the refresh, append and
 * failure paths all rely on it having run first. The refresh layout's refreshing flag is the
 * shared state that tells a refresh reply from a load-more reply.
 */
package net.galmetec.lifeup.ui.mvp.board;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;
import java.util.Optional;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.adapters.BoardActionList;
import net.galmetec.lifeup.adapters.BoardListAdapter;
import net.galmetec.lifeup.base.MvpFragment;
import net.galmetec.lifeup.base.RecyclerViewNoBugLinearLayoutManager;
import net.galmetec.lifeup.datasource.network.vo.ActionRecordItemVO;
import net.galmetec.lifeup.datasource.network.vo.TeamMembaerListVO;
import net.galmetec.lifeup.ui.mvp.main.MainActivity;
import net.galmetec.lifeup.mvp.ui.activity.NewUserActivity;

import org.jetbrains.annotations.NotNull;

import unnamed.BoardPresenter;
import unnamed.BoardPresenterImpl;
import unnamed.BoardView;
import unnamed.ServiceLocator;
import unnamed.ThemeAware;
import unnamed.TimeUtils;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;

public final class BoardFragment extends MvpFragment<BoardView, BoardPresenter> implements BoardView, ThemeAware {

    /**
     * Time in milliseconds from TimeUtils.now() when onFirstVisible last started a refresh; the
     * swipe gesture does not update it. It starts at 0, so the first call always passes the
     * two-second check.
     */
    public long lastRefreshTime;
    public RecyclerView recyclerView;
    public BoardListAdapter adapter;

    @Override
    public void onFirstVisible() {
        // Starts a refresh only when the refresh layout exists, no refresh is already running, and
        // more than TimeUtils.secondsToMillis(2) has passed since the last refresh started here. Repeated
        // calls inside that window do nothing.
        if (getRootView().findViewById(R.id.swipe_refresh_layout) != null
                && !((SwipeRefreshLayout) getRootView().findViewById(R.id.swipe_refresh_layout)).isRefreshing()
                && TimeUtils.now() - lastRefreshTime > TimeUtils.secondsToMillis(2)) {

            ((SwipeRefreshLayout) getRootView().findViewById(R.id.swipe_refresh_layout)).setRefreshing(true);
            // The time is stored before the presenter is called, so a quick repeat call inside the
            // window is skipped even if the refresh has not finished.
            lastRefreshTime = TimeUtils.now();
            // Old footers are cleared and load-more is turned off while the whole list is being
            // fetched again; appendMembers turns load-more back on.
            adapter.removeAllFooterView();
            adapter.setEnableLoadMore(false);
            // getPresenter may return null, and in that case the request is skipped, although the
            // spinner stays on.
            BoardPresenter presenter = getPresenter();
            if (presenter != null) {
                presenter.refresh();
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_board;
    }

    @NotNull
    @Override
    public BoardPresenter createPresenter() {
        return new BoardPresenterImpl();
    }

    @Override
    public void initObservers() {
        BoardPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadMembers();
        }
        // 初始化下拉刷新逻辑
        setupSwipeRefresh();
    }

    public final View createLoadingFooter() {
        return getLayoutInflater().inflate(R.layout.foot_view_loading, null);
    }

    /**
     * Footer shown once the last page has arrived, as set in appendMembers.
     */
    public final View createStartHintFooter() {
        View view = getLayoutInflater().inflate(R.layout.foot_view_start_hint, null);
        ((TextView) view.findViewById(R.id.tv_hint)).setText(view.getContext().getString(R.string.hint_board_follow));
        return view;
    }

    /**
     * Returns null when the fragment has no context. showMemberList then returns early, before it
     * sets the load-more, animation and item-click listeners.
     */
    public final View createDetailFooter() {
        return Optional.ofNullable(getContext()).map(context -> LayoutInflater.from(context).inflate(R.layout.foot_view_detail, null))
                .map(footView -> {
                    ((Button) footView.findViewById(R.id.button_view_detail)).setOnClickListener(v -> {
                        BoardPresenter presenter = getPresenter();
                        if (presenter != null) {
                            presenter.loadActionRecords();
                        }
                    });
                    return footView;
                }).orElse(null);
    }


    /**
     * 初始化下拉刷新视图
     */
    public final void setupSwipeRefresh() {
        ((SwipeRefreshLayout) getRootView().findViewById(R.id.swipe_refresh_layout)).setColorSchemeColors(getThemeColor(BoardFragment.this));
        ((SwipeRefreshLayout) getRootView().findViewById(R.id.swipe_refresh_layout)).setOnRefreshListener(() -> {
                    // Unlike onFirstVisible, a refresh started by swiping neither checks nor
                    // updates lastRefreshTime.
                    adapter.removeAllFooterView();
                    BoardPresenter presenter = getPresenter();
                    if (presenter != null) {
                        presenter.refresh();
                    }
                    adapter.setEnableLoadMore(false);
                }
        );
    }

    @Override
    public void showActionRecords(@NotNull List<ActionRecordItemVO> list) {
        showActionRecordDialog(list);
    }

    /**
     * Builds a dialog that holds a list of the given records and a close button. It returns
     * without showing anything if either the fragment or the list view has no context.
     */
    public final void showActionRecordDialog(List<ActionRecordItemVO> list) {
        Context context = getContext();
        if (context == null) return;
        MaterialDialog dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(null, "积分详情");
        DialogCustomViewExtKt.customView(dialog, R.layout.dialog_list, null, false, false, false, false);
        View customView = DialogCustomViewExtKt.getCustomView(dialog);
        RecyclerView rv = customView.findViewById(R.id.rv_content);
        Context context1 = rv.getContext();
        if (context1 == null) return;
        rv.setLayoutManager(new LinearLayoutManager(context1));
        rv.setAdapter(new BoardActionList(list));
        dialog.positiveButton(R.string.close, null, null);
        dialog.show();
    }

    @Override
    public void showMemberList(@NotNull List<TeamMembaerListVO> list) {
        // Each call makes a new adapter and replaces the field, so any later callbacks work on the
        // newest list.
        recyclerView = getRootView().findViewById(R.id.rv);
        // init adpater
        adapter = new BoardListAdapter(R.layout.item_board, list);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // While the list is empty, the loading layout fills the empty view.
        adapter.setEmptyView(createLoadingFooter());
        if (ServiceLocator.INSTANCE.getConfig().isDetailVisible()) {
            View detailFooter = createDetailFooter();
            if (detailFooter == null) return;
            adapter.addFooterView(detailFooter);
        }

        // Swipe refresh is turned off while a page is loading, so a refresh cannot start at the
        // same time; appendMembers and onLoadFailed turn it back on.
        adapter.setOnLoadMoreListener(() -> {
            BoardPresenter presenter = getPresenter();
            if (presenter != null) {
                presenter.loadMore();
            }
            getRootView().findViewById(R.id.swipe_refresh_layout).setEnabled(false);
        }, recyclerView);
        adapter.openLoadAnimation(3);
        adapter.isFirstOnly(true);
        // If the clicked item is not a member object, the activity is still started, with a null
        // user id.
        adapter.setOnItemClickListener((item1, view, i) -> {
            Object item = item1.getItem(i);
            TeamMembaerListVO vo = null;
            if (item instanceof TeamMembaerListVO) {
                vo = (TeamMembaerListVO) item;
            }
            NewUserActivity.Companion navigator = NewUserActivity.Companion;
            Context context = getContext();
            if (context == null) return;
            navigator.start(context, vo == null ? null : vo.getUserId());
        });
    }

    @Override
    public void appendMembers(boolean end, @NotNull List<TeamMembaerListVO> data) {
        // A running refresh spinner marks this reply as a refresh. For example, a refresh that
        // returns 20 members replaces the whole list, while a load-more returning 20 adds them
        // after the rows already shown.
        boolean isRefresh = getRootView().findViewById(R.id.swipe_refresh_layout) != null && ((SwipeRefreshLayout) getRootView().findViewById(R.id.swipe_refresh_layout)).isRefreshing();
        if (isRefresh) {
            ((SwipeRefreshLayout) getRootView().findViewById(R.id.swipe_refresh_layout)).setRefreshing(false);
        }
        if (isRefresh) {
            adapter.replaceData(data);
        } else {
            adapter.addData(data);
            // Load-more stays off during a refresh, as the first branch leaves it, and is turned
            // on again after an append.
            adapter.setEnableLoadMore(true);
        }
        getRootView().findViewById(R.id.swipe_refresh_layout).setEnabled(true);
        // When end is false, the adapter can request the next page. When it is true, loading stops
        // and the start hint replaces the footer.
        if (!end) {
            adapter.loadMoreComplete();
            adapter.setEnableLoadMore(true);
        } else {
            adapter.loadMoreEnd(false);
            adapter.setFooterView(createStartHintFooter());
        }
        // Posting the notify call to the view runs it after the current layout pass has finished.
        recyclerView.post(() -> adapter.notifyDataSetChanged());
    }

    @Override
    public void scrollToTopAndRefresh() {
        recyclerView.scrollToPosition(0);
        // The refresh is tried 200 ms after scrolling to the top. onFirstVisible may still skip it
        // if a refresh is already running or one started within the last two seconds.
        new Handler().postDelayed(() -> {
            onFirstVisible();
        }, 200);
    }


    @Override
    public void onLoadFailed() {
        // Both the spinner and swipe refresh are reset, so the user can try again after a failed
        // refresh or a failed page load.
        if (getRootView().findViewById(R.id.swipe_refresh_layout) != null) {
            if (((SwipeRefreshLayout) getRootView().findViewById(R.id.swipe_refresh_layout)).isRefreshing()) {
                ((SwipeRefreshLayout) getRootView().findViewById(R.id.swipe_refresh_layout)).setRefreshing(false);
            }
            ((SwipeRefreshLayout) getRootView().findViewById(R.id.swipe_refresh_layout)).setEnabled(true);
        }
        // Marks the pending load-more as failed in the adapter.
        adapter.loadMoreFail();
        isUiVisible();
    }

    @Override
    public void showError2(@NotNull Throwable throwable) {
        // The error is handled only when the host activity is MainActivity; with any other host it
        // is dropped.
        Object obj = getActivity();
        if (!(obj instanceof MainActivity)) {
            obj = null;
        }
        MainActivity mainActivity = (MainActivity) obj;
        if (mainActivity != null) {
            mainActivity.handleError(throwable);
        }
    }
}
