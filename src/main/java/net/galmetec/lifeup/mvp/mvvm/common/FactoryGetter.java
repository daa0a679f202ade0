package net.galmetec.lifeup.mvp.mvvm.common;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import unnamed.fa2;
import unnamed.v82;

/**
 * Supplies the activity's default view-model factory. It is only read when the lazy view model is
 * first accessed.
 */
public final class FactoryGetter extends fa2<ViewModelProvider.Factory> implements v82<ViewModelProvider.Factory> {
    public final ComponentActivity activity;



    @Override
    @NotNull
    public final ViewModelProvider.Factory invoke() {
        return this.activity.getDefaultViewModelProviderFactory();
    }

    public FactoryGetter(ComponentActivity activity) {
        super(0);

        this.activity = activity;
    }
}
