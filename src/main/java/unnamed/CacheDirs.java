/*
 * Maps a UUID to its own cache directory under the static cacheRoot, and a name to a file inside
 * that directory. getCacheFile and getExistingCacheFile resolve through getCacheDir, and
 * deleteCache removes the directory it returns.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public final class CacheDirs {
   /**
    * Until this is assigned, getCacheDir and getCacheFile return null and deleteCache does
    * nothing.
    */
   public static File cacheRoot;

   public static void deleteCache(UUID uuid) {
      File dir = getCacheDir(uuid, false);
      if (dir != null) {
         FileUtils2.deleteDirectory(dir);
      }

   }

   public static File getCacheFile(UUID uuid, String name, boolean create) throws IOException {
      File dir = getCacheDir(uuid, create);
      File file;
      if (dir == null) {
         file = null;
      } else {
         try {
            // URL-encoding keeps the name a single entry in the UUID directory, e.g. "a/b c"
            // becomes "a%2Fb+c".
            file = new File(dir, URLEncoder.encode(name, "UTF-8"));
         } catch (UnsupportedEncodingException e) {
            file = null;
         }
      }

      return file;
   }

   public static File getCacheDir(UUID uuid, boolean create) {
      File result;
      if (cacheRoot == null) {
         result = null;
      } else {
         File dir = new File(cacheRoot, uuid.toString());
         result = dir;
         if (create) {
            result = dir;
            if (!dir.exists()) {
               dir.mkdirs();
               result = dir;
            }
         }
      }

      return result;
   }

   public static File getExistingCacheFile(UUID uuid, String name) throws FileNotFoundException {
      File file;
      // Rejects a null uuid and a name that FileUtils2.isNullOrEmpty flags. The returned path is
      // not checked for existence, and it is null while cacheRoot is unset.
      if (!FileUtils2.isNullOrEmpty(name) && uuid != null) {
         try {
            file = getCacheFile(uuid, name, false);
         } catch (IOException e) {
            throw new FileNotFoundException();
         }
      } else {
         throw new FileNotFoundException();
      }

      return file;
   }
}
