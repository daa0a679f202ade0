package unnamed

import net.galmetec.lifeup.models.AttributeModel
import net.galmetec.lifeup.models.ExpModel
import org.litepal.LitePal

/**
 * LitePal queries for the single attribute row and the EXP records.
 */
class AttributeDao private constructor() {

    fun findAttribute(): AttributeModel? = LitePal.findFirst(AttributeModel::class.java)

    fun saveAttribute(model: AttributeModel): Boolean = model.save()

    fun countExpRecords(): Int = LitePal.where("isDel = ?", "0").count(ExpModel::class.java)

    /**
     * Newest first.
     */
    fun listExp(limit: Int, offset: Int): List<ExpModel> =
        LitePal.where("isDel = ?", "0").order("id desc").limit(limit).offset(offset)
            .find(ExpModel::class.java)

    fun findLatestExp(): ExpModel? =
        LitePal.where("isDel = ?", "0").order("id desc").findFirst(ExpModel::class.java)

    fun deleteAllExp(): Int = LitePal.deleteAll(ExpModel::class.java)

    /**
     * EXP gained (records that are not decreases) with createTime in [start, end], in millis.
     */
    fun sumExpBetween(start: Long, end: Long): Int =
        LitePal.where(
            "isDel = ? and isDecrease = ? and createTime >= ? and createTime <= ?",
            "0", "0", start.toString(), end.toString()
        ).sum(ExpModel::class.java, "totalValue", Int::class.java) ?: 0

    companion object {
        fun getInstance(): AttributeDao = Holder.instance
    }

    private object Holder {
        val instance = AttributeDao()
    }
}
