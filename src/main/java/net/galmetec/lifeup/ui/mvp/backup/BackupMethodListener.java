/*
 * Forwards the auto-backup method spinner's position, 0 for merge or 1 for override, to
 * setBackupRecordCount. Position 1 first triggers the tip, which appears only for a zh-CN locale.
 * A cleared selection does nothing, and with no presenter the position is dropped.
 */
package net.galmetec.lifeup.ui.mvp.backup;

import android.view.View;
import android.widget.AdapterView;

import org.jetbrains.annotations.Nullable;

import unnamed.BackupPresenter;

public final class BackupMethodListener implements AdapterView.OnItemSelectedListener {
    @Override
    public void onItemSelected(@Nullable AdapterView<?> adapter, @Nullable View v, int i, long id) {
        if (i == 1) {
            BackupActivity.callShowChineseTip(this.activity);
        }

        BackupPresenter backupPresenter = BackupActivity.getPresenterOf(this.activity);
        if (backupPresenter != null) {
            backupPresenter.setBackupRecordCount(i);
        }

    }

    @Override
    public void onNothingSelected(@Nullable AdapterView<?> adapter) {
    }


    public BackupMethodListener(BackupActivity activity) {
        this.activity = activity;
    }

    private final BackupActivity activity;

}
