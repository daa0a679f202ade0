package unnamed

import com.chad.library.adapter.base.entity.SectionEntity
import net.galmetec.lifeup.models.CoinModel

/** A row of the coin history: a day's header, or one coin record of that day. */
class CoinSection : SectionEntity<CoinModel> {
    constructor(header: String) : super(true, header)
    constructor(coinModel: CoinModel) : super(coinModel)

    val coinModel: CoinModel? get() = t
}
