/*
 * Fragment base whose view comes from inflateBinding rather than from a layout id. binding holds
 * the object a subclass stores with setBinding. onDestroyView sets it back to null so it does not
 * keep the destroyed view tree reachable. Between onDestroyView and the next createView,
 * getBinding returns null.
 */
package net.galmetec.lifeup.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.MessageView;
import unnamed.ModelCallback;

public abstract class MvpViewBindingFragment<B, V extends MessageView, P extends ModelCallback<? super V>> extends MvpFragment<V, P> {

    @NotNull
    public abstract View inflateBinding(@NotNull LayoutInflater inflater,
                                  @Nullable ViewGroup container,
                                  @Nullable Bundle savedInstanceState);

    @Nullable
    public B binding;

    @Nullable
    public final B getBinding() {
        return binding;
    }

    public final void setBinding(@Nullable B b) {
        binding = b;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Nullable
    @Override
    public View createView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        // Overriding createView bypasses MvpFragment's root caching, so cacheRootView has no
        // effect in this subclass.
        return inflateBinding(inflater, container, savedInstanceState);
    }
}
