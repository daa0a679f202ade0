package unnamed

import kotlinx.coroutines.internal.UndeliveredElementException

/**
 * Channel whose senders never suspend: an element that no receiver takes at once is buffered.
 */
internal open class UnlimitedChannel<E> constructor(
    onUndeliveredElement: OnUndeliveredElement<E>?
) : AbstractChannel<E>(onUndeliveredElement) {
    /**
     * The buffer never reports full, so offers never fail for lack of space and senders never
     * suspend.
     */
    final override val isBufferAlwaysEmpty: Boolean get() = true
    final override val isBufferEmpty: Boolean get() = true
    final override val isBufferAlwaysFull: Boolean get() = false
    final override val isBufferFull: Boolean get() = false

    // result is `OFFER_SUCCESS | Closed`
    override fun offerInternal(element: E): Any {
        // Repeats only when sendBuffered returns neither null nor Closed.
        while (true) {
            val result = super.offerInternal(element)
            when {
                result === OFFER_SUCCESS -> return OFFER_SUCCESS
                result === OFFER_FAILED -> { // no receiver took it, buffer the element
                    when (val sendResult = sendBuffered(element)) {
                        null -> return OFFER_SUCCESS
                        is Closed<*> -> return sendResult
                    }
                    // a receiver was queued meanwhile, retry
                }
                // A closed channel is returned to the caller rather than thrown here.
                result is Closed<*> -> return result
                else -> error("Invalid offerInternal result $result")
            }
        }
    }

    /**
     * Each failing onUndeliveredElement call gets the previous exception, so one exception
     * collects all failures. It is thrown only after every entry is handled, so one failure does
     * not skip the remaining senders.
     */
    override fun onCancelIdempotentList(list: InlineList<Send>, closed: Closed<*>) {
        var exception: UndeliveredElementException? = null
        // buffered elements go to onUndeliveredElement, other senders are resumed as closed
        @Suppress("UNCHECKED_CAST")
        fun Send.US() {
            when (this) {
                is AbstractSendChannel.SendBuffered<*> -> {
                    val ude = onUndeliveredElement
                    exception = if (ude == null) null else
                        callUndeliveredElementCatchingException(ude, element as E, exception)
                }

                else -> resumeSendClosed(closed)
            }
        }
        list.forEachReversed { it.US() }
        if (exception != null)
            throw exception!!
    }

}
