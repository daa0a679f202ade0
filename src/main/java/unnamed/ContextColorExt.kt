package unnamed

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Kotlin call forms of a colour resource and of the theme's accent colour (AppUtils). */

fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Context.getAccentColor(): Int = AppUtils.getAccentColor(this)
