/*
 * Kotlin function reference to DialogShopCountDownBinding.inflate, used as the binding factory for
 * the countdown bottom sheet.
 */
package net.galmetec.lifeup.ui.mvp.shop.dialog;

import android.view.LayoutInflater;

import net.galmetec.lifeup.databinding.DialogShopCountDownBinding;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class BindingInflater extends FunctionReferenceImpl implements Function1 {
   public static final BindingInflater INSTANCE = new BindingInflater();

   public BindingInflater() {
      // Arity 1, owner class, method name and JVM signature describe the referenced static inflate
      // method for reflection.
      super(1, DialogShopCountDownBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Lnet/galmetec/lifeup/databinding/DialogShopCountDownBinding;", 0);
   }

   @NotNull
   public final DialogShopCountDownBinding invoke(@NotNull LayoutInflater inflater) {
      return DialogShopCountDownBinding.inflate(inflater);
   }

   @Override
   public Object invoke(Object inflater) {
      // Untyped entry point Function1 callers use; the cast makes any argument that is not a
      // LayoutInflater throw ClassCastException.
      return invoke((LayoutInflater) inflater);
   }
}
