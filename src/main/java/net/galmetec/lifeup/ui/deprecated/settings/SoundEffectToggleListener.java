/*
 * Change listener for the sound effect switch: turning it off releases the shared sound effect
 * player, and turning it on does nothing here.
 */
package net.galmetec.lifeup.ui.deprecated.settings;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import unnamed.SoundEffectPlayer;
import unnamed.Unit;

public final class SoundEffectToggleListener extends Lambda implements Function1 {
    public static final SoundEffectToggleListener INSTANCE = new SoundEffectToggleListener();

    public SoundEffectToggleListener() {
        super(1);
    }

    public final void invoke(boolean enabled) {
        if (!enabled) {
            SoundEffectPlayer.INSTANCE.release();
        }
    }

    /**
     * Generic entry point; the argument must be a Boolean, and a null argument would throw on
     * unboxing.
     */
    @Override
    public Object invoke(Object bool) {
        invoke(((Boolean) bool).booleanValue());
        return Unit.INSTANCE;
    }
}
