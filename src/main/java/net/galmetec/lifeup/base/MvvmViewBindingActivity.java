/*
 * Activity base that leaves the layout step to the subclass. setLayout only calls
 * onBindingCreated, where the subclass must store its binding with setBinding, because getBinding
 * throws until one is set.
 */
package net.galmetec.lifeup.base;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public abstract class MvvmViewBindingActivity<B> extends MvvmActivity {
    public B binding;

    @Override
    public void setLayout() {
        onBindingCreated();
    }

    public abstract void onBindingCreated();

    @NotNull
    public final B getBinding() {
        B binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        return binding;
    }

    public final void setBinding(@NotNull B b) {
        Intrinsics.checkNotNullParameter(b, "<set-?>");
        this.binding = b;
    }

}
