/*
 * Answers the "tab" scheme call with an Intent that opens MainActivity on the main tab named by
 * the "name" parameter. The name is turned into that tab's view id, which travels in the "tab"
 * extra.
 */
package unnamed

import android.content.Context
import android.content.Intent
import net.galmetec.lifeup.R
import net.galmetec.lifeup.ui.mvp.main.MainActivity

/** lifeup://api/tab?name=todo|status|shop|achievement|me|world|statistic|feelings: opens that main tab. */
class MainTabCallableImpl : SchemeCallable {
    override val path = "tab"

    override suspend fun getResult(context: Context, param: CallParam): Intent? {
        // Any other name throws MissRequiredParamException for "name", so no intent is returned.
        // For example, "shop" gives R.id.tab_shop.
        val tab = when (param.requireString("name")) {
            "todo" -> R.id.tab_todo
            "status" -> R.id.tab_status
            "shop" -> R.id.tab_shop
            "achievement" -> R.id.tab_achievement
            "me" -> R.id.tab_me
            "world" -> R.id.tab_world
            "statistic" -> R.id.tab_statistic
            "feelings" -> R.id.tab_feelings
            else -> throw net.galmetec.lifeup.ui.mvvm.scheme.MissRequiredParamException("name")
        }
        // NEW_TASK lets the intent start from a context that is not an activity. CLEAR_TOP closes
        // the activities above a running MainActivity.
        return Intent(context, MainActivity::class.java).putExtra("tab", tab)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
}
