/*
 * Builds LabViewModel instances for ViewModelProvider, each sharing the repository handed to this
 * factory.
 */
package net.galmetec.lifeup.mvp.mvvm.lab;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import unnamed.LabRepository;

public final class LabViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final LabRepository labRepository;

    public LabViewModelFactory(@NotNull LabRepository labRepository) {
        super();
        this.labRepository = labRepository;
    }

    @NotNull
    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        // modelClass is ignored; the unchecked cast means asking for another class fails only
        // where the caller uses the result.
        return (T) new LabViewModel(labRepository);
    }
}
