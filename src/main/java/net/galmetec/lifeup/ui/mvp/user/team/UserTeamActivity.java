/*
 * Shows a user's teams as a paged, pull-to-refresh list and acts as the view half of a presenter
 * pair: it passes the intent's "userId" extra to the presenter, which calls back into
 * showTeamList, appendTeamList and stopRefreshing. Swipe refresh and load-more are kept mutually
 * exclusive: starting one disables the other, and appendTeamList or stopRefreshing turns the
 * disabled control back on. A header with two tab buttons restyles itself and switches the
 * presenter's mode. The lifecycle overrides wrap each super call in Huawei APM trace calls.
 */
package net.galmetec.lifeup.ui.mvp.user.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.adapters.TeamListAdapter;
import net.galmetec.lifeup.base.MvpActivity;
import net.galmetec.lifeup.datasource.network.vo.TeamListVO;
import net.galmetec.lifeup.ui.mvp.world.team.detail.TeamActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.IUserTeamPresenter;
import unnamed.UserTeamPresenter;
import unnamed.UserTeamView;

@Instrumented
public final class UserTeamActivity extends MvpActivity<UserTeamView, IUserTeamPresenter> implements UserTeamView {
    /**
     * Assigned only in showTeamList; until then it is null, and every method here that reads it
     * throws an uninitialized-property exception.
     */
    public RecyclerView recyclerView;
    /**
     * Built in showTeamList over the list passed to it; later pages are appended into its data,
     * and a refresh clears that data first.
     */
    public TeamListAdapter adapter;

