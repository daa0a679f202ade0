/*
 * No-op callback passed to configureBottomSheet by the exact-alarm sheet; it takes the fragment
 * and returns Unit.INSTANCE.
 */
package net.galmetec.lifeup.view.task;

import net.galmetec.lifeup.base.dialog.BaseBottomSheetDialogFragment;
import net.galmetec.lifeup.databinding.DialogPermissionLostBinding;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import unnamed.Unit;

public final class EmptyCallback extends Lambda implements Function1 {
   public static final EmptyCallback INSTANCE = new EmptyCallback();

   public EmptyCallback() {
      super(1);
   }

   @Override
   public Object invoke(Object o) {
      // Generic bridge: casts to the fragment type, runs the empty typed method, then returns
      // Unit.INSTANCE as the result.
      invoke((BaseBottomSheetDialogFragment) o);
      return Unit.INSTANCE;
   }

   // Applies no extra configuration.
   public final void invoke(@NotNull BaseBottomSheetDialogFragment<DialogPermissionLostBinding> it) {
   }
}
