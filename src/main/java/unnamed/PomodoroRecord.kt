package unnamed

import net.galmetec.lifeup.models.TomatoModel

/** One row of the pomodoro record list: a focus session and the content of its task ("" without one). */
data class PomodoroRecord(val tomatoModel: TomatoModel?, val taskContent: String)
