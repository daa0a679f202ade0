/*
 * One experience record stored through LitePal, kept both per attribute and as a total. For
 * example, 10 experience into three attributes gives value 10, relatedNumber 3 and totalValue 30.
 */
package net.galmetec.lifeup.models

import java.util.Date
import org.litepal.crud.LitePalSupport

/**
 * 经验记录模型
 */
class ExpModel(
    /**
     * 每个属性（技能）获得的经验
     */
    var value: Int,
    var content: String,
    var createTime: Date?,
    var isDecrease: Boolean,
    /**
     * value 乘以涉及的属性数
     */
    var totalValue: Int,
    /**
     * 涉及的属性（技能）数
     */
    var relatedNumber: Int
) : LitePalSupport() {
    var id: Long? = null
    var relatedAttribute: List<String> = ArrayList()
    var relatedSkills: List<Long> = ArrayList()
    var resCode: Int = 0
    var relatedId: Long? = null
    var isDel: Int = 0
}
