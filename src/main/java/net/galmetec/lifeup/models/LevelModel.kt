package net.galmetec.lifeup.models

import org.litepal.crud.LitePalSupport

/**
 * 自定义等级区间：levelStart 到 levelEnd 级，每级所需经验 perLevelExp
 */
data class LevelModel(
    var id: Long?,
    var levelStart: Int,
    var levelEnd: Int,
    var perLevelExp: Int
) : LitePalSupport()
