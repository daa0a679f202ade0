package unnamed

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import net.galmetec.lifeup.R

/** The custom page's membership entry (members only reach it): tells that the membership is on. */
class MembershipDialog(private val context: Context, private val owner: LifecycleOwner?) {
    fun show() {
        MaterialDialog(context).show {
            title(R.string.vip)
            message(R.string.vip_version)
            positiveButton(R.string.btn_yes)
            lifecycleOwner(owner)
        }
    }
}
