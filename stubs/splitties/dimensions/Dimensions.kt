// Stand-in for Splitties' dimensions module (not on Maven Central): dp values in pixels.
package splitties.dimensions

import android.view.View

/** [value] dp in whole pixels for this view's display. */
fun View.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
