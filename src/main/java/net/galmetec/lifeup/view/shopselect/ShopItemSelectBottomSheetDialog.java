/*
 * Builds a bottom-sheet dialog for picking shop items, with an optional panel for amounts, and
 * holds its selection and filter state. The constructor registers the object with an
 * ActivityResultDispatcher and with its owner's lifecycle. onDestroy undoes both, passes the scope
 * to F_2.f and hands a delayed helper task to the application scope. createDialog inflates the
 * layouts and checks every required child view. It wires the adapters and listeners and hands
 * collector tasks, together with the scope, to F_2.v, and those tasks push state into the views.
 * The ItemSelectedCallback it stores is reused by onActivityResult when request 778 returns an
 * item id.
 */
package net.galmetec.lifeup.view.shopselect;

import adapterlisteners.SwitchingAdapterItemClickListener;

import android.content.Context;
import android.content.Intent;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.B_2;
import androidx.lifecycle.C_2;
import androidx.lifecycle.L;
import androidx.lifecycle.p_2;
import androidx.lifecycle.r_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.c0_2;

import bindingutils.ViewBindingUtils;

import bottomsheet.SheetDialog;

import clicklisteners.SwitchingClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import databinding.DialogShopCategoryPanelBinding;
import databinding.DialogShopItemSelectBinding;
import databinding.FootViewShopItemSelectAmountBinding;

import dismisslisteners.SwitchingDismissListener;

import functions.Callback1;
import functions.Callback2;

import itemclicks.SwitchingItemClickListener;

import itemdao.ShopItemDao;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.F_2;
import kotlinx.coroutines.flow.k0_2;
import kotlinx.coroutines.g0_2;

import lazyinit.LazyMode;
import lazyinit.LazyValue;
import lazyinit.SynchronizedLazyValue;

import logging.LogPriority;
import logging.Logger;
import logging.LoggerHolder;

import loglevel.LogLevel;

import logtag.LogTags;

import net.galmetec.lifeup.R$id;
import net.galmetec.lifeup.R$layout;
import net.galmetec.lifeup.adapters.SelectMode;
import net.galmetec.lifeup.adapters.ShopCategoryHeadAdapter;
import net.galmetec.lifeup.adapters.ShopItemSelectAdapter;
import net.galmetec.lifeup.adapters.ShopItemSelectAmountAdapter;
import net.galmetec.lifeup.base.ActivityResultDispatcher;
import net.galmetec.lifeup.base.ActivityResultReceiver;
import net.galmetec.lifeup.base.coroutine.AppScopes;
import net.galmetec.lifeup.extend.Extensions;
import net.galmetec.lifeup.extend.TimeExtensions;
import unnamed.ViewAnimationKt;
import net.galmetec.lifeup.models.ShopItemModel;
import net.galmetec.lifeup.utils.DialogUtils;
import net.galmetec.lifeup.view.LifeUpEditText;

import shopcategory.ShopCategoryFilter;

public final class ShopItemSelectBottomSheetDialog implements ActivityResultReceiver, B_2 {
    public int selectMode;
    public g0_2 dialogJob;
    /**
     * Stays null until createDialog assigns it, so a result that arrives before the dialog is
     * built finds the item but has nothing to call.
     */
    public ItemSelectedCallback selectCallback;
    public final boolean amountEnabled;
    public final boolean showCategories;
    public C_2 lifecycleOwner;
    public ActivityResultDispatcher selectionHost;
    public final boolean cancelable;
    /**
     * Null when bit 0x20 of defaultsMask was set. Within this class it is only written to the
     * debug log in createDialog.
     */
    public final List selectedItems;
    /**
     * Built with LazyMode.NONE, unlike scope, which is a SynchronizedLazyValue.
     */
    public final LazyValue lazyHolder;
    /**
     * Starts as the id of ShopCategoryFilter.ALL, so no category filter applies until something
     * changes it.
     */
    public long filterId;
    /**
     * Read only through getScope. The first read, from createDialog, onActivityResult or
     * onDestroy, runs ScopeInitializer.
     */
    public final SynchronizedLazyValue scope;
    public final k0_2 selectedItemsUpdateEvent;
    public final kotlinx.coroutines.channels.i_2 stateChannel;
    /**
     * Built from stateChannel in the constructor, so stateChannel must be assigned first.
     */
    public final kotlinx.coroutines.flow.e_2 stateFlow;
    /**
     * Holds the shared ShopSelectDataHelper instance, the same object onDestroy passes to the
     * delayed task.
     */
    public final ShopSelectDataHelper dataHelper;
    /**
     * Holds the current selection. getSelectedItems and setPanelVisible read it, and the amount
     * adapter is seeded from it.
     */
    public final k0_2 selectedItemsState;
    /**
     * Seeded with the initialValue argument, which is a boxed Boolean and may be null.
     */
    public final k0_2 initialState;

