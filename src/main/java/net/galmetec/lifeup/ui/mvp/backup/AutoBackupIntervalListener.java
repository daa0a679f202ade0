/*
 * Forwards the auto-backup interval spinner's position to the presenter. Positions 0 to 5 run from
 * hourly to monthly, in the order listed in BackupActivity.setupIntervalSpinner, and each is
 * passed unchanged to setBackupCycle. A cleared selection does nothing.
 */
package net.galmetec.lifeup.ui.mvp.backup;

import android.view.View;
import android.widget.AdapterView;

import org.jetbrains.annotations.Nullable;

import unnamed.BackupPresenter;

public final class AutoBackupIntervalListener implements AdapterView.OnItemSelectedListener {
    @Override
    public void onItemSelected(@Nullable AdapterView<?> adapter, @Nullable View v, int i, long id) {
        // With no presenter the new position is dropped and nothing is stored.
        BackupPresenter backupPresenter = BackupActivity.getPresenterOf(this.activity);
        if (backupPresenter != null) {
            backupPresenter.setBackupCycle(i);
        }

    }

    @Override
    public void onNothingSelected(@Nullable AdapterView<?> adapter) {
    }


    public AutoBackupIntervalListener(BackupActivity activity) {
        this.activity = activity;
    }

    private final BackupActivity activity;

}
