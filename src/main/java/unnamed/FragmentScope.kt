package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope

/** The coroutine scope of a fragment: its lifecycle's, cancelled when the fragment is destroyed. */
val Fragment.fragmentScope: LifecycleCoroutineScope
    get() = lifecycleScope