    @Override
    public void showTeamList(@NotNull List<TeamListVO> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // The RecyclerView lookup is checked non-null before anything else, so a layout without
        // R.id.rv fails here.
        final RecyclerView rv = this.findViewById(R.id.rv);
        Intrinsics.checkNotNullExpressionValue(rv, "rv");
        this.recyclerView = rv;
        this.adapter = new TeamListAdapter(R.layout.item_team_brief, list);
        final RecyclerView recyclerView = this.recyclerView;
        // The adapter must be attached and given its empty view before getNewData runs, so that
        // rows delivered through appendTeamList have somewhere to go.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            RecyclerView recyclerView2 = this.recyclerView;
            if (recyclerView2 != null) {
                final TeamListAdapter adapter = this.adapter;
                if (adapter != null) {
                    recyclerView2.setAdapter(adapter);
                    final TeamListAdapter adapter2 = this.adapter;
                    if (adapter2 != null) {
                        adapter2.setEmptyView(this.createEmptyView());
                        final IUserTeamPresenter presenter = this.getPresenter();
                        if (presenter != null) {
                            presenter.getNewData();
                        }
                        final TeamListAdapter adapter3 = this.adapter;
                        if (adapter3 != null) {
                            // The load-more listener is bound to this recycler view; reaching the
                            // end of the list calls onLoadMore.
                            adapter3.setOnLoadMoreListener(() -> this.onLoadMore(), this.recyclerView);
                            final TeamListAdapter adapter4 = this.adapter;
                            if (adapter4 != null) {
                                adapter4.openLoadAnimation(3);
                                final TeamListAdapter adapter5 = this.adapter;
                                if (adapter5 != null) {
                                    // With first-only set, the load animation plays only the first
                                    // time each row appears, not each time it scrolls back into
                                    // view.
                                    adapter5.isFirstOnly(true);
                                    final TeamListAdapter adapter6 = this.adapter;
                                    if (adapter6 != null) {
                                        adapter6.setOnItemClickListener((baseQuickAdapter, view, position) -> this.onItemClick(baseQuickAdapter, view, position));
                                        final TeamListAdapter adapter7 = this.adapter;
                                        if (adapter7 != null) {
                                            // The tab header is added last, after all the list
                                            // wiring, and then the method returns; each else
                                            // branch below only covers an adapter or recycler view
                                            // that is unexpectedly null.
                                            adapter7.addHeaderView(this.createHeaderView());
                                            return;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                        throw null;
                                    }
                                    else {
                                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                        throw null;
                                    }
                                }
                                else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                    throw null;
                                }
                            }
                            else {
                                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                throw null;
                            }
                        }
                        else {
                            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                            throw null;
                        }
                    }
                    else {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                }
                else {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
            }
            else {
                Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
                throw null;
            }
        }
        else {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            throw null;
        }
    }
    
    @Override
    public void appendTeamList(final boolean isLastPage, @NotNull final List<TeamListVO> list) {
        // Rows are handled in a fixed order: finish any refresh, re-enable both controls, add the
        // rows, report the paging state, then schedule a redraw.
        Intrinsics.checkNotNullParameter(list, "data");
        if (this.findViewById(R.id.swipe_refresh_layout) != null) {
            // A spinner that is still running means this page answers a refresh or tab switch, so
            // the old rows are cleared before appending. For example, 20 shown rows plus a 10-row
            // reply leave 10 rows after a refresh, but 30 after a load-more.
            if (((SwipeRefreshLayout)this.findViewById(R.id.swipe_refresh_layout)).isRefreshing()) {
                ((SwipeRefreshLayout)this.findViewById(R.id.swipe_refresh_layout)).setRefreshing(false);
                final TeamListAdapter adapter = this.adapter;
                if (adapter != null) {
                    adapter.getData().clear();
                }
                else {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
            }
            ((SwipeRefreshLayout)this.findViewById(R.id.swipe_refresh_layout)).setEnabled(true);
        }
        final TeamListAdapter adapter2 = this.adapter;
        if (adapter2 != null) {
            // Load-more is turned back on here because onSwipeRefresh and startRefreshing turn it
            // off.
            adapter2.setEnableLoadMore(true);
            final TeamListAdapter adapter3 = this.adapter;
            if (adapter3 != null) {
                adapter3.addData(list);
                // loadMoreComplete lets the adapter ask for another page at the end of the list;
                // loadMoreEnd stops further requests once the last page has arrived.
                if (!isLastPage) {
                    final TeamListAdapter adapter4 = this.adapter;
                    if (adapter4 != null) {
                        adapter4.loadMoreComplete();
                    }
                    else {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                }
                else {
                    final TeamListAdapter adapter5 = this.adapter;
                    if (adapter5 != null) {
                        adapter5.loadMoreEnd();
                    }
                    else {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                }
                final RecyclerView recyclerView = this.recyclerView;
                if (recyclerView != null) {
                    // Posting runs onDataUpdated after the current view pass, which redraws the
                    // list and closes the loading dialog opened in initData.
                    recyclerView.post(() -> this.onDataUpdated());
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
                throw null;
            }
            else {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                throw null;
            }
        }
        else {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
    }
    
    @Override
    public void stopRefreshing() {
        // Ends the refresh without touching the rows, for example when a reload brings no data.
        // The null check lets this run safely on a layout without the swipe view.
        if (this.findViewById(R.id.swipe_refresh_layout) != null) {
            if (((SwipeRefreshLayout)this.findViewById(R.id.swipe_refresh_layout)).isRefreshing()) {
                ((SwipeRefreshLayout)this.findViewById(R.id.swipe_refresh_layout)).setRefreshing(false);
            }
            ((SwipeRefreshLayout)this.findViewById(R.id.swipe_refresh_layout)).setEnabled(true);
        }
    }
    
    @Nullable
    @Override
    public Integer getLayoutId() {
        return R.layout.activity_user_team_list;
    }
    
    @Override
    public void initToolbar() {
        this.setSupportActionBar(this.<Toolbar>findViewById(R.id.toolbar));
        final ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        final ActionBar supportActionBar2 = this.getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setHomeButtonEnabled(true);
        }
        final ActionBar supportActionBar3 = this.getSupportActionBar();
        if (supportActionBar3 != null) {
            supportActionBar3.setTitle(R.string.nav_world_team);
        }
    }
    
    @Override
    public void initData() {
        this.showLoadingDialog();
        // A missing "userId" extra gives -1, which is still passed to the presenter's setTeamId
        // unchanged.
        final long longExtra = this.getIntent().getLongExtra("userId", -1L);
        final IUserTeamPresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.setTeamId(longExtra);
        }
        // The loading dialog shown above stays open until onDataUpdated dismisses it after the
        // first page of rows.
        this.initSwipeRefresh();
    }
    
    public final void initSwipeRefresh() {
        ((SwipeRefreshLayout)this.findViewById(R.id.swipe_refresh_layout)).setColorSchemeColors(AppUtils.getPrimaryColor(this));
        ((SwipeRefreshLayout)this.findViewById(R.id.swipe_refresh_layout)).setOnRefreshListener(() -> this.onSwipeRefresh());
    }
    
    @NotNull
    @Override
    public IUserTeamPresenter createPresenter() {
        return new UserTeamPresenter();
    }
    
    /**
     * Refresh asks the presenter to reload and turns load-more off, so a page append cannot mix
     * with the reload. appendTeamList later clears the old rows and turns load-more back on.
     */
    private final void onSwipeRefresh() {
        final IUserTeamPresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.refresh();
        }
        final TeamListAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.setEnableLoadMore(false);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        throw null;
    }
    
    /**
     * The reverse of onSwipeRefresh: while the next page loads, pulling to refresh is blocked, and
     * appendTeamList lifts the block.
     */
    private final void onLoadMore() {
        final IUserTeamPresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.getNewData();
        }
        ((SwipeRefreshLayout)this.findViewById(R.id.swipe_refresh_layout)).setEnabled(false);
    }
    
    public final View createEmptyView() {
        // The view is inflated with no parent because the adapter, not this activity, attaches it
        // and shows it when the list has no rows.
        final View inflate = this.getLayoutInflater().inflate(R.layout.view_empty_rv, null);
        ((TextView)inflate.findViewById(R.id.textView11)).setText(this.getString(R.string.no_data));
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return inflate;
    }
    
    public final View createHeaderView() {
        final View inflate = this.getLayoutInflater().inflate(R.layout.head_view_team_switcher, null);
        ((FancyButton)inflate.findViewById(R.id.button_doing)).setOnClickListener(view -> this.onDoingTabClick(inflate, view));
        ((FancyButton)inflate.findViewById(R.id.button_ended)).setOnClickListener(view -> this.onEndedTabClick(inflate, view));
        Intrinsics.checkNotNullExpressionValue(inflate, "headerView");
        return inflate;
    }
    
    private final void onItemClick(final BaseQuickAdapter baseQuickAdapter, final View view, final int n) {
        // Anything at that position that is not a TeamListVO, null included, is ignored, so clicks
        // do nothing unless they hit a team row.
        final Object item = baseQuickAdapter.getItem(n);
        final TeamListVO teamListVO = ((item instanceof TeamListVO) ? (TeamListVO) item : null);
        if (teamListVO != null) {
            final Intent intent = new Intent(this, TeamActivity.class);
            // The detail screen gets the row's team id under the "teamId" extra.
            intent.putExtra("teamId", teamListVO.getTeamId());
            this.startActivity(intent);
        }
    }
    
    /**
     * The first parameter is the header from createHeaderView. The clicked tab gets a
     * primary-color fill with white text, and the other tab gets the reverse.
     */
    private final void onDoingTabClick(final View view, final View view2) {
        ((FancyButton)view.findViewById(R.id.button_doing)).setTextColor(ContextCompat.getColor(this, R.color.whiteForFancy));
        ((FancyButton)view.findViewById(R.id.button_doing)).setBackgroundColor(AppUtils.getPrimaryColor(this));
        ((FancyButton)view.findViewById(R.id.button_ended)).setTextColor(AppUtils.getPrimaryColor(this));
        ((FancyButton)view.findViewById(R.id.button_ended)).setBackgroundColor(ContextCompat.getColor(this, R.color.whiteForFancy));
        // The spinner is started before the mode changes, so that when rows come back through
        // appendTeamList, the old tab's rows are cleared instead of kept.
        startRefreshing(this);
        final IUserTeamPresenter presenter = this.getPresenter();
        if (presenter != null) {
            // Mode 0 belongs to the button_doing tab and mode 2 to the button_ended tab; these
            // values go straight to the presenter.
            presenter.setMode(0);
        }
    }
    
    /**
     * Mirror of onDoingTabClick: the same color swap in reverse, then mode 2.
     */
    private final void onEndedTabClick(final View view, final View view2) {
        ((FancyButton)view.findViewById(R.id.button_doing)).setTextColor(AppUtils.getPrimaryColor(this));
        ((FancyButton)view.findViewById(R.id.button_doing)).setBackgroundColor(ContextCompat.getColor(this, R.color.whiteForFancy));
        ((FancyButton)view.findViewById(R.id.button_ended)).setTextColor(ContextCompat.getColor(this, R.color.whiteForFancy));
        ((FancyButton)view.findViewById(R.id.button_ended)).setBackgroundColor(AppUtils.getPrimaryColor(this));
        startRefreshing(this);
        final IUserTeamPresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.setMode(2);
        }
    }
    
    /**
     * Puts the screen into refreshing state without a swipe gesture: load-more and swipe gestures
     * are turned off and the spinner is shown. A null adapter, meaning showTeamList has not run
     * yet, throws instead.
     */
    public static final void startRefreshing(UserTeamActivity activity) {
        final TeamListAdapter adapter = activity.adapter;
        if (adapter != null) {
            adapter.setEnableLoadMore(false);
            // The adapter null check comes first, so a missing adapter throws even when the layout
            // has no swipe view.
            if (activity.findViewById(R.id.swipe_refresh_layout) != null) {
                ((SwipeRefreshLayout)activity.findViewById(R.id.swipe_refresh_layout)).setEnabled(false);
                ((SwipeRefreshLayout)activity.findViewById(R.id.swipe_refresh_layout)).setRefreshing(true);
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        throw null;
    }
    
    private final void onDataUpdated() {
        // notifyDataSetChanged redraws every row after addData. Closing the dialog here means it
        // closes only after rows have been handed to the adapter.
        final RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            this.dismissLoadingDialog();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        throw null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The activity trace is started before super.onCreate so the timing also covers the base
        // class's setup; the create-end mark follows it.
        TraceManager.startActivityTrace(UserTeamActivity.class.getName());
        super.onCreate(bundle);
        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    public void onRestart() {
        // Each lifecycle override brackets its super call with matching begin and end calls for
        // the APM timing.
        AppInstrumentation.onActivityRestartBegin(UserTeamActivity.class.getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    public void onResume() {
        AppInstrumentation.onActivityResumeBegin(UserTeamActivity.class.getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    public void onStart() {
        AppInstrumentation.onActivityStartBegin(UserTeamActivity.class.getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }
}
