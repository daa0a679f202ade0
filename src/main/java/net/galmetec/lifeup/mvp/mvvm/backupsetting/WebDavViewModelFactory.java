/*
 * Builds the WebDAV settings view model from the backup repository given at construction.
 * ViewModelFactoryProvider creates it with the shared repository instance.
 */
package net.galmetec.lifeup.mvp.mvvm.backupsetting;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import unnamed.BackupRepository;
import kotlin.jvm.internal.Intrinsics;

public final class WebDavViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final BackupRepository backupRepository;

    @Override
    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        // The requested class is only null-checked: every call returns a new WebDavViewModel, so
        // this factory suits only that class.
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        WebDavViewModel viewModel = new WebDavViewModel(this.backupRepository);
        return (T)viewModel;
    }

    public WebDavViewModelFactory(@NotNull BackupRepository backupRepository) {
        super();
        Intrinsics.checkNotNullParameter(backupRepository, "backupRepository");
        this.backupRepository = backupRepository;
    }
}
