/*
 * Builds navigation directions for one fixed action that carries a single long argument,
 * categoryId. Callers go through Companion.toAchievementDetailList, which wraps the id in a
 * ToAchievementDetailList. The navigation component then reads getActionId and getArguments from
 * that object. Equality, hashing and toString all depend on categoryId alone.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import android.os.Bundle;

import androidx.navigation.NavDirections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AchievementDirections {

    @NotNull
    public static final Companion Companion = new Companion(null);

    public static final class ToAchievementDetailList implements NavDirections {
        public final long categoryId;

        public ToAchievementDetailList() {
            // Passes mask 1 so that the defaulting constructor substitutes 0 for categoryId.
            this(0L, 1, null);
        }

        public ToAchievementDetailList(long categoryId) {
            this.categoryId = categoryId;
        }

        public ToAchievementDetailList(long categoryId, int mask, DefaultConstructorMarker marker) {
            // Bit 0 of mask marks categoryId as omitted: mask 1 yields 0L whatever value was
            // passed, and mask 0 keeps the argument.
            this((mask & 1) != 0 ? 0L : categoryId);
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ToAchievementDetailList)) {
                return false;
            }
            return this.categoryId == ((ToAchievementDetailList) obj).categoryId;
        }

        @Override // androidx.navigation.NavDirections
        public int getActionId() {
            return 2131297977;
        }

        @Override // androidx.navigation.NavDirections
        @NotNull
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // The destination must read the value back under this same key.
            bundle.putLong("categoryId", this.categoryId);
            return bundle;
        }

        @Override
        public int hashCode() {
            // Stays consistent with equals, which also compares only categoryId.
            return Long.hashCode(this.categoryId);
        }

        @Override
        @NotNull
        public String toString() {
            return "ToAchievementDetailList(categoryId=" + this.categoryId + ")";
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final NavDirections toAchievementDetailList(long categoryId) {
            return new ToAchievementDetailList(categoryId);
        }
    }
}
