package net.galmetec.lifeup.mvp.mvvm.common;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import unnamed.ea2;
import unnamed.fa2;
import unnamed.v82;

/**
 * Pairs with ActivityStoreGetter and takes the factory from the hosting activity. It throws the
 * same way if the fragment is detached.
 */
public final class ActivityFactoryGetter extends fa2<ViewModelProvider.Factory> implements v82<ViewModelProvider.Factory> {
    public final Fragment fragment;



    @Override
    @NotNull
    public final ViewModelProvider.Factory invoke() {
        ComponentActivity activity = this.fragment.requireActivity();
        ea2.d(activity, "requireActivity()");
        return activity.getDefaultViewModelProviderFactory();
    }

    public ActivityFactoryGetter(Fragment fragment) {
        super(0);

        this.fragment = fragment;
    }
}
