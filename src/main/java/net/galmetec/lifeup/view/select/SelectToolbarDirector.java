/*
 * Drives a selection-mode toolbar: showSelectToolbar slides it in, fills its menu and enters
 * select mode, and restoreToolbar leaves the mode and hides it again. The selectMode flag and the
 * enabled state of backPressedCallback always change together, and back presses, the close button
 * and tab switches all lead to restoreToolbar. The toolbar, the app bar elevation and the restore
 * action come from providers that are called again on each use, so a toolbar that has been
 * recreated is picked up. A Builder, reached through Companion.create, gathers these inputs and
 * checks the required ones at build time.
 */
package net.galmetec.lifeup.view.select;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.ActionMenuView;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import kotlin.Unit;

import net.galmetec.lifeup.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.AppLogger;
import unnamed.CallerTag;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import unnamed.LogLevel;
import unnamed.LogTags;
import kotlin.jvm.internal.Intrinsics;
import unnamed.TabLayoutExtensions;

public final class SelectToolbarDirector {
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    public final Context context;
    @NotNull
    public final Function0<SelectToolbar> selectToolbarProvider;
    @NotNull
    public final Function0<Float> appBarZProvider;
    @NotNull
    public final MenuInflater menuInflater;
    @NotNull
    public final Function0<Unit> restoreSelectState;
    @Nullable
    public Integer lastMenuResId;
    /**
     * True from showSelectToolbar until restoreToolbar; setSelectMode and restoreToolbar keep the
     * back callback's enabled state equal to it.
     */
    public boolean selectMode;
    @NotNull
    public final OnBackPressedCallback backPressedCallback;

