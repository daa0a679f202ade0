/*
 * Shows and edits the default settings used for new tasks: urgency, difficulty, coin amount and
 * range, sub-task coin, deadline option, deadline time and repeat interval. setupViews observes
 * the view model's state and rewrites every detail label on each change, and it gives each row a
 * click handler that opens a dialog. Each dialog's confirm callback calls a view-model setter,
 * which persists the value and publishes fresh state, so labels refresh through the observer and
 * are never set by the dialogs. Views are found through findCachedView, whose map is emptied in
 * onDestroyView so a recreated view hierarchy gets new lookups.
 */
package net.galmetec.lifeup.mvp.mvvm.newdefault;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.base.MvvmFragment;

import unnamed.CoinRangeDialog;
import unnamed.DateFormatHelper;
import unnamed.DateTimeFormatters;
import unnamed.DefaultSettingsRepositoryImpl;
import unnamed.DefaultTaskSettings;
import unnamed.RepeatTextFormatter;
import unnamed.TimeOfDay;
import kotlin.jvm.functions.Function0;
import unnamed.g1;
import kotlin.Unit;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.i1;
import kotlin.jvm.internal.Intrinsics;
import unnamed.q32;
import unnamed.t0;
import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

public final class NewDefaultFragment extends MvvmFragment {

    /**
     * Nothing is created until getViewModel first reads the value. The store lambda reads
     * ownerProducer only when invoked, after all field initializers have run, so it works even
     * though ownerProducer is declared below. The owner is this fragment, so the view model lives
     * in the fragment's store.
     */
    public final Lazy viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(
            this,
            Reflection.getOrCreateKotlinClass(NewDefaultViewModel.class),
            () -> this.ownerProducer.invoke().getViewModelStore(),
            factoryProducer
    );
    /**
     * Static, so every view model this fragment creates is built on the repository returned by
     * DefaultSettingsRepositoryImpl.Companion.getInstance().
     */
    private static final Function0<ViewModelProvider.Factory> factoryProducer = () -> new NewDefaultViewModelFactory(DefaultSettingsRepositoryImpl.Companion.getInstance());

    private final Function0<Fragment> ownerProducer = () -> this;

    /**
     * Turns a stored deadline option into its label, using the same order as the items in
     * showExpireDialog, whose selected index is stored as the option. Option 0 and any value
     * outside 1 to 3 show the blank label.
     */
    public final String getExpireLabel(int option) {
        switch (option) {
            case 0:
            default:
                return getString(R.string.blank);
            case 1:
                return getString(2131886359);
            case 2:
                return getString(2131886360);
            case 3:
                return getString(2131886361);
        }
    }

