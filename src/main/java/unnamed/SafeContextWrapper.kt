/*
 * Wraps a context so that the window service it hands out logs and drops BadTokenException from
 * addView instead of throwing it, while every other window call goes straight to the real window
 * manager. The layout inflater is cloned into this wrapper, so views it inflates carry this
 * context and reach the same guarded window manager through getSystemService. Both objects are
 * built once per wrapper, on first use.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * Context wrapper whose WindowManager ignores BadTokenException when views are added,
 * so toasts shown with a stale token do not crash the app.
 */
class SafeContextWrapper(ctx: Context) : ContextWrapper(ctx) {

    /**
     * LazyThreadSafetyMode.NONE takes no lock, so two threads reaching this at the same moment
     * could each build their own wrapper.
     */
    private val windowManagerLazy = lazy(LazyThreadSafetyMode.NONE) {
        SafeWindowManager(
            baseContext.getSystemService(Context.WINDOW_SERVICE)
                    as WindowManager)
    }

    private val layoutInflaterLazy = lazy(LazyThreadSafetyMode.NONE) {
        (baseContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .cloneInContext(this)
    }

    /** Layout inflater bound to this wrapper. */
    fun getLayoutInflater(): LayoutInflater {
        return layoutInflaterLazy.value
    }

    /** Window manager that swallows BadTokenException on addView. */
    fun getWindowManager(): SafeWindowManager {
        return windowManagerLazy.value
    }

    class SafeWindowManager(private val delegate: WindowManager) : WindowManager {
        override fun getDefaultDisplay() = delegate.defaultDisplay

        override fun removeViewImmediate(view: View?) = delegate.removeViewImmediate(view)

        override fun updateViewLayout(view: View?, params: ViewGroup.LayoutParams?) =
                delegate.updateViewLayout(view, params)

        override fun removeView(view: View?) = delegate.removeView(view)

        @SuppressLint("LogNotTimber")
        override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
            try {
                delegate.addView(view, params)
            } catch (e: WindowManager.BadTokenException) {
                // The view is simply not shown, and the caller gets neither an exception nor a
                // result that tells it so.
                Log.e("SafeToast", "Couldn't add Toast to WindowManager", e)
            }
        }
    }

    override fun getSystemService(name: String): Any? {
        return when (name) {
            Context.LAYOUT_INFLATER_SERVICE -> getLayoutInflater()
            Context.WINDOW_SERVICE -> getWindowManager()
            else -> super.getSystemService(name)
        }
    }

    /**
     * Each call builds a new wrapper around the base's application context, so code that asks for
     * the app context still gets the guarded window manager.
     */
    override fun getApplicationContext(): Context {
        val applicationContext: Context = baseContext.applicationContext
        return SafeContextWrapper(applicationContext)
    }
}
