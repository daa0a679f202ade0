/*
 * A shared, stateless one-argument function handed to whenBindingNotNull by the pomodoro fragment;
 * given the screen's view binding, it only checks that the binding is non-null and returns Unit.
 */
package net.galmetec.lifeup.ui.mvvm.pomodoro;

import net.galmetec.lifeup.databinding.ActivityPomodoroMainBinding;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.Unit;

public final class BindingNotNullAction extends Lambda implements Function1 {
    public static final BindingNotNullAction INSTANCE = new BindingNotNullAction();

    @Override
    public Object invoke(Object binding) {
        // The generic entry point casts its argument to the binding type, so passing any other
        // type throws ClassCastException.
        invoke((ActivityPomodoroMainBinding) binding);
        return Unit.INSTANCE;
    }

    public BindingNotNullAction() {
        super(1);
    }

    public final void invoke(@NotNull ActivityPomodoroMainBinding $this$whenBindingNotNull) {
        Intrinsics.checkNotNullParameter($this$whenBindingNotNull, "$this$whenBindingNotNull");
    }
}
