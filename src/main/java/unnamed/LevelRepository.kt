package unnamed

import net.galmetec.lifeup.models.LevelModel

/**
 * The user's level ranges (LevelModel: levels levelStart to levelEnd, perLevelExp EXP each), from
 * which AttributeLevelProvider builds the level table.
 */
interface LevelRepository {
    /** The ranges by their first level. */
    fun loadLevels(): List<LevelModel>

    fun getLevel(id: Long): LevelModel?

    /** [levels] with [level] put in: the parts of other ranges that [level] covers are cut away. */
    fun replaceLevel(levels: List<LevelModel>, level: LevelModel): List<LevelModel>

    /** Stores [levels] as the whole list of ranges. */
    fun saveLevels(levels: List<LevelModel>)

    /** [size] ranges from the [start]-th, by their first level. */
    fun getLevels(start: Int, size: Int): List<LevelModel>

    val allLevels: List<LevelModel>
        get() = loadLevels()

    /** Deletes the ranges of these ids. */
    suspend fun delete(ids: List<Long>) = saveLevels(loadLevels().filter { it.id !in ids })
}
