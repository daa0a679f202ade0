package net.galmetec.lifeup.base

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ActivityHelper {
    /** The activity that the context is or wraps, or null. */
    @JvmStatic
    fun findActivity(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }
}
