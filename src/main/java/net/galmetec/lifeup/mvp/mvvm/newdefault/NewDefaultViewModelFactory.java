/*
 * Supplies view models built on one DefaultRepository, which is given at construction and passed
 * to every view model this factory creates.
 */
package net.galmetec.lifeup.mvp.mvvm.newdefault;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import unnamed.DefaultRepository;
import kotlin.jvm.internal.Intrinsics;

public final class NewDefaultViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    public final DefaultRepository defaultRepository;

    public NewDefaultViewModelFactory(@NotNull DefaultRepository defaultRepository) {
        Intrinsics.checkNotNullParameter(defaultRepository, "defaultRepository");
        this.defaultRepository = defaultRepository;
    }

    @Override
    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // Whatever modelClass is requested, a new NewDefaultViewModel is built and cast to T, so
        // callers must request that class.
        return (T)(new NewDefaultViewModel(this.defaultRepository));
    }
}
