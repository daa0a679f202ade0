/*
 * Wraps DialogFeelingsSortBinding.inflate as a one-argument Kotlin function, so the bottom-sheet
 * base class can build the sort dialog's binding from a LayoutInflater.
 */
package net.galmetec.lifeup.ui.mvp.feelings;

import android.view.LayoutInflater;

import net.galmetec.lifeup.databinding.DialogFeelingsSortBinding;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;

public final class BindingInflater implements Function1<LayoutInflater, DialogFeelingsSortBinding> {
   /**
    * Stateless shared instance that the sort dialog passes to its superclass.
    */
   public static final BindingInflater INSTANCE = new BindingInflater();

   public BindingInflater() {
   }

   @Override
   @NotNull
   public final DialogFeelingsSortBinding invoke(@NotNull LayoutInflater inflater) {
      return DialogFeelingsSortBinding.inflate(inflater);
   }
}
