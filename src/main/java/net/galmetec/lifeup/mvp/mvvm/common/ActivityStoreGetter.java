/*
 * When invoked, returns the host activity's ViewModelStore, so a fragment's ViewModelLazy keeps
 * its view model at activity scope. Every fragment of that activity that asks for the same class
 * gets the same instance, and that instance outlives the fragment's view.
 */
package net.galmetec.lifeup.mvp.mvvm.common;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class ActivityStoreGetter extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final Fragment fragment;



    @Override
    @NotNull
    public final ViewModelStore invoke() {
        // Throws IllegalStateException if the fragment is not attached.
        ComponentActivity activity = this.fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        ViewModelStore viewModelStore = activity.getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "requireActivity().viewModelStore");
        return viewModelStore;
    }

    public ActivityStoreGetter(Fragment fragment) {
        super(0);

        this.fragment = fragment;
    }
}
