/*
 * Stateless shared listener that previews the timer ring through playRingSound2, passing false.
 */
package net.galmetec.lifeup.mvp.mvvm.customsoundeffect;

import android.view.View;

import unnamed.SoundEffectPlayer;

public final class TimerCompleteClickListener implements View.OnClickListener {
    public static final TimerCompleteClickListener INSTANCE = new TimerCompleteClickListener();

    @Override
    public final void onClick(View view) {
        SoundEffectPlayer.INSTANCE.playRingSound2(false);
    }
}
