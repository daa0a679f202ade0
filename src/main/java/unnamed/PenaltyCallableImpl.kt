package unnamed

import android.content.Context
import android.content.Intent

/** lifeup://api/penalty?type=coin|exp&number=...: takes coins or EXP, as the reward route gives them. */
class PenaltyCallableImpl : SchemeCallable {
    override val path = "penalty"

    override suspend fun getResult(context: Context, param: CallParam): Intent? =
        changeByApi(param, false)
}
