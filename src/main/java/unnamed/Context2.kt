/*
 * Defines a keyed context in which every Element is a one-entry context matching only its own key,
 * and plus merges contexts so that each key appears at most once.
 */
package unnamed

interface Context2 {
    operator fun <E : Element> get(key: Key<E>): E?

    fun <R> fold(initial: R, operation: (R, Element) -> R): R

    operator fun plus(context: Context2): Context2 =
        if (context === EmptyContext) this else context.fold(this) { acc, element ->
            val removed = acc.minusKey(element.key)
            if (removed === EmptyContext) element else {
                // keep the interceptor last in the context
                val interceptor = removed[ContinuationInterceptor]
                if (interceptor == null) CombinedContext(removed, element) else {
                    val left = removed.minusKey(ContinuationInterceptor)
                    if (left === EmptyContext) CombinedContext(element, interceptor) else
                        CombinedContext(CombinedContext(left, element), interceptor)
                }
            }
        }

    fun minusKey(key: Key<*>): Context2

    interface Key<E : Element>

    interface Element : Context2 {
        val key: Key<*>


        override operator fun <E : Element> get(key: Key<E>): E? =
            @Suppress("UNCHECKED_CAST")
            if (this.key == key) this as E else null

        override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
            operation(initial, this)

        override fun minusKey(key: Key<*>): Context2 =
            if (this.key == key) EmptyContext else this
    }
}
