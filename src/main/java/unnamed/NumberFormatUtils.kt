package unnamed

import java.text.DecimalFormat

/** Numbers for display with at most two decimals and no trailing zeros: 37.5, 100, 0.33. */
object NumberFormatUtils {
    @JvmStatic
    fun formatNumber(value: Float): String = formatDouble(value.toDouble())

    @JvmStatic
    fun formatDouble(value: Double): String = DecimalFormat("0.##").format(value)
}
