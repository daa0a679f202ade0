/*
 * A switch callback that releases SoundEffectPlayer when turned off; turning it on does nothing
 * here.
 */
package net.galmetec.lifeup.ui.deprecated

import unnamed.SoundEffectPlayer

/**
 * 开关回调：关闭时调用 release
 */
object PunishmentToggleHandler : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        if (!isChecked) {
            SoundEffectPlayer.release()
        }
    }
}
