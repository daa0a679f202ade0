package unnamed

import android.content.res.Resources

/** Converts density-independent pixels to pixels of the device's screen. */
class DensityUtils {
    companion object {
        @JvmStatic
        fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

        @JvmStatic
        fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())

        @JvmStatic
        fun dp2px(dp: Float): Int = dpToPx(dp)
    }
}

/** This many dp in pixels of the device's screen. */
val Int.dp: Int
    get() = DensityUtils.dpToPx(this)
