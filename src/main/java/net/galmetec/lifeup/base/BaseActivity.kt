package net.galmetec.lifeup.base

import android.os.Bundle
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the plain activities: sets the content from getLayoutId() when it is not 0, then runs
 * loadTask(); shows short messages as toasts.
 */
abstract class BaseActivity : AppCompatActivity() {

    @LayoutRes
    open fun getLayoutId(): Int = 0

    /** Runs at the end of onCreate, once the content is set. */
    open fun loadTask() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutId = getLayoutId()
        if (layoutId != 0) {
            setContentView(layoutId)
        }
        loadTask()
    }

    @JvmOverloads
    open fun showMessage(message: String, isLong: Boolean = false) {
        Toast.makeText(this, message, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    @JvmOverloads
    open fun showMessageRes(@StringRes resId: Int, isLong: Boolean = false) {
        showMessage(getString(resId), isLong)
    }
}
