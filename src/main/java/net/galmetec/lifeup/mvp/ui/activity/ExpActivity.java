/*
 * Shows a paged list of ExpDetail entries supplied by an ExpPresenter. loadData asks the presenter
 * for the first page, and the presenter answers through showExpList, which builds the adapter,
 * sets up the RecyclerView and registers a load-more listener. That listener requests the next
 * page, which comes back through appendExpList. showExpList must run before appendExpList, because
 * appendExpList uses the adapter and recyclerView fields that showExpList sets.
 */
package net.galmetec.lifeup.mvp.ui.activity;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.adapters.ExpAdapter;
import net.galmetec.lifeup.base.MvpActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ExpDetail;
import unnamed.ExpPresenter;
import unnamed.ExpView;

public final class ExpActivity extends MvpActivity<ExpView, ExpPresenter>
        implements ExpView {

    /**
     * Set by showExpList and null until the first page arrives; appendExpList relies on it.
     */
    public RecyclerView recyclerView;
    public ExpAdapter adapter;

    public HashMap _$_findViewCache;

    @NotNull
    @Override
    public ExpPresenter createPresenter() {
        return new ExpPresenter();
    }

    @Override
    @Nullable
    public Integer getLayoutId() {
        return R.layout.list_activity_layout;
    }


    /**
     * Inflated without a parent and given to the adapter in showExpList as the view shown when the
     * list has no items.
     */
    public final View createEmptyView() {
        View view = getLayoutInflater().inflate(R.layout.base_empty_view_noicon, null);
        TextView textView = view.findViewById(R.id.textView11);
        textView.setText(getString(R.string.exp_list_empty));
        return view;
    }

    @Override
    public void showExpList(@NotNull List<ExpDetail> list) {
        // Each call makes a new adapter holding only this list, so a repeated first-page load
        // replaces the old rows instead of adding to them.
        adapter = new ExpAdapter(R.layout.exp_item, list);
        recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(createEmptyView());

        // Bound to recyclerView; when the user scrolls to the end it asks for the next page, and
        // nothing loads if the presenter is gone.
        adapter.setOnLoadMoreListener(() -> {
            ExpPresenter presenter = getPresenter();
            if (presenter != null) presenter.loadNextPage();

        }, recyclerView);


    }

    @Override
    public void appendExpList(boolean isLastPage, @NotNull List<ExpDetail> list) {
        adapter.addData(list);
        // On a middle page, mark this load finished and keep load-more on so the next scroll to
        // the end fetches again; on the last page loadMoreEnd stops further requests.
        if (!isLastPage) {
            adapter.loadMoreComplete();
            adapter.setEnableLoadMore(true);
        } else {
            adapter.loadMoreEnd();
        }
        // The full refresh is posted to the view's queue, so it runs on the UI thread after this
        // call returns rather than in the middle of it.
        recyclerView.post(() -> adapter.notifyDataSetChanged());

    }


    @Override
    public void loadData() {
        ExpPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadFirstPage();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        // The home button is the up arrow enabled in initToolbar; every item, home or not, is
        // reported as handled.
        if (item.getItemId() == android.R.id.home) {    // back button
            onBackPressed();
        }
        return true;
    }


    @Override
    public void initToolbar() {
        // The toolbar from the layout becomes the action bar, and the up arrow and title are set
        // only if one is then available.
        setSupportActionBar((Toolbar) _$_findCachedViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.activity_exp);
        }
    }

    /**
     * Builds the id-to-view map on first use and calls findViewById only for ids it has no view
     * for. A null lookup result is stored but still reads back as null, so that id is searched
     * again on the next call.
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
