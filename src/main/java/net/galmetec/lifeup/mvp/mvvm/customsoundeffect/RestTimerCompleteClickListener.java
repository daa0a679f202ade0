/*
 * Stateless shared listener that previews the rest-timer sound through playRestSound2, passing
 * false.
 */
package net.galmetec.lifeup.mvp.mvvm.customsoundeffect;

import android.view.View;

import unnamed.SoundEffectPlayer;

public final class RestTimerCompleteClickListener implements View.OnClickListener {
    public static final RestTimerCompleteClickListener INSTANCE = new RestTimerCompleteClickListener();

    @Override
    public final void onClick(View view) {
        SoundEffectPlayer.INSTANCE.playRestSound2(false);
    }
}
