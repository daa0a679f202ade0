/*
 * A callback that stores the value as the custom task card background alpha and recreates the main
 * activity; fileName is ignored.
 */
package net.galmetec.lifeup.ui.deprecated

import net.galmetec.lifeup.application.ActivityManager

object SaveFloatAndRecreateHandler : (String, Float) -> Unit {
    override fun invoke(fileName: String, value: Float) {
        // 保存浮点值
        FeatureFlags2.setCustomTaskCardBgAlpha(value)

        // 重建Activity
        ActivityManager.recreateMainActivity()
    }
}
