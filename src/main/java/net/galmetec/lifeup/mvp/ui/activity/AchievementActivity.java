/*
 * Shows the achievements list as sections, lets the user pick a sort order, and pays out rewards
 * when a finished achievement is tapped. Data flows from AchievementPresenter into the view
 * through setData, which builds the adapter once, and appendData, which replaces its contents on
 * later loads. Paging, sorting and refreshes go back to the presenter. Claiming a reward adds
 * experience and coins through the two services, saves the record as rewarded, updates the row at
 * once, and after a short delay shows a reward dialog and asks the presenter to refresh.
 */
package net.galmetec.lifeup.mvp.ui.activity;

import android.os.Handler;
import android.transition.Transition;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.transition.platform.MaterialContainerTransform;
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.adapters.achievement.AchievementAdapter;
import net.galmetec.lifeup.base.MvpActivity;
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl;
import net.galmetec.lifeup.models.achievement.AchievementInfoModel;
import net.galmetec.lifeup.models.achievement.AchievementRecordModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AchievementSection;
import unnamed.AchievementPresenter;
import unnamed.AchievementContract;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.AttributeService;
import unnamed.ShopService;
import unnamed.ShopServiceImpl;
import kotlin.collections.CollectionsKt;
import com.afollestad.materialdialogs.lifecycle.LifecycleExtKt;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import unnamed.RewardDialogs;
import unnamed.AppUtils;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

/**
 * Acts as the view side of the achievement contract; mRecyclerView and mAdapter are null until
 * setData runs, and appendData relies on them.
 */
public final class AchievementActivity extends MvpActivity<AchievementContract.View, AchievementPresenter> implements AchievementContract.View {
    /**
     * Both services come from their shared instances when the activity is created; the click
     * handler reaches them through the static getters below.
     */
    public final AttributeService attributeService = AttributeServiceImpl.Companion.getInstance();
    public final ShopService coinService = ShopServiceImpl.Companion.getInstance();
    /**
     * Raw map from view id to the View found for it, created on first use by findCachedViewById.
     */
    public HashMap viewCache;
    public RecyclerView mRecyclerView;
    public AchievementAdapter mAdapter;

    @Override
    @NotNull
    public AchievementPresenter createPresenter() {
        return new AchievementPresenter();
    }

    /**
     * Inflates the loading layout with no parent; setData uses it as the adapter's empty view.
     */
    public final View createLoadingFooterView() {
        View footLoadingView = getLayoutInflater().inflate(R.layout.foot_view_loading, null);
        return footLoadingView;
    }

    /**
     * Builds a three-entry list dialog whose choice is passed to the presenter as the sort method.
     */
    public final void showOptionsDialog() {
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(2131886322, null);
        // The Function3 receives untyped arguments; the bridge method unboxes the index and
        // delegates to the typed invoke.
        DialogListExtKt.listItems(dialog, null, CollectionsKt.listOf(new String[] { getString(2131886269), getString(2131886270), getString(2131886268) }), null, false, new Function3() {
            // Forwards the untyped call to the typed handler below.
            @Override
            public Object invoke(Object dialogArg, Object indexArg, Object textArg) {
                this.invoke((MaterialDialog) dialogArg, ((Number) indexArg).intValue(), (CharSequence) textArg);
                return Unit.INSTANCE;
            }

            public final void invoke(@NotNull MaterialDialog dialog, int index, @NotNull CharSequence text) {
                AchievementPresenter presenter;
                // The list position is the sort method number, so choosing the second entry calls
                // setSortMethod(1); the presenter may be null once the activity is detached, so
                // each case checks before calling.
                switch (index) {
                case 0:
                    presenter = (AchievementPresenter) getPresenterRef(AchievementActivity.this);
                    if (presenter != null) {
                        presenter.setSortMethod(0);
                    }
                    break;
                case 1:
                    presenter = (AchievementPresenter) getPresenterRef(AchievementActivity.this);
                    if (presenter != null) {
                        presenter.setSortMethod(1);
                    }
                    break;
                case 2:
                    presenter = (AchievementPresenter) getPresenterRef(AchievementActivity.this);
                    if (presenter != null) {
                        presenter.setSortMethod(2);
                    }
                    break;
                default:
                    // Only three entries exist, so any other index means the list and this switch
                    // have fallen out of step.
                    throw new IllegalStateException("Wrong index");
                }

            }
        });
        // Binding the dialog to the activity's lifecycle lets it be dismissed with the activity
        // rather than outliving it.
        LifecycleExtKt.lifecycleOwner(dialog, this);
        dialog.show();
    }

