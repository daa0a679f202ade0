/*
 * Defines a closed set of states: Stop and Start are stateless markers with shared INSTANCE
 * values, and Timed carries a Date.
 */
package unnamed;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public abstract class TimedState {
    public TimedState() {}

    public static final class Stop extends TimedState {
        @NotNull
        public static final Stop INSTANCE = new Stop();

        public Stop() {
            super();
        }
    }

    public static final class Start extends TimedState {
        @NotNull
        public static final Start INSTANCE = new Start();

        public Start() {
            super();
        }
    }

    public static final class Timed extends TimedState {
        @NotNull
        public final Date time;

        public Timed(@NotNull Date time) {
            super();
            // Keeps the caller's Date object itself, so later changes to it show through getTime.
            this.time = time;
        }

        @NotNull
        public final Date getTime() {
            return time;
        }
    }
}
