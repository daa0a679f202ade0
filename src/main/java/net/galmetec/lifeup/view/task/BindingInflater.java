/*
 * Kotlin function reference to DialogPermissionLostBinding.inflate, which serves as the binding
 * factory for the exact-alarm permission sheet.
 */
package net.galmetec.lifeup.view.task;

import android.view.LayoutInflater;

import net.galmetec.lifeup.databinding.DialogPermissionLostBinding;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class BindingInflater extends FunctionReferenceImpl implements Function1 {
   public static final BindingInflater INSTANCE = new BindingInflater();

   public BindingInflater() {
      // Arity 1, owner class, method name and JVM signature identify the referenced static inflate
      // method for reflection.
      super(1, DialogPermissionLostBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Lnet/galmetec/lifeup/databinding/DialogPermissionLostBinding;", 0);
   }

   @NotNull
   public final DialogPermissionLostBinding invoke(@NotNull LayoutInflater inflater) {
      return DialogPermissionLostBinding.inflate(inflater);
   }

   @Override
   public Object invoke(Object inflater) {
      // Untyped Function1 entry point; the cast throws ClassCastException for any argument that is
      // not a LayoutInflater.
      return invoke((LayoutInflater) inflater);
   }
}
