package unnamed

import net.galmetec.lifeup.models.AttributeLevelModel

/**
 * The level table (AttributeLevelModel: level levelNum spans [startExpValue, endExpValue)), built
 * from the user's level ranges (LevelRepository) one level after another from 0 EXP. EXP past the
 * last level stays at that level; with no ranges, level 1.
 */
class AttributeLevelProviderImpl private constructor() : AttributeLevelProvider {
    private var levels: List<AttributeLevelModel>? = null

    private fun levels() = levels ?: buildLevels().also { levels = it }

    private fun buildLevels(): List<AttributeLevelModel> {
        var start = 0
        return LevelRepositoryImpl.loadLevels().flatMap { range ->
            (range.levelStart..range.levelEnd).map {
                AttributeLevelModel(it, start, start + range.perLevelExp).also { level -> start = level.endExpValue }
            }
        }
    }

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
