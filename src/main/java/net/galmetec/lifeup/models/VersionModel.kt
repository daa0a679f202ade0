/*
 * A newly created row starts both version counters at 0.
 */
package net.galmetec.lifeup.models

import org.litepal.crud.LitePalSupport

/**
 * 数据版本记录，只存一条：数据清理迁移到的版本和内置成就的版本
 */
class VersionModel : LitePalSupport() {
    var id: Long? = null
    var dataBaseVersion: Int = 0
    var achievementVersion: Int = 0
}
