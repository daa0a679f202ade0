/*
 * Gives a ViewModelProvider a LabViewModel on request. Every instance it builds shares the
 * NotificationSettings passed to its constructor.
 */
package net.galmetec.lifeup.ui.mvvm.lab;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import unnamed.NotificationSettings;

public final class LabViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    @NotNull
    public final NotificationSettings labRepository;

    public LabViewModelFactory(@NotNull NotificationSettings labRepository) {
        super();
        Intrinsics.checkNotNullParameter(labRepository, "labRepository");
        this.labRepository = labRepository;
    }

    @Override
    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // Whatever modelClass asks for, a LabViewModel is built and cast to T; only the null check
        // touches the argument.
        return (T) new LabViewModel(this.labRepository);
    }
}