    public SelectToolbarDirector(@NotNull Context context, @NotNull Function0<SelectToolbar> getSelectToolbar, @NotNull Function0<Float> getAppBarLayoutZ, @NotNull MenuInflater menuInflater, @NotNull Function0<Unit> onRestoreSelectState, @Nullable TabLayout tabLayout) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(getSelectToolbar, "getSelectToolbar");
        Intrinsics.checkNotNullParameter(getAppBarLayoutZ, "getAppBarLayoutZ");
        Intrinsics.checkNotNullParameter(menuInflater, "menuInflater");
        Intrinsics.checkNotNullParameter(onRestoreSelectState, "onRestoreSelectState");
        this.context = context;
        this.selectToolbarProvider = getSelectToolbar;
        this.appBarZProvider = getAppBarLayoutZ;
        this.menuInflater = menuInflater;
        this.restoreSelectState = onRestoreSelectState;
        // With no TabLayout, tab changes do not end select mode.
        if (tabLayout != null) {
            // Switching tabs leaves the selection mode
            TabLayoutExtensions.addTabCallback(tabLayout, tab -> {
                Intrinsics.checkNotNullParameter(tab, "it");
                SelectToolbarDirector.access$restoreToolbar(SelectToolbarDirector.this, true, true);
                return Unit.INSTANCE;
            });
        }
        // Created disabled, so it consumes back presses only while select mode is on; mask 2
        // forces the second argument to true, so a back press becomes restoreToolbar(true, true).
        this.backPressedCallback = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                SelectToolbarDirector.restoreToolbar$default(SelectToolbarDirector.this, true, false, 2, null);
            }
        };
    }

    /** The companion's create, as Kotlin callers reach it. */
    @NotNull
    public static SelectToolbarDirector create(@NotNull Function1<? super Builder, Unit> builderBlock) {
        return Companion.create(builderBlock);
    }

    public static final boolean access$restoreToolbar(SelectToolbarDirector selectToolbarDirector, boolean z, boolean z2) {
        return selectToolbarDirector.restoreToolbar(z, z2);
    }

    /**
     * Handler for the close button; mask 3 sets both arguments to their defaults, giving
     * restoreToolbar(true, true).
     */
    public static final void onCloseSelectClick(SelectToolbarDirector selectToolbarDirector, View view) {
        Intrinsics.checkNotNullParameter(selectToolbarDirector, "this$0");
        restoreToolbar$default(selectToolbarDirector, false, false, 3, null);
    }

    // Bits of the mask mark the arguments that take their default value (true)
    public static /* synthetic */ boolean restoreToolbar$default(SelectToolbarDirector selectToolbarDirector, boolean z, boolean z2, int i2, Object obj) {
        // Example: mask 2 with z false leaves z false and forces z2 true; mask 3 forces both to
        // true.
        if ((i2 & 1) != 0) {
            z = true;
        }
        if ((i2 & 2) != 0) {
            z2 = true;
        }
        return selectToolbarDirector.restoreToolbar(z, z2);
    }

    public final SelectToolbar getToolbar() {
        return this.selectToolbarProvider.invoke();
    }

    /**
     * z chooses whether the toolbar slides out, and z2 whether restoreSelectState runs; the result
     * is true only when select mode was on and a toolbar was found.
     */
    public final boolean restoreToolbar(boolean z, boolean z2) {
        LogLevel level = LogLevel.DEBUG;
        String tag = LogTags.INSTANCE.tagOf(LogTags.INSTANCE.ownerOf(this));
        int priority = LogTags.INSTANCE.toPriority(level);
        AppLogger logger = AppLogger.get();
        if (logger.isLoggable(priority)) {
            logger.log(priority, tag == null ? CallerTag.INSTANCE.of(this) : tag, "restoreToolbar() called, animated is " + z + ", callback is " + z2);
        }
        // Outside select mode nothing changes and false is returned, so the tab, back and close
        // paths can all fire in turn.
        if (this.selectMode) {
            // Cleared before the toolbar lookup, so the mode ends and back is released even if the
            // provider returns null.
            this.selectMode = false;
            this.backPressedCallback.setEnabled(false);
            boolean restored;
            FrameLayout toolbar = getToolbar();
            if (toolbar == null) {
                restored = false;
            } else {
                if (z2) {
                    // Runs before the toolbar starts to hide.
                    this.restoreSelectState.invoke();
                }
                if (z) {
                    // Offsets are relative to the view's own size: y goes from 0 to -1, so the
                    // toolbar moves up by its full height over 250 ms.
                    TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f);
                    translateAnimation.setDuration(250L);
                    toolbar.startAnimation(translateAnimation);
                }
                // 8 is View.GONE.
                toolbar.setVisibility(8);
                restored = true;
            }
            return restored;
        }
        return false;
    }

    /**
     * Passes false as the callback flag, so unlike the back, close and tab paths this never runs
     * restoreSelectState.
     */
    public final boolean restoreToolbarFromChildren(boolean z) {
        LogLevel level = LogLevel.DEBUG;
        String tag = LogTags.INSTANCE.tagOf(LogTags.INSTANCE.ownerOf(this));
        int priority = LogTags.INSTANCE.toPriority(level);
        AppLogger logger = AppLogger.get();
        if (logger.isLoggable(priority)) {
            logger.log(priority, tag == null ? CallerTag.INSTANCE.of(this) : tag, Intrinsics.stringPlus("restoreToolbarFromChildren, animated is ", Boolean.valueOf(z)));
        }
        return restoreToolbar(z, false);
    }

    @NotNull
    public final OnBackPressedCallback getBackPressedCallback() {
        return this.backPressedCallback;
    }

    /**
     * The only setter for selectMode; it keeps the back callback's enabled state equal to the
     * flag.
     */
    public final void setSelectMode(boolean z) {
        this.selectMode = z;
        this.backPressedCallback.setEnabled(z);
    }

    @Nullable
    public final ActionMenuView showSelectToolbar(int i2) {
        ActionMenuView actionMenuView;
        LogLevel level = LogLevel.DEBUG;
        String tag = LogTags.INSTANCE.tagOf(LogTags.INSTANCE.ownerOf(this));
        int priority = LogTags.INSTANCE.toPriority(level);
        AppLogger logger = AppLogger.get();
        if (logger.isLoggable(priority)) {
            logger.log(priority, tag == null ? CallerTag.INSTANCE.of(this) : tag, "setupItemLongClickToolbar");
        }
        // A second call while already selecting first runs a full restoreToolbar(true, true),
        // including restoreSelectState, and then shows the toolbar again.
        if (this.selectMode) {
            restoreToolbar$default(this, false, false, 3, null);
        }
        SelectToolbar toolbar = getToolbar();
        if (toolbar == null) {
            actionMenuView = null;
        } else {
            setSelectMode(true);
            // y goes from -1 to 0 of its own height, so the toolbar slides down into place over
            // 250 ms; 0 below is View.VISIBLE.
            TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, -1.0f, 1, 0.0f);
            translateAnimation.setDuration(250L);
            toolbar.startAnimation(translateAnimation);
            toolbar.setVisibility(0);
            // The toolbar's Z becomes the app bar Z plus 12; for example 4 gives 16, and a null
            // value gives 12.
            Float invoke = this.appBarZProvider.invoke();
            float f = 0.0f;
            if (invoke != null) {
                f = invoke.floatValue();
            }
            String tag2 = LogTags.INSTANCE.tagOf(LogTags.INSTANCE.ownerOf(this));
            int priority2 = LogTags.INSTANCE.toPriority(level);
            AppLogger logger2 = AppLogger.get();
            if (logger2.isLoggable(priority2)) {
                logger2.log(priority2, tag2 == null ? CallerTag.INSTANCE.of(this) : tag2, Intrinsics.stringPlus("appBarZ is ", Float.valueOf(f)));
            }
            // Keep the select toolbar above the app bar
            toolbar.setZ(f + 12);
            Menu menu = toolbar.getActionMenuView().getMenu();
            // Set only when the menu exists and holds no items.
            boolean isEmpty = menu == null ? false : menu.size() == 0;
            Integer num = this.lastMenuResId;
            // The current menu is reused only if it has items and i2 equals the last inflated id;
            // for example, lastMenuResId null on first use or a different i2 sends control to
            // inflation.
            if (!isEmpty && num != null && i2 == num.intValue()) {
                actionMenuView = toolbar.getActionMenuView();
            } else {
                this.lastMenuResId = Integer.valueOf(i2);
                if (menu.size() > 0) {
                    // Inflating appends to the menu, so the old items are removed first.
                    menu.clear();
                }
                this.menuInflater.inflate(i2, menu);
                // The overflow icon is tinted only on this inflation path.
                Drawable overflowIcon = toolbar.getActionMenuView().getOverflowIcon();
                if (overflowIcon != null) {
                    overflowIcon.setTint(this.context.getResources().getColor(R.color.colorNormalText));
                }
                // The close listener is set only when inflating; the reuse path keeps the one set
                // earlier.
                toolbar.getBtnCloseSelect().setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View view) {
                        SelectToolbarDirector.onCloseSelectClick(SelectToolbarDirector.this, view);
                    }
                });
                actionMenuView = toolbar.getActionMenuView();
            }
            // Runs on both paths, so each call shows group_single and hides group_multiply.
            if (menu != null) {
                menu.setGroupVisible(R.id.group_multiply, false);
            }
            if (menu != null) {
                menu.setGroupVisible(R.id.group_single, true);
            }
        }
        return actionMenuView;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final SelectToolbarDirector create(@NotNull Function1<? super Builder, Unit> builderBlock) {
            Intrinsics.checkNotNullParameter(builderBlock, "builderBlock");
            final Builder builder = new Builder();
            builderBlock.invoke(builder);
            return builder.build();
        }
    }

    /**
     * Mutable holder for the director's inputs; every setter returns the same Builder so calls can
     * be chained.
     */
    public static final class Builder {
        @Nullable
        public Context context;
        @Nullable
        public Function0<SelectToolbar> selectToolbarProvider;
        @Nullable
        public Function0<Float> appBarZProvider;
        @Nullable
        public MenuInflater menuInflater;
        @Nullable
        public Function0<Unit> restoreSelectState;
        @Nullable
        public TabLayout tabLayout;

        @NotNull
        public final Builder setTabLayout(@Nullable TabLayout tabLayout) {
            this.tabLayout = tabLayout;
            return this;
        }

        @NotNull
        public final SelectToolbarDirector build() {
            Context context = this.context;
            Intrinsics.checkNotNull(context);
            Function0<SelectToolbar> selectToolbarProvider = this.selectToolbarProvider;
            Intrinsics.checkNotNull(selectToolbarProvider);
            Function0<Float> appBarZProvider = this.appBarZProvider;
            Intrinsics.checkNotNull(appBarZProvider);
            MenuInflater menuInflater = this.menuInflater;
            Intrinsics.checkNotNull(menuInflater);
            Function0<Unit> restoreSelectState = this.restoreSelectState;
            Intrinsics.checkNotNull(restoreSelectState);
            TabLayout tabLayout = this.tabLayout;
            return new SelectToolbarDirector(context, selectToolbarProvider, appBarZProvider, menuInflater, restoreSelectState, tabLayout);
        }

        @NotNull
        public final Builder setAppBarZProvider(@NotNull Function0<Float> block) {
            Intrinsics.checkNotNullParameter(block, "block");
            this.appBarZProvider = block;
            return this;
        }

        @NotNull
        public final Builder setSelectToolbarProvider(@NotNull Function0<SelectToolbar> block) {
            Intrinsics.checkNotNullParameter(block, "block");
            this.selectToolbarProvider = block;
            return this;
        }

        @NotNull
        public final Builder setRestoreSelectState(@NotNull Function0<Unit> block) {
            Intrinsics.checkNotNullParameter(block, "block");
            this.restoreSelectState = block;
            return this;
        }

        @NotNull
        public final Builder setSelectView(@NotNull SelectView view) {
            Intrinsics.checkNotNullParameter(view, "view");
            setRestoreSelectState(() -> {
                // The first argument at its default (animated).
                view.restoreSelectState(true);
                return Unit.INSTANCE;
            });
            return this;
        }

        @NotNull
        public final Builder setFragment(@NotNull Fragment fragment) {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            // Restores the select state of every child fragment that is a select view
            setRestoreSelectState(() -> {
                Iterable<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
                Intrinsics.checkNotNull(fragments, "fragment.childFragmentManager.fragments");
                for (Fragment child : fragments) {
                    SelectView selectView;
                    if (child instanceof SelectView) {
                        selectView = (SelectView) child;
                    } else {
                        selectView = null;
                    }
                    // Children that are not SelectView are skipped.
                    if (selectView == null) {
                        continue;
                    }
                    selectView.restoreSelectState(false);
                }
                return Unit.INSTANCE;
            });
            return this;
        }

        @NotNull
        public final Builder setContext(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            this.context = context;
            return this;
        }

        @NotNull
        public final Builder setMenuInflater(@Nullable MenuInflater menuInflater) {
            this.menuInflater = menuInflater;
            return this;
        }
    }
}
