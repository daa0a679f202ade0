package unnamed

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import net.galmetec.lifeup.R

/** The "reward gained" dialog: the experience and coins just granted, one line each. */
object RewardDialogs {

    /**
     * Null when neither the experience nor the coins are positive, so there is nothing to show.
     * [relatedAttribute] names the attributes that got the experience.
     */
    fun createRewardDialog(
        context: Context,
        exp: Int = 0,
        relatedAttribute: List<String>? = null,
        coinNum: Int = 0
    ): MaterialDialog? {
        val lines = ArrayList<String>()
        if (exp > 0) {
            lines.add(context.getString(R.string.effect_desc_in_exp, exp, relatedAttribute.orEmpty().joinToString()))
        }
        if (coinNum > 0) {
            lines.add(context.getString(R.string.effect_desc_in_coins, coinNum))
        }
        if (lines.isEmpty()) return null
        return MaterialDialog(context)
            .title(R.string.dialog_gained_reward)
            .message(text = lines.joinToString("\n"))
            .positiveButton(R.string.btn_ok)
    }
}
