package unnamed

/**
 * Registers the start-up's idle work: each block queues its one-shot idle handlers (or starts the
 * task runner) when it is handed in, on every start.
 */
object IdleScheduler {
    fun addIdleCheck(block: () -> kotlin.Unit) = block()

    fun addIdleInit(block: () -> kotlin.Unit) = block()

    fun addInitTasks(block: () -> kotlin.Unit) = block()
}
