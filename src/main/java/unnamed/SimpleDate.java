/*
 * Value class pairing a nullable Date with an ignoreTime flag. Equality, hash and text form all
 * come from both fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SimpleDate {
    public final boolean ignoreTime;
    /**
     * Holds the caller's Date object itself, so mutating that Date later changes equals and
     * hashCode.
     */
    @Nullable
    public final Date date;

    @Nullable
    public final Date getDate() {
        return this.date;
    }

    public final boolean isIgnoreTime() {
        return this.ignoreTime;
    }

    /**
     * A single-argument construction sets ignoreTime to true.
     */
    public SimpleDate(@Nullable Date date) {
        this(date, true);
    }

    public SimpleDate(@Nullable Date date, boolean ignoreTime) {
        this.date = date;
        this.ignoreTime = ignoreTime;
    }

    /**
     * Kotlin default-argument bridge. When bit 2 of mask is set, the ignoreTime argument is
     * replaced by true; for example, mask 2 with false still stores true.
     */
    public SimpleDate(Date date, boolean ignoreTime, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(date, (mask & 2) != 0 ? true : ignoreTime);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SimpleDate)) {
            return false;
        }
        SimpleDate simpleDate = (SimpleDate) obj;
        // areEqual treats two null dates as equal, so two instances holding null dates are equal
        // when their flags match.
        if (!Intrinsics.areEqual(this.date, simpleDate.date) || this.ignoreTime != simpleDate.ignoreTime) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Date date = this.date;
        int hashCode = date == null ? 0 : date.hashCode();
        // Date hash times 31, plus 1 when ignoreTime is true. For example, a null date with true
        // hashes to 1.
        int result = hashCode * 31;
        boolean ignore = this.ignoreTime;
        int ignoreHash = ignore ? 1 : 0;
        if (ignoreHash != 0) {
            ignoreHash = 1;
        }
        return result + ignoreHash;
    }

    @Override
    @NotNull
    public String toString() {
        return "SimpleDate(date=" + this.date + ", isIgnoreTime=" + this.ignoreTime + ')';
    }
}
