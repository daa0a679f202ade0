package auth

/** The automation apps whose packages may call and query the app's content provider. */
object AllowedCallers {
    private val packages = setOf(
        "net.dinglisch.android.taskerm", // Tasker
        "com.arlosoft.macrodroid", // MacroDroid
        "com.llamalab.automate", // Automate
    )

    @JvmStatic
    fun getAllowedPackages(): Set<String> = packages
}
