/*
 * A coroutine exception handler that reports each exception it receives in three ways: an error
 * log through L.e, a line on standard output, and a call to it1.a().c.
 */
package net.galmetec.lifeup.fragment

import kotlinx.coroutines.CoroutineExceptionHandler
import unnamed.L
import kotlin.coroutines.CoroutineContext as ag2
import unnamed.it1
import kotlin.coroutines.AbstractCoroutineContextElement as uf2

class CoroutineErrorHandler(key: ag2.c<*>) : uf2(key), CoroutineExceptionHandler {
        override fun handleException(context: ag2, exception: Throwable) {
            L.e("error: $exception")
            println("CoroutineExceptionHandler got $exception")
            it1.a().c(exception)
        }
    }
