package unnamed

import net.galmetec.lifeup.models.ShopItemModel

/** A row of the countdown items sheet (LeftCountDownBottomDialog): the shop item whose countdown a tap starts. */
class CountdownItem(val data: ShopItemModel)
