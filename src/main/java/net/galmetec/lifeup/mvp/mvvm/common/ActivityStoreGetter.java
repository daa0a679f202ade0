package net.galmetec.lifeup.mvp.mvvm.common;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import org.jetbrains.annotations.NotNull;

import unnamed.ea2;
import unnamed.fa2;
import unnamed.v82;

/**
 * Uses the hosting activity's store so that fragment and activity share one view model.
 * requireActivity throws if the fragment is not attached when this runs.
 */
public final class ActivityStoreGetter extends fa2<ViewModelStore> implements v82<ViewModelStore> {
    public final Fragment fragment;



    @Override
    @NotNull
    public final ViewModelStore invoke() {
        ComponentActivity activity = this.fragment.requireActivity();
        ea2.d(activity, "requireActivity()");
        ViewModelStore viewModelStore = activity.getViewModelStore();
        ea2.d(viewModelStore, "requireActivity().viewModelStore");
        return viewModelStore;
    }

    public ActivityStoreGetter(Fragment fragment) {
        super(0);

        this.fragment = fragment;
    }
}
