/*
 * Consumes flows in several ways: discarding values, running a suspending action per value,
 * forwarding into another collector, or collecting in a new coroutine of a given scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.mapLatest

suspend fun collectNothing(flow: Flow<*>) {
    flow.collect {}
}

// A new value cancels the action still running for the previous one.
@OptIn(ExperimentalCoroutinesApi::class)
suspend fun <T> transformAndCollect(flow: Flow<T>, action: suspend (T) -> Unit) {
    // buffer(0) makes the mapped flow's channel rendezvous, and the no-argument collect discards
    // the Unit results.
    flow.mapLatest(action)
        .buffer(0)
        .collect()
}

suspend fun <T> collectInto(collector: FlowCollector<T>, flow: Flow<T>) {
    collector.emitAll(flow)
}

fun <T> launchCollecting(flow: Flow<T>, scope: CoroutineScope): Job {
    // Cancelling the returned Job stops the collection.
    return scope.launch {
        flow.collect()
    }
}
