/*
 * Shows a list of hints one page at a time in a MaterialDialog with previous and next buttons.
 * show() installs the custom view and buttons, then binds page 0. Paging goes through goToIndex,
 * which checks bounds, records currentIndex and rebinds the same view. On the last page the
 * positive button is rewired to dismiss. A lifecycle owner, when given, dismisses the dialog on
 * its destroy event, and the dismiss callback removes the observer again.
 */
package net.galmetec.lifeup.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.List;

import net.galmetec.lifeup.databinding.DialogCommonHintBinding;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ViewUtilsKt;
import unnamed.ShowableDialog;
import kotlin.Unit;
import com.afollestad.materialdialogs.lifecycle.LifecycleExtKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import kotlin.jvm.internal.Intrinsics;
import com.afollestad.materialdialogs.callbacks.DialogCallbackExtKt;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;

public final class CommonHintDialog
implements LifecycleObserver,
ShowableDialog {

    @NotNull
    public final MaterialDialog dialog;

    @NotNull
    public final List<HintItem> hints;
    /**
     * Page last bound through goToIndex. It starts at 0, which matches the bindHint(0) in show();
     * that call does not set it.
     */
    public int currentIndex;

    @Override
    public boolean isShowing() {
        return this.dialog.isShowing();
    }

    @Override
    public void show() {
        MaterialDialog materialDialog = this.dialog;
        // The custom view must be installed before bindHint, which looks it up and binds to it.
        DialogCustomViewExtKt.customView(materialDialog, 2131493032, null, true, false, false, false);
        // Without this, a tap on any button would close the dialog instead of paging.
        materialDialog.noAutoDismiss();
        materialDialog.cancelOnTouchOutside(false);
        // bindHint(0) below rewires the positive button for page 0. If the list is empty it
        // returns before touching either button, so these initial listeners stay.
        materialDialog.negativeButton(2131886553, null, this.new PreviousPageListener());
        materialDialog.positiveButton(2131886551, null, this.new ShowNextPageListener());
        this.bindHint(0);
        materialDialog.show();
    }

    @NotNull
    public final List<HintItem> getHints() {
        return this.hints;
    }

    /**
     * Rebinds every field of the single reused view for the hint at index. An index outside the
     * list does nothing and leaves the previous page and buttons in place.
     */
    public final void bindHint(int index) {
        View view = DialogCustomViewExtKt.getCustomView(this.dialog);
        DialogCommonHintBinding binding = DialogCommonHintBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding, "bind(this)");
        HintItem hint = CollectionsKt.getOrNull(this.getHints(), index);
        if (hint == null) {
            return;
        }
        binding.ivIcon.setImageResource(hint.getIconRes());
        binding.tvTitle.setText(hint.getTitleRes());
        // setText above resets the title, so the counter never piles up. Index 1 of 3 hints
        // appends " (2/3)", and a single hint shows no counter.
        if (this.getHints().size() > 1) {
            binding.tvTitle.append(" (" + (index + 1) + '/' + this.getHints().size() + ')');
        }
        binding.tvMessage.setText(hint.getMessageRes());
        if (hint.isTinted()) {
            binding.ivIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(view.getContext(), 2131099648)));
        } else {
            // The icon view is reused, so the tint must be cleared here; otherwise an untinted
            // page after a tinted one would keep the color.
            binding.ivIcon.setImageTintList(null);
        }
        // No previous page on the first hint
        if (index == 0) {
            ViewUtilsKt.hide(DialogActionExtKt.getActionButton(this.dialog, WhichButton.NEGATIVE));
        } else {
            ViewUtilsKt.show(DialogActionExtKt.getActionButton(this.dialog, WhichButton.NEGATIVE));
        }
        // The last hint closes the dialog instead of paging forward
        if (index == this.hints.size() - 1) {
            // With a single hint, page 0 is also the last page, so its positive button dismisses
            // straight away.
            MaterialDialog materialDialog = this.dialog;
            // Clearing first leaves one positive listener. Without it, each page change would add
            // another listener and one tap would run them all.
            materialDialog.clearPositiveListeners();
            DialogActionExtKt.getActionButton(materialDialog, WhichButton.POSITIVE).setText(2131886525);
            materialDialog.positiveButton(null, null, new DismissAction(materialDialog));
        } else {
            MaterialDialog materialDialog = this.dialog;
            materialDialog.clearPositiveListeners();
            DialogActionExtKt.getActionButton(materialDialog, WhichButton.POSITIVE).setText(2131886551);
            // Like the ShowNextPageListener set in show(), this moves to currentIndex + 1.
            materialDialog.positiveButton(null, null, this.new NextPageListener());
        }
    }

    /**
     * Called by the owner's lifecycle on destroy so the dialog is closed with its owner;
     * DismissListener also reaches it through dismissDialog.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private final void cancelUpdate() {
        this.dialog.dismiss();
    }

    @Override
    public void onDismiss(@NotNull Function1<? super Dialog, Unit> dismiss) {
        Intrinsics.checkNotNullParameter(dismiss, "dismiss");
        DialogCallbackExtKt.onDismiss(this.dialog, dismiss);
    }

    /**
     * Both bounds are checked here, so asking for the page before 0 or past the end leaves
     * currentIndex and the view unchanged.
     */
    public final void goToIndex(int index) {
        if (index < 0) {
            return;
        }
        if (index >= this.hints.size()) {
            return;
        }
        this.currentIndex = index;
        this.bindHint(index);
    }

    public CommonHintDialog(@NotNull Context context, @Nullable LifecycleOwner lifecycleOwner, @NotNull List<HintItem> list) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "list");
        // The list is stored as given, not copied, so later changes to it affect paging and the
        // counter.
        this.hints = list;
        this.dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        // Every dismissal, whether by button or by ON_DESTROY, runs DismissListener, which
        // unregisters this observer from the owner.
        DialogCallbackExtKt.onDismiss(this.dialog, this.new DismissListener(lifecycleOwner));
        LifecycleExtKt.lifecycleOwner(this.dialog, lifecycleOwner);
        if (lifecycleOwner != null) {
            Lifecycle lifecycle = lifecycleOwner.getLifecycle();
            if (lifecycle != null) {
                // Registering is what lets the @OnLifecycleEvent method run on destroy; with a
                // null owner no observer is added.
                lifecycle.addObserver(this);
            }
        }
    }

    /**
     * Static helpers used by the inner listener classes; dismissDialog is their route to the
     * private cancelUpdate.
     */
    public static final int currentIndexOf(CommonHintDialog dialog) {
        return dialog.currentIndex;
    }

    public static final void dismissDialog(CommonHintDialog dialog) {
        dialog.cancelUpdate();
    }

    public static final void navigateTo(CommonHintDialog dialog, int index) {
        dialog.goToIndex(index);
    }

    private final class DismissListener
    extends Lambda
    implements Function1 {
        private final LifecycleOwner lifecycleOwner;

        DismissListener(LifecycleOwner lifecycleOwner) {
            super(1);
            this.lifecycleOwner = lifecycleOwner;
        }

        @Override
        public Object invoke(Object o) {
            invoke((MaterialDialog) o);
            return Unit.INSTANCE;
        }

        public final void invoke(@NotNull MaterialDialog it) {
            Intrinsics.checkNotNullParameter(it, "it");
            CommonHintDialog.dismissDialog(CommonHintDialog.this);
            LifecycleOwner owner = this.lifecycleOwner;
            if (owner != null) {
                Lifecycle lifecycle = owner.getLifecycle();
                if (lifecycle != null) {
                    // Unregistering stops the owner's lifecycle from holding this dialog after it
                    // closes.
                    lifecycle.removeObserver(CommonHintDialog.this);
                }
            }
        }
    }

    private final class PreviousPageListener
    extends Lambda
    implements Function1 {

        PreviousPageListener() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            invoke((MaterialDialog) o);
            return Unit.INSTANCE;
        }

        public final void invoke(@NotNull MaterialDialog it) {
            Intrinsics.checkNotNullParameter(it, "it");
            CommonHintDialog hintDialog = CommonHintDialog.this;
            // Going back from page 0 asks for -1, which goToIndex ignores; the button is also
            // hidden on that page.
            CommonHintDialog.navigateTo(hintDialog, CommonHintDialog.currentIndexOf(hintDialog) - 1);
        }
    }

    private final class ShowNextPageListener
    extends Lambda
    implements Function1 {

        ShowNextPageListener() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            invoke((MaterialDialog) o);
            return Unit.INSTANCE;
        }

        public final void invoke(@NotNull MaterialDialog it) {
            Intrinsics.checkNotNullParameter(it, "it");
            CommonHintDialog hintDialog = CommonHintDialog.this;
            CommonHintDialog.navigateTo(hintDialog, CommonHintDialog.currentIndexOf(hintDialog) + 1);
        }
    }

    private final class NextPageListener
    extends Lambda
    implements Function1 {

        NextPageListener() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            invoke((MaterialDialog) o);
            return Unit.INSTANCE;
        }

        public final void invoke(@NotNull MaterialDialog it) {
            Intrinsics.checkNotNullParameter(it, "it");
            CommonHintDialog hintDialog = CommonHintDialog.this;
            CommonHintDialog.navigateTo(hintDialog, CommonHintDialog.currentIndexOf(hintDialog) + 1);
        }
    }

    /**
     * Holds one page: the icon, title and message resource ids, and whether the icon gets the
     * dialog's fixed tint color.
     */
    public static final class HintItem {
        public final int iconRes;
        public final int titleRes;
        public final int messageRes;
        public final boolean tinted;

        public HintItem(@DrawableRes int iconRes, int titleRes, int messageRes, boolean tinted) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.tinted = tinted;
        }

        public final int getIconRes() {
            return this.iconRes;
        }

        public final int getTitleRes() {
            return this.titleRes;
        }

        public final int getMessageRes() {
            return this.messageRes;
        }

        public final boolean isTinted() {
            return this.tinted;
        }

        public HintItem(@DrawableRes int iconRes, int titleRes, int messageRes) {
            this(iconRes, titleRes, messageRes, false);
        }

        // Bit 8 of mask makes tinted default to false.
        public HintItem(int iconRes, int titleRes, int messageRes, boolean tinted, int mask, DefaultConstructorMarker marker) {
            this(iconRes, titleRes, messageRes, (mask & 8) != 0 ? false : tinted);
        }
    }
}
