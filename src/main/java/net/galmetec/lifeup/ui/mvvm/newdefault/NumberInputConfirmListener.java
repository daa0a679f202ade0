/*
 * Saves the sub-task coin amount when the number dialog's positive button is pressed. It finds the
 * NumberPicker with id np in the captured dialog's custom view and passes its value to the
 * fragment's view model.
 */
package net.galmetec.lifeup.ui.mvvm.newdefault;

import android.view.View;
import android.widget.NumberPicker;

import net.galmetec.lifeup.R;

import org.jetbrains.annotations.NotNull;

import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.Unit;

public final class NumberInputConfirmListener
extends Lambda
implements Function1 {
    public final MaterialDialog $this_show;
    public final NewDefaultFragment this$0;

    public NumberInputConfirmListener(MaterialDialog materialDialog, NewDefaultFragment newDefaultFragment) {
        super(1);
        this.$this_show = materialDialog;
        this.this$0 = newDefaultFragment;
    }

    @Override
    public Object invoke(Object object) {
        MaterialDialog materialDialog = (MaterialDialog)object;
        this.invoke(materialDialog);
        return Unit.INSTANCE;
    }

    /**
     * The lookup goes through the captured dialog, which is the one showNumberInput built and
     * attached this listener to.
     */
    public final void invoke(@NotNull MaterialDialog it) {
        Intrinsics.checkNotNullParameter((Object)it, "it");
        View view = DialogCustomViewExtKt.getCustomView(this.$this_show);
        NumberPicker numberPicker = (NumberPicker)view.findViewById(R.id.np);
        numberPicker.isInEditMode();
        NewDefaultViewModel viewModel = NewDefaultFragment.accessViewModel(this.this$0);
        MaterialDialog materialDialog = this.$this_show;
        // The picker's int value, from 0 to 999999, is widened to long for setCoinSubTask.
        long l = ((NumberPicker)DialogCustomViewExtKt.getCustomView(materialDialog).findViewById(R.id.np)).getValue();
        viewModel.setCoinSubTask(l);
    }
}
