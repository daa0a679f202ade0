package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Returns a flow which performs the given [action] on each value of the original flow.
 */
public fun <T> Flow<T>.onEach(action: suspend (T) -> Unit): Flow<T> = object :Flow<T>{
    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<T>) {
        this@onEach.collect(object : FlowCollector<T>{

            override suspend fun emit(value: T) {
                // Runs before the value goes downstream; if action throws, the value is never
                // emitted.
                action(value)
                collector.emit(value)
            }
        })
    }
}
