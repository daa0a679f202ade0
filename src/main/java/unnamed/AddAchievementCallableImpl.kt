/*
 * Turns the scheme call's parameters into a new user achievement. The name and category are
 * required, and the conditions and reward item come as optional JSON that Gson decodes. Each
 * condition is copied into an UnlockConditionModel, and
 * AddUserAchievementPresenter.createAchievement saves the lot.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import net.galmetec.lifeup.models.achievement.UnlockConditionModel
import net.galmetec.lifeup.ui.mvvm.scheme.data.ShopItemRewardForAPI
import net.galmetec.lifeup.ui.mvvm.scheme.data.UnlockCondition

/**
 * lifeup://api/add_achievement?name=...&category_id=...[&desc=...&coin=...&exp=...
 * &conditions_json=[{"type":..,"related_id":..,"target":..}]&item_json={"item_id":..,"amount":..}]:
 * saves the achievement as the achievement editor does.
 */
class AddAchievementCallableImpl : SchemeCallable {
    override val path = "add_achievement"

    override suspend fun getResult(context: Context, param: CallParam): Intent? {
        val name = param.requireString("name")
        val categoryId = param.requireLong("category_id")
        val conditions: List<UnlockCondition> = param.string("conditions_json")?.let {
            // The TypeToken subclass keeps the List<UnlockCondition> element type for Gson;
            // orEmpty turns a missing parameter or a JSON null into no conditions.
            Gson().fromJson<List<UnlockCondition>>(it, object : TypeToken<List<UnlockCondition>>() {}.type)
        }.orEmpty()
        val item = param.string("item_json")?.let { Gson().fromJson(it, ShopItemRewardForAPI::class.java) }
        val models = conditions.map { c ->
            UnlockConditionModel().apply {
                conditionType = c.type
                // A condition without related_id or target gets 0 for it.
                relatedId = c.relatedId ?: 0L
                targetValues = c.target ?: 0
            }
        }
        // Without item_json the reward item id is 0 and its amount 1; coin and exp default to 0
        // when absent.
        AddUserAchievementPresenter().createAchievement(
            categoryId, "", name, param.string("desc").orEmpty(), param.long("coin") ?: 0L, null,
            models.toMutableList(), item?.itemId ?: 0L, item?.amount ?: 1, Pair(null, param.int("exp") ?: 0), null
        )
        return Intent().putExtra("name", name)
    }
}
