package unnamed

import android.content.Context
import com.google.android.material.theme.overlay.MaterialThemeOverlay

/** A context for a view made in code, with the theme's Material overlay for that style attribute. */
object ThemeContextUtils {
    fun wrapContext(context: Context, defStyleAttr: Int): Context =
        MaterialThemeOverlay.wrap(context, null, defStyleAttr, 0)
}
