/*
 * Answers the setting route with an intent for the settings screen; the new-task flag is needed
 * because the given context need not be an activity.
 */
package unnamed

import android.content.Context
import android.content.Intent
import net.galmetec.lifeup.ui.deprecated.SettingActivity

/** lifeup://api/setting: opens the settings. */
class SettingCallableImpl : SchemeCallable {
    override val path = "setting"

    override suspend fun getResult(context: Context, param: CallParam): Intent? =
        Intent(context, SettingActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
