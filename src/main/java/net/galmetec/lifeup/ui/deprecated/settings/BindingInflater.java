/*
 * Function object that builds a FragmentSettingCustomBinding from a LayoutInflater. Its shared
 * INSTANCE is what SettingCustomFragment passes to its base class as the factory for its view
 * binding.
 */
package net.galmetec.lifeup.ui.deprecated.settings;

import android.view.LayoutInflater;

import net.galmetec.lifeup.databinding.FragmentSettingCustomBinding;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class BindingInflater extends FunctionReferenceImpl implements Function1 {
    public static final BindingInflater INSTANCE = new BindingInflater();
    public BindingInflater() { super(1, FragmentSettingCustomBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Lnet/galmetec/lifeup/databinding/FragmentSettingCustomBinding;", 0); }
    @NotNull
    public final FragmentSettingCustomBinding invoke(@NotNull LayoutInflater inflater) {
        return FragmentSettingCustomBinding.inflate(inflater);
    }

    /**
     * Untyped Function1 entry point: it casts the argument to LayoutInflater and delegates, so any
     * other argument type throws ClassCastException.
     */
    @Override
    public Object invoke(Object inflater) {
        return invoke((LayoutInflater) inflater);
    }
}
