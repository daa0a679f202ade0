/*
 * Shows and edits the default task settings: urgency, difficulty, coin amount or range, sub-task
 * coins, deadline type, deadline time and repeat interval. loadData wires each settings row to a
 * click handler. Each handler reads the current value from the view model's state and opens a
 * dialog preset to that value. Each dialog callback calls one NewDefaultViewModel setter, which
 * saves through the repository and publishes fresh state. onStateChanged then rewrites every
 * detail text. The view model is created lazily in the fragment's own store, so the first
 * getViewModel call builds it.
 */
package net.galmetec.lifeup.ui.mvvm.newdefault;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;

import java.util.ArrayList;
import java.util.Calendar;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.base.MvvmFragment;

import org.jetbrains.annotations.NotNull;

import unnamed.DateFormatHelper;
import unnamed.DateRangePickerDialog;
import unnamed.DefaultTaskState;
import unnamed.DeadlineTime;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.afollestad.materialdialogs.list.DialogSingleChoiceExtKt;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.internal.Reflection;
import unnamed.TaskDisplayUtils;
import kotlin.Unit;

public final class NewDefaultFragment extends MvvmFragment {
    /**
     * Built on the first getValue call: the store comes from this fragment itself, the creation
     * extras from its defaults, and the factory from ViewModelFactoryProducer, which wraps the
     * default repository.
     */
    @NotNull
    public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(NewDefaultViewModel.class), new ViewModelStoreProducer(new FragmentOwnerProducer(this)), () -> this.getDefaultViewModelCreationExtras(), ViewModelFactoryProducer.INSTANCE);

    // Accessors used by the dialog callbacks.
    public static final NewDefaultViewModel accessViewModel(NewDefaultFragment fragment) {
        return fragment.getViewModel();
    }

    public static final int accessParseRepeatDays(NewDefaultFragment fragment, String text) {
        return fragment.parseRepeatDays(text);
    }

    /**
     * Each call goes through the lazy, so every dialog callback for this fragment reaches the same
     * instance.
     */
    public final NewDefaultViewModel getViewModel() {
        return (NewDefaultViewModel)this.viewModel.getValue();
    }

    // Maps the selected repeat label back to its day interval.
    public final int parseRepeatDays(String text) {
        // n is the result for text that matches no label.
        int n = 0;
        // Labels are tested in the same order that showRepeatDialog lists them, giving 0, -1, 1,
        // 2, 7, 14 and 30 in turn; the third label, for example, yields 1. Unmatched text falls
        // back to 0, the same result as the first label.
        int n2 = Intrinsics.areEqual(text, this.getString(2131887957)) ? 0 : (Intrinsics.areEqual(text, this.getString(2131888195)) ? -1 : (Intrinsics.areEqual(text, this.getString(2131887960)) ? 1 : (Intrinsics.areEqual(text, this.getString(2131887962)) ? 2 : (Intrinsics.areEqual(text, this.getString(2131887964)) ? 7 : (Intrinsics.areEqual(text, this.getString(2131887963)) ? 14 : (Intrinsics.areEqual(text, this.getString(2131887961)) ? 30 : n))))));
        return n2;
    }

    /**
     * Opens the coin picker preset to the current coin and range; nothing happens while the
     * fragment has no activity.
     */
    public final void showDateRangePicker() {
        FragmentActivity fragmentActivity = this.getActivity();
        if (fragmentActivity != null) {
            DateRangePickerDialog dateRangePickerDialog = new DateRangePickerDialog(fragmentActivity);
            // On confirm, the first two values are stored as coin and coin range through one
            // setter; the boolean third value is ignored.
            final class DateRangeListener extends Lambda implements Function3 {
                @Override
                public Object invoke(Object object, Object object2, Object object3) {
                    this.invoke(((Number)object).longValue(), ((Number)object2).longValue(), ((Boolean)object3).booleanValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(long coin, long coinRange, boolean flag) {
                    NewDefaultFragment.accessViewModel(NewDefaultFragment.this).setCoinRange(coin, coinRange);
                }

                public DateRangeListener() {
                    super(3);
                }
            }
            dateRangePickerDialog.setOnConfirmListener(new DateRangeListener());
            // The state is read once for each value, and a null state presets both values to 0.
            DefaultTaskState defaultTaskState = (DefaultTaskState)this.getViewModel().getState().getValue();
            long l = defaultTaskState == null ? 0L : defaultTaskState.getCoin();
            DefaultTaskState defaultTaskState2 = (DefaultTaskState)this.getViewModel().getState().getValue();
            long l2 = defaultTaskState2 == null ? 0L : defaultTaskState2.getCoinRange();
            DateRangePickerDialog.create(dateRangePickerDialog, false, l, l2, false, 8, null).show();
        }
    }

    /**
     * Lists the four deadline choices with toSelect checked. The picked index is stored directly
     * as the deadline type, and getDeadlineText maps types back to the same four labels.
     */
    public final void showDeadlineDialog(int toSelect) {
        FragmentActivity fragmentActivity = this.getActivity();
        if (fragmentActivity != null) {
            // This order matters. Index 0 is the blank label, 1 is today, 2 is tomorrow and 3 is
            // weekend, as the resource names checked in getDeadlineText show.
            ArrayList list = CollectionsKt.arrayListOf(new String[]{this.getString(2131886507), this.getString(2131886354), this.getString(2131886355), this.getString(2131886356)});
            MaterialDialog materialDialog = new MaterialDialog(fragmentActivity, MaterialDialog.getDEFAULT_BEHAVIOR());
            materialDialog.title(2131886770, null);
            final class DeadlineSelectListener extends Lambda implements Function3 {
                @Override
                public Object invoke(Object object, Object object2, Object object3) {
                    this.invoke((MaterialDialog)object, ((Number)object2).intValue(), (CharSequence)object3);
                    return Unit.INSTANCE;
                }

                public final void invoke(@NotNull MaterialDialog dialog, int index, @NotNull CharSequence text) {
                    Intrinsics.checkNotNullParameter(dialog, "$noName_0");
                    Intrinsics.checkNotNullParameter(text, "$noName_2");
                    // The label text is not used; only the list position reaches the view model.
                    NewDefaultFragment.accessViewModel(NewDefaultFragment.this).setDeadlineType(index);
                }

                public DeadlineSelectListener() {
                    super(3);
                }
            }
            DialogSingleChoiceExtKt.listItemsSingleChoice(materialDialog, null, list, null, toSelect, true, -1, -1, new DeadlineSelectListener());
            materialDialog.show();
        }
    }

    /**
     * Levels run from 1 to 4 and the list is 0-based, so lv 3 preselects index 2, "LV3". A missing
     * state gives lv 0 and index -1, which lies outside the list.
     */
    public final void showLevelDialog(View view, int lv) {
        int n = lv - 1;
        FragmentActivity fragmentActivity = this.getActivity();
        if (fragmentActivity != null) {
            ArrayList list = CollectionsKt.arrayListOf(new String[]{"LV1", "LV2", "LV3", "LV4"});
            // The title resource depends on the clicked row, tested against the same id that
            // LevelSelectListener maps to urgency.
            int n2 = view.getId() == 2131296646 ? 2131886782 : 2131886772;
            MaterialDialog materialDialog = new MaterialDialog(fragmentActivity, MaterialDialog.getDEFAULT_BEHAVIOR());
            // The listener needs the dialog to set its title and the row view to choose which
            // setter to call.
            DialogSingleChoiceExtKt.listItemsSingleChoice(materialDialog, null, list, null, n, true, -1, -1, new LevelSelectListener(materialDialog, n2, view, this));
            materialDialog.show();
        }
    }

    /**
     * Opens a number wheel for sub-task coins. NumberInputConfirmListener reads the wheel back
     * when the positive button is pressed, and the negative button has no callback, so it only
     * closes the dialog.
     */
    public final void showNumberInput(int currentValue) {
        FragmentActivity fragmentActivity = this.getActivity();
        if (fragmentActivity != null) {
            MaterialDialog materialDialog = new MaterialDialog(fragmentActivity, MaterialDialog.getDEFAULT_BEHAVIOR());
            materialDialog.title(null, this.getString(2131888064));
            // The custom layout must contain a NumberPicker with id np, because both this method
            // and the confirm listener look it up by that id.
            DialogCustomViewExtKt.customView(materialDialog, 2131493055, null, false, false, false, false);
            View view = DialogCustomViewExtKt.getCustomView(materialDialog);
            NumberPicker numberPicker = (NumberPicker)view.findViewById(R.id.np);
            numberPicker.setMinValue(0);
            numberPicker.setMaxValue(999999);
            numberPicker.setValue(currentValue);
            // With wrapping off, scrolling stops at 0 and at 999999 instead of cycling round.
            numberPicker.setWrapSelectorWheel(false);
            materialDialog.positiveButton(2131887873, null, new NumberInputConfirmListener(materialDialog, this));
            materialDialog.negativeButton(2131886522, null, null);
            materialDialog.show();
        }
    }

    /**
     * Lists the seven repeat labels. Tapping one saves its day interval at once, and the interval
     * is found by matching the label text in parseRepeatDays rather than by list position.
     */
    public final void showRepeatDialog() {
        FragmentActivity fragmentActivity = this.getActivity();
        if (fragmentActivity != null) {
            // This order must stay in step with the checks in parseRepeatDays.
            ArrayList list = CollectionsKt.arrayListOf(new String[]{this.getString(2131887957), this.getString(2131888195), this.getString(2131887960), this.getString(2131887962), this.getString(2131887964), this.getString(2131887963), this.getString(2131887961)});
            MaterialDialog materialDialog = new MaterialDialog(fragmentActivity, MaterialDialog.getDEFAULT_BEHAVIOR());
            materialDialog.title(2131886779, null);
            final class RepeatSelectListener extends Lambda implements Function3 {
                @Override
                public Object invoke(Object object, Object object2, Object object3) {
                    this.invoke((MaterialDialog)object, ((Number)object2).intValue(), (CharSequence)object3);
                    return Unit.INSTANCE;
                }

                public final void invoke(@NotNull MaterialDialog dialog, int index, @NotNull CharSequence text) {
                    Intrinsics.checkNotNullParameter(dialog, "$noName_0");
                    Intrinsics.checkNotNullParameter(text, "text");
                    NewDefaultFragment.accessViewModel(NewDefaultFragment.this)
                            .setRepeat(NewDefaultFragment.accessParseRepeatDays(NewDefaultFragment.this, text.toString()));
                }

                public RepeatSelectListener() {
                    super(3);
                }
            }
            DialogListExtKt.listItems(materialDialog, null, list, null, true, new RepeatSelectListener());
            materialDialog.show();
        }
    }

    public final void showTimePicker() {
        // The picker always starts at 00:00 rather than at the saved deadline time, and its 12- or
        // 24-hour layout follows DateFormatHelper. requireContext throws if the fragment is not
        // attached.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this.requireContext(), (timePicker, hour, minute) -> onTimeSet(this, timePicker, hour, minute), 0, 0, DateFormatHelper.Companion.getInstance().is24Hours());
        timePickerDialog.setOnCancelListener(dialog -> onTimePickerCancel(dialog));
        timePickerDialog.show();
    }

    @SuppressLint(value={"SetTextI18n"})
    @Override
    public void loadData() {
        View view = this.getView();
        View view2 = null;
        ((Toolbar)(view == null ? null : view.findViewById(R.id.setting_toolbar))).setTitle(2131888047);
        FragmentActivity fragmentActivity = this.getActivity();
        // The toolbar becomes the support action bar only when the host is an AppCompatActivity;
        // any other host keeps only the title.
        AppCompatActivity appCompatActivity = fragmentActivity instanceof AppCompatActivity ? (AppCompatActivity)fragmentActivity : null;
        if (appCompatActivity != null) {
            View view3 = this.getView();
            appCompatActivity.setSupportActionBar((Toolbar)(view3 == null ? null : view3.findViewById(R.id.setting_toolbar)));
        }
        // Observing with the fragment as lifecycle owner delivers the current state once the
        // fragment is started and drops the observer when it is destroyed.
        this.getViewModel().getState().observe(this, state -> onStateChanged(this, state));
        view = this.getView();
        ((ConstraintLayout)(view == null ? null : view.findViewById(R.id.cl_default_urgency_degree))).setOnClickListener(it -> onUrgencyClick(this, it));
        view = this.getView();
        ((ConstraintLayout)(view == null ? null : view.findViewById(R.id.cl_default_difficulty_degree))).setOnClickListener(it -> onDifficultyClick(this, it));
        view = this.getView();
        ((ConstraintLayout)(view == null ? null : view.findViewById(R.id.cl_default_coin))).setOnClickListener(it -> onCoinClick(this, it));
        view = this.getView();
        ((ConstraintLayout)(view == null ? null : view.findViewById(R.id.cl_default_coin_sub_task))).setOnClickListener(it -> onCoinSubTaskClick(this, it));
        view = this.getView();
        ((ConstraintLayout)(view == null ? null : view.findViewById(R.id.cl_default_deadline))).setOnClickListener(it -> onDeadlineClick(this, it));
        view = this.getView();
        ((ConstraintLayout)(view == null ? null : view.findViewById(R.id.cl_default_repeat))).setOnClickListener(it -> onRepeatClick(this, it));
        view = this.getView();
        if (view != null) {
            view2 = view.findViewById(R.id.cl_default_deadline_time);
        }
        ((ConstraintLayout)view2).setOnClickListener(it -> onDeadlineTimeClick(this, it));
    }

    public static final void onDeadlineTimeClick(NewDefaultFragment newDefaultFragment, View view) {
        Intrinsics.checkNotNullParameter(newDefaultFragment, "this$0");
        newDefaultFragment.showTimePicker();
    }

    public static final void onRepeatClick(NewDefaultFragment newDefaultFragment, View view) {
        Intrinsics.checkNotNullParameter(newDefaultFragment, "this$0");
        newDefaultFragment.showRepeatDialog();
    }

    /**
     * A missing state preselects deadline type 0.
     */
    public static final void onDeadlineClick(NewDefaultFragment newDefaultFragment, View view) {
        Intrinsics.checkNotNullParameter(newDefaultFragment, "this$0");
        DefaultTaskState defaultTaskState = (DefaultTaskState)newDefaultFragment.getViewModel().getState().getValue();
        newDefaultFragment.showDeadlineDialog(defaultTaskState == null ? 0 : defaultTaskState.getDeadlineType());
    }

    public static final void onCoinClick(NewDefaultFragment newDefaultFragment, View view) {
        Intrinsics.checkNotNullParameter(newDefaultFragment, "this$0");
        newDefaultFragment.showDateRangePicker();
    }

    public static final void onCoinSubTaskClick(NewDefaultFragment newDefaultFragment, View view) {
        Intrinsics.checkNotNullParameter(newDefaultFragment, "this$0");
        DefaultTaskState defaultTaskState = (DefaultTaskState)newDefaultFragment.getViewModel().getState().getValue();
        // Sub-task coins are held as a long but the picker takes an int, so the value is narrowed
        // with a cast.
        newDefaultFragment.showNumberInput(defaultTaskState == null ? 0 : (int)defaultTaskState.getCoinSubTask());
    }

    /**
     * Reads the current difficulty, or 0 when there is no state, and hands the clicked row to
     * showLevelDialog.
     */
    public static final void onDifficultyClick(NewDefaultFragment newDefaultFragment, View view) {
        Intrinsics.checkNotNullParameter(newDefaultFragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(view, "it");
        int n = 0;
        DefaultTaskState defaultTaskState = (DefaultTaskState)newDefaultFragment.getViewModel().getState().getValue();
        if (defaultTaskState != null) {
            n = defaultTaskState.getDifficulty();
        }
        newDefaultFragment.showLevelDialog(view, n);
    }

    /**
     * Follows the same flow as onDifficultyClick but reads urgency instead.
     */
    public static final void onUrgencyClick(NewDefaultFragment newDefaultFragment, View view) {
        Intrinsics.checkNotNullParameter(newDefaultFragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(view, "it");
        int n = 0;
        DefaultTaskState defaultTaskState = (DefaultTaskState)newDefaultFragment.getViewModel().getState().getValue();
        if (defaultTaskState != null) {
            n = defaultTaskState.getUrgency();
        }
        newDefaultFragment.showLevelDialog(view, n);
    }

    /**
     * The hour arrives in the 0 to 23 form whatever the display mode, and it is saved with the
     * minute as the deadline time.
     */
    public static final void onTimeSet(NewDefaultFragment newDefaultFragment, TimePicker timePicker, int n, int n2) {
        Intrinsics.checkNotNullParameter(newDefaultFragment, "this$0");
        newDefaultFragment.getViewModel().setDeadlineTime(n, n2);
    }

    // Cancelling the time picker keeps the current deadline time.
    public static final void onTimePickerCancel(DialogInterface dialog) {
    }

    /**
     * Rewrites every detail text from the new state. Like loadData, it needs the fragment's view
     * to exist, and it uses defaultTaskState without a null check.
     */
    public static final void onStateChanged(NewDefaultFragment newDefaultFragment, DefaultTaskState defaultTaskState) {
        Intrinsics.checkNotNullParameter(newDefaultFragment, "this$0");
        View view = newDefaultFragment.getView();
        View view2 = null;
        ((TextView)(view == null ? null : view.findViewById(R.id.tv_default_urgency_detail))).setText((CharSequence)Intrinsics.stringPlus("LV", defaultTaskState.getUrgency()));
        view = newDefaultFragment.getView();
        ((TextView)(view == null ? null : view.findViewById(R.id.tv_default_difficulty_degree_detail))).setText((CharSequence)Intrinsics.stringPlus("LV", defaultTaskState.getDifficulty()));
        view = newDefaultFragment.getView();
        View coinView = view == null ? null : view.findViewById(R.id.tv_default_coin_detail);
        // Coin text takes one of three forms: the special-coin label; a range from coin to coin
        // plus range, so coin 10 with range 5 gives "10 - 15"; or the coin alone when the range is
        // 0.
        if (defaultTaskState.isSpecialCoin()) {
            ((TextView)coinView).setText((CharSequence)newDefaultFragment.getString(2131886822));
        } else if (defaultTaskState.getCoinRange() != 0L) {
            ((TextView)coinView).setText((CharSequence)(defaultTaskState.getCoin() + " - " + (defaultTaskState.getCoin() + defaultTaskState.getCoinRange())));
        } else {
            ((TextView)coinView).setText((CharSequence)String.valueOf(defaultTaskState.getCoin()));
        }
        view = newDefaultFragment.getView();
        ((TextView)(view == null ? null : view.findViewById(R.id.tv_default_coin_sub_task_detail))).setText((CharSequence)String.valueOf(defaultTaskState.getCoinSubTask()));
        view = newDefaultFragment.getView();
        ((TextView)(view == null ? null : view.findViewById(R.id.tv_default_deadline_detail))).setText((CharSequence)newDefaultFragment.getDeadlineText(defaultTaskState.getDeadlineType()));
        view = newDefaultFragment.getView();
        ((TextView)(view == null ? null : view.findViewById(R.id.tv_default_repeat_detail))).setText((CharSequence)TaskDisplayUtils.Companion.getFrequencyText(defaultTaskState.getRepeatFrequency()));
        view = newDefaultFragment.getView();
        if (view != null) {
            view2 = view.findViewById(R.id.tv_default_deadline_time_detail);
        }
        String timeText = newDefaultFragment.formatTime(defaultTaskState.getDeadlineTime());
        ((TextView)view2).setText((CharSequence)newDefaultFragment.getString(2131888015, new Object[]{timeText}));
    }

    /**
     * Maps deadline types 1, 2 and 3 to the today, tomorrow and weekend labels used in
     * showDeadlineDialog; 0 and any other value give the blank label.
     */
    public final String getDeadlineText(int type) {
        String string2;
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    if (type != 3) {
                        string2 = this.getString(2131886507);
                        Intrinsics.checkNotNullExpressionValue((Object)string2, "getString(R.string.blank)");
                    } else {
                        string2 = this.getString(2131886356);
                        Intrinsics.checkNotNullExpressionValue((Object)string2, "getString(R.string.add_to_do_menu_expire_weekend_item)");
                    }
                } else {
                    string2 = this.getString(2131886355);
                    Intrinsics.checkNotNullExpressionValue((Object)string2, "getString(R.string.add_to_do_menu_expire_tomorrow_item)");
                }
            } else {
                string2 = this.getString(2131886354);
                Intrinsics.checkNotNullExpressionValue((Object)string2, "getString(R.string.add_to_do_menu_expire_today_item)");
            }
        } else {
            string2 = this.getString(2131886507);
            Intrinsics.checkNotNullExpressionValue((Object)string2, "getString(R.string.blank)");
        }
        return string2;
    }

    public final String formatTime(DeadlineTime deadlineTime) {
        // Keeps today's date and replaces only the time: the Calendar constants 11, 12, 13 and 14
        // are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. Hour 9 with minute 5 becomes
        // 09:05:00.000 before the app's time format is applied.
        Calendar calendar = Calendar.getInstance();
        calendar.set(11, deadlineTime.getHour());
        calendar.set(12, deadlineTime.getMinute());
        calendar.set(13, 0);
        calendar.set(14, 0);
        String string2 = DateFormatHelper.Companion.getInstance().getTimeFormat().format(calendar.getTime());
        Intrinsics.checkNotNullExpressionValue((Object)string2, "timeFormatter.format(cal.time)");
        return string2;
    }

    @Override
    public int getLayoutResId() {
        // This layout must contain every view id that loadData and onStateChanged look up.
        return 2131493106;
    }

}
