package unnamed

import android.content.Context
import android.content.Intent
import net.galmetec.lifeup.models.ShopItemModel
import net.galmetec.lifeup.models.TaskRewardModel
import java.util.Date

/**
 * lifeup://api/temporary_item?name=...[&number=1&desc=...&effects=[...]]: an item that is not sold (purchase disabled),
 * put straight into the inventory as a reward puts items there; effects as the item route reads them.
 */
class TemporaryItemCallableImpl : SchemeCallable {
    override val path = "temporary_item"

    override suspend fun getResult(context: Context, param: CallParam): Intent? {
        val number = param.int("number") ?: 1
        val item = ShopItemModel(0L, param.requireString("name"), Date(), param.string("desc").orEmpty(), "", -1, false)
            .apply { isDisablePurchase = true }
        val shop = ShopServiceImpl.getInstance()
        if (!shop.createShopItem(item, param.useEffects())) return null
        shop.grantTaskReward(TaskRewardModel().apply { shopItemModelId = item.id; amount = number }, number)
        return Intent().putExtra("id", item.id ?: 0L).putExtra("number", number)
    }
}
