/*
 * ViewModel that turns a Uri into an Intent by delegating to the SchemeHandlerImpl singleton
 * through a Kotlin suspend call.
 */
package net.galmetec.lifeup.ui.mvvm.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.ViewModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public final class SchemeHandlerViewModel extends ViewModel {
   @NotNull
   public final SchemeHandlerImpl impl;

   public SchemeHandlerViewModel() {
      this.impl = SchemeHandlerImpl.INSTANCE;
   }

   @Nullable
   public final Object resolveIntent(@NotNull Context context, @NotNull Uri uri, @NotNull Continuation<? super Intent> continuation) {
      return this.impl.handleUri(context, uri, continuation);
   }
}
