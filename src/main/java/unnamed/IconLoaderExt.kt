package unnamed

import android.widget.ImageView

/** Shows the coin icon: the user's own coin picture when one is stored, else the built-in one. */
fun ImageView.loadLocalIconView(isDefaultImageResource: Boolean = false) =
    IconLoader.loadLocalIconView(this, isDefaultImageResource)
