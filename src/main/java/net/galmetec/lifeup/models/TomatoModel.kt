/*
 * Holds one tomato record stored through LitePal; taskModelId links it to a task, and flags mark
 * deletion, abandonment or half-crossing.
 */
package net.galmetec.lifeup.models

import java.util.Date

import org.litepal.crud.LitePalSupport

data class TomatoModel(var taskModelId: Long? = null):LitePalSupport(){
    var id: Long? = null
    var startTime: Date? = null
    var endTime: Date? = null
    var lastTime: Long? = null
    var createTime: Date = Date()
    var isDel = false
    var isAbandoned = false

    //番茄是否划掉了一半
    var isHalf = false
    //一次算几次番茄
    var multiple = 1
}
