/*
 * Receives a picked shop item. Its id is stored in the Ref passed in, so any holder of the same
 * Ref sees the choice, and its name is shown in the apply view's shop item field.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import android.view.View
import com.google.android.material.textfield.TextInputLayout
import kotlin.jvm.internal.Ref
import net.galmetec.lifeup.R
import unnamed.text

class ShopItemSelectedCallback(
    private val selectedItemId: Ref.ObjectRef<Long?>,
    private val applyView: View
) : (String, Long, Int) -> Unit {
    override fun invoke(name: String, itemId: Long, index: Int) {
        selectedItemId.element = itemId
        applyView.findViewById<TextInputLayout>(R.id.til_shop_item)
            .text = name
    }
}
