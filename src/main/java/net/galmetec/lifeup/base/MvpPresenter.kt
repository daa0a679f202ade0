/*
 * Base presenter that keeps the attached view between attachView and detachView, a coroutine scope
 * for its work, and a handler that reports coroutine failures.
 */
package net.galmetec.lifeup.base

import android.content.Context
import androidx.annotation.StringRes

import kotlinx.coroutines.CoroutineExceptionHandler

import net.galmetec.lifeup.application.LifeUpApplication

import unnamed.az1
import unnamed.ba2
import unnamed.da1
import kotlin.coroutines.AbstractCoroutineContextElement as hr1
import kotlinx.coroutines.CoroutineScope as iy1
import unnamed.jy1
import unnamed.k02
import kotlin.coroutines.CoroutineContext as nr1
import kotlin.LazyKt as op1

abstract class MvpPresenter<V : IMvpView> : IMvpPresenter<V> {

    var mView: V? = null

    val mPresenterScope: iy1 by op1.b {
        jy1.a(
                (az1.c().G()
                        .plus(k02.b(null, 1, null)))
            )
    }

    /**
     * Keyed as a CoroutineExceptionHandler, so putting it in a coroutine context routes uncaught
     * failures here; the view message is skipped once detached, but both reporting calls still
     * run.
     */
    val handler: CoroutineExceptionHandler = object : hr1(CoroutineExceptionHandler.m),CoroutineExceptionHandler {
        override fun handleException(context: nr1, exception: Throwable) {
            mView?.showMessage("error: ${exception.message}")
            da1.a().c(exception)
            ba2.h().invoke(exception)
        }
    }

    override fun attachView(view: V) {
        mView = view
    }

    override fun detachView(retainInstance: Boolean) {
        // retainInstance is ignored, so the view is always dropped.
        mView = null
    }

    override fun getApplicationContext(): Context {
        return LifeUpApplication.getLifeUpApplication()
    }

    /**
     * Resolves through the application, so it works with no view attached.
     */
    override fun getString(@StringRes id: Int): String {
        return getApplicationContext().getString(id)
    }
}
