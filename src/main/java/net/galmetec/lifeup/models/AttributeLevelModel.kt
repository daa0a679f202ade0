/*
 * A LitePal table row per level, with the level's number and experience bounds set at
 * construction.
 */
package net.galmetec.lifeup.models

import org.litepal.crud.LitePalSupport

/**
 * 等级表：levelNum 级的经验区间 [startExpValue, endExpValue)
 */
class AttributeLevelModel(
    var levelNum: Int,
    var startExpValue: Int,
    var endExpValue: Int
) : LitePalSupport() {
    var id: Long? = null
}
