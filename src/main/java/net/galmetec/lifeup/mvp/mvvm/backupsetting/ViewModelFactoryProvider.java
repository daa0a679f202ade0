/*
 * Shared zero-argument producer that builds a WebDavViewModelFactory backed by the
 * BackupRepository instance. WebDavFragment passes INSTANCE as the factory producer for its lazy
 * view model.
 */
package net.galmetec.lifeup.mvp.mvvm.backupsetting;

import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import unnamed.BackupRepository;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public static final ViewModelFactoryProvider INSTANCE = new ViewModelFactoryProvider();

    @Override
    @NotNull
    public final ViewModelProvider.Factory invoke() {
        // A new factory is made on each call, while the repository comes from getInstance.
        WebDavViewModelFactory it = new WebDavViewModelFactory(BackupRepository.getInstance());
        return it;
    }

    public ViewModelFactoryProvider() {
        super(0);
    }
}
