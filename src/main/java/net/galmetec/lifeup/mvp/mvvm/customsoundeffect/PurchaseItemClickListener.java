/*
 * Stateless shared listener that previews the coin-using sound through SoundEffectPlayer, passing
 * false.
 */
package net.galmetec.lifeup.mvp.mvvm.customsoundeffect;

import android.view.View;

import unnamed.SoundEffectPlayer;

public final class PurchaseItemClickListener implements View.OnClickListener {
    public static final PurchaseItemClickListener INSTANCE = new PurchaseItemClickListener();

    @Override
    public final void onClick(View view) {
        SoundEffectPlayer.INSTANCE.playCoinUsingSound(false);
    }
}
