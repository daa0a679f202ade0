/*
 * An action that only delegates to SettingCustomFragment.resetCustomImagesAction with its context
 * and deletes no file first.
 */
package net.galmetec.lifeup.ui.deprecated

import android.content.Context

class RestartActivityAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        SettingActivity.SettingCustomFragment.resetCustomImagesAction(context)
    }
}
