/*
 * Wraps a mutable 64-bit mask where each bit is one switch. Each method takes a mask, so callers
 * can pass one bit or several combined.
 */
package net.galmetec.lifeup.datasource.repository.featureflag.data

import androidx.annotation.Keep

@Keep
data class Flags(
    var value: Long = 0L
) {
    companion object {
        const val ALL_DISABLED: Long = 0
        /**
         * Equals Long.MAX_VALUE, so bits 0 through 62 are set and the sign bit is not.
         */
        const val ALL_ENABLED: Long = 9223372036854775807
    }

    fun isEnabled(bit: Long): Boolean {
        // True if any bit of the mask is set. For example, value 0b101 with bit 0b110 gives true.
        return (value and bit) != 0L
    }

    fun disable(bit: Long) {
        value = value and bit.inv()
    }

    fun enable(bit: Long) {
        value = value or bit
    }

    fun reset() {
        value = 0L
    }

    override fun toString(): String {
        return "Flags(value=$value)"
    }

    fun toggle(bit: Long) {
        value = value xor bit
    }
}
