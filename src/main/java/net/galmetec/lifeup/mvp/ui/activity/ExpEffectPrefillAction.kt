/*
 * Prefills the exp effect dialog from the activity's current effect list. If an add-exp effect
 * exists, add is disabled and remove is checked. Each of that effect's attributes that maps to a
 * type gets its count set to 1 in attrCounts, and its view is marked selected. Without such an
 * effect the view is left unchanged.
 */
package net.galmetec.lifeup.mvp.ui.activity

import android.view.View
import android.widget.RadioButton
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.getExpInfos
import net.galmetec.lifeup.models.isAddExpEffect
import unnamed.AttributeCategory
import unnamed.markSelected

class ExpEffectPrefillAction(private val activity: AddShopItemActivity) : (View) -> Unit {
    override fun invoke(customView: View) {
        val expEffect =
            activity.goodsEffectAdapter.data.firstOrNull { it.isAddExpEffect() }
        // An existing add-exp effect only leaves the remove option, preselecting its attributes
        if (expEffect != null) {

            customView.findViewById<RadioButton>(R.id.rb_add).apply {
                isEnabled = false
            }
            customView.findViewById<RadioButton>(R.id.rb_remove).apply {
                isChecked = true
            }
            expEffect.getExpInfos()?.attrs?.forEach {
                val attributeType = AttributeCategory.getAttrType(it)
                // Attributes with no matching type are skipped.
                if (attributeType != null) {
                    activity.attrCounts[activity.attrIndex(attributeType)] = 1
                    customView.findViewById<View>(activity.attrToClViewId(attributeType)).markSelected()
                }
            }
        }
    }
}
