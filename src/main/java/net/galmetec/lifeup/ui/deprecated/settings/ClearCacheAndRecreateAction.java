package net.galmetec.lifeup.ui.deprecated.settings;

import android.content.Context;

import java.io.File;

import unnamed.Function0;
import unnamed.FileUtils;
import unnamed.Lambda;
import unnamed.Unit;
import unnamed.AppLogger;

public final class ClearCacheAndRecreateAction extends Lambda implements Function0 {
    public final Context context;

    public ClearCacheAndRecreateAction(Context context) {
        super(0);
        this.context = context;
    }

    /**
     * Deletes the theme cache file if present, then reapplies the theme and recreates the main
     * activity. A failure while deleting is logged, and the refresh still runs.
     */
    public final void clearAndRecreate() {
        try {
            File cacheDir = FileUtils.getThemeCacheFile(context);
            if (cacheDir != null && cacheDir.exists()) {
                cacheDir.delete();
            }
        } catch (Exception e) {
            AppLogger.logError(e);
        }
        SettingCustomFragment.callRefreshAfterReset(this.context);
    }

    @Override
    public Object invoke() {
        clearAndRecreate();
        return Unit.INSTANCE;
    }
}
