/*
 * Save callback for the card background dialog: it stores the chosen opacity in FeatureFlags2 and
 * recreates the main activity so the new background takes effect. The file and path arguments are
 * received but not read.
 */
package net.galmetec.lifeup.ui.deprecated.settings;

import java.io.File;

import net.galmetec.lifeup.application.ActivityManager;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function3;
import unnamed.FeatureFlags2;
import kotlin.jvm.internal.Lambda;
import unnamed.Unit;

public final class CardBackgroundSavedListener extends Lambda implements Function3 {
    public static final CardBackgroundSavedListener INSTANCE = new CardBackgroundSavedListener();

    public CardBackgroundSavedListener() {
        super(3);
    }

    public final void invoke(@NotNull File file, @NotNull String path, float alpha) {
        FeatureFlags2.Companion.setCustomTaskCardBgAlpha(alpha);
        ActivityManager.Companion.recreateMainActivity();
    }

    /**
     * Generic entry point; the third argument must be a Number, and its float value becomes the
     * stored card alpha.
     */
    @Override
    public Object invoke(Object file, Object str, Object f) {
        invoke((File) file, (String) str, ((Number) f).floatValue());
        return Unit.INSTANCE;
    }
}