    /**
     * defaultsMask is the only source of the cancelable flag. For example, mask 0x30 gives
     * cancelable true and a null selectedItems, 0x10 gives cancelable true and keeps the list, and
     * 0 gives non-cancelable and keeps the list. Other bits have no effect here. The host and the
     * owner may each be null, and the object is then simply not registered with that one.
     */
    public ShopItemSelectBottomSheetDialog(boolean amountEnabled, boolean showCategories, C_2 lifecycleOwner,
            ActivityResultDispatcher selectionHost, List selectedItems, Boolean initialValue, int defaultsMask) {
        // Bits of defaultsMask decide the cancelable flag and whether the selected items are dropped.
        boolean cancelable = (defaultsMask & 0x10) != 0;
        List items = (defaultsMask & 0x20) != 0 ? null : selectedItems;
        this.amountEnabled = amountEnabled;
        this.showCategories = showCategories;
        this.lifecycleOwner = lifecycleOwner;
        this.selectionHost = selectionHost;
        this.cancelable = cancelable;
        this.selectedItems = items;
        this.lazyHolder = com.bumptech.glide.d_2.q(LazyMode.NONE, LazyHolderInitializer.INSTANCE);
        ActivityResultDispatcher host = this.selectionHost;
        // Registering with the host is what lets onActivityResult below receive results. onDestroy
        // unregisters it again.
        if (host != null) {
            host.register(this);
        }
        C_2 lifecycleOwner2 = this.lifecycleOwner;
        if (lifecycleOwner2 != null) {
            r_2 lifecycle = lifecycleOwner2.getLifecycle();
            if (lifecycle != null) {
                // Registers this object with the owner's lifecycle, where onDestroy carries the
                // ON_DESTROY annotation. onDestroy passes this object to b() on the same
                // lifecycle.
                lifecycle.a(this);
            }
        }
        Extensions.logDebug("ShopItemSelectBottomSheetDialog", "init");
        this.filterId = ShopCategoryFilter.ALL.getId();
        this.scope = com.bumptech.glide.d_2.r(ScopeInitializer.INSTANCE);
        this.selectedItemsUpdateEvent = kotlinx.coroutines.flow.k_2.b(null);
        this.stateChannel = kotlinx.coroutines.channels.u_2.a(0, 7, null);
        // stateChannel has to exist before this line because stateFlow is derived from it.
        this.stateFlow = kotlinx.coroutines.flow.k_2.l(this.stateChannel);
        this.dataHelper = ShopSelectDataHelper.shared;
        // Starts as an empty ArrayList, so getSelectedItems returns an empty list rather than null
        // until the value is replaced.
        this.selectedItemsState = kotlinx.coroutines.flow.k_2.b(new ArrayList<>());
        this.initialState = kotlinx.coroutines.flow.k_2.b(initialValue);
    }

    /**
     * Forwards to the private onDestroy so code outside the class can run the same cleanup.
     * onOwnerDestroyed below does exactly the same.
     */
    public static void onOwnerDestroy(ShopItemSelectBottomSheetDialog shopItemSelectBottomSheetDialog) {
        shopItemSelectBottomSheetDialog.onDestroy();
    }

    public static final void onOwnerDestroyed(ShopItemSelectBottomSheetDialog other) {
        other.onDestroy();
    }

