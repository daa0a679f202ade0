/*
 * Dialog for picking a repeat value from a row of buttons or a custom number field, plus a help
 * dialog that explains the options. onViewCreated binds the layout, registers the ten buttons,
 * wires the click and text listeners and highlights the button for selectedRepeat. selectedRepeat
 * is the shared state: selectButton sets it from the clicked view's id and restyles the buttons,
 * the text field switches it to the custom button, and the confirm and positive-button callbacks
 * read it when pressed. setSelectedRepeat must be called before the view is created to affect the
 * first highlight.
 */
package unnamed;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.afollestad.materialdialogs.lifecycle.LifecycleExtKt;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.transition.TransitionManager;

import com.google.android.material.transition.MaterialSharedAxis;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.text.StringsKt;

import mehdi.sakout.fancybuttons.FancyButton;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.databinding.DialogRepeatBinding;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RepeatDialog extends BaseDialog {
    /**
     * Holds the selectable buttons plus the confirm button and is filled once in onViewCreated;
     * the capacity of 10 matches the ten entries added there.
     */
    @NotNull
    public final ArrayList<FancyButton> buttons;
    @Nullable
    public DialogRepeatBinding binding;
    @NotNull
    public final Context context;
    @NotNull
    public final LifecycleOwner lifecycleOwner;
    /**
     * Current repeat code; -2 stands for the custom button, whose number is read from the text
     * field.
     */
    public int selectedRepeat;
    @Nullable
    public Function0<Unit> confirmAction;

    public RepeatDialog(@NotNull Context context, @NotNull LifecycleOwner lifecycleOwner) {
        super(context, lifecycleOwner);
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        buttons = new ArrayList<>(10);
    }

    /**
     * When bit 2 of mask is set, the lifecycleOwner argument is ignored and context is cast to
     * LifecycleOwner, so context must then implement it or a ClassCastException is thrown.
     */
    public RepeatDialog(Context context, LifecycleOwner lifecycleOwner, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (LifecycleOwner) context : lifecycleOwner);
    }

    @NotNull
    public final RepeatDialog setSelectedRepeat(int repeat) {
        this.selectedRepeat = repeat;
        return this;
    }

    @NotNull
    public final RepeatDialog setOnConfirm(@NotNull Function0<Unit> action) {
        this.confirmAction = action;
        return this;
    }

    /**
     * Builds a separate help dialog on each call, with a scrollable custom layout. Each of the
     * four help buttons reveals one description and hides the rest, and the dialog is tied to
     * lifecycleOwner's lifecycle.
     */
    public final void showDescriptionDialog() {
        MaterialDialog dialog = new MaterialDialog(this.context, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(Integer.valueOf(2131887071), null);
        DialogCustomViewExtKt.customView(dialog, Integer.valueOf(2131493063), null, true, false, false, false);
        final View binding = DialogCustomViewExtKt.getCustomView(dialog);
        binding.findViewById(R.id.btn_basic_desc).setOnClickListener(
                (v) -> showDescriptionFor(binding, R.id.tv_basic));
        binding.findViewById(R.id.btn_weekly_desc).setOnClickListener(
                (v) -> showDescriptionFor(binding, R.id.tv_weekly));
        binding.findViewById(R.id.btn_workday_desc).setOnClickListener(
                (v) -> showDescriptionFor(binding, R.id.tv_workday));
        binding.findViewById(R.id.btn_special_desc).setOnClickListener(
                (v) -> showDescriptionFor(binding, R.id.tv_special));

        dialog.positiveButton(Integer.valueOf(2131886525), null, null);
        LifecycleExtKt.lifecycleOwner(dialog, this.lifecycleOwner);

        dialog.show();
    }

    public static final void showDescriptionFor(View this_apply, int viewId) {
        // beginDelayedTransition must run before the visibility changes below so that they are
        // animated along the X axis.
        MaterialSharedAxis materialSharedAxis = new MaterialSharedAxis(MaterialSharedAxis.X, true);
        TransitionManager.beginDelayedTransition(this_apply.findViewById(R.id.root_layout), materialSharedAxis);
        hideOthers(this_apply.findViewById(R.id.tv_basic), viewId);
        hideOthers(this_apply.findViewById(R.id.tv_weekly), viewId);
        hideOthers(this_apply.findViewById(R.id.tv_workday), viewId);
        hideOthers(this_apply.findViewById(R.id.tv_special), viewId);
        // hideOthers skips the target because its id matches, and this line makes it visible
        // whatever its earlier state.
        this_apply.findViewById(viewId).setVisibility(View.VISIBLE);
    }

    public static final void hideOthers(View view, int viewId) {
        if (view.getId() != viewId) {
            view.setVisibility(View.GONE);
        }

    }

    public final void updateButtonStyles(DialogRepeatBinding binding) {
        // Every button whose repeat code differs from selectedRepeat gets the unselected look:
        // text in the colour TaskDisplayUtils gives for its own code, and a fixed background
        // colour. The selected button is skipped here and styled by selectButton.
        Iterator<FancyButton> iterator = this.buttons.iterator();

        while (iterator.hasNext()) {
            FancyButton fancyButton = iterator.next();
            int repeat = this.getRepeatValueForView(fancyButton);
            if (repeat != this.selectedRepeat) {
                fancyButton.setTextColor(TaskDisplayUtils.Companion.getTaskColor$default(TaskDisplayUtils.Companion, repeat, false, 2, null));
                fancyButton.setBackgroundColor(ContextCompat.getColor(this.getContext(), 2131100678));
            }
        }

    }

    public final void selectButton(FancyButton fb, DialogRepeatBinding binding) {
        // Order matters: selectedRepeat is updated first so updateButtonStyles skips this button.
        // Its colours are then inverted, with the background in the task colour and the text in
        // the fixed colour.
        this.selectedRepeat = this.getRepeatValueForView(fb);
        updateButtonStyles(binding);
        fb.setBackgroundColor(TaskDisplayUtils.Companion.getTaskColor$default(TaskDisplayUtils.Companion, this.selectedRepeat, false, 2, null));
        fb.setTextColor(ContextCompat.getColor(this.context, 2131100678));
    }

    public final int getRepeatValueForView(View view) {
        // Maps a button's view id to its repeat code; an id with no case gives 0.
        byte repeat;
        switch (view.getId()) {
            case 2131296561:
                repeat = 1;
                break;
            case 2131296562:
                repeat = 0;
                break;
            case 2131296563:
                repeat = 1;
                break;
            case 2131296564:
                repeat = 2;
                break;
            case 2131296565:
                repeat = -4;
                break;
            case 2131296566:
                repeat = -5;
                break;
            case 2131296567:
                repeat = 7;
                break;
            case 2131296568:
                repeat = -2;
                break;
            case 2131296569:
                repeat = -3;
                break;
            case 2131296570:
                repeat = -1;
                break;
            default:
                repeat = 0;
        }

        return repeat;
    }

    public final FancyButton getButtonForRepeat(DialogRepeatBinding binding) {
        // Reverse lookup from selectedRepeat to a button. A code with no case, such as 3, falls to
        // the default and picks buttonFre0; selectButton then resets selectedRepeat to that
        // button's mapped code.
        FancyButton button;
        switch (this.selectedRepeat) {
            case -5:
                button = binding.buttonFre365;
                break;
            case -4:
                button = binding.buttonFre30;
                break;
            case -3:
                button = binding.buttonFreEbbinghaus;
                break;
            case -2:
                button = binding.buttonFreCustom;
                break;
            case -1:
                button = binding.buttonFreNone;
                break;
            case 0:
            default:
                button = binding.buttonFre0;
                break;
            case 1:
                button = binding.buttonFre1;
                break;
            case 2:
                button = binding.buttonFre2;
                break;
            case 7:
                button = binding.buttonFre7;
        }

        return button;
    }

    @Override
    public void onViewCreated(@NotNull View view) {
        DialogRepeatBinding viewBinding = DialogRepeatBinding.bind(view);
        this.binding = viewBinding;
        DialogRepeatBinding binding = viewBinding;
        // Places the cursor after the first character, which needs the field to hold at least one
        // character at this point.
        binding.editText.setSelection(1);
        ArrayList<FancyButton> buttons = this.buttons;
        buttons.add(binding.buttonFreNone);
        buttons.add(binding.buttonFreEbbinghaus);
        buttons.add(binding.buttonFre0);
        buttons.add(binding.buttonFre1);
        buttons.add(binding.buttonFre2);
        buttons.add(binding.buttonFre7);
        buttons.add(binding.buttonFre30);
        buttons.add(binding.buttonFre365);
        buttons.add(binding.buttonConfirm);
        buttons.add(binding.buttonFreCustom);
        binding.buttonHelp.setOnClickListener((v) -> {
            this.showDescriptionDialog();
        });
        Iterator<FancyButton> iterator = this.buttons.iterator();

        while (iterator.hasNext()) {
            FancyButton button;
            button = iterator.next();
            // Each lambda captures its own button, so a click selects exactly that one.
            button.setOnClickListener((v) -> this.selectButton(button, binding));
        }

        TextView editText = binding.editText;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(@Nullable Editable s) {
                // Any edit, including clearing the field, moves the selection to the custom
                // button.
                selectButton(binding.buttonFreCustom, binding);
            }
        });
        // A view keeps only one click listener, so this replaces the selectButton listener set in
        // the loop above. Confirm runs confirmAction if one was set, then dismisses.
        binding.buttonConfirm.setOnClickListener((v) -> {
            Function0<Unit> action = this.confirmAction;
            if (action != null) {
                action.invoke();
            }

            this.getDialog().dismiss();
        });
        // Runs after the buttons list is filled so that the restyling covers every button.
        this.selectButton(this.getButtonForRepeat(binding), binding);
    }

    @Override
    @NotNull
    public Integer getLayoutId() {
        return Integer.valueOf(2131493062);
    }

    @Override
    @NotNull
    public Integer getTitle() {
        return Integer.valueOf(2131887965);
    }

    /**
     * Adds a positive button to the underlying dialog; its callback reads selectedRepeat when the
     * button is pressed, not when this method is called.
     */
    public final void pickRepeatValue(@NotNull Function1<? super Integer, Unit> action) {
        class CustomRepeatCallback extends Lambda implements Function1 {
            public final Function1<? super Integer, Unit> action;

            @Override
            public Object invoke(Object o) {
                invoke((MaterialDialog) o);
                return Unit.INSTANCE;
            }

            public final void invoke(@NotNull MaterialDialog it) {
                // With the custom code and text "12", action receives 12. With text "abc", or
                // before onViewCreated when binding is null, it receives 0. Any other code, such
                // as 7, is passed as it is.
                if (selectedRepeat == -2) {
                    // a custom interval is read from the text field, 0 when it holds no number
                    int value = 0;
                    if (binding != null) {
                        EditText editText = binding.editText;
                        if (editText != null) {
                            Editable text = editText.getText();
                            if (text != null) {
                                Integer parsed = StringsKt.toIntOrNull(text.toString());
                                if (parsed != null) {
                                    value = parsed;
                                }
                            }
                        }
                    }
                    action.invoke(value);
                } else {

                    action.invoke(selectedRepeat);
                }
            }

            CustomRepeatCallback(Function1<? super Integer, Unit> action) {
                super(1);
                this.action = action;
            }
        }

        this.getDialog().positiveButton(Integer.valueOf(2131886566), null, new CustomRepeatCallback(action));
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }
}
