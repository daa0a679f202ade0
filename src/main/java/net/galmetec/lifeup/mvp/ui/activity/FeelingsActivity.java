/*
 * Shows the list of feelings entries in a RecyclerView and lets the user narrow it by text, date
 * or favorites, or re-sort it. The presenter drives the data: it calls setupRecyclerView to build
 * the adapter, appendFeelings for each page or reload, and updateFilterLabel when the active
 * filter changes. The toolbar menu, filter dialogs, date picker and header button send the user's
 * choices back to it through setters and toggles. The header row is a single lazily inflated view
 * that is attached or detached as the filter changes, and row popup actions go through
 * FeelingsItemClickListener.
 */
package net.galmetec.lifeup.mvp.ui.activity;

import android.app.DatePickerDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.ui.mvp.feelings.FeelingsSortBottomDialog;
import net.galmetec.lifeup.adapters.feelings.FeelingsAdapter;
import net.galmetec.lifeup.base.MvpActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.DateFormatHelper;
import kotlin.collections.CollectionsKt;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.LocaleUtils;
import unnamed.AppLogger;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.FeelingsItem;
import unnamed.FeelingsPresenter;
import unnamed.FeelingsPresenterImpl;
import unnamed.FeelingsView;
import com.afollestad.materialdialogs.lifecycle.LifecycleExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import unnamed.Unit;
import unnamed.ViewUtilsKt;
import unnamed.CrashReporter;

public final class FeelingsActivity extends MvpActivity<FeelingsView, FeelingsPresenter> implements FeelingsView, BGANinePhotoLayout.Delegate {
    public RecyclerView mRecyclerView;
    public FeelingsAdapter mAdapter;
    /**
     * Stored by onCreateOptionsMenu and null until the menu exists, so readers check it first.
     */
    public Menu menu;
    /**
     * Lookup cache for _$_findCachedViewById, keyed by view id and created on first use.
     */
    public HashMap _$_findViewCache;

    /**
     * Built on the first getValue and reused afterwards, so the view given to setHeaderView is the
     * same instance later given to removeHeaderView.
     */
    public final Lazy headerViewLazy = LazyKt.lazy(() -> inflateHeaderFilterView());

    @NotNull
    @Override
    public FeelingsPresenter createPresenter() {
        return new FeelingsPresenterImpl();
    }

    /**
     * Placeholder the adapter shows when it holds no rows; it is inflated without a parent because
     * the adapter attaches it.
     */
    public final View createEmptyView() {
        View view = getLayoutInflater().inflate(R.layout.empty_items_view, null);
        TextView textView = view.findViewById(R.id.textView11);
        textView.setText(getString(R.string.no_all_feelings));
        return view;
    }

    @Override
    public @Nullable Integer getLayoutId() {
        return R.layout.activity_feelings;
    }

