/*
 * Dialog that lets the user toggle seven day buttons and tracks their state in an int array. Slot
 * 0 of the array counts the chosen buttons, and slots 1 to 7 hold 1 when a button is selected and
 * 0 when it is not. setSelectedStates installs an array, and bindButtons then restyles the views
 * from it and attaches click handlers. Each click goes through onButtonClick, which flips one
 * slot, adjusts the count and restyles that button. observeSelection registers a positive-button
 * listener that passes the current array to the caller.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;

import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import mehdi.sakout.fancybuttons.FancyButton;

import net.galmetec.lifeup.R;

import net.galmetec.lifeup.databinding.DialogIgnoreBinding;

import org.jetbrains.annotations.NotNull;

public final class IgnoreButtonGroup extends BaseDialog {

    /**
     * Slot 0 is the selection count and slots 1 to 7 are the per-button flags, so anything that
     * edits the flags must keep the count in step.
     */
    @NotNull
    public int[] selectedStates = new int[8];

    public IgnoreButtonGroup(@NotNull Context context, @NotNull LifecycleOwner lifecycleOwner) {
        super(context, lifecycleOwner);
        setPositiveButton(R.string.ignore_prompt, null);
    }

    /**
     * Returns the live array itself, not a copy, so callers see later clicks.
     */
    public static final int[] getSelectedStates(IgnoreButtonGroup group) {
        return group.selectedStates;
    }

    private void onButtonClick(int index, ArrayList<FancyButton> arrButton, View view) {
        // 如果当前不存在
        if (selectedStates[index] == 0) {
            // Selection is refused once six buttons are chosen: with a count of 6, clicking an
            // unselected button changes nothing, while deselecting is never limited.
            if (selectedStates[0] != 6) { // 已选中的不等于6个时
                selectedStates[index] = 1;
                selectedStates[0]++;
                updateButtonStyle(arrButton.get(index), true);
            }
        } else {
            // Deselecting lowers the count, which frees a slot under the six limit.
            selectedStates[index] = 0;
            selectedStates[0]--;
            updateButtonStyle(arrButton.get(index), false);
        }
    }

    @NotNull
    @Override
    public Integer getLayoutId() {
        return R.layout.dialog_ignore;
    }

    @NotNull
    @Override
    public Integer getTitleId() {
        return R.string.choose_ignore_day;
    }

    public final void bindButtons(View view) {
        DialogIgnoreBinding binding = DialogIgnoreBinding.bind(view);
        ArrayList<FancyButton> arrButton = new ArrayList<>();

        // Entry 0 only pads the list so that list indices match the array slots; the loop below
        // skips it.
        arrButton.add(binding.button1);
        arrButton.add(binding.button1);
        arrButton.add(binding.button2);
        arrButton.add(binding.button3);
        arrButton.add(binding.button4);
        arrButton.add(binding.button5);
        arrButton.add(binding.button6);
        arrButton.add(binding.button7);
        // Both the initial style and the handler use the same index i, so button i always reads
        // and writes slot i.
        for (int i = 0; i < arrButton.size(); i++) {
            if (i != 0) {
                updateButtonStyle(arrButton.get(i), (selectedStates[i] == 1));
                int finalI = i;
                arrButton.get(i).setOnClickListener((v) -> onButtonClick(finalI, arrButton, v));
            }
        }
    }

    public final void updateButtonStyle(FancyButton button, boolean selected) {
        if (!selected) {
            button.setBackgroundColor(ContextCompat.getColor(button.getContext(), R.color.reverse_bg_color));
            button.setTextColor(ContextCompat.getColor(button.getContext(), R.color.main_text_color));
        } else {
            button.setBackgroundColor(ContextCompat.getColor(button.getContext(), R.color.main_text_color));
            button.setTextColor(ContextCompat.getColor(button.getContext(), R.color.reverse_bg_color));
        }
    }

    /**
     * The array is kept by reference, not copied, and the buttons are rebound from getDialog()'s
     * custom view, so the dialog and its view must already exist.
     */
    public final void setSelectedStates(@NotNull int[] arr) {
        selectedStates = arr;
        bindButtons(DialogCustomViewExtKt.getCustomView(getDialog()));
    }

    /**
     * The array is read only when the positive button is pressed, so the action gets the selection
     * as it stands at that moment.
     */
    public final void observeSelection(@NotNull Function1<? super int[], Unit> action) {
        getDialog().positiveButton(null, null, new SelectionListener(action, this));
    }

}
