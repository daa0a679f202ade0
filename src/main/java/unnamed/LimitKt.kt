/*
 * Adds a dropWhile operator to Flow: leading values are skipped while the predicate holds, then
 * the first failing value and everything after it pass downstream.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

fun <T> Flow<T>.dropWhile(predicate: suspend (T) -> Boolean): Flow<T> =
    object : Flow<T> {
        override suspend fun collect(collector: FlowCollector<T>) {
            // Once set, the predicate is never called again, so a later match is still emitted.
            var matched = false

            this@dropWhile.collect { value ->
                if (matched) {
                    collector.emit(value)
                } else if (!predicate(value)) {
                    matched = true
                    collector.emit(value)
                }
            }
        }
    }
