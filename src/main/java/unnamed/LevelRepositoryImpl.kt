/*
 * Stores level ranges through LitePal, ordered by levelStart. replaceLevel splits overlapping
 * ranges around a new one in memory, and saveLevels makes the stored rows match a list and then
 * rebuilds the level table.
 */
package unnamed

import net.galmetec.lifeup.models.LevelModel
import org.litepal.LitePal

object LevelRepositoryImpl : LevelRepository {
    override fun loadLevels(): List<LevelModel> = LitePal.order("levelStart").find(LevelModel::class.java)

    override fun getLevels(start: Int, size: Int): List<LevelModel> =
        LitePal.order("levelStart").offset(start).limit(size).find(LevelModel::class.java)

    override fun getLevel(id: Long): LevelModel? = LitePal.find(LevelModel::class.java, id)

    /**
     * Example: ranges 1–10 and 11–20 with a new range of 5–12 give 1–4, 5–12 and 13–20.
     */
    override fun replaceLevel(levels: List<LevelModel>, level: LevelModel): List<LevelModel> {
        val rest = levels.flatMap {
            when {
                // Ranges that do not touch the new one are kept as they are.
                it.levelEnd < level.levelStart || it.levelStart > level.levelEnd -> listOf(it)
                else -> listOfNotNull(
                    it.copy(levelEnd = level.levelStart - 1).takeIf { part -> part.levelStart <= part.levelEnd },
                    it.copy(id = null, levelStart = level.levelEnd + 1).takeIf { part -> part.levelStart <= part.levelEnd }
                )
            }
        }
        return (rest + level).sortedBy { it.levelStart }
    }

    override fun saveLevels(levels: List<LevelModel>) {
        val kept = levels.mapNotNull { it.id }.toSet()
        // Stored rows whose id is missing from the list are deleted first.
        loadLevels().filter { it.id !in kept }.forEach { it.delete() }
        levels.forEach { level ->
            level.id?.takeIf { !level.isSaved }?.let { level.assignBaseObjId(it) }
            level.save()
        }
        // The level table is rebuilt from the saved ranges.
        AttributeLevelProvider.getInstance().refresh()
    }
}
