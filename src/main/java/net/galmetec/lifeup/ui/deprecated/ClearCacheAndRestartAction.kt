/*
 * Deletes the coin image file if it exists, then delegates to
 * SettingCustomFragment.resetCustomImagesAction with the same context.
 */
package net.galmetec.lifeup.ui.deprecated

import android.content.Context

class ClearCacheAndRestartAction(
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        // 删除旧的文件（如果存在）
        try {
            AppUtils.getCoinImageFile(context)?.takeIf { it.exists() }?.delete()
        } catch (e: Exception) {
            // Logged and swallowed so the reset still runs.
            logError(e)
        }

        SettingActivity.SettingCustomFragment.resetCustomImagesAction(context)
    }
}
