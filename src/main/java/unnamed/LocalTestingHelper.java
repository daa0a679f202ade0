/*
 * Wraps an Android Context so callers can get a ConfigStore built from it. A static helper
 * resolves an optional local testing directory from the app's own manifest metadata entry
 * "local_testing_dir". Each failure step returns null rather than throwing: a missing package, no
 * metadata bundle, or no such key.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import java.io.File;

public final class LocalTestingHelper {

    public final Context context;

    public LocalTestingHelper(Context context) {
        this.context = context;
    }

    public final ConfigStore getSettings() {
        return ConfigStore.fromContext(getContext());
    }

    public final Context getContext() {
        return context;
    }

    /** Caller can provide a local testing dir. */
    @Nullable
    public static File getLocalTestingDir(Context context) {
        ApplicationInfo selfInfo = null;
        try {
            // Looks up the app's own package with GET_META_DATA, because without that flag the
            // metaData bundle is not filled in.
            selfInfo =
                    context
                            .getPackageManager()
                            .getApplicationInfo(
                                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        if (selfInfo.metaData == null) {
            return null;
        }

        @Nullable String path = selfInfo.metaData.getString("local_testing_dir");
        if (path == null) {
            return null;
        }

        // The metadata value is resolved under the app-specific external files directory, so a
        // value "tests" yields a "tests" child of that directory; if getExternalFilesDir returns
        // null, the File is built from the child path alone.
        return new File(context.getExternalFilesDir(null), path);
    }
}
