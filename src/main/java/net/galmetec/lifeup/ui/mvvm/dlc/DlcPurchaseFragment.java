/*
 * Drives a purchase screen by mapping view-model LiveData onto view visibility and text, and by
 * routing button taps to dialogs or view-model calls. loadData first asks the view model for the
 * purchase description, then subscribes lifecycle-bound observers for description, link, message,
 * status, purchase state, redeem result and extra status, and finally wires every button's click
 * listener. One lazily created view model is shared by all observers, click listeners and dialog
 * callbacks, which reach it through getViewModel or the static access bridges. The redeem, donate
 * and contact dialogs are built on demand with material-dialogs; their callbacks call back into
 * the view model, whose updates then reach the observers. onVisibleToUser re-requests purchase
 * state and status whenever the screen becomes visible.
 */
package net.galmetec.lifeup.ui.mvvm.dlc;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.base.MvvmFragment;
import net.galmetec.lifeup.view.dialog.DelayConfirmDialog;

import org.jetbrains.annotations.NotNull;

import unnamed.CrashReporter;
import kotlin.Unit;
import unnamed.MessageView;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import unnamed.AppSettingsHolder;
import unnamed.AlipayLauncher;
import unnamed.DlcPurchaseRepository;
import unnamed.SkillMessageHelper;
import unnamed.DlcSyncBlock;
import kotlin.jvm.internal.Reflection;
import unnamed.SystemServiceUtils;
import unnamed.ViewUtilsKt;
import kotlin.jvm.functions.Function0;
import unnamed.DebugFlags;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import unnamed.InputFilters;
import unnamed.CelebrationDialog;
import unnamed.LetterCharset;
import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.collections.CollectionsKt;
import unnamed.SpaceCharset;
import unnamed.AppUtils;
import unnamed.DigitCharset;
import unnamed.TimeUtils;
import unnamed.MainThreadPoster;
import unnamed.SymbolCharset;
import unnamed.PurchaseStatus;
import kotlin.Lazy;
import unnamed.RedeemResult;
import unnamed.QqChatOpener;
import kotlin.jvm.internal.Intrinsics;
import unnamed.AlphaStatus;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Pair;
import unnamed.Result;
import unnamed.AppLogger;
import unnamed.ResultKt;
import unnamed.GlobalCoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import unnamed.UserSession;
import kotlin.jvm.functions.Function3;

/**
 * Holds no screen state of its own beyond the contact labels and the view-model lazy. Every
 * visible state is recomputed from LiveData in the observers registered by loadData.
 */
public final class DlcPurchaseFragment extends MvvmFragment {
    /**
     * Each contact label is used twice: as a list item in showContactDialog and as the value the
     * tapped text is compared against. Editing a field changes both uses together, so the dispatch
     * keeps working.
     */
    public final String qqLabel;
    public final String wechatLabel;
    public final String emailLabel;

    public final String tempSessionLabel;
    /**
     * Resolves the view model only on the first getValue, so building the fragment does not create
     * it. Later calls return the same instance from this fragment's ViewModelStore.
     */
    @NotNull
    public final Lazy viewModelLazy;

