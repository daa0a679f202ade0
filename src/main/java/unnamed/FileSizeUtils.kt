package unnamed

import java.util.Locale

/** Byte counts as people read them: 512 B, 1.5 KB, 20.0 MB, 1.2 GB. */
object FileSizeUtils {
    @JvmStatic
    fun formatSize(size: Long): String {
        if (size < 1024) return "$size B"
        var value = size / 1024.0
        for (unit in arrayOf("KB", "MB", "GB")) {
            if (value < 1024 || unit == "GB") return String.format(Locale.US, "%.1f %s", value, unit)
            value /= 1024
        }
        return "$size B"
    }
}