    /**
     * Only hour and minute come from time, with seconds and milliseconds zeroed, so the formatter
     * shows just the clock time on today's date. For example, 9:05 formats as 9:05 in the app's
     * time format.
     */
    public final String formatTime(TimeOfDay time) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, time.getHour());
        cal.set(Calendar.MINUTE, time.getMinute());
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        DateFormat timeFormatter = DateTimeFormatters.getTimeFormatter();
        return timeFormatter.format(cal.getTime());
    }

    /**
     * Maps a label from showRepeatDialog back to a day count by comparing it with each option
     * string, in the same order as that dialog's items. The second option gives -1, then 1, 2, 7,
     * 14 and 30 in turn. The first option and any text that matches nothing both give 0.
     */
    public final int parseRepeatDays(String repeat) {
        if (Intrinsics.areEqual(repeat, getString(2131887697)))
            return 0;
        else if (Intrinsics.areEqual(repeat, getString(2131887912)))
            return -1;
        else if (Intrinsics.areEqual(repeat, getString(2131887700)))
            return 1;
        else if (Intrinsics.areEqual(repeat, getString(2131887702)))
            return 2;
        else if (Intrinsics.areEqual(repeat, getString(2131887704)))
            return 7;
        else if (Intrinsics.areEqual(repeat, getString(2131887703)))
            return 14;
        else if (Intrinsics.areEqual(repeat, getString(2131887701)))
            return 30;
        return 0;
    }

    /**
     * Runs only while attached to an activity. The confirm callback gets boxed values and converts
     * them through Number to long. Its third argument, expire, is not used.
     */
    public final void showCoinDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            final CoinRangeDialog rangeDialog = new CoinRangeDialog(activity);
            rangeDialog.setOnConfirmListener((startCoin, length, expire) -> {
                getViewModel().setCoinRange(((Number) startCoin).longValue(), ((Number) length).longValue());
                return Unit.INSTANCE;
            });
            rangeDialog.getDialog().show();
        }
    }

    /**
     * The option argument preselects the matching row. The chosen index is passed straight to
     * setDeadlineOption, so the order of items here sets what each stored option means and must
     * stay aligned with getExpireLabel.
     */
    public final void showExpireDialog(int option) {
        FragmentActivity context = getActivity();
        if (context != null) {
            final String[] items = {
                    getString(R.string.blank),
                    getString(2131886359),
                    getString(2131886360),
                    getString(2131886361)
            };
            List<String> strings = q32.c(items);
            final MaterialDialog dialog = new MaterialDialog(context, null, 2, null);
            MaterialDialog.D(dialog, Integer.valueOf(2131886667), null, 2, null);
            i1.c(dialog, null, strings, null, option, false, (dialog1, index, text) -> {
                getViewModel().setDeadlineOption(((Number) index).intValue());
                return Unit.INSTANCE;
            }, 21, null);
            dialog.show();
        }
    }

    /**
     * Serves both the urgency and the difficulty rows, and the clicked view's id picks the title
     * and the setter. Levels are stored from 1 but list indexes start at 0. For example,
     * defaultLevel 3 preselects index 2 ("LV3"), and picking index 0 stores level 1.
     */
    public final void showLevelDialog(View view, int defaultLevel) {
        int level = defaultLevel - 1;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            List<String> items = q32.c("LV1", "LV2", "LV3", "LV4");
            final MaterialDialog dialog = new MaterialDialog(activity, null, 2, null);
            // The id that selects the setDifficulty branch below also picks this title. Any other
            // view gets the other title.
            int titleId = view.getId() == 2131296604 ? 2131886678 : 2131886669;
            MaterialDialog.D(dialog, Integer.valueOf(titleId), null, 2, null);
            i1.c(dialog, null, items, null, level, false, (dialog1, index, text) -> {
                // The id is read again when an item is chosen. A view with neither id changes no
                // setting.
                switch (view.getId()) {
                    case 2131296601:
                        getViewModel().setUrgency(((Number) index).intValue() + 1);
                        break;
                    case 2131296604:
                        getViewModel().setDifficulty(((Number) index).intValue() + 1);
                        break;
                }
                return Unit.INSTANCE;
            }, 21, null);
            dialog.show();
        }
    }

    /**
     * The picker opens at hour 0, minute 0. Its 24-hour mode follows DateFormatHelper. Only the
     * time-set callback changes the stored deadline time; cancelling does nothing.
     */
    public final void showTimeDialog() {
        TimePickerDialog dialog = new TimePickerDialog(
                requireContext(),
                (view, h, m) -> getViewModel().setDeadlineTime(h, m),
                0,
                0,
                DateFormatHelper.Companion.getInstance().is24Hours()
        );
        dialog.setOnCancelListener(dialog1 -> {
        });
        dialog.show();
    }

    /**
     * The callback receives the chosen text, not its index, and parseRepeatDays turns that text
     * back into days. These items therefore have to stay in step with the strings and order
     * checked there.
     */
    public final void showRepeatDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            final String[] items = {
                    getString(2131887697),
                    getString(2131887912),
                    getString(2131887700),
                    getString(2131887702),
                    getString(2131887704),
                    getString(2131887703),
                    getString(2131887701)
            };
            List<String> strings = q32.c(items);
            final MaterialDialog dialog = new MaterialDialog(activity, null, 2, null);
            MaterialDialog.D(dialog, Integer.valueOf(2131886675), null, 2, null);
            g1.f(
                    dialog,
                    null,
                    strings,
                    null,
                    false, (i0Instance, index, text) -> {
                        getViewModel().setRepeatDays(parseRepeatDays(text.toString()));
                        return Unit.INSTANCE;
                    }, 13, null);
            dialog.show();
        }
    }

    /**
     * The picker is bounded to 0 through 999999 and starts at the current sub-task coin. With
     * wrapping off, scrolling stops at either end instead of jumping from 999999 back to 0.
     */
    public final void showSubTaskCoinDialog(int coin) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            final MaterialDialog dialog = new MaterialDialog(activity, null, 2, null);
            MaterialDialog.D(dialog, null, getString(2131887798), 1, null);
            t0.b(dialog, 2131493031, null, false, false, false, false, 62, null);
            View customView = t0.c(dialog);
            NumberPicker np = customView.findViewById(R.id.np);
            np.setMinValue(0);
            np.setMaxValue(999999);
            np.setValue(coin);
            np.setWrapSelectorWheel(false);
            // The value is read from the dialog's custom view when the positive button is pressed,
            // so it reflects the user's final choice.
            MaterialDialog.A(dialog, Integer.valueOf(2131887627), null, (i0Instance) -> {
                NumberPicker numberPicker = t0.c(dialog).findViewById(R.id.np);
                numberPicker.isInEditMode();
                getViewModel().setSubTaskCoin(numberPicker.getValue());
                return Unit.INSTANCE;
            }, 2, null);
            MaterialDialog.u(dialog, Integer.valueOf(2131886486), null, null, 6, null);
            dialog.show();
        }
    }

    /**
     * The toolbar becomes the support action bar only when the host is an AppCompatActivity.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void setupViews() {
        ((Toolbar) findCachedView(R.id.setting_toolbar)).setTitle(2131887783);
        FragmentActivity activity = getActivity();
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).setSupportActionBar((Toolbar) findCachedView(R.id.setting_toolbar));
        }

        NewDefaultViewModel viewModel = getViewModel();
        // Runs on each published state, including the first value the view model loads from the
        // repository, and rewrites every label from that one snapshot.
        viewModel.getState().observe(this, it -> {
            TextView tv_default_urgency_detail = (TextView) findCachedView(R.id.tv_default_urgency_detail);
            tv_default_urgency_detail.setText("LV" + it.getUrgency());

            TextView tv_default_difficulty_degree_detail = (TextView) findCachedView(R.id.tv_default_difficulty_degree_detail);
            tv_default_difficulty_degree_detail.setText("LV" + it.getDifficulty());

            // The label flag takes priority. Otherwise a nonzero range shows a span from coin to
            // coin plus range, for example coin 10 and range 5 give "10 - 15". With a zero range
            // only the coin is shown.
            if (it.isCoinLabelShown()) {
                TextView tv_default_coin_detail = (TextView) findCachedView(R.id.tv_default_coin_detail);
                tv_default_coin_detail.setText(getString(2131886707));
            } else if (it.getCoinRange() != 0L) {
                TextView tv_default_coin_detail = (TextView) findCachedView(R.id.tv_default_coin_detail);
                tv_default_coin_detail.setText(it.getCoin() + " - " + (it.getCoin() + it.getCoinRange()));
            } else {
                TextView tv_default_coin_detail = (TextView) findCachedView(R.id.tv_default_coin_detail);
                tv_default_coin_detail.setText(String.valueOf(it.getCoin()));
            }

            TextView tv_default_coin_sub_task_detail = (TextView) findCachedView(R.id.tv_default_coin_sub_task_detail);
            tv_default_coin_sub_task_detail.setText(String.valueOf(it.getSubTaskCoin()));

            TextView tv_default_deadline_detail = (TextView) findCachedView(R.id.tv_default_deadline_detail);
            tv_default_deadline_detail.setText(getExpireLabel(it.getDeadlineOption()));

            TextView tv_default_repeat_detail = (TextView) findCachedView(R.id.tv_default_repeat_detail);
            tv_default_repeat_detail.setText(RepeatTextFormatter.INSTANCE.getRepeatText(it.getRepeatDays()));

            TextView tv_default_deadline_time_detail = (TextView) findCachedView(R.id.tv_default_deadline_time_detail);
            tv_default_deadline_time_detail.setText(getString(2131887753, formatTime(it.getDeadlineTime())));
        });

        // Each row handler reads the current state when clicked. If no value has been published
        // yet, it falls back to 0.
        findCachedView(R.id.cl_default_difficulty_degree).setOnClickListener(it -> {
            DefaultTaskSettings it1 = getViewModel().getState().getValue();
            int defaultLevel = it1 == null ? 0 : it1.getDifficulty();
            showLevelDialog(it, defaultLevel);
        });

        findCachedView(R.id.cl_default_urgency_degree).setOnClickListener(it -> {
            DefaultTaskSettings it1 = getViewModel().getState().getValue();
            int defaultLevel = it1 == null ? 0 : it1.getUrgency();
            showLevelDialog(it, defaultLevel);
        });

        findCachedView(R.id.cl_default_coin).setOnClickListener(it -> showCoinDialog());

        findCachedView(R.id.cl_default_coin_sub_task).setOnClickListener(it -> {
            DefaultTaskSettings it1 = getViewModel().getState().getValue();
            // The stored sub-task coin is a long and is narrowed to int for the NumberPicker.
            long defaultCoin = it1 == null ? 0 : it1.getSubTaskCoin();
            showSubTaskCoinDialog((int) defaultCoin);
        });

        findCachedView(R.id.cl_default_deadline).setOnClickListener(it -> {
            DefaultTaskSettings it1 = getViewModel().getState().getValue();
            int defaultOption = it1 == null ? 0 : it1.getDeadlineOption();
            showExpireDialog(defaultOption);
        });

        findCachedView(R.id.cl_default_repeat).setOnClickListener(it -> {
            showRepeatDialog();
        });

        findCachedView(R.id.cl_default_deadline_time).setOnClickListener(it -> {
            showTimeDialog();
        });
    }

    /**
     * The first call creates the view model through viewModelLazy. Later calls return the same
     * instance.
     */
    public final NewDefaultViewModel getViewModel() {
        return (NewDefaultViewModel) viewModelLazy.getValue();
    }

    @Override
    public int getLayoutId() {
        return 2131493075;
    }

    /**
     * Maps view ids (autoboxed Integer keys) to views already looked up. It is created on the
     * first lookup and emptied when the view is destroyed.
     */
    public HashMap viewCache;

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here drops references to the destroyed view hierarchy, so later lookups search
        // the new one.
        clearViewCache();
    }

    /**
     * Returns null when the fragment has no view. Callers cast and dereference the result without
     * checking, so they must run only while the view exists. A null from findViewById is stored as
     * null and looked up again on the next call.
     */
    public View findCachedView(int viewId) {
        if (viewCache == null) {

            viewCache = new HashMap();
        }
        View cachedView = (View) viewCache.get(viewId);
        if (cachedView == null) {
            View view = getView();
            if (view == null) {
                return null;
            }
            cachedView = view.findViewById(viewId);
            viewCache.put(viewId, cachedView);
        }
        return cachedView;
    }
}
