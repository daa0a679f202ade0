/*
 * Navigation arguments for the achievement detail list, carrying one categoryId that defaults to
 * 0. Instances come from the constructors or from a Bundle through the static fromBundle, which
 * forwards to the companion. equals, hashCode and toString depend on categoryId alone, so two
 * instances with the same id are interchangeable.
 */
package net.galmetec.lifeup.mvp.mvvm.userachievement.detail;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UserAchDetailListFragmentArgs implements NavArgs {
   public static final UserAchDetailListFragmentArgs.Companion companion = new UserAchDetailListFragmentArgs.Companion((DefaultConstructorMarker)null);
   public final long categoryId;

   public final long getCategoryId() {
      return this.categoryId;
   }

   public UserAchDetailListFragmentArgs(long categoryId) {
      this.categoryId = categoryId;
   }

   // Bit 0 of the mask selects the default categoryId
   public UserAchDetailListFragmentArgs(long categoryId, int mask, DefaultConstructorMarker marker) {
      // With mask 1 and categoryId 42 the result is 0; with mask 0 it stays 42.
      this((mask & 1) != 0 ? 0L : categoryId);
   }

   public UserAchDetailListFragmentArgs() {
      // Passes mask 1, so the placeholder 0L is replaced by the default, which is also 0.
      this(0L, 1, (DefaultConstructorMarker)null);
   }

   @NotNull
   public static final UserAchDetailListFragmentArgs fromBundle(@NotNull Bundle bundle) {
      return companion.fromBundle(bundle);
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if(this != other) {
         if(other instanceof UserAchDetailListFragmentArgs) {
            UserAchDetailListFragmentArgs args = (UserAchDetailListFragmentArgs)other;
            if(this.categoryId == args.categoryId) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      // Hashes the boxed long to match equals, so equal ids give equal hashes; id 5 hashes to 5.
      return Long.valueOf(this.categoryId).hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "UserAchDetailListFragmentArgs(categoryId=" + this.categoryId + ")";
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      @NotNull
      public final UserAchDetailListFragmentArgs fromBundle(@NotNull Bundle bundle) {
         Intrinsics.checkNotNullParameter(bundle, "bundle");
         // The class loader is set before any read so that values in the bundle can be
         // unmarshalled with this app's classes.
         bundle.setClassLoader(UserAchDetailListFragmentArgs.class.getClassLoader());
         boolean containsKey = bundle.containsKey("categoryId");
         long categoryId;
         // A missing key yields 0, the same value the no-argument constructor uses.
         if(containsKey) {
            categoryId = bundle.getLong("categoryId");
         } else {
            categoryId = 0L;
         }

         return new UserAchDetailListFragmentArgs(categoryId);
      }
   }
}
