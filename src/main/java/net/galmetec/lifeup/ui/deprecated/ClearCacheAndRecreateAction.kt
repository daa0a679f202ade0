/*
 * Resets the custom task card background: alpha goes back to 1.0, its image file is deleted if
 * present, then the main activity is recreated.
 */
package net.galmetec.lifeup.ui.deprecated

import android.content.Context
import net.galmetec.lifeup.application.ActivityManager

class ClearCacheAndRecreateAction(
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        // 重置透明度
        FeatureFlags2.setCustomTaskCardBgAlpha(1.0f)

        // 删除图片文件
        try {
            AppUtils.getCardBgFile(context)?.takeIf { it.exists() }?.delete()
        } catch (e: Exception) {
            // Errors are only logged, so the recreation below still runs.
            logError(e)
        }

        ActivityManager.recreateMainActivity()
    }
}
