package net.galmetec.lifeup.ui.deprecated

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import unnamed.ActivityResultDispatcher
import unnamed.ActivityResultListener2
import unnamed.ErrorHandler
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A page of the settings screen: inflates getLayoutId() as rootView (or its view binding, when the
 * page hands in the binding's inflate), then lets the page set up its views. The settings activity
 * (SettingActivityListener) swaps the pages. Activity results reach the registered listeners (a
 * page's PhotoSelector).
 */
abstract class BaseSettingFragment<VB : ViewBinding>(
    private val bindingInflater: ((LayoutInflater) -> VB)? = null,
) : Fragment(), ActivityResultDispatcher, ErrorHandler {

    /** The page's view binding while it has a view, when the page hands in its inflate. */
    var viewBinding: VB? = null
        private set

    private val listeners = CopyOnWriteArrayList<ActivityResultListener2>()

    lateinit var rootView: View

    /** The context of the activity that shows this page. */
    val hostContext: Context
        get() = requireContext()

    @LayoutRes
    abstract fun getLayoutId(): Int

    open fun setupViews() {}

    open fun initViews() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = bindingInflater?.invoke(inflater)
        rootView = viewBinding?.root ?: inflater.inflate(getLayoutId(), container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    override fun addListener(listener: ActivityResultListener2) {
        listeners.addIfAbsent(listener)
    }

    override fun removeListener(listener: ActivityResultListener2) {
        listeners.remove(listener)
    }

    override fun startActivityForResult2(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        listeners.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun showMessage(message: String, isLong: Boolean) {
        Toast.makeText(hostContext, message, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    override fun showMessageRes(@StringRes resId: Int, isLong: Boolean) {
        showMessage(getString(resId), isLong)
    }

    /** The settings activity: shows a child page over the current one, pops it, or rebuilds itself. */
    interface SettingActivityListener : Host {
        fun recreateActivity()

        fun popFragment()

        fun showChildFragment(childrenFragment: Fragment)

        override fun navigateUp() = popFragment()
    }

    /** The activity that shows the page: back from the page. */
    interface Host {
        fun navigateUp()
    }
}
