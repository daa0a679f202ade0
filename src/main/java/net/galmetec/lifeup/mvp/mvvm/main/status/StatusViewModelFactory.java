/*
 * Builds StatusViewModel instances for ViewModelProvider, each given the repository passed to this
 * factory.
 */
package net.galmetec.lifeup.mvp.mvvm.main.status;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import unnamed.StatusRepository;

public final class StatusViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final StatusRepository statusRepository;

    public StatusViewModelFactory(@NotNull StatusRepository statusRepository) {
        super();
        this.statusRepository = statusRepository;
    }

    @NotNull
    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        // A LabViewModel is built whatever modelClass is; because the cast is unchecked, a wrong
        // class fails only at the caller.
        return (T) new StatusViewModel(statusRepository);
    }
}
