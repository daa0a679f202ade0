/*
 * Creates NewDefaultViewModel with the repository given at construction. create ignores the
 * requested class and casts its result, so it only suits requests for NewDefaultViewModel; any
 * other class fails at the caller with a ClassCastException.
 */
package net.galmetec.lifeup.ui.mvvm.newdefault;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import unnamed.DefaultRepository;
import kotlin.jvm.internal.Intrinsics;

public final class NewDefaultViewModelFactory
extends ViewModelProvider.NewInstanceFactory {
    @NotNull
    public final DefaultRepository repository;

    public NewDefaultViewModelFactory(@NotNull DefaultRepository defaultRepository) {
        super();
        Intrinsics.checkNotNullParameter(defaultRepository, "defaultRepository");
        this.repository = defaultRepository;
    }

    @Override
    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        return (T)new NewDefaultViewModel(this.repository);
    }
}
