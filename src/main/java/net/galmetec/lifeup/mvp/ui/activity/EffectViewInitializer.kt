/*
 * Sets up an already inflated effect editor view for AddShopItemActivity and is used as a (View)
 * -> Unit callback. When the activity's effect list already holds a remove-experience effect, it
 * disables choosing removal again and preselects adding. It also marks and reveals each attribute
 * that effect covers, using the activity's shared attrStateArray. Without such an effect the view
 * is left as inflated.
 */
package net.galmetec.lifeup.mvp.ui.activity

import android.view.View
import android.widget.RadioButton
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.getExpInfos
import net.galmetec.lifeup.models.isRemoveExpEffect
import unnamed.AttributeCategoryParser
import unnamed.ViewUtils

/**
 * 对传入的已被inflate的自定义效果view进行初始化，为其内的属性经验选择设置好数据
 */
class EffectViewInitializer(private val activity: AddShopItemActivity) : (View) -> Unit {
    override fun invoke(customView: View) {
        //清除属性经验选项
        val removeItem =
            activity.goodsEffectAdapter.data.firstOrNull { it.isRemoveExpEffect }
        if (removeItem != null) {
            //禁用清除属性
            (customView.findViewById(R.id.rb_remove) as RadioButton).isEnabled = false
            //默认选中增加属性
            (customView.findViewById(R.id.rb_add) as RadioButton).isChecked =
                true
            // A missing exp info or attribute list skips the loop; codes that
            // AttributeCategoryParser maps to null are ignored.
            removeItem.getExpInfos()?.attrs?.forEach { attrCode ->
                val attrClass = AttributeCategoryParser.parse(attrCode)
                if (attrClass != null) {
                    activity.attrStateArray[activity.attrIndex(attrClass)] = 1
                    ViewUtils.show(customView.findViewById(activity.attrToClViewId(attrClass)))
                }
            }
        }
    }
}
