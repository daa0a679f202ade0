package net.galmetec.lifeup.models.shop

import androidx.annotation.Keep

/**
 * 商品的附加信息，以 JSON 存在 ShopItemModel.extraInfo 中
 */
@Keep
class ShopExtraInfo {
    /** The item's own title colour; null keeps the default one. */
    var customTitleColor: Int? = null

    /** The inventory runs the item's effects at once when it has no description, without a dialog. */
    var autoUse: Boolean = false
}