    /**
     * The lazy only captures producers here: the factory from ViewModelFactory.INSTANCE, a store
     * producer wrapping this fragment as owner, and the default creation extras. Nothing is built
     * until getViewModel runs, so assigning the labels after the lazy is harmless.
     */
    public DlcPurchaseFragment() {
        super();
        final Function0 factoryProducer = ViewModelFactory.INSTANCE;
        FragmentOwnerProducer ownerProducer = new FragmentOwnerProducer(this);
        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(DlcPurchaseViewModel.class), new ViewModelStoreProducer(ownerProducer), this::getDefaultViewModelCreationExtras, factoryProducer);
        qqLabel = "\u590d\u5236QQ\u53f7\uff08\u63a8\u8350\uff09";
        wechatLabel = "\u5fae\u4fe1\uff08\u63a8\u8350\uff09";
        emailLabel = "\u90ae\u4ef6";
        tempSessionLabel = "QQ\uff08\u4e34\u65f6\u4f1a\u8bdd\uff0c\u53ef\u80fd\u4f1a\u4e22\u6d88\u606f\uff09";
    }

    /**
     * Static bridges let the local listener classes below read the labels, root view and view
     * model and call back into this fragment. Each one only forwards to the matching instance
     * member.
     */
    public static final String access$getQqLabel$p(DlcPurchaseFragment fragment) {
        return fragment.qqLabel;
    }

    public static final String access$getEmailLabel$p(DlcPurchaseFragment fragment) {
        return fragment.emailLabel;
    }

    public static final View access$getRootView(DlcPurchaseFragment fragment) {
        return fragment.getRootView();
    }

    public static final String access$getTempSessionLabel$p(DlcPurchaseFragment fragment) {
        return fragment.tempSessionLabel;
    }

    public static final DlcPurchaseViewModel access$getViewModel$p(DlcPurchaseFragment fragment) {
        return fragment.getViewModel();
    }

    public static final String access$getWechatLabel$p(DlcPurchaseFragment fragment) {
        return fragment.wechatLabel;
    }

    public static final void access$showContactDialog(DlcPurchaseFragment fragment) {
        fragment.showContactDialog();
    }

    public static final void access$openUrl(DlcPurchaseFragment fragment, String url) {
        fragment.openUrl(url);
    }

    /**
     * Returns without showing anything when the fragment is not attached, because getContext is
     * then null.
     */
    @SuppressLint("CheckResult")
    public final void showRedeemDialog() {
        Context context = this.getContext();
        if (context == null) {
            return;
        }
        MaterialDialog dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(null, "\u8f93\u5165\u5151\u6362\u7801");
        final class RedeemInputListener extends Lambda implements Function2 {
            RedeemInputListener() {
                super(2);
            }

            @Override
            public Object invoke(Object o, Object o1) {
                invoke((MaterialDialog) o, (CharSequence) o1);
                return Unit.INSTANCE;
            }

            /**
             * Hands the typed code to the view model as a String. The outcome is not returned
             * here; it arrives later through the getHint observer in loadData, which shows success
             * or failure.
             */
            public final void invoke(@NotNull MaterialDialog dialog, @NotNull CharSequence charSequence) {
                Intrinsics.checkNotNullParameter(dialog, "dialog");
                Intrinsics.checkNotNullParameter(charSequence, "charSequence");
                DlcPurchaseFragment.access$getViewModel$p(DlcPurchaseFragment.this).redeemCode(charSequence.toString());
            }
        }

        // With material-dialogs' input extension, inputType 1 is a plain text class.
        // waitForPositiveButton true means RedeemInputListener runs only when the positive button
        // is pressed. allowEmpty false keeps that button disabled while the field is empty.
        DialogInputExtKt.input(dialog, null, null, null, null, 1, null, true, false, new RedeemInputListener());
        // Combines letter, digit, symbol and space charsets into one input filter, so other
        // characters cannot be typed or pasted into the code field.
        InputFilters.Builder filtersBuilder = new InputFilters.Builder();
        filtersBuilder.add(new LetterCharset());
        filtersBuilder.add(new DigitCharset());
        filtersBuilder.add(new SymbolCharset());
        filtersBuilder.add(new SpaceCharset());

        EditText input = DialogInputExtKt.getInputField(dialog);
        // Android's setFilters replaces the field's whole filter array, so any filter set on this
        // field earlier by the dialog is dropped in favour of the charset filters.
        input.setFilters(InputFilters.from(filtersBuilder).toArray());
        final class RedeemRestoreListener extends Lambda implements Function1 {
            RedeemRestoreListener() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                invoke((MaterialDialog) o);
                return Unit.INSTANCE;
            }

            /**
             * The neutral button asks the view model to restore status with the argument true.
             * This differs from the no-argument restoreStatus called in onVisibleToUser.
             */
            public final void invoke(@NotNull MaterialDialog it) {
                Intrinsics.checkNotNullParameter(it, "it");
                DlcPurchaseFragment.access$getViewModel$p(DlcPurchaseFragment.this).restoreStatus(true);
            }
        }

        dialog.neutralButton(null, "\u6062\u590d\u72b6\u6001", new RedeemRestoreListener());
        // No callback is needed here: with waitForPositiveButton set on the input, pressing this
        // button is what delivers the text to RedeemInputListener.
        dialog.positiveButton(null, "\u5151\u6362", (Function1) null);
        dialog.negativeButton(2131886522, null, null);
        dialog.show();
    }

    @SuppressLint("CheckResult")
    public final void showDonateDialog() {

        // The switch in DonateDialogAction maps each action by its index in this list, so
        // reordering or inserting entries also requires changing the case numbers.
        List actions = CollectionsKt.listOf(new String[]{"\u652f\u4ed8\u5b9d\uff08\u5ba2\u6237\u7aef\uff09", "\u652f\u4ed8\u5b9d\uff08\u4e8c\u7ef4\u7801\uff09", "\u5fae\u4fe1", "QQ\u94b1\u5305", "Buy Me a Coffee", "\u7231\u53d1\u7535"});
        Context context = this.getContext();
        if (context == null) {
            return;
        }

        MaterialDialog builder = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        builder.title(null, "\u6350\u8d60");

        final class DonateDialogAction extends Lambda implements Function3 {
            DonateDialogAction() {
                super(3);
            }

            @Override
            public Object invoke(Object o, Object o1, Object o2) {
                invoke((MaterialDialog) o, ((Number) o1).intValue(), (CharSequence) o2);
                return Unit.INSTANCE;
            }

            /**
             * Cases 1 to 3 open an image URL through openUrl, and cases 4 and 5 open a web page
             * through the list dialog's context. After any case the confirm dialog is posted and
             * the list is dismissed. An index outside 0 to 5 matches no case but still reaches the
             * post and the dismiss.
             */
            public final void invoke(@NotNull MaterialDialog $noName_0, int index, @NotNull CharSequence $noName_2) {
                Intrinsics.checkNotNullParameter($noName_0, "$noName_0");
                Intrinsics.checkNotNullParameter($noName_2, "$noName_2");
                switch (index) {
                    case 0:
                        FragmentActivity activity = DlcPurchaseFragment.this.getActivity();
                        // When the activity is gone, this return skips the later post and the
                        // dismiss, so no paid-confirm dialog appears for this tap.
                        if (activity == null) {
                            return;
                        }

                        // Passes the activity and a fixed key to AlipayLauncher.open. What the
                        // launcher does with the key is defined outside this class.
                        AlipayLauncher.open(activity, "ALIPAY_QR_CODE");
                        break;
                    case 1:
                        DlcPurchaseFragment.access$openUrl(DlcPurchaseFragment.this, "http://images.example/qr/qr_alipay.jpg");
                        break;
                    case 2:
                        DlcPurchaseFragment.access$openUrl(DlcPurchaseFragment.this, "http://images.example/qr/qr_wechat_pay.jpg");
                        break;
                    case 3:
                        DlcPurchaseFragment.access$openUrl(DlcPurchaseFragment.this, "http://images.example/qr/qr_qq_pay.png");
                        break;
                    case 4:
                        Context coffeeContext = builder.getContext();
                        Intrinsics.checkNotNullExpressionValue(coffeeContext, "context");
                        AppUtils.openUrl$default(coffeeContext, "https://www.buymeacoffee.com/demoapp", false, 2, (java.lang.Object) null);
                        break;
                    case 5:
                        Context afdianContext = builder.getContext();
                        Intrinsics.checkNotNullExpressionValue(afdianContext, "context");
                        AppUtils.openUrl$default(afdianContext, "https://afdian.net/@demoapp", false, 2, (java.lang.Object) null);
                }

                // Posting to the main handler defers the confirm dialog until this callback has
                // returned, so it is shown after builder.dismiss below has run.
                MainThreadPoster.mainHandler.post(() -> showPaidConfirmDialog(DlcPurchaseFragment.this));
                builder.dismiss();
            }

            /**
             * Uses requireContext, which throws IllegalStateException if the fragment has been
             * detached by the time the posted runnable runs.
             */
            static private final void showPaidConfirmDialog(final DlcPurchaseFragment $this) {
                final Context context = $this.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                MaterialDialog dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
                dialog.title(null, "\u662f\u5426\u5df2\u6210\u529f\u652f\u4ed8\uff1f");
                LiveData<PurchaseStatus> purchaseState = (LiveData<PurchaseStatus>) DlcPurchaseFragment.access$getViewModel$p($this).getPurchaseState();
                PurchaseStatus purchaseStatus = (PurchaseStatus) purchaseState.getValue();
                // Picks the first message only when the current purchase state exists and its
                // purchased flag is exactly Boolean.TRUE. A null state, a null flag or false all
                // select the second message.
                if (purchaseStatus == null ? false : Intrinsics.areEqual(purchaseStatus.getPurchased(), Boolean.TRUE)) {
                    dialog.message(null, "\u611f\u8c22\u4f60\u5c1d\u8bd5\u81ea\u613f\u6350\u8d60\u3002\n\n\u5982\u679c\u5df2\u6350\u8d60\u4e14\u5e0c\u671b\u767b\u8bb0\u5230\u6350\u8d60\u540d\u5355\u7684\u8bdd\uff0c\u8bb0\u5f97\u8054\u7cfb\u5f00\u53d1\u8005\u54e6~\n\n\u975e\u5e38\u611f\u8c22\u4f60\u7684\u652f\u6301\uff01", null);
                } else {
                    dialog.message(null, "\u5982\u679c\u5df2\u652f\u4ed8\u6210\u529f\uff0c\u8bb0\u5f97\u8054\u7cfb\u5f00\u53d1\u8005\u83b7\u53d6\u5151\u6362\u7801\u54e6~ :D\n\n\u975e\u5e38\u611f\u8c22\u4f60\u7684\u652f\u6301\uff01\n\n\u5982\u672a\u652f\u4ed8\u6210\u529f\uff0c\u53ef\u4ee5\u5c1d\u8bd5\u91cd\u65b0\u652f\u4ed8\u6216\u8005\u5148\u8054\u7cfb\u5f00\u53d1\u8005\u3002", null);
                }

                // The positive button hands the fragment to PaidConfirmAction. The negative button
                // has no callback and only closes the dialog.
                dialog.positiveButton(null, "\u5df2\u652f\u4ed8", new PaidConfirmAction($this));
                dialog.negativeButton(null, "\u672a\u652f\u4ed8", (Function1) null);
                dialog.show();
            }
        }

        DialogListExtKt.listItems(builder, null, actions, null, true, new DonateDialogAction());
        builder.negativeButton(2131886525, null, null);
        builder.show();
    }

    @SuppressLint("CheckResult")
    public final void showContactDialog() {
        // Builds the items from the label fields, so ContactDialogAction can dispatch on the
        // tapped text rather than its index. Four items are listed, and each has a branch below.
        List actions = CollectionsKt.listOf(new String[]{qqLabel, wechatLabel, emailLabel, tempSessionLabel});
        Context context = this.getContext();
        if (context == null) {
            return;
        }

        MaterialDialog builder = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        builder.title(null, "联系开发者");

        final class ContactDialogAction extends Lambda implements Function3 {
            ContactDialogAction() {
                super(3);
            }

            @Override
            public Object invoke(Object o, Object o1, Object o2) {
                invoke((MaterialDialog) o, ((Number) o1).intValue(), (CharSequence) o2);
                return Unit.INSTANCE;
            }

            public final void invoke(@NotNull MaterialDialog $noName_0, int index, @NotNull CharSequence text) {
                Intrinsics.checkNotNullParameter($noName_0, "$noName_0");
                Intrinsics.checkNotNullParameter(text, "text");
                // Text equality against the fields decides the branch, so the list order does not
                // matter. A text matching none of the labels does nothing.
                if (Intrinsics.areEqual(text, DlcPurchaseFragment.access$getQqLabel$p(DlcPurchaseFragment.this))) {
                    String qq = "123456789";
                    // Duration -2 is Snackbar.LENGTH_INDEFINITE, so the snackbar stays until it is
                    // swiped away or replaced. This branch is the only one that dismisses the list
                    // dialog itself.
                    Snackbar snackbar = Snackbar.make(DlcPurchaseFragment.access$getRootView(DlcPurchaseFragment.this), Intrinsics.stringPlus("QQ号: ", qq), -2);
                    Intrinsics.checkNotNullExpressionValue(snackbar, "make(this, msg, duration)");
                    // The action copies the number as plain text into the primary clip, fetching
                    // the clipboard through SystemServiceUtils by the service name "clipboard".
                    snackbar.setAction(2131886304, view -> {
                        String qqNumber = qq;
                        ClipData clipData = ClipData.newPlainText("Label", qqNumber);
                        ((ClipboardManager) SystemServiceUtils.get("clipboard")).setPrimaryClip(clipData);
                    });
                    snackbar.show();
                    builder.dismiss();
                } else if (Intrinsics.areEqual(text, DlcPurchaseFragment.access$getTempSessionLabel$p(DlcPurchaseFragment.this))) {
                    // Refresh the contact settings in the background once the last check is old enough
                    if (DebugFlags.isGooglePlayBuild()) {
                        // The background refresh is started only when the debug flag is on and at
                        // least TimeUtils.toMillis(30) has passed since the last recorded
                        // check. It is launched without waiting, so the switch read below still
                        // sees the value from before this refresh.
                        if (System.currentTimeMillis() - DlcPurchaseRepository.INSTANCE.lastUpdateTime() >= TimeUtils.toMillis(30)) {
                            // Launched on GlobalCoroutineScope, so the sync is not tied to this
                            // fragment's lifecycle and keeps running after the fragment goes away.
                            BuildersKt.launch(GlobalCoroutineScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DlcSyncBlock(null));
                        }
                    }
                    // Wrapping the settings read in Result catches any Throwable from getSettings
                    // or isQqChatEnabled, so a failure cannot escape this click handler.
                    Object result;
                    try {
                        result = Result.constructor_impl(AppSettingsHolder.INSTANCE.getSettings().isQqChatEnabled());
                    } catch (Throwable throwable) {
                        result = Result.constructor_impl(ResultKt.createFailure(throwable));
                    }
                    // A failed read counts as disabled
                    if (Result.isFailure_impl(result)) {
                        // Example: if getSettings throws, result becomes null, qqEnabled is null,
                        // the check below yields false and the hint dialog path runs.
                        result = null;
                    }

                    Boolean qqEnabled = (Boolean) result;
                    // A null value counts as false, so only an explicit true opens the chat
                    // directly through QqChatOpener.
                    if (qqEnabled != null ? qqEnabled : false) {
                        QqChatOpener.openQqChatDefault(QqChatOpener.instance, builder.getContext(), null, 1, null);
                    } else {
                        // Reads getSettings again, this time outside the try above. A blank hint,
                        // meaning empty or whitespace only, falls back to the built-in text.
                        String desc = AppSettingsHolder.INSTANCE.getSettings().getContactHint();
                        String hint = StringsKt.isBlank(desc) ? "\u7531\u4e8eQQ\u7684\u56fe\u7247\u53d1\u9001\u9650\u5236\uff0c\u5982\u679c\u9700\u8981\u53d1\u9001\u56fe\u7247\uff0c\u8bf7\u6309\u7167\u4ee5\u4e0b\u6b65\u9aa4\u64cd\u4f5c\uff1a\n1. \u70b9\u51fb\u201c\u8df3\u8f6c\u201d\u6309\u94ae\u540e\uff0c\u8df3\u8f6c\u5230QQ\u4e34\u65f6\u4f1a\u8bdd\n\n2. \u3010\u5148\u7533\u8bf7\u597d\u53cb\uff0c\u5148\u7533\u8bf7\u597d\u53cb\uff0c\u5148\u7533\u8bf7\u597d\u53cb\u3011\uff08\u91cd\u8981\uff01\uff09\n\n3. \u56e0\u4e34\u65f6\u4f1a\u8bdd\u7ecf\u5e38\u4e22\u5931\u56fe\u7247\u4fe1\u606f\uff0c\u5efa\u8bae\u76f4\u63a5\u53d1\u9001\u6587\u672c\u8ba2\u5355\u53f7\uff0c\u6b21\u4e4b\u518d\u8003\u8651\u53d1\u9001\u8ba2\u5355\u622a\u56fe\u3002\n\u4e3a\u4e86\u51cf\u5c11\u6c9f\u901a\u6210\u672c\uff0c\u4e0d\u9700\u8981\u8be2\u95ee\u662f\u5426\u5728\u7ebf\u3002\n\n4. \u7b49\u5f85\u56de\u590d\u5151\u6362\u7801\uff0c\u5728\u8be5\u9875\u9762\u8fdb\u884c\u4f1a\u5458\u5151\u6362\u3002" : desc;
                        Context dialogContext = builder.getContext();
                        Intrinsics.checkNotNullExpressionValue(dialogContext, "context");
                        DelayConfirmDialog dialog = new DelayConfirmDialog(dialogContext, DlcPurchaseFragment.this);
                        // The remaining seconds are set before show, so the dialog starts with a 3
                        // second delay. The fragment passed to DelayConfirmDialog serves as its
                        // second argument.
                        dialog.setRemainingSeconds(3);
                        dialog.show(new DelayedTextCallback(hint));
                    }
                } else if (Intrinsics.areEqual(text, DlcPurchaseFragment.access$getEmailLabel$p(DlcPurchaseFragment.this))) {

                    // This branch, matched by emailLabel, runs TempSessionAction. Any Exception it
                    // throws is logged, recorded with CrashReporter, and then passed to
                    // TempSessionErrorHandler. Throwables that are not Exceptions are not caught.
                    Function0 action = new TempSessionAction(DlcPurchaseFragment.this);
                    Function1 errorHandler;
                    errorHandler = new TempSessionErrorHandler(DlcPurchaseFragment.this);
                    try {
                        action.invoke();
                    } catch (Exception exception) {
                        AppLogger.logError(exception);
                        CrashReporter.getInstance().recordException(exception);
                        errorHandler.invoke(exception);
                    }

                } else if (Intrinsics.areEqual(text, DlcPurchaseFragment.access$getWechatLabel$p(DlcPurchaseFragment.this))) {
                    // Opens an image URL through openUrl, which needs the fragment to be attached.
                    DlcPurchaseFragment.access$openUrl(DlcPurchaseFragment.this, "http://images.example/qr/qr_wechat_contact.jpg");
                }

            }
        }

        DialogListExtKt.listItems(builder, null, actions, null, true, new ContactDialogAction());
        builder.negativeButton(2131886525, null, null);
        builder.show();
    }

    /**
     * requireContext throws IllegalStateException when the fragment is not attached. The URL is
     * then handed unchanged to AppUtils.openUrl.
     */
    public final void openUrl(String url) {
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        AppUtils.openUrl(context, url);
    }

    /**
     * The first call triggers creation through viewModelLazy. Every observer, click listener and
     * dialog callback goes through this method or its static bridge, so they all share one
     * instance.
     */
    public final DlcPurchaseViewModel getViewModel() {
        return (DlcPurchaseViewModel) viewModelLazy.getValue();
    }

    @Override
    public int getLayoutResId() {
        return 2131493102;
    }

    @Override
    public void loadData() {
        final DlcPurchaseFragment $this$observe$iv = this;
        DlcPurchaseViewModel model = getViewModel();
        model.requestPurchaseDescription();

        ((LiveData) $this$observe$iv.getViewModel().getDesc()).observe((LifecycleOwner) $this$observe$iv, new Observer() {
            // Blank descriptions are ignored, so the previous text stays. Otherwise the HTML is
            // rendered, and LinkMovementMethod makes any links in it clickable. Each lookup
            // assumes getView is non-null; a null root leads to a NullPointerException.
            public final void onChanged(Object it) {
                Intrinsics.checkNotNullParameter($this$observe$iv, "this$0");
                Intrinsics.checkNotNullExpressionValue(it, "desc");
                if (!StringsKt.isBlank((String) it)) {
                    View root = $this$observe$iv.getView();
                    ((TextView) (root == null ? null : root.findViewById(R.id.tv_progress_desc))).setText(Html.fromHtml((String) it));
                    root = $this$observe$iv.getView();
                    ((TextView) (root == null ? null : root.findViewById(R.id.tv_progress_desc))).setMovementMethod(LinkMovementMethod.getInstance());
                }

            }
        });
        final DlcPurchaseFragment $this$observe$iv1 = this;
        ((LiveData) $this$observe$iv1.getViewModel().getHb()).observe((LifecycleOwner) $this$observe$iv1, new Observer() {
            // A non-blank link makes tv_hb visible and installs a click listener that opens that
            // exact link. A later value replaces the listener, and a blank value hides the view
            // with gone.
            public final void onChanged(final Object it) {
                Intrinsics.checkNotNullParameter($this$observe$iv1, "this$0");
                Intrinsics.checkNotNullExpressionValue(it, "link");
                if (!StringsKt.isBlank((String) it)) {
                    View root = $this$observe$iv1.getView();
                    ((TextView) (root == null ? null : root.findViewById(R.id.tv_hb))).setOnClickListener(view -> {
                        Intrinsics.checkNotNullParameter($this$observe$iv1, "this$0");
                        Intrinsics.checkNotNullExpressionValue(it, "link");
                        $this$observe$iv1.openUrl((String) it);
                    });
                    root = $this$observe$iv1.getView();
                    View hbView = root == null ? null : root.findViewById(R.id.tv_hb);
                    // checkNotNullExpressionValue throws a NullPointerException when the view or
                    // the id lookup is null. The same holds for every lookup in these observers.
                    Intrinsics.checkNotNullExpressionValue(hbView, "tv_hb");
                    ViewUtilsKt.visible(hbView);
                } else {
                    View root = $this$observe$iv1.getView();
                    View hbView = root == null ? null : root.findViewById(R.id.tv_hb);
                    Intrinsics.checkNotNullExpressionValue(hbView, "tv_hb");
                    ViewUtilsKt.gone(hbView);
                }

            }
        });
        final DlcPurchaseFragment $this$observe$iv2 = this;
        ((LiveData) $this$observe$iv2.getViewModel().getMessage()).observe((LifecycleOwner) $this$observe$iv2, new Observer() {
            public final void onChanged(Object it) {
                Intrinsics.checkNotNullParameter($this$observe$iv2, "this$0");
                // Expects a Pair whose first component is a Number, read as an int, and whose
                // second is a String. Both are forwarded to SkillMessageHelper together with this
                // fragment.
                Pair msg = (Pair) it;
                SkillMessageHelper.INSTANCE.show($this$observe$iv2, ((Number) msg.component1()).intValue(), (String) msg.component2());
            }
        });
        final DlcPurchaseFragment $this$observe$iv3 = this;
        ((LiveData) $this$observe$iv3.getViewModel().getStatus()).observe((LifecycleOwner) $this$observe$iv3, new Observer() {
            // Status 0 shows the progress bar and leaves the description alone. Status 1 hides the
            // bar and shows the description. Status 2 shows a failure text, hides the bar and
            // installs a tap-to-retry listener. A null value or any other number changes nothing.
            public final void onChanged(Object it) {
                Intrinsics.checkNotNullParameter($this$observe$iv3, "this$0");
                View root;
                View target;
                if (it == null || ((Integer) it).intValue() != 0) {
                    if (it == null || ((Integer) it).intValue() != 1) {
                        if (it != null && ((Integer) it).intValue() == 2) {
                            root = $this$observe$iv3.getView();
                            ((TextView) (root == null ? null : root.findViewById(R.id.tv_progress_desc))).setText((CharSequence) "\n\n\u52a0\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u8bd5\n\n");
                            root = $this$observe$iv3.getView();
                            target = root == null ? null : root.findViewById(R.id.tv_progress_desc);
                            Intrinsics.checkNotNullExpressionValue(target, "tv_progress_desc");
                            ViewUtilsKt.visible(target);
                            root = $this$observe$iv3.getView();
                            target = root == null ? null : root.findViewById(R.id.progressBar);
                            Intrinsics.checkNotNullExpressionValue(target, "progressBar");
                            ViewUtilsKt.gone(target);
                            root = $this$observe$iv3.getView();
                            // Tapping the failed area retries loading
                            ((ConstraintLayout) (root == null ? null : root.findViewById(R.id.donate_progress))).setOnClickListener(view -> {
                                Intrinsics.checkNotNullParameter($this$observe$iv3, "this$0");
                                DlcPurchaseViewModel viewModel = $this$observe$iv3.getViewModel();
                                viewModel.requestPurchaseDescription();
                                View fragmentRoot = $this$observe$iv3.getView();
                                ((ConstraintLayout) (fragmentRoot == null ? null : fragmentRoot.findViewById(R.id.donate_progress))).setOnClickListener(null);
                                fragmentRoot = $this$observe$iv3.getView();
                                View descView = fragmentRoot == null ? null : fragmentRoot.findViewById(R.id.tv_progress_desc);
                                Intrinsics.checkNotNullExpressionValue(descView, "tv_progress_desc");
                                ViewUtilsKt.invisible(descView);
                            });
                        }
                    } else {
                        root = $this$observe$iv3.getView();
                        target = root == null ? null : root.findViewById(R.id.progressBar);
                        Intrinsics.checkNotNullExpressionValue(target, "progressBar");
                        ViewUtilsKt.gone(target);
                        root = $this$observe$iv3.getView();
                        target = root == null ? null : root.findViewById(R.id.tv_progress_desc);
                        Intrinsics.checkNotNullExpressionValue(target, "tv_progress_desc");
                        ViewUtilsKt.visible(target);
                    }
                } else {
                    root = $this$observe$iv3.getView();
                    target = root == null ? null : root.findViewById(R.id.progressBar);
                    Intrinsics.checkNotNullExpressionValue(target, "progressBar");
                    ViewUtilsKt.visible(target);
                }

            }
        });
        final DlcPurchaseFragment $this$observe$iv4 = this;
        ((LiveData) $this$observe$iv4.getViewModel().getPurchaseState()).observe((LifecycleOwner) $this$observe$iv4, new Observer() {
            // purchased exactly true hides the code button and the has-donated button, shows the
            // after-purchase text and the contact button, relabels the donate button and requests
            // the extra status. Exactly false reverses the first three views. A null flag skips
            // both branches.
            public final void onChanged(Object it) {
                Intrinsics.checkNotNullParameter($this$observe$iv4, "this$0");
                PurchaseStatus purchaseState = (PurchaseStatus) it;
                View root;
                Button donateButton;
                View target;
                if (Intrinsics.areEqual(purchaseState.getPurchased(), true)) {
                    root = $this$observe$iv4.getView();
                    target = root == null ? null : root.findViewById(R.id.btn_submit_code);
                    Intrinsics.checkNotNullExpressionValue(target, "btn_submit_code");
                    ViewUtilsKt.gone(target);
                    root = $this$observe$iv4.getView();
                    target = root == null ? null : root.findViewById(R.id.tv_after_purchased);
                    Intrinsics.checkNotNullExpressionValue(target, "tv_after_purchased");
                    ViewUtilsKt.visible(target);
                    root = $this$observe$iv4.getView();
                    target = root == null ? null : root.findViewById(R.id.btn_has_donated);
                    Intrinsics.checkNotNullExpressionValue(target, "btn_has_donated");
                    ViewUtilsKt.gone(target);
                    root = $this$observe$iv4.getView();
                    donateButton = (Button) (root == null ? null : root.findViewById(R.id.btn_donate));
                    donateButton.setText((CharSequence) "\u81ea\u613f\u6350\u8d60");
                    root = $this$observe$iv4.getView();
                    target = root == null ? null : root.findViewById(R.id.btn_vip_contact);
                    Intrinsics.checkNotNullExpressionValue(target, "btn_vip_contact");
                    ViewUtilsKt.visible(target);
                    // This request feeds the getPurchaseExtra observer below, so the join and quit
                    // buttons are only updated once purchased is true.
                    $this$observe$iv4.getViewModel().updatePurchaseExtra();
                } else if (Intrinsics.areEqual(purchaseState.getPurchased(), false)) {
                    root = $this$observe$iv4.getView();
                    target = root == null ? null : root.findViewById(R.id.btn_submit_code);
                    Intrinsics.checkNotNullExpressionValue(target, "btn_submit_code");
                    ViewUtilsKt.visible(target);
                    root = $this$observe$iv4.getView();
                    target = root == null ? null : root.findViewById(R.id.tv_after_purchased);
                    Intrinsics.checkNotNullExpressionValue(target, "tv_after_purchased");
                    ViewUtilsKt.gone(target);
                    root = $this$observe$iv4.getView();
                    target = root == null ? null : root.findViewById(R.id.btn_vip_contact);
                    Intrinsics.checkNotNullExpressionValue(target, "btn_vip_contact");
                    ViewUtilsKt.gone(target);
                }

                // Example: purchased true with isStateShown false leaves has-donated gone, shows
                // donate, and hides contact-developer and back. With isStateShown true, donate and
                // has-donated are hidden and contact-developer and back are shown, whatever the
                // purchased value.
                if (!purchaseState.isStateShown()) {
                    if (Intrinsics.areEqual(purchaseState.getPurchased(), false)) {
                        root = $this$observe$iv4.getView();
                        target = root == null ? null : root.findViewById(R.id.btn_has_donated);
                        Intrinsics.checkNotNullExpressionValue(target, "btn_has_donated");
                        ViewUtilsKt.visible(target);
                    }

                    root = $this$observe$iv4.getView();
                    target = root == null ? null : root.findViewById(R.id.btn_donate);
                    Intrinsics.checkNotNullExpressionValue(target, "btn_donate");
                    ViewUtilsKt.visible(target);
                    root = $this$observe$iv4.getView();
                    target = root == null ? null : root.findViewById(R.id.btn_contact_developer);
                    Intrinsics.checkNotNullExpressionValue(target, "btn_contact_developer");
                    ViewUtilsKt.gone(target);
                    root = $this$observe$iv4.getView();
                    target = root == null ? null : root.findViewById(R.id.btn_back);
                    Intrinsics.checkNotNullExpressionValue(target, "btn_back");
                    ViewUtilsKt.gone(target);
                } else {
                    root = $this$observe$iv4.getView();
                    target = root == null ? null : root.findViewById(R.id.btn_has_donated);
                    Intrinsics.checkNotNullExpressionValue(target, "btn_has_donated");
                    ViewUtilsKt.gone(target);
                    root = $this$observe$iv4.getView();
                    target = root == null ? null : root.findViewById(R.id.btn_donate);
                    Intrinsics.checkNotNullExpressionValue(target, "btn_donate");
                    ViewUtilsKt.gone(target);
                    root = $this$observe$iv4.getView();
                    target = root == null ? null : root.findViewById(R.id.btn_contact_developer);
                    Intrinsics.checkNotNullExpressionValue(target, "btn_contact_developer");
                    ViewUtilsKt.visible(target);
                    root = $this$observe$iv4.getView();
                    target = root == null ? null : root.findViewById(R.id.btn_back);
                    Intrinsics.checkNotNullExpressionValue(target, "btn_back");
                    ViewUtilsKt.visible(target);
                }

            }
        });
        final DlcPurchaseFragment $this$observe$iv5 = this;
        ((LiveData) $this$observe$iv5.getViewModel().getHint()).observe((LifecycleOwner) $this$observe$iv5, new Observer() {
            public final void onChanged(Object it) {
                Intrinsics.checkNotNullParameter($this$observe$iv5, "this$0");
                RedeemResult status = (RedeemResult) it;

                // A null success flag matches neither branch and shows nothing. On success,
                // calling updatePurchaseState makes the purchaseState observer redraw the buttons.
                if (Intrinsics.areEqual(status.getSuccess(), true)) {
                    MessageView.DefaultImpls.showMessage($this$observe$iv5, "兑换成功", false, 2, null);
                    $this$observe$iv5.getViewModel().updatePurchaseState();

                    // The celebration dialog is wrapped in try, so an Exception while showing it
                    // is logged and recorded without undoing the success message or the state
                    // update. It is skipped when the fragment has no context.
                    try {
                        CelebrationDialog dialog = new CelebrationDialog();
                        Context context = $this$observe$iv5.getContext();
                        if (context != null) {
                            dialog.show(context, $this$observe$iv5, "成为了人升会员！", "解锁了一些扩展功能");
                        }
                    } catch (Exception exception) {
                        AppLogger.logError(exception);
                        CrashReporter.getInstance().recordException(exception);
                    }
                } else if (Intrinsics.areEqual(status.getSuccess(), false)) {
                    MessageView.DefaultImpls.showMessage($this$observe$iv5, "兑换失败", false, 2, null);
                }
            }
        });
        final DlcPurchaseFragment $this$observe$iv6 = this;
        ((LiveData) $this$observe$iv6.getViewModel().getPurchaseExtra()).observe((LifecycleOwner) $this$observe$iv6, new Observer() {
            public final void onChanged(Object it) {
                Intrinsics.checkNotNullParameter($this$observe$iv6, "this$0");
                AlphaStatus extra = (AlphaStatus) it;
                View root;
                View target;
                // Only an exact false shows the join button. Both true and null hide it and show
                // the quit button instead.
                if (Intrinsics.areEqual(extra.getJoined(), false)) {
                    root = $this$observe$iv6.getView();
                    target = root == null ? null : root.findViewById(R.id.btn_join_alpha);
                    Intrinsics.checkNotNullExpressionValue(target, "btn_join_alpha");
                    ViewUtilsKt.visible(target);
                    root = $this$observe$iv6.getView();
                    target = root == null ? null : root.findViewById(R.id.btn_quit_alpha);
                    Intrinsics.checkNotNullExpressionValue(target, "btn_quit_alpha");
                    ViewUtilsKt.gone(target);
                } else {
                    root = $this$observe$iv6.getView();
                    target = root == null ? null : root.findViewById(R.id.btn_join_alpha);
                    Intrinsics.checkNotNullExpressionValue(target, "btn_join_alpha");
                    ViewUtilsKt.gone(target);
                    root = $this$observe$iv6.getView();
                    target = root == null ? null : root.findViewById(R.id.btn_quit_alpha);
                    Intrinsics.checkNotNullExpressionValue(target, "btn_quit_alpha");
                    ViewUtilsKt.visible(target);
                }

            }
        });
        // Click listeners are attached after the observers. Each one calls findViewById on the
        // current root, which must exist at this point or the cast dereference fails.
        View root = $this$observe$iv4.getView();
        ((Button) (root == null ? null : root.findViewById(R.id.btn_submit_code))).setOnClickListener(view -> {
            Intrinsics.checkNotNullParameter($this$observe$iv4, "this$0");
            $this$observe$iv4.showRedeemDialog();
        });
        root = $this$observe$iv4.getView();
        ((Button) (root == null ? null : root.findViewById(R.id.btn_contact_developer))).setOnClickListener(view -> {
            Intrinsics.checkNotNullParameter($this$observe$iv4, "this$0");
            $this$observe$iv4.showContactDialog();
        });
        root = $this$observe$iv4.getView();
        ((Button) (root == null ? null : root.findViewById(R.id.btn_has_donated))).setOnClickListener(view -> {
            Intrinsics.checkNotNullParameter($this$observe$iv4, "this$0");
            $this$observe$iv4.getViewModel().showPurchaseState();
        });
        root = $this$observe$iv4.getView();
        ((Button) (root == null ? null : root.findViewById(R.id.btn_back))).setOnClickListener(view -> {
            Intrinsics.checkNotNullParameter($this$observe$iv4, "this$0");
            $this$observe$iv4.getViewModel().hidePurchaseState();
        });
        root = $this$observe$iv4.getView();
        ((Button) (root == null ? null : root.findViewById(R.id.btn_donate))).setOnClickListener(view -> {
            Intrinsics.checkNotNullParameter($this$observe$iv4, "this$0");
            if (!UserSession.INSTANCE.isLoggedIn()) {
                MessageView.DefaultImpls.showMessage($this$observe$iv4, "请先登录～", false, 2, null);
            } else {
                Integer status = (Integer) $this$observe$iv4.getViewModel().getStatus().getValue();
                if (status == null || status != 1) {
                    MessageView.DefaultImpls.showMessage($this$observe$iv4, "请等待加载成功后重试操作", false, 2, null);
                    return;
                }

                $this$observe$iv4.showDonateDialog();
            }
        });
        root = $this$observe$iv4.getView();
        ((Button) (root == null ? null : root.findViewById(R.id.btn_join_alpha))).setOnClickListener(view -> {
            Intrinsics.checkNotNullParameter($this$observe$iv4, "this$0");
            $this$observe$iv4.getViewModel().purchase();
        });
        root = $this$observe$iv4.getView();
        ((Button) (root == null ? null : root.findViewById(R.id.btn_quit_alpha))).setOnClickListener(view -> {
            Intrinsics.checkNotNullParameter($this$observe$iv4, "this$0");
            $this$observe$iv4.getViewModel().refreshPurchase();
        });
        root = $this$observe$iv4.getView();
        ((Button) (root == null ? null : root.findViewById(R.id.btn_vip_contact))).setOnClickListener(view -> {
            Intrinsics.checkNotNullParameter($this$observe$iv4, "this$0");
            $this$observe$iv4.showContactDialog();
        });
    }

    /**
     * Purchase state is requested before restoreStatus. Both are re-run on every visibility
     * change, not only the first one, so the buttons reflect any redemption made elsewhere.
     */
    @Override
    public void onVisibleToUser() {
        getViewModel().updatePurchaseState();
        this.getViewModel().restoreStatus();
    }
}
