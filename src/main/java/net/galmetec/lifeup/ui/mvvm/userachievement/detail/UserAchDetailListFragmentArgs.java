/*
 * Carries a single long categoryId to the detail list destination as NavArgs, with value-based
 * equals, hashCode and toString. The static fromBundle forwards to the Companion, which reads the
 * "categoryId" key. A missing key falls back to 0, the same default the no-argument constructor
 * uses.
 */
package net.galmetec.lifeup.ui.mvvm.userachievement.detail;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserAchDetailListFragmentArgs implements NavArgs {
    @NotNull
    public static final Companion Companion = new Companion();
    public final long categoryId;

    public final long getCategoryId() {
        return this.categoryId;
    }

    public UserAchDetailListFragmentArgs(long categoryId) {
        this.categoryId = categoryId;
    }

    public UserAchDetailListFragmentArgs() {
        this(0L);
    }

    @NotNull
    public static final UserAchDetailListFragmentArgs fromBundle(@NotNull Bundle bundle) {
        return UserAchDetailListFragmentArgs.Companion.fromBundle(bundle);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Two instances are equal exactly when their ids match. For example, new
        // UserAchDetailListFragmentArgs(5) equals another built with 5, while the no-argument
        // instance equals one built with 0.
        return this == other || other instanceof UserAchDetailListFragmentArgs && this.categoryId == ((UserAchDetailListFragmentArgs) other).categoryId;
    }

    @Override
    public int hashCode() {
        // Long.hashCode XORs the high and low 32 bits, so an id of 5 hashes to 5. Equal ids always
        // give equal hashes, consistent with equals.
        return Long.hashCode(this.categoryId);
    }

    @Override
    @NotNull
    public String toString() {
        return "UserAchDetailListFragmentArgs(" + "categoryId=" + this.categoryId + ')';
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final UserAchDetailListFragmentArgs fromBundle(@NotNull Bundle bundle) {
            // The class loader is set before any read from the bundle.
            bundle.setClassLoader(UserAchDetailListFragmentArgs.class.getClassLoader());
            // An empty bundle yields 0 here, whereas the detail activity's intent default is -1.
            return new UserAchDetailListFragmentArgs(bundle.containsKey("categoryId") ? bundle.getLong("categoryId") : 0L);
        }
    }

}
