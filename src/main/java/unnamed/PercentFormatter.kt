package unnamed

/** A chance in percent with two decimals, e.g. 12.5 gives "12.50". */
object PercentFormatter {
    @JvmStatic
    fun format(value: Double): String = String.format(java.util.Locale.US, "%.2f", value)
}
