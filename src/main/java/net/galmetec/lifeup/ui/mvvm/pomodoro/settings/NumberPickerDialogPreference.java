/*
 * Holds an integer preference whose allowed range comes from the min_value and max_value XML
 * attributes and whose value is stored with persistInt. setValue is the single write path: it
 * updates currentValue, persists it and notifies listeners. Both initial loading and the dialog
 * fragment go through it.
 */
package net.galmetec.lifeup.ui.mvvm.pomodoro.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.preference.DialogPreference;

import net.galmetec.lifeup.R;

/**
 *  @Description: 数字选择偏好项，保存所选的整数值
 */
public class NumberPickerDialogPreference extends DialogPreference {
    
    /**
     * Mirrors the persisted int after every setValue call; getValue returns it without reading
     * storage.
     */
    public int currentValue;
    public int minValue;
    public int maxValue;
    public static String namespace = "net.galmetec";

    public NumberPickerDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public NumberPickerDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * Reads from the "net.galmetec" namespace; a missing min_value gives 0, a missing max_value
     * gives 100.
     */
    public final void readAttributes(AttributeSet attrs) {
        //读取最大和最小值，未设置时使用默认值
        minValue = attrs.getAttributeIntValue(namespace, "min_value", 0);
        maxValue = attrs.getAttributeIntValue(namespace, "max_value", 100);
        //设置对话框按钮文字
        setPositiveButtonText(R.string.dialog_confirm);
        setNegativeButtonText(R.string.dialog_cancel);
    }

    public int getValue() {
        return this.currentValue;
    }

    //获取xml预设值
    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, minValue);
    }
    //设置初始值
    @Override
    public void onSetInitialValue(@Nullable Object defaultValue) {
        //值为空时使用最小值作为预设值。
        if (defaultValue == null) {
            // Uses the stored value if one exists, otherwise minValue, e.g. 0 when min_value is
            // absent.
            setValue(this.getPersistedInt(minValue));

        } else {
            // Expects the Integer that onGetDefaultValue returns; a value already stored still
            // wins over it.
            setValue(this.getPersistedInt((int) defaultValue));
        }
    }

    public void setValue(int value) {
        this.currentValue = value;
        this.persistInt(this.currentValue);
        // notifyChanged makes the preference screen refresh this item.
        notifyChanged();
    }

}
