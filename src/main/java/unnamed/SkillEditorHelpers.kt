package unnamed

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.getInputField
import net.galmetec.lifeup.base.MvvmFragment

/** An input dialog's field: its prefilled text selected, so typing replaces it. */
object DialogSetup {
    fun configure(dialog: MaterialDialog) {
        dialog.getInputField().selectAll()
    }
}

/** Hides the floating button while the list is scrolled down and shows it again on scrolling up. */
class FabScrollBehavior(private val view: View) : GestureDetector.SimpleOnGestureListener() {
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        if (distanceY > 0) view.hide() else if (distanceY < 0) view.show()
        return false
    }
}

/** A vertical list with its adapter. */
object RecyclerViewSetup {
    fun setup(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
    }
}

/** Shows the skill editor's messages (such as the limit of own skills) to the user. */
object SkillMessageHelper {
    fun show(fragment: MvvmFragment, msgRes: Int, message: String) {
        fragment.showMessage(message, msgRes == 2)
    }
}

/** The theme's primary colour. */
fun getThemeColor(fragment: Fragment): Int = AppUtils.getPrimaryColor(fragment.requireContext())
