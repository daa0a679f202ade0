/*
 * Its id is what the occurrences of a repeating task store as groupId.
 */
package net.galmetec.lifeup.models

import org.litepal.crud.LitePalSupport

/**
 * 同一重复任务的各次任务所在的组；groupStatus 为 1 时组已同步
 */
class TaskModelGroup : LitePalSupport() {
    var id: Long? = null
    var groupStatus: Int = 0
}
