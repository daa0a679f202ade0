/*
 * Stateless shared listener that previews the task-complete sound through SoundEffectPlayer,
 * passing false.
 */
package net.galmetec.lifeup.mvp.mvvm.customsoundeffect;

import android.view.View;

import unnamed.SoundEffectPlayer;

public final class PlayCompleteClickListener implements View.OnClickListener {
    public static final PlayCompleteClickListener INSTANCE = new PlayCompleteClickListener();

    @Override
    public final void onClick(View view) {
        SoundEffectPlayer.INSTANCE.playCompleteTaskSound(false);
    }
}
