package unnamed

import android.app.Dialog

/** Sets up a dialog that may be missing (no context) and shows it; a missing one is skipped. */
fun <T : Dialog> T?.safeApply(setup: (T) -> kotlin.Unit) {
    this ?: return
    setup(this)
    show()
}