    @Override
    public void initToolbar() {
        // The toolbar is installed as the support action bar first, so the following
        // getSupportActionBar calls can return it for the up button and title.
        setSupportActionBar((Toolbar) _$_findCachedViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.all_feelings);
        }
    }

    public final View getLazyHeaderView() {
        return (View) headerViewLazy.getValue();
    }

    public final View inflateHeaderFilterView() {
        return LayoutInflater.from(this).inflate(R.layout.head_filter_item, null);
    }

    /**
     * Opens a date picker preset to today, turns the chosen day into a yyyy/MM/dd string, parses
     * it back to a Date and hands that to the presenter as the date filter.
     */
    public final void showDatePicker() {
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                (view, year, month, dayOfMonth) -> {
                    // Picker months are zero-based, so 1 is added; months and days below 10 get a
                    // leading zero, e.g. month index 2 becomes "03" and day 7 becomes "07".
                    String monthS;
                    if (month + 1 < 10) {
                        monthS = "0" + (month + 1);
                    } else {
                        monthS = String.valueOf(month + 1);
                    }
                    String dayS;
                    if (dayOfMonth < 10) {
                        dayS = "0" + (dayOfMonth);
                    } else {
                        dayS = String.valueOf(dayOfMonth);
                    }
                    // Parsed with the app's locale; the string is built in the same pattern, so a
                    // ParseException is rethrown unchecked rather than handled.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", LocaleUtils.getLocale(getApplicationContext()));
                    String text = year + "/" + monthS + "/" + dayS;
                    // Without a presenter the picked date is dropped.
                    FeelingsPresenter presenter = getPresenter();
                    if(presenter != null){
                        try {
                            presenter.setFilterDate(simpleDateFormat.parse(text));
                        } catch (ParseException e) {
                            throw new RuntimeException(e);
                        }
                    }
                },
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Offers three filter kinds: index 0 and 1 each open a text-input dialog, index 2 opens the
     * date picker.
     */
    public final void showFilterDialog(){
        ArrayList<String> items = CollectionsKt.arrayListOf(getString(R.string.filter_by_content), getString(R.string.filter_by_template_name), getString(R.string.filter_by_date));
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(R.string.select_filter, null);
        DialogListExtKt.listItems(dialog, null, items, null, false, (dialog1, index, item) -> {
            switch (index){
                case 0:
                    MaterialDialog tempDialog = new MaterialDialog(FeelingsActivity.this, MaterialDialog.getDEFAULT_BEHAVIOR());
                    tempDialog.title(R.string.filter_input_title, null);
                    // The entered text is passed to setTitleFilter.
                    DialogInputExtKt.input(tempDialog,null,null, null,null,0,null,
                            false,true,((dialog2, inputText) -> {
                                FeelingsPresenter presenter = getPresenter();
                                if(presenter != null){
                                    presenter.setTitleFilter(inputText.toString());
                                }
                                return kotlin.Unit.INSTANCE;
                            }));
                    // Ties the input dialog to the activity's lifecycle so it is dismissed along
                    // with the activity.
                    LifecycleExtKt.lifecycleOwner(tempDialog, FeelingsActivity.this);
                    tempDialog.show();
                    break;
                case 1:
                    MaterialDialog tempDialog2 = new MaterialDialog(FeelingsActivity.this, MaterialDialog.getDEFAULT_BEHAVIOR());
                    tempDialog2.title(R.string.filter_input_title, null);
                    // The entered text is passed to setContentFilter.
                    DialogInputExtKt.input(tempDialog2,null,null, null,null,0,null,
                            false,true,((dialog2, inputText) -> {
                                FeelingsPresenter presenter = getPresenter();
                                if(presenter != null){
                                    presenter.setContentFilter(inputText.toString());
                                }
                                return kotlin.Unit.INSTANCE;
                            }));
                    LifecycleExtKt.lifecycleOwner(tempDialog2, FeelingsActivity.this);
                    tempDialog2.show();
                    break;
                case 2:
                    showDatePicker();
                    break;
                default:
                    break;

            }
            return kotlin.Unit.INSTANCE;
        });
        dialog.show();
    }

    @Override
    public void appendFeelings(boolean isFiltered, @NotNull List<FeelingsItem> data, boolean refresh) {
        // refresh swaps the whole list; otherwise the page is appended after the current rows.
        if(refresh){
            ViewUtilsKt.replaceItems(mAdapter,data);
        } else {
            mAdapter.addData(data);
        }
        // Paging continues only for the unfiltered list; a filtered result is treated as complete
        // and loadMoreEnd(true) ends further load-more requests.
        if (!isFiltered) {
            mAdapter.loadMoreComplete();
            mAdapter.setEnableLoadMore(true);
        } else {
            mAdapter.loadMoreEnd(true);
        }
    }

    @Override
    public void updateFilterLabel(int filterType, @Nullable String content, @Nullable Date date) {
        // Posting defers the header change to the UI thread's queue; mRecyclerView must already be
        // set by setupRecyclerView.
        mRecyclerView.post(() -> {
            // Type 0 means no filter, so the header is removed; a failure is logged and reported
            // instead of breaking the list.
            if(filterType == 0){
                try{
                    mAdapter.removeHeaderView(getLazyHeaderView());
                } catch (Exception e){
                    AppLogger.logError(e);
                    CrashReporter.getInstance().report(e);
                }
            }
            else if(filterType == 4){
                TextView filterButton = getLazyHeaderView().findViewById(R.id.button_filter);
                filterButton.setText(filterButton.getContext().getString(R.string.filter_by_favorite));
                getLazyHeaderView().findViewById(R.id.button_filter).setOnClickListener(v ->{
                    FeelingsPresenter presenter = getPresenter();
                    if(presenter != null){
                        presenter.toggleFavoriteFilter();
                    }
                    Menu menu = this.menu;
                    if(menu != null){
                        MenuItem favoriteFilter = menu.findItem(R.id.favorite_item);
                        if(favoriteFilter != null){
                            favoriteFilter.setChecked(false);
                        }
                    }

                });

                try {
                    mAdapter.setHeaderView(getLazyHeaderView());
                } catch (Exception e){
                    AppLogger.logError(e);
                    CrashReporter.getInstance().report(e);
                }
            } else {
                // For types 1 to 3, and any other type, tapping the header clears the filter.
                getLazyHeaderView().findViewById(R.id.button_filter).setOnClickListener(v ->{
                    FeelingsPresenter presenter = getPresenter();
                    if(presenter != null){
                        presenter.clearFilter();
                    }

                });
                // An unknown type keeps the empty title, so its label starts with ": ".
                String title = "";
                switch (filterType) {
                    case 1:
                        title = getString(R.string.filter_by_template_name);
                        break;
                    case 2:
                        title = getString(R.string.filter_by_content);
                        break;
                    case 3:
                        title = getString(R.string.filter_by_date);
                        break;
                }
                TextView textView = getLazyHeaderView().findViewById(R.id.button_filter);
                // For type 2 with content "rain" the label reads the content title, then ": rain";
                // a null content leaves nothing after the colon.
                if (filterType != 3) {
                    textView.setText(title + ": " + (content != null ? content : ""));
                } else {
                    DateFormat dateFormat = DateFormatHelper.Companion.getInstance().getDateOnlyFormat();
                    // Without a date the header is neither relabeled nor attached.
                    if (date == null) {
                        return;
                    }
                    textView.setText(title + ": " + dateFormat.format(date));
                }

                try {
                    mAdapter.setHeaderView(getLazyHeaderView());
                } catch (Exception e){
                    AppLogger.logError(e);
                    CrashReporter.getInstance().report(e);
                }
            }
        });

    }

    @Override
    public void setupRecyclerView(@NotNull List<FeelingsItem> feelingsItems) {
        // Creates the adapter with the first rows; the two layout ids are handed to
        // FeelingsAdapter.
        mRecyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv);
        mAdapter = new FeelingsAdapter(R.layout.feeling_item_simple,R.layout.feelings_detail_item,  feelingsItems, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(createEmptyView());
        // Keeps the header visible while the empty view shows, so an active filter that matches
        // nothing can still be cleared.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setOnLoadMoreListener(() -> {
            FeelingsPresenter presenter = getPresenter();
            if(presenter != null){
                // Asks the presenter for the next page using loadMore's default arguments; nothing
                // happens without a presenter.
                FeelingsPresenter.DefaultImpls.loadMore$default(presenter, false, 1, null);
            }
        },
                mRecyclerView);
        // Child clicks inside a row open that row's popup menu.
        mAdapter.setOnItemChildClickListener(new FeelingsItemClickListener(this));
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(this)
                .saveImgDir(null); // 保存图片的目录
        // One photo previews just the tapped one; several open the whole set at the tapped index;
        // with none, the builder is started as is.
        if (ninePhotoLayout.getItemCount() == 1) {
            // 预览单张图片
            photoPreviewIntentBuilder.previewPhoto(ninePhotoLayout.getCurrentClickItem());
        } else if (ninePhotoLayout.getItemCount() > 1) {
            // 预览多张图片
            photoPreviewIntentBuilder.previewPhotos(ninePhotoLayout.getData())
                    // 当前预览图片的索引
                    .currentPosition(ninePhotoLayout.getCurrentClickItemPosition());
        }
        startActivity(photoPreviewIntentBuilder.build());
    }

    @Override
    public boolean onCreateOptionsMenu(@Nullable Menu mMenu) {
        getMenuInflater().inflate(R.menu.feelings_filter_menu, mMenu);
        // Kept so the header's favorite button can uncheck favorite_item.
        this.menu = mMenu;
        return true;
    }

    // lets the item click listener reach the presenter
    @Nullable
    FeelingsPresenter getFeelingsPresenter() {
        return getPresenter();
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        switch (item.getItemId()){
            case R.id.favorite_item:
                FeelingsPresenter presenter = getPresenter();
                // The check mark follows the state returned by the toggle and stays unchecked when
                // there is no presenter.
                item.setChecked(presenter != null && presenter.toggleFavoriteFilter());
                break;
            case R.id.filter_btn_item:
                showFilterDialog();
                break;
            case R.id.sort_item:
                // The list is loaded again in the order the sheet leaves.
                FeelingsSortBottomDialog sortDialog = new FeelingsSortBottomDialog();
                sortDialog.setOnDismissAction(() -> {
                    loadFeelings();
                    return kotlin.Unit.INSTANCE;
                });
                sortDialog.show(getSupportFragmentManager(), "feelings_sort");
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Every item, handled or not, is reported as consumed.
        return true;
    }



    @Override
    public void loadFeelings() {
        FeelingsPresenter presenter = getPresenter();
        if(presenter != null){
            presenter.loadFeelings();
        }
    }

    /**
     * Finds a view by id once and then serves it from the map; a null result is stored as well, so
     * that id is looked up again on the next call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<>();

        }
        View view = (View) this._$_findViewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(i, view);
        }

        return view;
    }

}
