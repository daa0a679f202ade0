/*
 * Maps each SectionTaskModel to its view type by returning its sectionType unchanged.
 */
package net.galmetec.lifeup.adapters

import com.chad.library.adapter.base.util.MultiTypeDelegate
import unnamed.SectionTaskModel

class ItemTypeDelegate : MultiTypeDelegate<SectionTaskModel>() {
    override fun getItemType(model: SectionTaskModel): Int {
        return model.sectionType
    }
}
