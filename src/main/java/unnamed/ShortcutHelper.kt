package unnamed

import android.content.Context
import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import net.galmetec.lifeup.R
import net.galmetec.lifeup.activities.TransitActivity

/** The launcher's shortcut to add a task (through TransitActivity, as the quick-add notification). */
object ShortcutHelper {
    fun refresh(context: Context) {
        val intent = Intent(context, TransitActivity::class.java).setAction(Intent.ACTION_VIEW)
        val shortcut = ShortcutInfoCompat.Builder(context, "quick_add")
            .setShortLabel(context.getString(R.string.notification_quick_add_title))
            .setIcon(IconCompat.createWithResource(context, R.drawable.ic_launcher_notifaction))
            .setIntent(intent)
            .build()
        ShortcutManagerCompat.setDynamicShortcuts(context, listOf(shortcut))
    }
}