    /**
     * Cleanup runs in a fixed order. It unregisters from the host, detaches from the lifecycle and
     * drops the host reference. It then passes this dialog's scope to F_2.f, drops the owner, and
     * finally hands a DelayedDataHelperTask to F_2.v with AppScopes.application. That last task
     * goes to the application scope, not to the scope just handed to F_2.f.
     */
    @L(p_2.ON_DESTROY)
    private final void onDestroy() {
        Extensions.logDebug("ShopItemSelectBottomSheetDialog", "onDestroy()");
        ActivityResultDispatcher host = this.selectionHost;
        if (host != null) {
            host.unregister(this);
        }
        C_2 lifecycleOwner = this.lifecycleOwner;
        if (lifecycleOwner != null) {
            r_2 lifecycle = lifecycleOwner.getLifecycle();
            if (lifecycle != null) {
                lifecycle.b(this);
            }
        }
        // Because the references are nulled, a second onDestroy call skips unregistering and
        // detaching instead of repeating them.
        this.selectionHost = null;
        F_2.f(this.getScope());
        this.lifecycleOwner = null;
        ShopSelectDataHelper sharedHelper = ShopSelectDataHelper.shared;
        // Five seconds converted by TimeExtensions.seconds. The task carries this delay together
        // with the shared data helper.
        long delayMs = TimeExtensions.seconds(5L);
        ShopSelectDataHelper dataHelper = this.dataHelper;
        F_2.v(AppScopes.application, null, null, new DelayedDataHelperTask(delayMs, dataHelper, null), 3);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK (-1) for request code 778 is handled. Every other combination returns
        // before any lookup.
        if (resultCode != -1 || requestCode != 778) {
            return;
        }
        // A null intent gives a null id, and an intent without the extra gives 0. Both cases end
        // in findById(0), and a null model from that lookup skips the callback.
        Long itemId = intent != null ? Long.valueOf(intent.getLongExtra("shopItemModelId", 0L)) : null;
        ShopItemModel shopItemModel = ShopItemDao.findById(itemId != null ? itemId.longValue() : 0L);
        if (shopItemModel != null) {
            Callback1 callback = this.selectCallback;
            if (callback != null) {
                callback.invoke(shopItemModel);
            }
        }
        // The refresh task is handed to F_2.v whether or not an item was found or a callback
        // existed.
        F_2.v(getScope(), null, null, new ActivityResultRefreshTask(this, null), 3);
    }

    public final List getSelectedItems() {
        // Unchecked cast of the state value. The list is not copied, so callers see the stored
        // instance.
        return (List) this.selectedItemsState.getValue();
    }

