/*
 * Bottom sheet for choosing ascending or descending order for feelings, keeping the choice in
 * SortPreferences as the string asc or desc.
 */
package net.galmetec.lifeup.ui.mvp.feelings;

import net.galmetec.lifeup.base.dialog.BaseBottomSheetDialogFragment;
import net.galmetec.lifeup.databinding.DialogFeelingsSortBinding;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import unnamed.SortPreferences;
import unnamed.ViewUtils;

public final class FeelingsSortBottomDialog
        extends BaseBottomSheetDialogFragment<DialogFeelingsSortBinding> {

    public FeelingsSortBottomDialog() {
        // The base class is given the inflater function that builds the binding later handed to
        // bindView.
        super(BindingInflater.INSTANCE);
    }

    @Override
    public void bindView(@NotNull DialogFeelingsSortBinding bind) {

        ViewUtils.configure(bind.headerView);

        bind.btnClose.setOnClickListener(v -> dismiss());

        // A checked switch means ascending order.
        bind.switchAscending.setOnCheckedChangeListener(
                (buttonView, isChecked) ->
                        SortPreferences.INSTANCE.saveOrder(isChecked ? "asc" : "desc"));

        // The listener is attached first, so if restoring flips the switch, saveOrder runs and
        // writes the same order back; any stored value other than asc, including null, shows
        // descending.
        bind.switchAscending.setChecked(
                Intrinsics.areEqual(SortPreferences.INSTANCE.loadOrder(), "asc"));
    }
}
