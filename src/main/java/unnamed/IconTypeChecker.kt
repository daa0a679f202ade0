package unnamed

/** Tells the kinds of icon names apart: built-in samples, web addresses, and the rest (stored files). */
object IconTypeChecker {
    /** The sample pictures of the icon picker are named lifeup_sample_N.png. */
    @JvmStatic
    fun isSampleIcon(icon: String): Boolean = icon.startsWith("lifeup_sample_")

    @JvmStatic
    fun isRemoteIcon(icon: String): Boolean = icon.startsWith("http")
}
