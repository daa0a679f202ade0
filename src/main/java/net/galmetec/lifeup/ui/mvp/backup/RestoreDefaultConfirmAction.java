/*
 * Restores from the default-location archive once the overwrite is confirmed. It calls
 * restoreFromFile with true and the fixed name "LifeUpDB.zip" and returns Unit, or returns null
 * when there is no presenter.
 */
package net.galmetec.lifeup.ui.mvp.backup;

import org.jetbrains.annotations.Nullable;

import unnamed.BackupContract;
import unnamed.BackupPresenter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import unnamed.Unit;

public final class RestoreDefaultConfirmAction extends Lambda<Unit> implements Function0<Unit> {
    @Override
    @Nullable
    public final Unit invoke() {
        BackupPresenter backupPresenter = BackupActivity.getPresenterOf(this.activity);
        if (backupPresenter != null) {
            backupPresenter.restoreFromFile(true, "LifeUpDB.zip");
            return Unit.INSTANCE;
        } else {
            return null;
        }
    }

    public RestoreDefaultConfirmAction(BackupActivity activity) {
        super(0);
        this.activity = activity;
    }

    private final BackupActivity activity;
}
