/*
 * Builds and drives a savings dialog with a main pane that shows the balance and an input pane for
 * deposit or withdrawal amounts. createDialog inflates the custom view, stores it in view and
 * wires the listeners; the update methods read that stored view and do nothing while it is null.
 * switchMode and hideInputLayout swap the two panes with a shared-axis transition. Limits come
 * from the repository, and the hide-amount flag lives in shared preferences.
 */
package unnamed;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.OneShotPreDrawListener;
import androidx.lifecycle.LifecycleOwner;
import androidx.transition.TransitionManager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.transition.MaterialSharedAxis;

import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.afollestad.materialdialogs.lifecycle.LifecycleExtKt;
import kotlin.text.StringsKt;
import net.galmetec.lifeup.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SavingsDialogController {

    @NotNull
    public final ShopService repository = ShopServiceImpl.Companion.getInstance();

    /**
     * Balance shown in the dialog and the upper limit for withdrawals; it is set through
     * setBalance so that the labels follow.
     */
    public long balance;

    /**
     * Custom view of the last dialog built by createDialog; null before that call.
     */
    @Nullable
    public View view;

    @NotNull
    public final MaterialDialog createDialog(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        final MaterialDialog dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(2131887748, null);
        DialogCustomViewExtKt.customView(dialog, R.layout.dialog_savings, null, false, false, false, false);
        // With noAutoDismiss, the action buttons leave the dialog open, so every path that closes
        // it calls dismiss explicitly.
        dialog.noAutoDismiss();
        // view must be assigned before setBalance and updateVisibilityIcon below, because both
        // skip their work while it is null.
        view = DialogCustomViewExtKt.getCustomView(dialog);
        final View customView = DialogCustomViewExtKt.getCustomView(dialog);
        // 4 = LayoutTransition.CHANGING
        View flSavingsBalance = customView.findViewById(R.id.fl_savings_balance);
        ((FrameLayout)flSavingsBalance).getLayoutTransition().enableTransitionType(4);
        // Both frames need a LayoutTransition from the layout file; otherwise getLayoutTransition
        // returns null and the call throws.
        View flMainSavingsBalance = customView.findViewById(R.id.fl_main_savings_balance);
        ((FrameLayout)flMainSavingsBalance).getLayoutTransition().enableTransitionType(4);
        setBalance(repository.getLastRecordId());
        updateVisibilityIcon(isHideCurrency());

        ((ImageView)customView.findViewById(R.id.iv_visibility)).setOnClickListener(v -> setHideCurrency(!isHideCurrency()));
        ((ImageView)customView.findViewById(R.id.iv_visibility_input)).setOnClickListener(v -> setHideCurrency(!isHideCurrency()));
        ((Button)customView.findViewById(R.id.btn_deposit)).setOnClickListener(v -> switchMode(dialog, customView, false));
        ((Button)customView.findViewById(R.id.btn_withdrawal)).setOnClickListener(v -> switchMode(dialog, customView, true));
        ((MaterialButton)customView.findViewById(R.id.btn_back)).setOnClickListener(v -> hideInputLayout(customView));
        ConstraintLayout clMain = (ConstraintLayout)customView.findViewById(R.id.cl_main);
        Intrinsics.checkNotNullExpressionValue(clMain, "cl_main");
        // Registers the first step of the pre-draw chain on cl_main, so the card height is
        // animated once the input pane has been measured.
        Intrinsics.checkNotNullExpressionValue(OneShotPreDrawListener.add(clMain, new InputLayoutPreDrawRunnable((View)clMain, customView)), "View.doOnPreDraw(\n    crossinline action: (view: View) -> Unit\n): OneShotPreDrawListener = OneShotPreDrawListener.add(this) { action(this) }");
        ((TextView)customView.findViewById(R.id.current_coin)).setText(String.valueOf(repository.getMaxRecordId()));
        // Needed because of noAutoDismiss; it returns Unit as the Kotlin callback type requires.
        dialog.negativeButton(2131886525, null, d -> {
            d.dismiss();
            return kotlin.Unit.INSTANCE;
        });
        // Only lifecycle-aware contexts are bound; any other context leaves the dialog unbound.
        if (context instanceof LifecycleOwner) {
            LifecycleExtKt.lifecycleOwner(dialog, (LifecycleOwner)context);
        }

        return dialog;
    }

    public final long getInputBalance() {
        View view = this.view;
        Editable text = null;
        if (view != null) {
            EditText etBalance = (EditText)view.findViewById(R.id.et_balance);
            if (etBalance != null) {
                text = etBalance.getText();
            }
        }

        // Empty, non-numeric or out-of-range text gives 0, e.g. "" or "12a" gives 0, "250" gives
        // 250, and "-5" gives -5; with no view, the text is the string "null", which also gives 0.
        Long value = StringsKt.toLongOrNull(String.valueOf(text));
        return value != null ? (long)value : 0L;
    }

    public final boolean isHideCurrency() {
        return AppPrefs.getPrefs().getBoolean("isHideCurrency", false);
    }

    /**
     * Writes the same formatted string into both panes' balance labels, with "***" in place of the
     * number while amounts are hidden.
     */
    public final void updateBalanceText(long balance) {
        View view = this.view;
        if (view != null) {
            TextView balanceText = (TextView)view.findViewById(R.id.tv_main_balance);
            String text = view.getContext().getString(2131887631, new Object[]{this.isHideCurrency() ? "***" : String.valueOf(balance)});
            balanceText.setText(text);
            balanceText = (TextView)view.findViewById(R.id.tv_input_savings_balance);
            // XOR with true negates the flag, so the branches are swapped relative to the line
            // above and give the same result.
            text = view.getContext().getString(2131887631, new Object[]{this.isHideCurrency() ^ true ? String.valueOf(balance) : "***"});
            balanceText.setText(text);
        }

    }

    /**
     * Keeps the two eye icons, one per pane, in the same state.
     */
    public final void updateVisibilityIcon(boolean hide) {
        View view = this.view;
        if (view != null) {
            if (hide) {
                ((ImageView)view.findViewById(R.id.iv_visibility)).setImageResource(2131231213);
                ((ImageView)view.findViewById(R.id.iv_visibility_input)).setImageResource(2131231213);
            } else {
                ((ImageView)view.findViewById(R.id.iv_visibility)).setImageResource(2131231212);
                ((ImageView)view.findViewById(R.id.iv_visibility_input)).setImageResource(2131231212);
            }
        }

    }

    public final void setBalance(long value) {
        // Stores the value before refreshing, so later withdrawal checks and the max button use
        // it.
        this.balance = value;
        this.updateBalanceText(value);
    }

    /**
     * 设置是否隐藏余额
     */
    public final void setHideCurrency(boolean isHide) {
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so
        // the isHideCurrency read in updateBalanceText already sees the new flag.
        SharedPreferences.Editor editor = AppPrefs.getPrefs().edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("isHideCurrency", isHide);
        editor.apply();
        this.updateVisibilityIcon(isHide);
        this.updateBalanceText(this.balance);
    }

    /**
     * 隐藏输入界面
     */
    public final void hideInputLayout(final View customView) {
        // The transition must start before the visibility changes so that they are animated; false
        // runs the shared-axis motion backward, mirroring switchMode.
        TransitionManager.beginDelayedTransition((ConstraintLayout)customView.findViewById(R.id.root_layout), new MaterialSharedAxis(0, false));
        ConstraintLayout layout = (ConstraintLayout)customView.findViewById(R.id.cl_main);
        layout.setVisibility(View.VISIBLE);
        layout = (ConstraintLayout)customView.findViewById(R.id.cl_input_saving);
        layout.setVisibility(View.GONE);
        EditText etBalance = (EditText)customView.findViewById(R.id.et_balance);
        etBalance.clearFocus();
        // The system service is looked up on the application context; a missing service, or one of
        // another type, skips hiding the keyboard.
        Object service = AppUtils.getAppContext().getSystemService("input_method");
        InputMethodManager imm = service instanceof InputMethodManager?(InputMethodManager)service:null;
        if (imm != null) {
            imm.hideSoftInputFromWindow(customView.getWindowToken(), 2);
        }

    }

    /**
     * Binds the buttons for the chosen mode first, then slides forward to the input pane and
     * resets the amount to "0".
     */
    public final void switchMode(MaterialDialog dialog, final View customView, boolean isWithdraw) {
        if (isWithdraw) {
            // setOnClickListener replaces earlier listeners, so after switching back and forth
            // only the latest mode's btn_max and btn_action handlers remain.
            showWithdrawLayout(customView, this, dialog);
        } else {
            showDepositLayout(customView, this, dialog);
        }

        TransitionManager.beginDelayedTransition((ConstraintLayout)customView.findViewById(R.id.root_layout), new MaterialSharedAxis(0, true));
        ConstraintLayout layout = (ConstraintLayout)customView.findViewById(R.id.cl_main);
        layout.setVisibility(View.GONE);
        layout = (ConstraintLayout)customView.findViewById(R.id.cl_input_saving);
        layout.setVisibility(View.VISIBLE);
        EditText etBalance = (EditText)customView.findViewById(R.id.et_balance);
        // Resetting the field keeps an amount from a previous mode from carrying over;
        // getInputBalance reads it as 0.
        etBalance.setText((CharSequence) "0");
    }

    /**
     * The deposit limit is the repository's getMaxRecordId value, also shown in current_coin; the
     * stored balance is not consulted here.
     */
    public static final void showDepositLayout(final View customView, final SavingsDialogController controller, final MaterialDialog dialog) {
        ((Button)customView.findViewById(R.id.btn_action)).setText(2131886530);
        ((Button)customView.findViewById(R.id.btn_max)).setOnClickListener(v -> {
            long coins = controller.repository.getMaxRecordId();
            if (coins >= 0L) {
                EditText etBalance = (EditText)customView.findViewById(R.id.et_balance);
                if (etBalance != null) {
                    etBalance.setText(String.valueOf(coins));
                }
            }
        });
        ((Button)customView.findViewById(R.id.btn_action)).setOnClickListener(v -> {
            long amount = controller.getInputBalance();
            // Example: with a limit of 50, input 80 shows the over-limit message and keeps the
            // dialog open; input 30 asks isItemSold(30) and dismisses only on true.
            if (amount <= controller.repository.getMaxRecordId()) {
                if (controller.repository.isItemSold(amount)) {
                    ToastHelper.Companion.show(customView.getContext().getString(2131886787));
                    dialog.dismiss();
                } else {
                    ToastHelper.Companion.show(customView.getContext().getString(2131886786));
                }
            } else {
                ToastHelper.Companion.show(customView.getContext().getString(2131886632));
            }
        });
    }

    /**
     * Withdraw mode caps the amount at the stored balance rather than the repository value, and
     * checks it with isItemLimited.
     */
    public static final void showWithdrawLayout(final View customView, final SavingsDialogController controller, final MaterialDialog dialog) {
        ((Button)customView.findViewById(R.id.btn_max)).setOnClickListener(v -> {
            EditText etBalance = (EditText)customView.findViewById(R.id.et_balance);
            if (etBalance != null) {
                etBalance.setText(String.valueOf(controller.balance));
            }
        });
        ((Button)customView.findViewById(R.id.btn_action)).setText(2131886565);
        ((Button)customView.findViewById(R.id.btn_action)).setOnClickListener(v -> {
            long amount = controller.getInputBalance();
            // Amounts equal to the balance are allowed; a true isItemLimited result shows the
            // success message and closes the dialog, while false keeps it open.
            if (amount <= controller.balance) {
                if (controller.repository.isItemLimited(amount)) {
                    ToastHelper.Companion.show(customView.getContext().getString(2131888297));
                    dialog.dismiss();
                } else {
                    ToastHelper.Companion.show(customView.getContext().getString(2131888296));
                }
            } else {
                ToastHelper.Companion.show(customView.getContext().getString(2131887630));
            }
        });
    }


}
