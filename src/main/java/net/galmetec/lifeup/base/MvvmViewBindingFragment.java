/*
 * Fragment base that builds its view from a binding inflater instead of a layout id.
 * createRootView always calls inflateBindingView, so each view creation makes a new binding and
 * the base class's root-view reuse path is never taken. onDestroyView clears the binding, and
 * withBinding runs its block only while a binding exists. initViews runs initView and then
 * initFragment.
 */
package net.galmetec.lifeup.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public abstract class MvvmViewBindingFragment<B> extends MvvmFragment {
    @Nullable
    public B binding;
    @Nullable
    private Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends B> bindingInflater;

    public MvvmViewBindingFragment() {
    }

    public MvvmViewBindingFragment(@NotNull Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends B> bindingInflater) {
        this.bindingInflater = bindingInflater;
    }

    @NotNull
    public View inflateBindingView(@NotNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflated with attachToRoot false. The binding must be a ViewBinding, because its root is
        // taken through a cast.
        binding = bindingInflater.invoke(layoutInflater, viewGroup, false);
        return ((ViewBinding) binding).getRoot();
    }

    /**
     * The default 0 feeds getLayoutResId, but this class never inflates from it.
     */
    public int getLayoutId() {
        return 0;
    }

    /** Runs the task once the view is made: posted to the view, after the set-up under way. */
    public final void postToCreatedView(@NotNull Runnable task) {
        View view = getView();
        // Nothing is posted when there is no view.
        if (view != null) {
            view.post(task);
        }
    }

    @Override
    public int getLayoutResId() {
        return getLayoutId();
    }

    public void initView() {
    }

    /** Runs after initView, once the view and its binding are made. */
    public void initFragment() {
    }

    @Override
    public void initViews() {
        initView();
        initFragment();
    }

    public void _$_clearFindViewByIdCache() {
    }

    @Override
    @Nullable
    public View createRootView(@NotNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return inflateBindingView(layoutInflater, viewGroup, bundle);
    }

    @Nullable
    public final B getBinding() {
        return this.binding;
    }

    public final void setBinding(@Nullable B b) {
        this.binding = b;
    }

    public final void withBinding(@NotNull Function1<? super B, Unit> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        B binding2 = this.binding;
        if (binding2 != null) {
            block.invoke(binding2);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the view is destroyed, so the binding's views are not held; getBinding
        // returns null from here until the next view is created.
        binding = null;
    }
}
