package net.galmetec.lifeup.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Unit;

/**
 * Overrides createRootView, so the root-view retention in MvvmFragment is bypassed. A new view is
 * built on every view creation and loadData runs each time.
 */
public abstract class MvvmViewBindingFragment<B> extends MvvmFragment {
    @Nullable
    public B binding;

    /**
     * Called for every view creation. Because onDestroyView clears binding, getBinding stays null
     * unless the binding is set again here.
     */
    @NotNull
    public abstract View inflateBindingView(@NotNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, @Nullable Bundle bundle);

    @Override
    @Nullable
    public View createRootView(@NotNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Intrinsics.e(layoutInflater, "inflater");
        return inflateBindingView(layoutInflater, viewGroup, bundle);
    }

    @Nullable
    public final B getBinding() {
        return this.binding;
    }

    public final void setBinding(@Nullable B b) {
        this.binding = b;
    }

    /**
     * Does nothing when binding is null, as after onDestroyView, so late callbacks skip the
     * missing view.
     */
    public final void withBinding(@NotNull Function1<? super B, Unit> block) {
        Intrinsics.e(block, "block");
        B binding2 = this.binding;
        if (binding2 != null) {
            block.invoke(binding2);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared once the view is destroyed so the fragment does not hold on to the old view
        // hierarchy.
        binding = null;
    }
}
