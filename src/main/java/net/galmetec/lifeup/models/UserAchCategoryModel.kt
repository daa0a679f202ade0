/*
 * Stores a user achievement category through LitePal, with its sort and grouping settings, icon
 * name, soft-delete flag, timestamps, position and a category type. getIconFile turns the stored
 * icon string into a File through IconLoader. equals and hashCode compare every field, not only
 * the constructor's categoryName, while toString shows only the name.
 */
package net.galmetec.lifeup.models

import java.io.File
import java.util.Date

import org.litepal.crud.LitePalSupport

import unnamed.IconLoader

data class UserAchCategoryModel(var categoryName:String) : LitePalSupport() {
    companion object {
        /**
         * categoryType takes one of these two values, and new instances start at
         * USER_ACHIEVEMENT_TYPE_USER.
         */
        const val USER_ACHIEVEMENT_TYPE_USER = 0
        const val USER_ACHIEVEMENT_TYPE_SYS = 1
    }
    var id: Long? = null

    var isAsc: Boolean? = null

    var sortBy: String? = null
    var classBy: String? = null

    var description: String = ""
    var icon: String = ""

    var isDelete: Boolean = false;

    var createTime: Date? = Date()

    var updateTime: Date? = Date()

    var orderInCategory: Int? = 0

    var categoryType: Int? = USER_ACHIEVEMENT_TYPE_USER

    /**
     * Passes the raw icon string to IconLoader; that string starts out empty until set.
     */
    fun getIconFile(): File? {
        return IconLoader.getIconFile(icon)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The runtime classes must match, so a subclass instance never equals this one even when
        // every field is the same.
        if (javaClass != other?.javaClass) return false

        other as UserAchCategoryModel

        if (categoryName != other.categoryName) return false
        if (id != other.id) return false
        if (isAsc != other.isAsc) return false
        if (sortBy != other.sortBy) return false
        if (classBy != other.classBy) return false
        if (description != other.description) return false
        if (icon != other.icon) return false
        if (isDelete != other.isDelete) return false
        if (createTime != other.createTime) return false
        if (updateTime != other.updateTime) return false
        if (orderInCategory != other.orderInCategory) return false
        if (categoryType != other.categoryType) return false

        return true
    }

    /**
     * Uses the same fields as equals in the 31-multiplier pattern, with null counted as 0, so
     * objects that are equal under equals share a hash.
     */
    override fun hashCode(): Int {
        var result = categoryName.hashCode()
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (isAsc?.hashCode() ?: 0)
        result = 31 * result + (sortBy?.hashCode() ?: 0)
        result = 31 * result + (classBy?.hashCode() ?: 0)
        result = 31 * result + description.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + isDelete.hashCode()
        result = 31 * result + (createTime?.hashCode() ?: 0)
        result = 31 * result + (updateTime?.hashCode() ?: 0)
        result = 31 * result + (orderInCategory ?: 0)
        result = 31 * result + (categoryType ?: 0)
        return result
    }

    override fun toString(): String {
        return "UserAchCategoryModel(categoryName=$categoryName)"
    }


}
