/*
 * Holds one row of a sectioned shop list: a category header with sectionType 2 or a task item with
 * sectionType 1. The constructor used decides which field is set, and the other field stays null.
 */
package unnamed

class SectionShopItemModel {

    var sectionType: Int = 0

    var categoryInfo: CategoryInfo? = null

    var extendTaskModel: ExtendTaskModel? = null

    constructor(categoryInfo: CategoryInfo) : super() {
        this.sectionType = 2
        this.categoryInfo = categoryInfo
    }

    constructor(extendTaskModel: ExtendTaskModel) : super() {
        this.sectionType = 1
        this.extendTaskModel = extendTaskModel
    }

    /**
     * Two rows are equal only when they have the same class, sectionType and both references,
     * compared with their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }
        other as SectionShopItemModel
        if (sectionType != other.sectionType) {
            return false
        }
        if (categoryInfo != other.categoryInfo) {
            return false
        }
        if (extendTaskModel != other.extendTaskModel) {
            return false
        }
        return true
    }

    /**
     * Combines the same three fields as equals, with null counted as 0, so equal rows hash alike.
     */
    override fun hashCode(): Int {
        var result = sectionType
        result = 31 * result + (categoryInfo?.hashCode() ?: 0)
        result = 31 * result + (extendTaskModel?.hashCode() ?: 0)
        return result
    }

}
