package net.galmetec.lifeup.ui.deprecated

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/**
 * A page of the settings screen: inflates getLayoutId() as rootView, then lets the page set up its
 * views. The settings activity (SettingActivityListener) swaps the pages.
 */
abstract class BaseSettingFragment : Fragment() {

    lateinit var rootView: View

    /** The context of the activity that shows this page. */
    val hostContext: Context
        get() = requireContext()

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun setupViews()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(getLayoutId(), container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    fun showMessage(message: String, isLong: Boolean = false) {
        Toast.makeText(hostContext, message, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    fun showMessageRes(@StringRes resId: Int, isLong: Boolean = false) {
        showMessage(getString(resId), isLong)
    }

    /** The settings activity: shows a child page over the current one, pops it, or rebuilds itself. */
    interface SettingActivityListener {
        fun recreateActivity()

        fun popFragment()

        fun showChildFragment(childrenFragment: Fragment)
    }
}
