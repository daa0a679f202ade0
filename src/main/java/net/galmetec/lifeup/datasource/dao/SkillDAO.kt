/*
 * Reads and writes SkillModel rows through LitePal, running each suspend method on the context
 * from DbCoroutines.dbContext(). Deletion is soft: a row's isDel is set to 1 rather than removed,
 * and most queries filter on isDel while some also split rows by whether type is 0. The single
 * shared instance comes from getInstance().
 */
package net.galmetec.lifeup.datasource.dao

import android.content.ContentValues
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.models.skill.SkillModel
import org.litepal.LitePal
import org.litepal.extension.find
import unnamed.AppLogger
import unnamed.DbCoroutines

class SkillDAO private constructor() : SkillDataSource {
    override suspend fun get(id: Long, allowSoftDelete: Boolean): SkillModel? = withContext(DbCoroutines.dbContext()) {
        // Returns null when no row has this id, and also for a soft-deleted row unless
        // allowSoftDelete is true.
        LitePal.find<SkillModel>(id)?.takeIf { allowSoftDelete || it.isDel != 1 }
    }
    suspend fun countNormalType(): Int = withContext(DbCoroutines.dbContext()) {
        LitePal.where("type == 0 and isDel = 0").count(SkillModel::class.java)
    }

    suspend fun countNotNormalType(): Int = withContext(DbCoroutines.dbContext()) {
        // Unlike countNormalType, this count includes soft-deleted rows.
        LitePal.where("type != 0").count(SkillModel::class.java)
    }
    /**
     * Not a suspend function, so the query runs on the caller's thread.
     */
    fun findLastByType(typeId: Int): SkillModel? {
        return LitePal
            .where("type = ?", typeId.toString())
            .findLast(SkillModel::class.java)
    }

    suspend fun listAll(): List<SkillModel> = withContext(DbCoroutines.dbContext()) {
        LitePal.where("isDel = 0").order("orderInCategory asc").find<SkillModel>()
    }

    suspend fun listAllAndHidden(): List<SkillModel> = withContext(DbCoroutines.dbContext()) {
        // Soft-deleted rows whose type is not 0 are still listed; soft-deleted type-0 rows are
        // not.
        LitePal.where("isDel = 0 or (isDel = 1 and type != 0)").order("orderInCategory asc").find<SkillModel>()
    }

    suspend fun save(skillModel: SkillModel): Result<Unit> = withContext(DbCoroutines.dbContext()) {
        // Exceptions from saveThrows become Result.failure instead of propagating.
        runCatching { skillModel.saveThrows() }
    }

    suspend fun saveAll(skillModels: List<SkillModel>): Boolean = withContext(DbCoroutines.dbContext()) {
        LitePal.saveAll(skillModels)
    }

    suspend fun setOrderInCategory(id: Long, orderInCategory: Int) {
        withContext(DbCoroutines.dbContext()) {
            AppLogger.i("SkillDAO", "setOrderInCategory [id] = $id [order] = $orderInCategory")
            val updateValues = ContentValues(1).apply {
                put("orderInCategory", orderInCategory)
            }
            // Writes only this one column, for the row with this id.
            LitePal.update(SkillModel::class.java, updateValues, id)
        }
    }

    /** Saves the given order: orders step by 10 from 10, so the third skill gets 30. */
    suspend fun saveCustomSort(skills: List<SkillModel>) {
        // A skill with a null id is skipped but still uses up its index, so a gap is left in the
        // numbering.
        skills.forEachIndexed { index, skill -> skill.id?.let { setOrderInCategory(it, 10 * (index + 1)) } }
    }

    suspend fun softDelete(id: Long): Boolean? = withContext(DbCoroutines.dbContext()) {
        // Yields null when no row exists, otherwise the result of save().
        LitePal.find<SkillModel>(id)?.run {
            isDel = 1
            save()
        }
    }

    companion object {
        fun getInstance(): SkillDAO = SingletonHolder.instance
    }

    /**
     * Created on the first getInstance() call.
     */
    private object SingletonHolder {
        val instance = SkillDAO()
    }
}
