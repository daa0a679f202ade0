package unnamed

import android.content.Context
import android.content.Intent
import net.galmetec.lifeup.ui.mvvm.scheme.MissRequiredParamException
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl
import net.galmetec.lifeup.models.InventoryModel
import net.galmetec.lifeup.models.ShopItemModel
import net.galmetec.lifeup.models.TaskRewardModel
import org.litepal.LitePal
import java.util.Date

/**
 * lifeup://api/reward?type=coin|exp|item&number=...[&content=...&skills=1,2&item_id=...]: gives coins, EXP
 * to the skills named (the attributes named by attrs=strength,learning when no skill is), or items.
 */
class RewardCallableImpl : SchemeCallable {
    override val path = "reward"

    override suspend fun getResult(context: Context, param: CallParam): Intent? =
        changeByApi(param, true)
}

/** Reward and penalty: the coin or EXP change through the shop and skill services, as a task's finish does. */
internal suspend fun changeByApi(param: CallParam, gain: Boolean): Intent? {
    val type = param.requireString("type")
    val number = param.requireLong("number")
    val content = param.string("content") ?: type
    when (type) {
        "coin" -> if (gain) ShopServiceImpl.getInstance().increaseCoinNumber(number, content, 0, null)
        else ShopServiceImpl.getInstance().decreaseCoinNumber(number, content, 0, null)
        "exp" -> {
            val skills = param.string("skills")?.split(',')?.mapNotNull { it.trim().toLongOrNull() }.orEmpty()
            val attrs = param.string("attrs")?.split(',')?.map { it.trim() } ?: listOf("strength")
            if (skills.isNotEmpty()) {
                if (gain) AppSettingsHolder.skillRepository.increaseMultiExperience(skills, number.toInt(), content, 0, null)
                else AppSettingsHolder.skillRepository.decreaseMultiExperience(skills, number.toInt(), content, 0, null)
            } else if (gain) AttributeServiceImpl.getInstance().addAttributesExp(attrs, number.toInt(), content, 0, null)
            else AttributeServiceImpl.getInstance().reduceAttributesExp(attrs, number.toInt(), content, 0, null)
        }
        "item" -> {
            val reward = TaskRewardModel().apply { shopItemModelId = param.requireLong("item_id"); amount = number.toInt() }
            if (gain) {
                val item = LitePal.find(ShopItemModel::class.java, reward.shopItemModelId!!, true) ?: return null
                // the first of an item in the inventory gets its row, as a purchase makes it
                if (item.inventoryModel == null) item.inventoryModel = InventoryModel(item, Date(), Date(), 0).also { it.save(); item.save() }
                ShopServiceImpl.getInstance().grantTaskReward(reward, reward.amount)
            } else ShopServiceImpl.getInstance().takeBackTaskReward(reward, reward.amount)
        }
        else -> throw MissRequiredParamException("type")
    }
    return Intent().putExtra("type", type).putExtra("number", number)
}
