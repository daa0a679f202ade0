/*
 * Maps a priority number to a label string taken from the running application's resources, through
 * a companion object.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import net.galmetec.lifeup.application.LifeUpApplication;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LabelProvider {

    @NotNull
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        @Nullable
        public final String getLabel(int priority) {
            String label;
            // Only priorities 0, 1 and 2 get a label, and every other value, negative ones
            // included, falls through to null. For example, 1 gives the second resource string and
            // 5 gives null.
            if (priority != 0) {
                if (priority != 1) {
                    if (priority != 2) {
                        label = null;

                    } else {
                        // The application instance must already exist when this runs, because each
                        // label is read from it at call time and not cached.
                        label = LifeUpApplication.Companion.getLifeUpApplication().getString(2131887634);
                    }

                } else {
                    label = LifeUpApplication.Companion.getLifeUpApplication().getString(2131887325);
                }

            } else {
                label = LifeUpApplication.Companion.getLifeUpApplication().getString(2131887018);
            }
            return label;
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
