/*
 * Menu action that deletes one sound type's custom file, then releases and refreshes
 * SoundEffectPlayer.
 */
package net.galmetec.lifeup.mvp.mvvm.customsoundeffect;

import android.view.MenuItem;

import java.io.File;

import unnamed.CrashReporter;
import unnamed.AppLogger;
import unnamed.SoundEffectPlayer;

public final class DeleteSoundMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final int soundType;

    @Override
    public final boolean onMenuItemClick(final MenuItem it) {
        // When no file is mapped for soundType, nothing is deleted or reloaded.
        final File file = SoundEffectPlayer.INSTANCE.getSoundFile(this.soundType);
        if(file != null) {
            if(file.exists()) {
                // Failures during deletion are logged and reported, not propagated. The player is
                // reloaded either way, even when no file existed.
                try {
                    file.delete();
                } catch (Exception e) {
                    AppLogger.log(e);
                    CrashReporter.getInstance().report(e);
                }
            }

            final SoundEffectPlayer soundEffectManager = SoundEffectPlayer.INSTANCE;
            soundEffectManager.release();
            soundEffectManager.refresh();
        }

        // Always reports the click as handled.
        return true;
    }

    public DeleteSoundMenuItemListener(int soundType) {
        this.soundType = soundType;
    }
}
