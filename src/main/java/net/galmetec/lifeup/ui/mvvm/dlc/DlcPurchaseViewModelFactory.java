/*
 * Gives a ViewModelProvider a DlcPurchaseViewModel on request. Every view model it builds wraps
 * the one DlcPurchaseRepository passed to its constructor.
 */
package net.galmetec.lifeup.ui.mvvm.dlc;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import unnamed.DlcPurchaseRepository;
import kotlin.jvm.internal.Intrinsics;

public final class DlcPurchaseViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    @NotNull
    public final DlcPurchaseRepository dlcPurchaseRepository;

    public DlcPurchaseViewModelFactory(@NotNull DlcPurchaseRepository dlcPurchaseRepository) {
        super();
        Intrinsics.checkNotNullParameter(dlcPurchaseRepository, "dlcPurchaseRepository");
        this.dlcPurchaseRepository = dlcPurchaseRepository;
    }

    @Override
    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // modelClass is only checked for null. The same view model type is built for any requested
        // class, and the unchecked cast to T turns any mismatch into an error at the caller's use
        // of the result.
        return (T) (new DlcPurchaseViewModel(dlcPurchaseRepository));
    }
}
