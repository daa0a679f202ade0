package unnamed

import android.view.View

/** The view helpers of ViewUtils in a plain static form. */
object ViewExtensions {
    fun gone(view: View) = view.gone()
}
