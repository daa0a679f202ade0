package unnamed

import net.galmetec.lifeup.models.AttributeLevelModel
import org.litepal.LitePal

/**
 * Levels from the level table (AttributeLevelModel: level levelNum spans [startExpValue,
 * endExpValue)). EXP past the last stored level stays at that level; with no table, level 1.
 */
class AttributeLevelProviderImpl private constructor() : AttributeLevelProvider {
    private var levels: List<AttributeLevelModel>? = null

    private fun levels() = levels ?: LitePal.order("startExpValue").find(AttributeLevelModel::class.java).also { levels = it }

    override fun getLevelValue(i: Int): Int = getLevelModel(i).levelNum

    override fun getLevelModel(i: Int): AttributeLevelModel =
        levels().lastOrNull { it.startExpValue <= i } ?: AttributeLevelModel(1, 0, Int.MAX_VALUE)

    override fun refresh() {
        levels = null
    }

    companion object {
        private val instance by lazy { AttributeLevelProviderImpl() }

        @JvmStatic
        fun getInstance(): AttributeLevelProvider = instance
    }
}
