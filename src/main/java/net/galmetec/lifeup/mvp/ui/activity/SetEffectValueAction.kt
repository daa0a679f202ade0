/*
 * Writes the number held in the shared inputNumber into the activity's expEffectModel and
 * refreshes the adapter. If that model is null, it adds a new type-8 effect instead. The number is
 * read when invoke runs, so the ref must be filled before then.
 */
package net.galmetec.lifeup.mvp.ui.activity

import kotlin.jvm.internal.Ref
import net.galmetec.lifeup.models.GoodsEffectModel
import unnamed.c
import com.afollestad.materialdialogs.MaterialDialog as i0

class SetEffectValueAction(
    private val thisShow: i0,
    private val activity: AddShopItemActivity,
    private val prefill: Ref.ObjectRef<*>,
    private val inputNumber: Ref.IntRef,
) : (i0) -> Unit {
    override fun invoke(it: i0) {
        thisShow.c()

        val model = activity.expEffectModel
        if (model != null) {
            model.values = inputNumber.element
            activity.goodsEffectAdapter.notifyDataSetChanged()
        } else {
            activity.goodsEffectAdapter.addData(GoodsEffectModel().apply {
                goodsEffectType = 8
                values = inputNumber.element
            })
        }
    }
}
