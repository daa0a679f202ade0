package net.galmetec.lifeup.mvp.mvvm.common;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import org.jetbrains.annotations.NotNull;

import unnamed.ea2;
import unnamed.fa2;
import unnamed.v82;

/**
 * Returns the activity's own ViewModelStore. The view model therefore lives as long as the
 * activity, including across configuration changes.
 */
public final class StoreGetter extends fa2<ViewModelStore> implements v82<ViewModelStore> {
    public final ComponentActivity activity;



    @Override
    @NotNull
    public final ViewModelStore invoke() {
        ViewModelStore viewModelStore = this.activity.getViewModelStore();
        ea2.d(viewModelStore, "viewModelStore");
        return viewModelStore;
    }

    public StoreGetter(ComponentActivity activity) {
        super(0);

        this.activity = activity;
    }
}
