/*
 * Builds the dialog where the user sets how many times a counted task has been done against its
 * target, optionally with a force-complete checkbox. The constructor builds the view through
 * createDialogView, installs it as the dialog's custom view, and keeps the checkbox label in step
 * with the count field. Inside the view, the plus, minus and complete buttons and typing all
 * change that field, and a watcher on it recomputes the ticker's progress line and may auto-tick
 * the checkbox. onConfirm registers the positive button, which saves the entered count to the
 * model and hands the checkbox state, the count and the target to the caller.
 */
package unnamed;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.robinhood.ticker.TickerUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.checkbox.MaterialCheckBox;

import java.text.DecimalFormat;
import java.util.Date;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.databinding.DialogInputTaskFinishTimesBinding;
import net.galmetec.lifeup.models.TaskCountExtraModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TaskCountDialog extends BaseDialog {

    @NotNull
    public final Context context;

    @NotNull
    public final TaskCountExtraModel taskModel;

    /**
     * 计数型任务完成对话框（支持强制完成）
     */
    public TaskCountDialog(
            @NotNull Context context,
            @Nullable LifecycleOwner owner,
            @NotNull TaskCountExtraModel taskCountExtraModel,
            boolean needForceComplete
    ) {
        super(context, owner);

        this.context = context;
        this.taskModel = taskCountExtraModel;
        title(Integer.valueOf(2131886525), null);
        View childView = createDialogView(taskCountExtraModel);
        MaterialDialog dialog = getDialog();
        // childView goes in here and contentView is read back from the dialog; the label updater
        // takes both, reading the count from the first and writing the label on the second.
        DialogCustomViewExtKt.customView(dialog, null, childView, false, false, false, false);
        View contentView = DialogCustomViewExtKt.getCustomView(dialog);

        if (needForceComplete) {
            ViewUtilsKt.visible(contentView.findViewById(R.id.cb_force_complete));
        }

        ((EditText) contentView.findViewById(R.id.et_current_times)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, whether it is typed, comes from a button or comes from the
                // posted bump, so the label follows the current text.
                updateForceCompleteLabel(childView, TaskCountDialog.this, contentView);
            }
        });
        // This initial call is needed because the watcher only fires on later changes.
        updateForceCompleteLabel(childView, TaskCountDialog.this, contentView);
    }

    @Override
    @NotNull
    public Integer getHelpTextRes() {
        return Integer.valueOf(2131888065);
    }

    @Override
    @Nullable
    public String getHelpText() {
        return null;
    }

    @SuppressLint("InflateParams")
    @NotNull
    public final View createDialogView(TaskCountExtraModel taskCountExtraModel) {
        View dialogView = LayoutInflater.from(context).inflate(2131493051, null);
        DialogInputTaskFinishTimesBinding binding = DialogInputTaskFinishTimesBinding.bind(dialogView);

        binding.tickerProgress.setCharacterLists(TickerUtils.provideNumberList());

        float doubleNumber = (float) taskCountExtraModel.getCurrentTimes() / taskCountExtraModel.getTargetTimes() * 100;
        String percentage = NumberFormatUtils.formatNumber(doubleNumber);
        String processStr = context.getString(
                2131887938,
                taskCountExtraModel.getTargetTimes(),
                percentage,
                "+0"
        );

        // Captured once, so every "+n" or "-n" delta in the ticker is measured from the count the
        // dialog opened with, not from later edits.
        final int oldTimes = taskCountExtraModel.getCurrentTimes();
        // The first display is not animated; later updates pass true so the ticker rolls to the
        // new value.
        binding.tickerProgress.setText(processStr, false);

        // Below the target, the field is pre-filled with one more than the stored count; at or
        // above the target, the stored count is shown as it is.
        if (taskCountExtraModel.getCurrentTimes() < taskCountExtraModel.getTargetTimes()) {
            if (dialogView != null) {
                // Posted so it runs after this method returns and the text watcher below is
                // attached; its setText then fires that watcher, which replaces the "+0" ticker
                // text set here with a "+1" delta and ticks the checkbox if the bump reaches the
                // target.
                dialogView.post(() -> {

                    String percentageAfterPlus2 = NumberFormatUtils.formatNumber(
                            (float) (taskCountExtraModel.getCurrentTimes() + 1) / taskCountExtraModel.getTargetTimes() * 100
                    );

                    String processStr2 = context.getString(
                            2131887938,
                            taskCountExtraModel.getTargetTimes(),
                            percentageAfterPlus2,
                            "+0"
                    );

                    DialogInputTaskFinishTimesBinding binding2 = binding;
                    binding2.tickerProgress.setText(processStr2, true);
                    binding2.etCurrentTimes.setText(String.valueOf(taskCountExtraModel.getCurrentTimes() + 1));
                });
            }
        } else {
            // This runs before the watcher is attached, so the ticker keeps its "+0" text.
            binding.etCurrentTimes.setText(String.valueOf(taskCountExtraModel.getCurrentTimes()));
        }

        binding.btnPlus.setOnClickListener(v -> {
            // Empty or unparseable text falls back to the model's stored count before one is
            // added; there is no upper bound.
            Integer str = StringsKt.toIntOrNull(binding.etCurrentTimes.getText().toString());
            int currentNumber = str == null ? taskCountExtraModel.getCurrentTimes() : str;
            binding.etCurrentTimes.setText(String.valueOf(++currentNumber));
            binding.etCurrentTimes.setSelection(binding.etCurrentTimes.getText().length());
        });

        binding.btnMinus.setOnClickListener(v -> {
            Integer str = StringsKt.toIntOrNull(binding.etCurrentTimes.getText().toString());
            int currentNumber = str == null ? taskCountExtraModel.getCurrentTimes() : str;
            // The decrement is dropped when it would go negative, so pressing minus at 0 leaves
            // the text unchanged.
            currentNumber--;
            if (currentNumber >= 0) {
                binding.etCurrentTimes.setText(String.valueOf(currentNumber));
                binding.etCurrentTimes.setSelection(binding.etCurrentTimes.getText().length());
            }
        });

        binding.btnComplete.setOnClickListener(v -> {
            // This setText fires the watcher first, and the ticker text set just after overwrites
            // its result with the 100.0 form and the delta from the opening count, e.g. target 10
            // opened at 7 gives "+3".
            binding.etCurrentTimes.setText(String.valueOf(taskCountExtraModel.getTargetTimes()));
            String newPercentage = NumberFormatUtils.formatDouble(100.0);
            String processStr2 = context.getString(
                    2131887938,
                    taskCountExtraModel.getTargetTimes(),
                    newPercentage,
                    taskCountExtraModel.getTargetTimes() - oldTimes >= 0 ? "+" + (taskCountExtraModel.getTargetTimes() - oldTimes) : String.valueOf(taskCountExtraModel.getTargetTimes() - oldTimes)
            );
            binding.tickerProgress.setText(processStr2, true);
            binding.etCurrentTimes.setSelection(binding.etCurrentTimes.getText().length());
        });

        binding.etCurrentTimes.addTextChangedListener(new TextWatcher() {
            private boolean autoChecked;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Integer str = StringsKt.toIntOrNull(String.valueOf(s));
                // Unlike the buttons, this treats unparseable text as 0, so clearing the field
                // shows a negative delta, e.g. "-7" when the dialog opened at 7.
                int currentNumber = str == null ? 0 : str;

                // Formats with two decimals, e.g. 3 of 4 gives "75.00", unlike the
                // NumberFormatUtils formatting used elsewhere.
                String newPercentage = new DecimalFormat("0.00").format(
                        (float) currentNumber / taskCountExtraModel.getTargetTimes() * 100
                );
                // Negative deltas already carry a minus sign, so only zero and positive ones get
                // an explicit "+"; if the dialog opened at 5, a count of 7 gives "+2" and a count
                // of 3 gives "-2".
                String processStr2 = context.getString(
                        2131887938,
                        taskCountExtraModel.getTargetTimes(),
                        newPercentage,
                        currentNumber - oldTimes >= 0 ? "+" + (currentNumber - oldTimes) : String.valueOf(currentNumber - oldTimes)
                );

                // Reaching the target ticks force-complete; dropping below it again unticks it
                // only if it was ticked that way.
                if (currentNumber >= taskCountExtraModel.getTargetTimes()) {
                    // Only a tick made here sets autoChecked; if the user ticked the box first,
                    // the flag stays false and dropping below target leaves the box checked.
                    if (!binding.cbForceComplete.isChecked()) {
                        binding.cbForceComplete.setChecked(true);
                        autoChecked = true;
                    }
                } else if (autoChecked) {
                    binding.cbForceComplete.setChecked(false);
                    autoChecked = false;
                }

                binding.tickerProgress.setText(processStr2, true);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.etCurrentTimes.setSelection(binding.etCurrentTimes.getText().length());
        return dialogView;
    }

    @NotNull
    public final TaskCountExtraModel getTaskModel() {
        return this.taskModel;
    }

    /**
     * 点击确定按钮的回调
     */
    @NotNull
    public final TaskCountDialog onConfirm(@NotNull Function3<? super Boolean, ? super Integer, ? super Integer, Unit> action) {
        View contentView = DialogCustomViewExtKt.getCustomView(getDialog());
        // Unparseable text keeps the model's existing count; the model is updated, timestamped and
        // saved before the callback runs.
        setPositiveButton(2131887873, (it) -> {
            Integer str = StringsKt.toIntOrNull(((EditText) contentView.findViewById(R.id.et_current_times)).getText().toString());
            int currentNumber = str == null ? getTaskModel().getCurrentTimes() : str;

            TaskCountExtraModel model = getTaskModel();
            if (model != null) {
                model.setCurrentTimes(currentNumber);
                model.setUpdateTime(new Date());
                model.save();
            }

            // The checkbox state is passed on as it is, whether the user or the text watcher
            // ticked it.
            boolean forceCompleted = ((CheckBox) contentView.findViewById(R.id.cb_force_complete)).isChecked();
            action.invoke(forceCompleted, currentNumber, getTaskModel().getTargetTimes());
            return Unit.INSTANCE;
        });
        return this;
    }

    /**
     * Shows the ratio of entered times to target times on the force-complete checkbox.
     */
    public static final void updateForceCompleteLabel(
            @NotNull View childView,
            @NotNull TaskCountDialog context,
            @NotNull View contentView
    ) {
        Integer str = StringsKt.toIntOrNull(((EditText) childView.findViewById(R.id.et_current_times)).getText().toString());
        int currentNumber = str == null ? context.taskModel.getCurrentTimes() : str;

        // The ratio is divided by at least 1, so a zero target cannot cause a division by zero;
        // e.g. 3 of 4 gives 0.75 before formatting, and the label shows it after an "x".
        int targetNumber = context.taskModel.getTargetTimes();
        ((MaterialCheckBox) contentView.findViewById(R.id.cb_force_complete)).setText(contentView.getContext().getString(2131886827, (Object) ("x" + NumberFormatUtils.formatNumber((float) currentNumber / Math.max(1, targetNumber)))));
    }

}
