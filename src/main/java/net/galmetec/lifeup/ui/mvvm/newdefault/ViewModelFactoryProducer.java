/*
 * Supplies the factory for the fragment's lazy view-model creation. A single shared instance is
 * kept, and each invoke builds a new NewDefaultViewModelFactory around the default repository
 * taken from RepositoryHolder at that moment.
 */
package net.galmetec.lifeup.ui.mvvm.newdefault;

import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import unnamed.RepositoryHolder;

public final class ViewModelFactoryProducer
extends Lambda<ViewModelProvider.Factory>
implements Function0<ViewModelProvider.Factory> {
    public static final ViewModelFactoryProducer INSTANCE;

    static {
        ViewModelFactoryProducer viewModelFactoryProducer;
        INSTANCE = viewModelFactoryProducer = new ViewModelFactoryProducer();
    }

    public ViewModelFactoryProducer() {
        super(0);
    }

    @Override
    @NotNull
    public final ViewModelProvider.Factory invoke() {
        return new NewDefaultViewModelFactory(RepositoryHolder.companion.getDefaultRepository());
    }
}
