package net.galmetec.lifeup.base

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import net.galmetec.lifeup.ui.mvp.login.LoginActivity
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.ActivityResultDispatcher
import unnamed.ActivityResultListener2

/**
 * Base of the plain activities: sets the content from getLayoutId() when it is not 0, then runs
 * loadTask(); shows short messages as toasts; hands activity results on to its listeners (the
 * dialogs that it hosts).
 */
abstract class BaseActivity : AppCompatActivity(), ActivityResultDispatcher {

    private val resultListeners = CopyOnWriteArrayList<ActivityResultListener2>()

    override fun addListener(listener: ActivityResultListener2) {
        resultListeners.addIfAbsent(listener)
    }

    override fun removeListener(listener: ActivityResultListener2) {
        resultListeners.remove(listener)
    }

    override fun startActivityForResult2(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        resultListeners.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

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

    /** Sign-in asked from a prompt: opens the sign-in screen, whose QQ (Tencent) sign-in the prompt offers. */
    fun tencentLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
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
