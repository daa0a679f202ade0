/*
 * Resolves the path of the LifeUpDB.zip backup in the application's external "backup" files
 * directory, or returns null when that directory is unavailable, not writable, or the lookup
 * throws.
 */
package unnamed;

import java.io.File;

import net.galmetec.lifeup.application.LifeUpApplication;

public class BackupFileUtils {
    public static File getBackupFile() {
        File newFile;
        try {
            File externalPath = LifeUpApplication.Companion.getLifeUpApplication().getExternalFilesDir("backup");
            if (externalPath == null || !externalPath.canWrite()) {
                return null;
            }
            if (!externalPath.exists()) {
                externalPath.mkdirs();
            }
            // Only the path is built here; no file is created.
            newFile = new File(externalPath, "LifeUpDB.zip");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newFile;
    }
}