    /**
     * Builds the SheetDialog, sets the inflated view as its content and returns it. callback is
     * forwarded to the header button, the item-selected callback, the confirm button and the
     * initial-selection task. Each required child is looked up in a fixed order. The first one
     * missing ends the chain with a NullPointerException that names its resource. This method must
     * run before onActivityResult can deliver an item, because it assigns selectCallback.
     */
    public final SheetDialog createDialog(Context context, Callback2 callback) {
        SheetDialog bottomSheetDialog = new SheetDialog(context, 0);
        View view = LayoutInflater.from(context).inflate(R$layout.dialog_shop_item_select, null);
        // missingId is updated just before each lookup, so when a lookup fails the final message
        // names that exact view.
        int missingId = R$id.btn_confirm;
        if ((Button) ViewBindingUtils.findChild(view, missingId) != null) {
            missingId = R$id.btn_reselect;
            if ((Button) ViewBindingUtils.findChild(view, missingId) != null) {
                missingId = R$id.cb_auto_use;
                CheckBox cbAutoUse = (CheckBox) ViewBindingUtils.findChild(view, missingId);
                if (cbAutoUse != null) {
                    missingId = R$id.divider2;
                    if (ViewBindingUtils.findChild(view, missingId) != null) {
                        missingId = R$id.et_amount;
                        if ((LifeUpEditText) ViewBindingUtils.findChild(view, missingId) != null) {
                            missingId = R$id.fl_selected_shop_list_container;
                            FrameLayout flSelectedShopListContainer = (FrameLayout) ViewBindingUtils.findChild(view, missingId);
                            if (flSelectedShopListContainer != null) {
                                missingId = R$id.fl_shop_list_container;
                                FrameLayout flShopListContainer = (FrameLayout) ViewBindingUtils.findChild(view, missingId);
                                if (flShopListContainer != null) {
                                    missingId = R$id.iv_item;
                                    if ((ImageView) ViewBindingUtils.findChild(view, missingId) != null) {
                                        missingId = R$id.ll_amount_input;
                                        LinearLayout llAmountInput = (LinearLayout) ViewBindingUtils.findChild(view, missingId);
                                        if (llAmountInput != null) {
                                            missingId = R$id.ll_create;
                                            LinearLayout llCreate = (LinearLayout) ViewBindingUtils.findChild(view, missingId);
                                            if (llCreate != null) {
                                                // The inflated view is itself the LinearLayout root.
                                                // It fills two constructor slots of the binding.
                                                LinearLayout root = (LinearLayout) view;
                                                missingId = R$id.rv_selected_shop_item;
                                                RecyclerView rvSelectedShopItem = (RecyclerView) ViewBindingUtils.findChild(view, missingId);
                                                if (rvSelectedShopItem != null) {
                                                    missingId = R$id.rv_shop_item;
                                                    RecyclerView rvShopItem = (RecyclerView) ViewBindingUtils.findChild(view, missingId);
                                                    if (rvShopItem != null) {
                                                        missingId = R$id.tv_item_name;
                                                        if ((TextView) ViewBindingUtils.findChild(view, missingId) != null) {
                                                            missingId = R$id.tv_title;
                                                            if ((TextView) ViewBindingUtils.findChild(view, missingId) != null) {
                                                                View shopListContainer = flShopListContainer;
                                                                // Some children are only checked for existence:
                                                                // btn_confirm, btn_reselect, divider2, et_amount,
                                                                // iv_item, tv_item_name and tv_title. The binding
                                                                // stores only the views passed here.
                                                                DialogShopItemSelectBinding binding = new DialogShopItemSelectBinding(root, cbAutoUse,
                                                                        flSelectedShopListContainer, flShopListContainer, llAmountInput, llCreate, root,
                                                                        rvSelectedShopItem, rvShopItem);
                                                                DialogShopCategoryPanelBinding categoryPanelBinding = DialogShopCategoryPanelBinding
                                                                        .inflate(LayoutInflater.from(context));
                                                                View footView = LayoutInflater.from(context)
                                                                        .inflate(R$layout.foot_view_shop_item_select, null, false);
                                                                LinearLayout footRoot = (LinearLayout) footView;
                                                                // The footer has its own missing-id tracker, and its
                                                                // failure message resolves the name through the
                                                                // footer's resources.
                                                                int footMissingId = R$id.divider2;
                                                                if (ViewBindingUtils.findChild(footView, footMissingId) != null) {
                                                                    footMissingId = R$id.ll_create;
                                                                    View footCreate = (LinearLayout) ViewBindingUtils.findChild(footView, footMissingId);
                                                                    if (footCreate != null) {
                                                                        // Only ever turns cancelability off. When cancelable
                                                                        // is true, the dialog's default is left unchanged.
                                                                        if (!this.cancelable) {
                                                                            bottomSheetDialog.setCancelable(false);
                                                                        }
                                                                        LogLevel logLevel = LogLevel.DEBUG;
                                                                        String tag = LogTags.tagOf(LogTags.classOf(this));
                                                                        LogPriority priority = LogTags.priorityOf(logLevel);
                                                                        Logger logger = LoggerHolder.logger;
                                                                        if (logger.isLoggable(priority)) {
                                                                            logger.log(priority, tag == null
                                                                                    ? com.bumptech.glide.f_2.v(this) : tag,
                                                                                    "selectedItems = " + this.selectedItems);
                                                                        }
                                                                        // The adapter starts with an empty list, so the
                                                                        // loading view set as its empty view is shown first.
                                                                        // With setHeaderFooterEmpty(true, true) the header
                                                                        // and footer stay visible beside it.
                                                                        ArrayList shopItems = new ArrayList<>();
                                                                        DialogUtils.setup(bottomSheetDialog);
                                                                        ShopItemSelectAdapter shopItemSelectAdapter = new ShopItemSelectAdapter(
                                                                                R$layout.item_shop_item_select, shopItems);
                                                                        shopItemSelectAdapter.selectMode = SelectMode.SINGLE;
                                                                        shopItemSelectAdapter.setHeaderView(categoryPanelBinding.root);
                                                                        shopItemSelectAdapter.setFooterView(footRoot);
                                                                        shopItemSelectAdapter.onAttachedToRecyclerView(rvShopItem);
                                                                        shopItemSelectAdapter.setEmptyView(LayoutInflater.from(context)
                                                                                .inflate(R$layout.foot_view_loading, null));
                                                                        shopItemSelectAdapter.setHeaderFooterEmpty(true, true);
                                                                        rvShopItem.setLayoutManager(new LinearLayoutManager(1));
                                                                        rvShopItem.setAdapter(shopItemSelectAdapter);
                                                                        // The footer's create row and the layout's create
                                                                        // row share one inner create listener, and each view
                                                                        // wraps it in its own SwitchingClickListener.
                                                                        SwitchingClickListener createClickListener = new SwitchingClickListener(this, 24, context);
                                                                        footCreate.setOnClickListener(new SwitchingClickListener(footCreate, 4, createClickListener));
                                                                        View createView = llCreate;
                                                                        createView.setOnClickListener(new SwitchingClickListener(createView, 4, createClickListener));
                                                                        // Sets the minimum height to the full display height
                                                                        // in pixels. On a display 2400 pixels tall, the
                                                                        // container is at least 2400 pixels tall whatever
                                                                        // the number of items.
                                                                        shopListContainer.setMinimumHeight(context.getResources()
                                                                                .getDisplayMetrics().heightPixels);
                                                                        F_2.v(getScope(), null, null,
                                                                                new BindingStateCollector(this, binding, null), 3);
                                                                        // The same listener class is built with 0 here and
                                                                        // with 1 for the amount footer's checkbox, so one
                                                                        // class serves both checkboxes.
                                                                        cbAutoUse.setOnCheckedChangeListener(new AutoUseCheckedListener(this, 0));
                                                                        ArrayList categories = new ArrayList<>();
                                                                        ShopCategoryHeadAdapter shopCategoryHeadAdapter = new ShopCategoryHeadAdapter(1,
                                                                                categories, true);
                                                                        shopCategoryHeadAdapter.categoryListener = new CategoryChangeListener(this);
                                                                        RecyclerView rvShopCategory = categoryPanelBinding.rvCategory;
                                                                        rvShopCategory.setLayoutManager(new LinearLayoutManager(0));
                                                                        rvShopCategory.setAdapter(shopCategoryHeadAdapter);
                                                                        F_2.v(getScope(), null, null,
                                                                                new CategoryListCollector(this, categoryPanelBinding, shopCategoryHeadAdapter, null), 3);
                                                                        // When showCategories is false the category bar is
                                                                        // GONE (8); otherwise it is VISIBLE (0).
                                                                        categoryPanelBinding.categoryBar.setVisibility(!this.showCategories ? 8 : 0);
                                                                        Extensions.setOnClick(categoryPanelBinding.categoryBar,
                                                                                new CategoryBarClickAction(binding, shopItemSelectAdapter, categoryPanelBinding, this));
                                                                        Extensions.setOnClick(categoryPanelBinding.actionButton,
                                                                                new HeaderButtonClickAction(this, callback, bottomSheetDialog, binding));
                                                                        F_2.v(getScope(), null, null,
                                                                                new ShopItemListCollector(this, shopItemSelectAdapter, context, null), 3);
                                                                        F_2.v(getScope(), null, null,
                                                                                new PanelStateCollector(this, binding, null), 3);
                                                                        F_2.v(getScope(), null, null,
                                                                                new StateChannelCollector(this, null), 3);
                                                                        shopCategoryHeadAdapter.setOnItemClickListener(
                                                                                new SwitchingItemClickListener(shopCategoryHeadAdapter, 27, this));
                                                                        // 3 is the search IME action, so the keyboard's
                                                                        // action key reaches SearchEditorActionListener.
                                                                        categoryPanelBinding.searchInput.setImeOptions(3);
                                                                        categoryPanelBinding.searchInput.setOnEditorActionListener(
                                                                                new SearchEditorActionListener(categoryPanelBinding, this, bottomSheetDialog,
                                                                                        shopItemSelectAdapter));
                                                                        // One DismissAction is shared by selectCallback, the
                                                                        // confirm button and the initial-selection task, so
                                                                        // each of these paths closes the same dialog.
                                                                        DismissAction dismissAction = new DismissAction(bottomSheetDialog, this);
                                                                        // From this point onActivityResult can pass a newly
                                                                        // created item to the same handling as a picked
                                                                        // item.
                                                                        this.selectCallback = new ItemSelectedCallback(this, callback, dismissAction, binding);
                                                                        shopItemSelectAdapter.setOnItemChildClickListener(
                                                                                new ShopItemChildClickListener(this, context, categoryPanelBinding));
                                                                        shopItemSelectAdapter.setOnItemClickListener(
                                                                                new SwitchingItemClickListener(shopItemSelectAdapter, 28, this));
                                                                        bottomSheetDialog.setOnDismissListener(new SwitchingDismissListener(3, this));
                                                                        // The labelled block lets the success path break
                                                                        // out. If any amount-footer child is missing,
                                                                        // control falls through to the throw.
                                                                        amountSetup: {
                                                                            // When amountEnabled is false, rvSelectedShopItem
                                                                            // gets no adapter, and setPanelVisible then skips
                                                                            // its setNewData call.
                                                                            if (this.amountEnabled) {
                                                                                // The amount adapter is seeded with whatever list
                                                                                // selectedItemsState holds at build time.
                                                                                List selectedItemList = getSelectedItems();
                                                                                ShopItemSelectAmountAdapter shopItemSelectAmountAdapter = new ShopItemSelectAmountAdapter(
                                                                                        R$layout.item_shop_item_select_amount, selectedItemList);
                                                                                DialogShopCategoryPanelBinding amountHeaderBinding = DialogShopCategoryPanelBinding
                                                                                        .inflate(LayoutInflater.from(root.getContext()));
                                                                                // Every part of the reused category panel is hidden,
                                                                                // so only its root remains as the amount list's
                                                                                // header.
                                                                                Extensions.hide(amountHeaderBinding.searchInput);
                                                                                Extensions.hide(amountHeaderBinding.categoryBar);
                                                                                Extensions.hide(amountHeaderBinding.headerTools);
                                                                                Extensions.hide(amountHeaderBinding.headerTitle);
                                                                                Extensions.hide(amountHeaderBinding.headerDivider);
                                                                                Extensions.hide(amountHeaderBinding.rvCategory);
                                                                                root.getContext();
                                                                                rvSelectedShopItem.setLayoutManager(new LinearLayoutManager(1));
                                                                                rvSelectedShopItem.setAdapter(shopItemSelectAmountAdapter);
                                                                                shopItemSelectAmountAdapter.setOnItemClickListener(
                                                                                        new SwitchingAdapterItemClickListener(25));
                                                                                View amountFootView = LayoutInflater.from(root.getContext())
                                                                                        .inflate(R$layout.foot_view_shop_item_select_amount, null, false);
                                                                                int amountMissingId = R$id.btn_confirm;
                                                                                Button btnConfirm = (Button) ViewBindingUtils.findChild(amountFootView,
                                                                                        amountMissingId);
                                                                                if (btnConfirm != null) {
                                                                                    amountMissingId = R$id.btn_reselect;
                                                                                    Button btnReselect = (Button) ViewBindingUtils.findChild(amountFootView,
                                                                                            amountMissingId);
                                                                                    if (btnReselect != null) {
                                                                                        amountMissingId = R$id.cb_auto_use;
                                                                                        CheckBox cbAmountAutoUse = (CheckBox) ViewBindingUtils.findChild(amountFootView,
                                                                                                amountMissingId);
                                                                                        if (cbAmountAutoUse != null) {
                                                                                            LinearLayout amountFootRoot = (LinearLayout) amountFootView;
                                                                                            amountMissingId = R$id.divider2;
                                                                                            if (ViewBindingUtils.findChild(amountFootView, amountMissingId) != null) {
                                                                                                // The footer binding is built only after all four
                                                                                                // footer children have been found.
                                                                                                FootViewShopItemSelectAmountBinding amountFootBinding = new FootViewShopItemSelectAmountBinding(
                                                                                                        amountFootRoot, btnConfirm, btnReselect, cbAmountAutoUse);
                                                                                                shopItemSelectAmountAdapter.setHeaderView(amountHeaderBinding.root);
                                                                                                shopItemSelectAmountAdapter.setFooterView(amountFootRoot);
                                                                                                Extensions.setOnClick(btnReselect,
                                                                                                        new ReselectClickAction(this, binding));
                                                                                                Extensions.setOnClick(btnConfirm,
                                                                                                        new ConfirmClickAction(callback, shopItemSelectAmountAdapter, this, dismissAction));
                                                                                                F_2.v(getScope(), null, null,
                                                                                                        new AmountFooterCollector(this, amountFootBinding, null), 3);
                                                                                                cbAmountAutoUse.setOnCheckedChangeListener(new AutoUseCheckedListener(this, 1));
                                                                                                // Leaving the block here skips the missing-view
                                                                                                // throw below.
                                                                                                break amountSetup;
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                                // Reached only when an amount-footer child is
                                                                                // missing. amountMissingId holds the first one not
                                                                                // found.
                                                                                String amountMessage = "Missing required view with ID: "
                                                                                        .concat(amountFootView.getResources()
                                                                                        .getResourceName(amountMissingId));
                                                                                throw new NullPointerException(amountMessage);
                                                                            }
                                                                        }
                                                                        // The initial-selection task is handed to F_2.z only
                                                                        // after selectCallback, dismissAction and both
                                                                        // panels are wired, because it receives several of
                                                                        // them.
                                                                        F_2.z(new InitialSelectionTask(this, binding, callback, dismissAction, null));
                                                                        bottomSheetDialog.setContentView(view);
                                                                        return bottomSheetDialog;
                                                                    }
                                                                }
                                                                String footMessage = "Missing required view with ID: "
                                                                        .concat(footView.getResources()
                                                                        .getResourceName(footMissingId));
                                                                throw new NullPointerException(footMessage);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when a main-layout child is missing. The message uses the last id assigned to
        // missingId.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * The first call builds the scope through ScopeInitializer, and later calls return the same
     * instance.
     */
    public final kotlinx.coroutines.B_2 getScope() {
        return (kotlinx.coroutines.B_2) this.scope.getValue();
    }

    /**
     * visible=true hides the item list and the amount input and shows the selected-items panel.
     * visible=false shows the item list and hides the selected panel, but leaves llAmountInput
     * untouched. With skipAnimation true, no transition runs and visibility is set directly. For
     * example, (binding, true, true) hides both views, sets the selected container to VISIBLE at
     * once and refreshes its adapter.
     */
    public final void setPanelVisible(DialogShopItemSelectBinding binding, boolean visible, boolean skipAnimation) {
        if (!skipAnimation) {
            // The transition starts on llCreate's parent, so the visibility changes below are
            // animated within that group.
            ViewGroup viewGroup = (ViewGroup) binding.llCreate.getParent();
            TransitionManager.beginDelayedTransition(viewGroup);
        }
        if (visible) {
            Extensions.hide(binding.flShopListContainer);
            Extensions.hide(binding.llAmountInput);
            FrameLayout container = binding.flSelectedShopListContainer;
            if (!skipAnimation) {
                ViewAnimationKt.showWithTransition$default(container, 0L, 1, null);
            } else {
                container.setVisibility(0);
            }
            // Each time the selected panel opens, its adapter is refilled with the current
            // selection. A null adapter, or one that is not a BaseQuickAdapter, skips this step.
            c0_2 adapter = binding.rvSelectedShopItem.getAdapter();
            BaseQuickAdapter baseQuickAdapter = adapter instanceof BaseQuickAdapter ? (BaseQuickAdapter) adapter : null;
            if (baseQuickAdapter != null) {
                baseQuickAdapter.setNewData(getSelectedItems());
            }
            return;
        }
        if (!skipAnimation) {
            ViewAnimationKt.showWithTransition$default(binding.flShopListContainer, 0L, 1, null);
        } else {
            binding.flShopListContainer.setVisibility(0);
        }
        Extensions.hide(binding.flSelectedShopListContainer);
    }
}
