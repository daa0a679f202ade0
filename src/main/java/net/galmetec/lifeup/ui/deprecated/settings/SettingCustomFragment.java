/*
 * Settings page for customization options. initViews fills the view binding with three switches,
 * the exp and coin punishment factors, links to the level, attribute and sound effect pages, the
 * theme, card background and membership rows, and three rows handled by the older settings page's
 * dialogs. Premium rows pass the same membership check before opening a dialog or page. The
 * dialogs hand their results to small action classes in this package, which call back through the
 * static accessors at the bottom (getBinding, callRefreshAfterReset and the call* methods).
 */
package net.galmetec.lifeup.ui.deprecated.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.application.ActivityManager;
import net.galmetec.lifeup.base.photoselector.PhotoSelector;
import net.galmetec.lifeup.databinding.FragmentSettingCustomBinding;
import net.galmetec.lifeup.ui.deprecated.BaseSettingFragment;
import net.galmetec.lifeup.ui.deprecated.SettingActivity;
import net.galmetec.lifeup.mvp.mvvm.customattribution.CustomAttributeActivity;
import net.galmetec.lifeup.mvp.mvvm.customsoundeffect.CustomSoundEffectActivity;
import net.galmetec.lifeup.ui.mvvm.level.LevelActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CrashReporter;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.GlobalScope;
import unnamed.FeatureFlags2;
import com.afollestad.materialdialogs.lifecycle.LifecycleExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import unnamed.Database;
import kotlin.jvm.functions.Function0;
import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.AppLogger;
import unnamed.MembershipDialog;
import unnamed.UserState;
import unnamed.UserSession;
import kotlin.jvm.internal.Ref.ObjectRef;
import unnamed.FeatureFlags;
import unnamed.PunishmentConfig;
import unnamed.PromptTimer;
import unnamed.RefreshMembership;
import unnamed.ThemeDialog;
import unnamed.ThemeManager;
import unnamed.TimeUtils;
import unnamed.ViewUtils;
import unnamed.CardBackgroundDialog;

