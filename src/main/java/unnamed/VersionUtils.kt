package unnamed

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/** The installed app's version, as its package info gives it. */
object VersionUtils {
    @JvmStatic
    fun getCurrentVersionCode(context: Context): Int =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toInt()

    @JvmStatic
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
}
