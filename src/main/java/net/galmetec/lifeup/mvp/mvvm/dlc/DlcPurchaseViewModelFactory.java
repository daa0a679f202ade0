/*
 * Produces a DlcPurchaseViewModel that is wired to the repository given at construction.
 * modelClass is ignored, so this factory serves only that view model.
 */
package net.galmetec.lifeup.mvp.mvvm.dlc;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import unnamed.DlcPurchaseRepository;

public final class DlcPurchaseViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final DlcPurchaseRepository dlcPurchaseRepository;

    @Override
    public @NotNull <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        // Each call builds a new view model instance, and all instances share the same repository
        // object.
        return (T)(new DlcPurchaseViewModel(this.dlcPurchaseRepository));
    }

    public DlcPurchaseViewModelFactory(@NotNull DlcPurchaseRepository dlcPurchaseRepository) {
        super();
        this.dlcPurchaseRepository = dlcPurchaseRepository;
    }
}
