/*
 * Shows a number picker in a preference dialog and writes the chosen number back to its
 * NumberPickerDialogPreference. The framework calls onCreateDialogView first, which inflates the
 * layout, keeps the picker and recolours its divider. onBindDialogView then loads the preference's
 * range and value into that picker, and onDialogClosed saves the picker's value only after the
 * positive button. newInstance supplies the key that getPreference uses to find the preference.
 */
package net.galmetec.lifeup.ui.mvvm.pomodoro.settings;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;

import net.galmetec.lifeup.R;

import java.lang.reflect.Field;

/**
 *  @Description: 数字选择偏好项的对话框，显示数字选择框
 */
public class NumberPickerDialogFragment extends PreferenceDialogFragmentCompat {
    
    /**
     * Null until onCreateDialogView runs; the bind and close callbacks rely on it being set by
     * then.
     */
    public NumberPicker picker;

    public static NumberPickerDialogFragment newInstance(Preference preference) {
        NumberPickerDialogFragment fragment = new NumberPickerDialogFragment();
        //传key给PreferenceDialogFragmentCompat，它需要知道你正在修改哪一个偏好配置
        Bundle b = new Bundle(1);
        String key = preference.getKey();
        b.putString("key", key);
        fragment.setArguments(b);
        return fragment;
    }

    public final NumberPickerDialogPreference getNumberPickerPreference() {
        return (NumberPickerDialogPreference) getPreference();
    }

    //通过反射修改NumberPicker分割线的颜色
    public final void setDividerColor(NumberPicker picker, int color) {
        // If no field of that name exists, the loop ends and the picker keeps its default divider.
        for (Field pf : NumberPicker.class.getDeclaredFields()) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(color));
                } catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

        //Dialog内容显示前设置界面内容
    @Override
    public void onBindDialogView(View view) {
        super.onBindDialogView(view);
        picker.setMinValue(getNumberPickerPreference().minValue);
        picker.setMaxValue(getNumberPickerPreference().maxValue);
                    //不循环滚动（最大值和最小值不首尾相接）
        picker.setWrapSelectorWheel(false);
        // Set after the range and with wrapping off, so a stored value outside min..max is clamped
        // to the nearest end, e.g. 150 with max 100 shows 100.
        picker.setValue(getNumberPickerPreference().getValue());
    }

        //Dialog关闭时保存更改
    @Override
    public void onDialogClosed(boolean b) {
        if (b) {
            // 用户点选了“确定”，保存新的值
            picker.clearFocus();
            // Read after clearFocus so that text typed into the picker's field has been committed
            // first.
            int newValue = picker.getValue();
            // A listener returning false vetoes the change, leaving the stored value as it was.
            if (getPreference().callChangeListener(newValue)) {
                getNumberPickerPreference().setValue(newValue);
            }
        }
    }

    @Override
    public View onCreateDialogView(Context context) {
       View view = LayoutInflater.from(getContext()).inflate(R.layout.number_picker_dialog, null);
       picker = (NumberPicker) view.findViewById(R.id.dialog_number_picker);
       setDividerColor(picker, ContextCompat.getColor(getContext(), R.color.divider_picker));
       return view;
    }

}
