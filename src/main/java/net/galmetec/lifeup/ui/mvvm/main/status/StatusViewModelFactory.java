/*
 * Gives a ViewModelProvider a StatusViewModel on request. Every view model it builds wraps the
 * StatusRepository passed to its constructor.
 */
package net.galmetec.lifeup.ui.mvvm.main.status;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import unnamed.StatusRepository;

public final class StatusViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    @NotNull
    public final StatusRepository statusRepository;

    public StatusViewModelFactory(@NotNull StatusRepository statusRepository) {
        super();
        Intrinsics.checkNotNullParameter(statusRepository, "statusRepository");
        this.statusRepository = statusRepository;
    }

    @Override
    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // The requested class is only null-checked; a StatusViewModel is built for any request and
        // cast to T unchecked.
        return (T) (new StatusViewModel(statusRepository));
    }
}