    /**
     * Creates the adapter over the first list and wires paging and reward clicks, so it belongs to
     * the first data delivery; later pages go through appendData.
     */
    @Override
    public void setData(@NotNull List<AchievementSection> list) {
        this.mRecyclerView = (RecyclerView) this.findCachedViewById(R.id.rv);
        this.mAdapter = new AchievementAdapter(2131493113, 2131493264, list);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.mRecyclerView.setAdapter(this.mAdapter);

        // While the list has no items the loading view fills the empty space.
        View emptyView = this.createLoadingFooterView();
        this.mAdapter.setEmptyView(emptyView);

        // When the adapter scrolls to its end it asks the presenter for more data, which later
        // arrives through appendData.
        BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
                AchievementPresenter presenter = (AchievementPresenter) getPresenterRef(AchievementActivity.this);
                if (presenter != null) {
                    presenter.getNewData();
                }

            }
        };
        // Passing the RecyclerView lets the adapter watch its scrolling to decide when to request
        // more.
        this.mAdapter.setOnLoadMoreListener(loadMoreListener, this.mRecyclerView);

        this.mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {
                Object clicked = adapter.getItem(pos);
                // Anything other than an AchievementSection, such as a header row, is ignored.
                AchievementSection item = clicked instanceof AchievementSection ? (AchievementSection) clicked : null;
                if (item != null) {
                    final AchievementInfoModel info = item.getAchievementInfoModel();
                    if (info != null) {
                        AchievementRecordModel record = info.getAchievementRecord();
                        // Claim the reward only once, after the achievement is finished.
                        if (record.getHasFinished() && !record.isGotReward()) {
                            // A zero reward is skipped, so no entry is written for it; the note is
                            // the prefix string followed by the achievement's title in corner
                            // brackets, like prefix「title」.
                            if (info.getRewardExp() != 0) {
                                getAttributeService(AchievementActivity.this).addAttributesExp(info.getRelatedAttribute(), info.getRewardExp(),
                                        new StringBuilder().append(AchievementActivity.this.getString(2131886243)).append('「')
                                                .append(AppUtils.getStringByName(AchievementActivity.this, info.getTitle())).append('」').toString(),
                                        2, record.getId());
                            }

                            // Coins follow the same rule as experience: skipped when zero, with
                            // the same note and the record id passed to the service.
                            if (info.getRewardCoin() != 0) {
                                getCoinService(AchievementActivity.this).increaseCoinNumber(info.getRewardCoin(),
                                        new StringBuilder().append(AchievementActivity.this.getString(2131886243)).append('「')
                                                .append(AppUtils.getStringByName(AchievementActivity.this, info.getTitle())).append('」').toString(),
                                        7, record.getId());
                            }

                            (new Handler()).postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    // Runs 650 ms after the tap, which lets the row animation
                                    // below start before the dialog and the refresh replace the
                                    // screen content.
                                    ArrayList<String> relatedAttribute = info.getRelatedAttribute();
                                    MaterialDialog rewardDialog = RewardDialogs.INSTANCE.createRewardDialog(AchievementActivity.this, info.getRewardExp(), relatedAttribute, (int) info.getRewardCoin());
                                    if (rewardDialog != null) {
                                        rewardDialog.show();
                                    }

                                    AchievementPresenter presenter = (AchievementPresenter) getPresenterRef(AchievementActivity.this);
                                    if (presenter != null) {
                                        presenter.refresh();
                                    }

                                }
                            }, 650L);
                            // Marking and saving the record here, before the delayed refresh runs,
                            // means a second tap on the same row fails the isGotReward check and
                            // cannot pay the reward twice; clearing the synchronized flag marks
                            // the change as not yet synced.
                            record.setGotReward(true);
                            record.setSynchronized(false);
                            record.save();
                            // Changes the row's views directly so the claimed state shows at once,
                            // before the delayed refresh rebuilds the list; each lookup may return
                            // null when the row is not bound.
                            View child = adapter.getViewByPosition(pos, R.id.completeIconView);
                            if (child != null) {
                                child.setVisibility(4);
                            }

                            child = adapter.getViewByPosition(pos, R.id.rewardIconView);
                            if (child != null) {
                                child.setVisibility(0);
                            }

                            child = adapter.getViewByPosition(pos, R.id.rewardTextView);
                            if (child != null) {
                                child.setVisibility(0);
                            }

                            // Resetting progress to zero replays the animation from the start even
                            // if it has played before.
                            child = adapter.getViewByPosition(pos, R.id.animationView);
                            LottieAnimationView animationView = child instanceof LottieAnimationView ? (LottieAnimationView) child : null;
                            if (animationView != null) {
                                animationView.setProgress(0.0F);
                                animationView.playAnimation();
                            }
                        }
                    }
                }
            }
        });
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                // One second after setup the first page is requested through the same path as a
                // scroll-triggered load.
                AchievementPresenter presenter = (AchievementPresenter) getPresenterRef(AchievementActivity.this);
                if (presenter != null) {
                    presenter.getNewData();
                }

            }
        }, 1000L);
    }

    /**
     * Requires setData to have run, because it uses mRecyclerView and mAdapter.
     */
    @Override
    public void appendData(final boolean reachedEnd, @NotNull final List<AchievementSection> data) {
        RecyclerView recyclerView = this.mRecyclerView;

        // Posting to the RecyclerView moves the update onto its message queue, so the adapter is
        // not changed in the middle of a layout or scroll callback.
        recyclerView.post(new Runnable() {
            @Override
            public final void run() {
                AchievementAdapter adapter = AchievementActivity.getAdapter(AchievementActivity.this);
                // Replaces the adapter's whole list rather than appending, so data is expected to
                // hold every item loaded so far.
                adapter.setNewData(data);
                // With more to load, the pending load is finished and paging is turned back on so
                // the next scroll to the end asks again.
                if (!reachedEnd) {
                    adapter = AchievementActivity.getAdapter(AchievementActivity.this);
                    adapter.loadMoreComplete();
                    adapter = AchievementActivity.getAdapter(AchievementActivity.this);
                    adapter.setEnableLoadMore(true);
                } else {
                    // At the end, further load requests stop; passing true hides the end-of-list
                    // footer.
                    adapter = AchievementActivity.getAdapter(AchievementActivity.this);
                    adapter.loadMoreEnd(true);
                }

            }
        });
    }

    @Override
    @Nullable
    public Integer getLayoutId() {
        return 2131492912;
    }

    @Override
    public boolean isActivityTransitionEnabled() {
        return true;
    }

    /**
     * Installs the toolbar as the action bar, then enables the up arrow and sets the title; each
     * step checks for a null action bar.
     */
    @Override
    public void initToolbar() {
        this.setSupportActionBar((Toolbar) this.findCachedViewById(R.id.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(2131887757);
        }

    }

    /**
     * Sets up the shared-element container transform for entering and returning, then asks the
     * presenter for the first data.
     */
    @Override
    public void initView() {
        View containerView = this.findViewById(R.id.container_view);
        // Shared-element transitions pair views by name, so this container morphs from the view
        // with the same transition name on the screen that started this activity.
        containerView.setTransitionName("shared_element_container_detail");
        this.setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        Window enterWindow = this.getWindow();
        // Entering and returning use separate transforms, 300 ms in and 250 ms back, both limited
        // to the container view.
        Transition transition = new MaterialContainerTransform();
        transition.addTarget(R.id.container_view);
        transition.setDuration(300L);
        Unit result = Unit.INSTANCE;
        enterWindow.setSharedElementEnterTransition(transition);
        Window returnWindow = this.getWindow();
        transition = new MaterialContainerTransform();
        transition.addTarget(R.id.container_view);
        transition.setDuration(250L);
        returnWindow.setSharedElementReturnTransition(transition);
        // Must come after the transitions are set; the presenter's data then reaches the screen
        // through setData.
        AchievementPresenter presenter = (AchievementPresenter) this.getPresenter();
        if (presenter != null) {
            presenter.refresh();
        }

    }

    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(@Nullable Menu menu) {
        this.getMenuInflater().inflate(2131558405, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        switch (item.getItemId()) {
        // The item with this system id goes back; the sort item opens the sort dialog.
        case 16908332:
            this.onBackPressed();
            return true;
        case R.id.sort_options:
            this.showOptionsDialog();
            return true;
        // Unknown items are also reported as handled, so they never reach the superclass.
        default:
            return true;
        }
    }

    /**
     * Static accessors give the anonymous listeners above a way to read this activity's fields and
     * presenter.
     */
    public static final AttributeService getAttributeService(AchievementActivity activity) {
        return activity.attributeService;
    }

    public static final AchievementAdapter getAdapter(AchievementActivity activity) {
        return activity.mAdapter;
    }

    public static final AchievementPresenter getPresenterRef(AchievementActivity activity) {
        return (AchievementPresenter) activity.getPresenter();
    }

    public static final ShopService getCoinService(AchievementActivity activity) {
        return activity.coinService;
    }

    /**
     * Looks each id up once and stores the result; for example, the first call with R.id.rv runs
     * findViewById and the next one returns the stored view.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A stored null reads the same as a missing entry, so an id not found in the layout is
        // looked up again on every call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

}
