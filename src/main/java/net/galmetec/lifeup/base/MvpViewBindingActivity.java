/*
 * Activity base that routes the initUi hook to bindViews and holds the binding object a subclass
 * stores through setBinding. getBinding returns whatever was set last, or null if nothing has
 * been.
 */
package net.galmetec.lifeup.base;

import org.jetbrains.annotations.NotNull;

import unnamed.MessageView;
import unnamed.ModelCallback;

public abstract class MvpViewBindingActivity<B, V extends MessageView, P extends ModelCallback<? super V>> extends MvpActivity<V, P> {
    public abstract void bindViews();

    public B binding;

    @Override
    public void initUi() {
        bindViews();
    }


    @NotNull
    public final B getBinding() {
        return binding;
    }

    public final void setBinding(@NotNull B b) {
        binding = b;
    }
}
