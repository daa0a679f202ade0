package net.galmetec.lifeup.datasource.repository

/** Of the tasks that ended in a range, how many were finished, and that share (0 when none ended). */
class CompletionStat(@JvmField val completed: Int, @JvmField val total: Int) {
    @JvmField
    val rate: Double = if (total == 0) 0.0 else completed.toDouble() / total
}
