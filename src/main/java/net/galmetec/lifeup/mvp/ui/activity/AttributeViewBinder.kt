/*
 * Binds one attribute entry to its row. The image gets the category's attribute icon and the
 * shared image styling, and tapping anywhere in the row group passes the custom view and the
 * category to the activity's attribute click handler.
 */
package net.galmetec.lifeup.mvp.ui.activity

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import unnamed.AttributeCategory
import unnamed.applyImageStyle
import unnamed.setAttributeIcon

class AttributeViewBinder(
    private val activity: AddShopItemActivity,
    private val customView: View
) : (ViewGroup, ImageView, AttributeCategory) -> Unit {
    override operator fun invoke(group: ViewGroup, image: ImageView, attributesClass: AttributeCategory) {
        image.setAttributeIcon(attributesClass.attr)
        image.applyImageStyle()
        group.setOnClickListener {
            activity.onAttributeItemClick(customView, attributesClass)
        }
    }
}
