package net.galmetec.lifeup.datasource.service.goodseffect

import androidx.annotation.Keep

/** The countdown effect of a shop item, read from the JSON in GoodsEffectModel.relatedInfos. */
@Keep
class CountdownEffectInfo