public final class SettingCustomFragment
        extends BaseSettingFragment<FragmentSettingCustomBinding> {

    /**
     * Lazy computes this on first access and caches the result, null included. If it is first read
     * while the fragment is detached or hosted by an activity that is not a Host, the back arrow
     * stays inert for this fragment's lifetime.
     */
    @NotNull
    public final Lazy activityProvider = LazyKt.lazy(
            new Function0<BaseSettingFragment.Host>() {
                @Nullable
                @Override
                public BaseSettingFragment.Host invoke() {
                    if (getActivity() != null) {
                        return getActivity() instanceof BaseSettingFragment.Host
                                ? (BaseSettingFragment.Host) getActivity() : null;
                    }
                    return null;
                }
            });

    /**
     * Created once, without synchronization (NONE mode), from the context and activity present at
     * first use. It must first be read on one thread while the fragment is attached. The same
     * instance serves the card background, theme and coin icon flows.
     */
    @NotNull
    public final Lazy photoSelector = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<PhotoSelector>() {
        @NotNull
        @Override
        public PhotoSelector invoke() {
            return new PhotoSelector(getContext(), SettingCustomFragment.this, getActivity());
        }
    });

    /**
     * The base class receives the shared inflater that builds FragmentSettingCustomBinding for
     * this page.
     */
    public SettingCustomFragment() {
        super(BindingInflater.INSTANCE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting_custom;
    }

    /**
     * The first call creates the PhotoSelector from the current context and activity.
     */
    public final PhotoSelector getPhotoSelector() {
        return (PhotoSelector) photoSelector.getValue();
    }

    public final BaseSettingFragment.Host getActivityProvider() {
        return (BaseSettingFragment.Host) activityProvider.getValue();
    }

    @Override
    public void initViews() {
        final FragmentSettingCustomBinding b = getViewBinding();
        // Without a binding, no views or listeners are set up.
        if (b == null) return;
        final SettingCustomFragment fragment = this;

        Toolbar toolbar = b.toolbar;
        // The back arrow asks the host activity to navigate up, and does nothing if no Host was
        // resolved.
        toolbar.setNavigationOnClickListener(v -> onBackClick(fragment, v));
        toolbar.setTitle(getString(R.string.setting_custom_toolbar_title));

        NestedScrollView scrollView = b.scrollView;
        ViewUtils.INSTANCE.applyInsets(scrollView, scrollView);

        b.tvSubtitleSwitch.setText(R.string.setting_custom_subtitle_switch);
        b.tvSubtitleCustomization.setText(R.string.setting_custom_subtitle_customization);
        b.tvSubtitlePlenty.setText(R.string.setting_custom_subtitle_plenty);

        // settings
        SettingActivity.Companion settingsHelper = SettingActivity.Companion;
        // Each bindSwitch call passes a switch, a string key and a change listener. Only the sound
        // effect switch reacts to changes, releasing the player when it is turned off; the other
        // two pass listeners that do nothing.
        settingsHelper.bindSwitch(
                b.switchSoundEffect,
                "isEnableSoundEffect",
                false,
                true,
                SoundEffectToggleListener.INSTANCE
        );
        settingsHelper.bindSwitch(b.switchVibration, "isEnableVibration",
                false, true, enabled -> kotlin.Unit.INSTANCE);
        settingsHelper.bindSwitch(b.switchShowIndieTaskFactor,
                "enableShowIndieTaskFactor", false, true, enabled -> kotlin.Unit.INSTANCE);

        TextView expFactorView = b.tvExpPunishmentFactor;
        PunishmentConfig config = PunishmentConfig.INSTANCE;
        // The labels start from the stored factors, and the confirm actions rewrite these same
        // TextViews after a successful edit.
        expFactorView.setText(String.valueOf(config.getExpFactor()));
        b.itemExpPunishment.setOnClickListener(v -> onExpPunishmentClick(fragment, v));

        b.tvCoinPunishmentFactor.setText(String.valueOf(config.getCoinFactor()));
        b.itemCoinPunishment.setOnClickListener(v -> onCoinPunishmentClick(fragment, v));

        b.itemCustomAttribute.setOnClickListener(v -> openCustomAttributePage(fragment, v));

        TextView[] tvs = new TextView[] {
                b.tvThemeTitle, b.tvCardBackgroundTitle, b.tvSoundEffectTitle, b.tvMembershipTitle, b.tvPremiumHint
        };
        // Each premium row title gets the ic_vip drawable at its end.
        for (TextView tv : tvs) {
            ViewUtils.INSTANCE.setDrawableEnd(tv, R.drawable.ic_vip, 16);
        }

        // The card background, sound effect, theme and membership rows pass through the membership
        // check in their handlers; the level and custom attribute rows open their pages directly.
        b.itemCardBackground.setOnClickListener(v -> onPremiumFeatureCClick(fragment, v));
        b.itemSoundEffect.setOnClickListener(v -> openCustomSoundEffectPage(fragment, v));
        b.itemTheme.setOnClickListener(v -> onPremiumFeatureAClick(fragment, v));
        b.itemMembership.setOnClickListener(v -> onPremiumFeatureBClick(fragment, v));
        b.itemLevel.setOnClickListener(v -> openLevelPage(fragment, v));

        // The rows that only the older copy of this page (SettingActivity.SettingCustomFragment)
        // had: audio opacity, card opacity and the coin icon, through its dialogs.
        SettingActivity.SettingCustomFragment.Companion olderPage = SettingActivity.SettingCustomFragment.Companion;
        b.tvAudioOpacity.setText(String.valueOf(FeatureFlags2.Companion.getAudioOpacity()));
        b.clAudioOpacity.setOnClickListener(v -> olderPage.showAudioOpacityDialog(fragment));
        b.tvCardOpacity.setText(String.valueOf(FeatureFlags2.Companion.getCardOpacity()));
        b.clCardOpacity.setOnClickListener(v -> olderPage.showCardOpacityDialog(fragment));
        // The coin icon row passes the shared PhotoSelector, the same instance the card background
        // and theme dialogs use.
        b.clCustomCoinIcon.setOnClickListener(v -> olderPage.onCoinIconClicked(fragment, getPhotoSelector()));
    }

    public final void showMembershipDialog() {
        // requireContext throws IllegalStateException if the fragment is not attached, while the
        // other dialog methods simply return when the context is null.
        new MembershipDialog(requireContext(), this).show();
    }

    public final void showCardBackgroundDialog() {
        // When detached, no dialog is shown. Otherwise the editor opens preloaded with cardBg.png
        // at the stored alpha. Saving stores the new alpha and recreates the main activity; reset
        // restores alpha 1.0 and deletes the image.
        Context currentContext = getContext();
        if (currentContext == null) return;
        CardBackgroundDialog dialog = new CardBackgroundDialog(currentContext, null,
                getPhotoSelector());
        dialog.setImage("cardBg.png", FeatureFlags2.Companion.getCustomTaskCardBgAlpha());
        dialog.setOnSaveAction(CardBackgroundSavedListener.INSTANCE);
        dialog.setOnResetAction(new ResetCardBackgroundAction(currentContext));
        dialog.show();
    }

    public final void showThemeDialog() {
        Context currentContext = getContext();
        if (currentContext == null) return;
        ThemeDialog themeDialog = new ThemeDialog(currentContext, null, getPhotoSelector());
        // Dismiss, confirm and reset all end in callRefreshAfterReset, so the theme is reapplied
        // and the main activity recreated even when the dialog is just closed. Reset also removes
        // the theme cache file first.
        themeDialog.setOnDismissAction(new RecreateOnDismissListener(currentContext));
        themeDialog.setOnConfirmAction(new RecreateAction(currentContext));
        themeDialog.setOnResetAction(new ClearCacheAndRecreateAction(currentContext));
        themeDialog.show();
    }

    public final void showCoinPunishmentDialog() {
        // A fresh ObjectRef is shared by the watcher, which writes each edit into it, and by the
        // confirm action, which validates and saves it. It starts null, so confirming before any
        // text change is rejected. Nothing is shown when the fragment has no activity.
        ObjectRef<Float> inputNumber = new ObjectRef<>();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
            // The buttons must close the dialog themselves, which lets the confirm action keep it
            // open when the input is rejected.
            dialog.noAutoDismiss();
            dialog.title(R.string.dialog_input_coin_punishment_factor_title, null);
            String message = getString(R.string.dialog_input_coin_punishment_factor_message);
            int exampleRes = R.string.dialog_input_coin_punishment_factor_message_example;
            Object[] formatArgs = new Object[2];
            PunishmentConfig config = PunishmentConfig.INSTANCE;
            // The first example uses the stored factor (0.5 gives 50 and 0.5); the watcher
            // replaces this message on every edit.
            formatArgs[0] = (int) (100 * config.getCoinFactor());
            formatArgs[1] = config.getCoinFactor();
            dialog.message(null, message + "\n\n" + getString(exampleRes, formatArgs), null);
            // Passing false for waiting on the positive button makes the watcher run on each text
            // change rather than only when Yes is pressed.
            DialogInputExtKt.input(dialog, "0.0", null, null, null, 8194, 3, false, false,
                    new CoinFactorInputWatcher(inputNumber, dialog, this));
            dialog.negativeButton(R.string.btn_cancel, null, new DismissCoinDialogAction(dialog));
            dialog.positiveButton(R.string.btn_yes, null,
                    new ConfirmCoinFactorAction(inputNumber, this, dialog));
            // Binds the dialog to this fragment's lifecycle so it does not outlive the fragment.
            LifecycleExtKt.lifecycleOwner(dialog, this);
            dialog.show();
        }
    }

    @SuppressLint("CheckResult")
    public final void showExpPunishmentDialog() {
        // Same structure as the coin dialog, but for the exp factor, with its own ObjectRef,
        // watcher and confirm action. The exp watcher stores 0.2 for unparsable text, where the
        // coin watcher stores 0.0.
        ObjectRef<Float> inputNumber = new ObjectRef<>();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
            dialog.noAutoDismiss();
            dialog.title(R.string.dialog_input_exp_punishment_factor_title, null);
            String message = getString(R.string.dialog_input_exp_punishment_factor_message);
            int exampleRes = R.string.dialog_input_exp_punishment_factor_message_example;
            Object[] formatArgs = new Object[2];
            PunishmentConfig config = PunishmentConfig.INSTANCE;
            formatArgs[0] = (int) (100 * config.getExpFactor());
            formatArgs[1] = config.getExpFactor();
            dialog.message(null, message + "\n\n" + getString(exampleRes, formatArgs), null);
            DialogInputExtKt.input(dialog, "0.0", null, null, null, 8194, 3, false, false,
                    new ExpFactorInputWatcher(inputNumber, dialog, this));
            dialog.negativeButton(R.string.btn_cancel, null, new DismissExpDialogAction(dialog));
            dialog.positiveButton(R.string.btn_yes, null,
                    new ConfirmExpFactorAction(inputNumber, this, dialog));
            LifecycleExtKt.lifecycleOwner(dialog, this);
            dialog.show();
        }
    }

    public static final void onPremiumFeatureAClick(SettingCustomFragment fragment, View v) {
        // Theme row handler. isMember starts true, and any of UserState isGuest, isTrial or
        // isBlocked, or FeatureFlags.isEnabled, keeps it true with no further check. Otherwise, if
        // UserSession reports isLoggedIn and at least TimeUtils.daysToMillis(30) milliseconds have
        // passed since PromptTimer.Default.lastTime(), RefreshMembership is launched on
        // GlobalScope; this click does not wait for it. The decision then comes from the stored
        // isVip flag, where null or any Throwable counts as not a member. Non-members get a fixed
        // message, and a failure to show it is logged and reported instead of propagating.
        boolean isMember = true;
        // Not a member by any known source: refresh the state if stale and use the stored flag
        if (!UserState.isGuest() && !UserState.isTrial()
                && !UserState.isBlocked() && !FeatureFlags.isEnabled()) {
            if (UserSession.INSTANCE.isLoggedIn()
                    && System.currentTimeMillis() - PromptTimer.Default.lastTime() >= TimeUtils.daysToMillis(30)) {
                BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshMembership(null));
            }
            Boolean stored;
            try {
                stored = Database.Default.getRepository().isVip();
            } catch (Throwable e) {
                stored = null;
            }
            isMember = stored != null ? stored.booleanValue() : false;
        }
        if (isMember) {
            callShowThemeDialog(fragment);
        } else {
            try {
                fragment.showMessage("该功能仅限会员使用\n会员权益请查阅[侧边栏]-[扩展]页面", false);
            } catch (Throwable e) {
                AppLogger.logError(e);
                CrashReporter.getInstance().report(e);
            }
        }
    }

    public static final void onPremiumFeatureBClick(SettingCustomFragment fragment, View v) {
        // Membership row handler: the same gate as onPremiumFeatureAClick, but members get the
        // membership dialog.
        boolean isMember = true;
        if (!UserState.isGuest() && !UserState.isTrial()
                && !UserState.isBlocked() && !FeatureFlags.isEnabled()) {
            if (UserSession.INSTANCE.isLoggedIn()
                    && System.currentTimeMillis() - PromptTimer.Default.lastTime() >= TimeUtils.daysToMillis(30)) {
                BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshMembership(null));
            }
            Boolean stored;
            try {
                stored = Database.Default.getRepository().isVip();
            } catch (Throwable e) {
                stored = null;
            }
            isMember = stored != null ? stored.booleanValue() : false;
        }
        if (isMember) {
            callShowMembershipDialog(fragment);
        } else {
            try {
                fragment.showMessage("该功能仅限会员使用\n会员权益请查阅[侧边栏]-[扩展]页面", false);
            } catch (Throwable e) {
                AppLogger.logError(e);
                CrashReporter.getInstance().report(e);
            }
        }
    }

    public static final void openLevelPage(SettingCustomFragment fragment, View v) {
        // Opens LevelActivity with no membership check.
        Intent intent = new Intent(fragment.getActivity(), LevelActivity.class);
        fragment.startActivity(intent);
    }

    public static final void openCustomAttributePage(SettingCustomFragment fragment, View v) {
        // Opens CustomAttributeActivity with no membership check.
        Intent intent = new Intent(fragment.getActivity(), CustomAttributeActivity.class);
        fragment.startActivity(intent);
    }

    public static final void onPremiumFeatureCClick(SettingCustomFragment fragment, View v) {
        // Card background row handler, gated the same way as the theme row; members get the card
        // background dialog.
        boolean isMember = true;
        if (!UserState.isGuest() && !UserState.isTrial()
                && !UserState.isBlocked() && !FeatureFlags.isEnabled()) {
            if (UserSession.INSTANCE.isLoggedIn()
                    && System.currentTimeMillis() - PromptTimer.Default.lastTime() >= TimeUtils.daysToMillis(30)) {
                BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshMembership(null));
            }
            Boolean stored;
            try {
                stored = Database.Default.getRepository().isVip();
            } catch (Throwable e) {
                stored = null;
            }
            isMember = stored != null ? stored.booleanValue() : false;
        }
        if (isMember) {
            callShowCardBackgroundDialog(fragment);
        } else {
            try {
                fragment.showMessage("该功能仅限会员使用\n会员权益请查阅[侧边栏]-[扩展]页面", false);
            } catch (Throwable e) {
                AppLogger.logError(e);
                CrashReporter.getInstance().report(e);
            }
        }
    }

    public static final void openCustomSoundEffectPage(SettingCustomFragment fragment, View v) {
        // Sound effect row handler: the same gate, but members have CustomSoundEffectActivity
        // started directly instead of a dialog.
        boolean isMember = true;
        if (!UserState.isGuest() && !UserState.isTrial()
                && !UserState.isBlocked() && !FeatureFlags.isEnabled()) {
            if (UserSession.INSTANCE.isLoggedIn()
                    && System.currentTimeMillis() - PromptTimer.Default.lastTime() >= TimeUtils.daysToMillis(30)) {
                BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshMembership(null));
            }
            Boolean stored;
            try {
                stored = Database.Default.getRepository().isVip();
            } catch (Throwable e) {
                stored = null;
            }
            isMember = stored != null ? stored.booleanValue() : false;
        }
        if (isMember) {
            Intent intent = new Intent(fragment.getActivity(), CustomSoundEffectActivity.class);
            fragment.startActivity(intent);
        } else {
            try {
                fragment.showMessage("该功能仅限会员使用\n会员权益请查阅[侧边栏]-[扩展]页面", false);
            } catch (Throwable e) {
                AppLogger.logError(e);
                CrashReporter.getInstance().report(e);
            }
        }
    }

    public static final void refreshAfterReset(Context context) {
        // The theme is applied before the main activity is recreated, so the recreated activity is
        // built after the change. Every theme dialog outcome ends here.
        ThemeManager.INSTANCE.applyTheme(context);
        ActivityManager.Companion.recreateMainActivity();
    }

    public static final void onBackClick(SettingCustomFragment fragment, View v) {
        // When no Host was resolved, the click is ignored.
        BaseSettingFragment.Host periphery = fragment.getActivityProvider();
        if (periphery != null) periphery.navigateUp();
    }

    public static final void onExpPunishmentClick(SettingCustomFragment fragment, View v) {
        fragment.showExpPunishmentDialog();
    }

    public static final void onCoinPunishmentClick(SettingCustomFragment fragment, View v) {
        fragment.showCoinPunishmentDialog();
    }

    /**
     * Static access to the view binding for the confirm actions. It can be null, as the check in
     * initViews shows, and those actions test for that before touching views.
     */
    public static final FragmentSettingCustomBinding getBinding(SettingCustomFragment fragment) {
        return fragment.getViewBinding();
    }

    /**
     * These static wrappers let the click handlers and the action classes in this package reach
     * the instance methods.
     */
    public static final void callShowMembershipDialog(SettingCustomFragment fragment) {
        fragment.showMembershipDialog();
    }

    public static final void callShowCardBackgroundDialog(SettingCustomFragment fragment) {
        fragment.showCardBackgroundDialog();
    }

    public static final void callShowThemeDialog(SettingCustomFragment fragment) {
        fragment.showThemeDialog();
    }

    /**
     * Called by RecreateAction, RecreateOnDismissListener and ClearCacheAndRecreateAction.
     */
    public static final void callRefreshAfterReset(Context context) {
        refreshAfterReset(context);
    }
}
