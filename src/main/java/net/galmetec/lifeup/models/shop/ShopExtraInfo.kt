package net.galmetec.lifeup.models.shop

import androidx.annotation.Keep

/**
 * 商品的附加信息，以 JSON 存在 ShopItemModel.extraInfo 中
 */
@Keep
class ShopExtraInfo
