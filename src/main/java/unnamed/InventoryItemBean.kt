/*
 * Wraps an inventory item with display flags for one row; equals and hashCode compare all five
 * properties, including the mutable isSelected.
 */
package unnamed

import net.galmetec.lifeup.models.InventoryModel

data class InventoryItemBean(
    val item: InventoryModel,
    val isUnusable: Boolean,
    val isSynthesis: Boolean,
    var isSelected: Boolean = false,
    val tagColor: Int? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact runtime-class check rejects null and subclasses alike.
        if (javaClass != other?.javaClass) return false

        other as InventoryItemBean

        if (item != other.item) return false
        if (isUnusable != other.isUnusable) return false
        if (isSynthesis != other.isSynthesis) return false
        if (isSelected != other.isSelected) return false
        if (tagColor != other.tagColor) return false

        return true
    }

    /**
     * Combines the same fields as equals with multiplier 31, a null tagColor counting as 0;
     * toggling isSelected changes the hash.
     */
    override fun hashCode(): Int {
        var result = item.hashCode()
        result = 31 * result + isUnusable.hashCode()
        result = 31 * result + isSynthesis.hashCode()
        result = 31 * result + isSelected.hashCode()
        result = 31 * result + (tagColor?.hashCode() ?: 0)
        return result
    }
}
