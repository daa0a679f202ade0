package unnamed

import java.util.Date

/** A new deadline for tasks: the end of a preset day, or a picked date. */
sealed class DeadlineUpdate {
    class Preset(val preset: DefaultDate) : DeadlineUpdate()

    class Custom(val date: Date) : DeadlineUpdate()
}
