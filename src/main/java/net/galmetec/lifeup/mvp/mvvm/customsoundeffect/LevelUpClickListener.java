/*
 * Stateless shared listener that previews the level-up sound through SoundEffectPlayer, passing
 * false.
 */
package net.galmetec.lifeup.mvp.mvvm.customsoundeffect;

import android.view.View;

import unnamed.SoundEffectPlayer;

public final class LevelUpClickListener implements View.OnClickListener {
    public static final LevelUpClickListener INSTANCE = new LevelUpClickListener();

    @Override
    public final void onClick(View view) {
        SoundEffectPlayer.INSTANCE.playLevelUpSound(false);
    }
}
