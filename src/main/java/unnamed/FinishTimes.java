/*
 * Immutable value pairing a list of calendar marks with a long lastTime. equals and hashCode both
 * use exactly these two fields, so instances work as map keys and compare by content.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;


import net.galmetec.lifeup.view.markcalendar.MarkCalendarView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FinishTimes {

    @NotNull
    public final List<MarkCalendarView.Mark> list;

    public final long lastTime;

    public FinishTimes(@NotNull List<? extends MarkCalendarView.Mark> list, long lastTime) {
        // The unchecked cast stores the caller's list itself, not a copy, so later changes the
        // caller makes to that list show through here.
        this.list = (List<MarkCalendarView.Mark>) list;
        this.lastTime = lastTime;
    }

    public final long getLastTime() {
        return this.lastTime;
    }

    @NotNull
    public final List<MarkCalendarView.Mark> getList() {
        return this.list;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FinishTimes)) {
            return false;
        }
        FinishTimes finishTimes = (FinishTimes) other;
        // Intrinsics.areEqual is a null-tolerant equals; lists then compare element by element
        // under List.equals.
        if (!Intrinsics.areEqual(this.list, finishTimes.list)) {
            return false;
        }
        return this.lastTime == finishTimes.lastTime;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields that equals compares, so equal instances hash alike; e.g. a
        // list hash of 2 and lastTime 5 give 5 + 2 * 31 = 67.
        return Long.hashCode(this.lastTime) + (this.list.hashCode() * 31);
    }

    @Override
    @NotNull
    public String toString() {
        return "FinishTimesBean(list=" + this.list + ", lastTime=" + this.lastTime + ')';
    }
}
