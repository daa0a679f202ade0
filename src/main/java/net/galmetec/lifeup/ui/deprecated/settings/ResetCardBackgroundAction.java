/*
 * Reset callback for the card background dialog: it restores full opacity, deletes the stored card
 * background image if present, and recreates the main activity so the default card look returns.
 */
package net.galmetec.lifeup.ui.deprecated.settings;

import android.content.Context;

import java.io.File;

import net.galmetec.lifeup.application.ActivityManager;

import kotlin.jvm.functions.Function0;
import unnamed.AppUtils;
import unnamed.FeatureFlags2;
import kotlin.jvm.internal.Lambda;
import unnamed.Unit;
import unnamed.AppLogger;

public final class ResetCardBackgroundAction extends Lambda implements Function0 {
    public final Context context;

    public ResetCardBackgroundAction(Context context) {
        super(0);
        this.context = context;
    }

    public final void resetBackground() {
        // Alpha goes back to 1.0 before any file work, so the opacity is reset even if deleting
        // the image fails.
        FeatureFlags2.Companion.setCustomTaskCardBgAlpha(1.0f);
        try {
            File bgFile = AppUtils.getCardBgFile(this.context);
            if (bgFile != null && bgFile.exists()) {
                bgFile.delete();
            }
        } catch (Exception e) {
            AppLogger.logError(e);
        }
        ActivityManager.Companion.recreateMainActivity();
    }

    @Override
    public Object invoke() {
        resetBackground();
        return Unit.INSTANCE;
    }
}
