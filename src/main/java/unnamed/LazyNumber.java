/*
 * Number that keeps its decimal text and parses it again on every conversion, with no caching.
 * Equality and hashing compare the text, so "1" and "1.0" are unequal. During serialization,
 * writeReplace puts a BigDecimal into the stream in place of this object.
 */
package unnamed;

import java.io.ObjectStreamException;
import java.math.BigDecimal;

public final class LazyNumber extends Number {
    
    private final String value;

    public LazyNumber(String value) {
        this.value = value;
    }

    private Object writeReplace() throws ObjectStreamException {
        // Throws NumberFormatException if the text is not a valid decimal.
        return new BigDecimal(value);
    }

    @Override
    public double doubleValue() {
        return Double.parseDouble(value);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof LazyNumber) {
            final LazyNumber other = (LazyNumber) obj;
            return this.value == other.value || this.value.equals(other.value);
        } else {
            return false;
        }
    }

    @Override
    public float floatValue() {
        return Float.parseFloat(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int intValue() {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // Fall through.
        }
        try {
            // A value in long range but outside int range keeps only its low 32 bits, so
            // "4294967297" gives 1.
            return (int) Long.parseLong(value);
        } catch (NumberFormatException e) {
            // Fall through.
        }
        // Handles fractions and exponents that the integer parsers reject: "3.7" gives 3 and "1e3"
        // gives 1000.
        return new BigDecimal(value).intValue();
    }

    @Override
    public long longValue() {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            // Fall through.
        }
        return new BigDecimal(value).longValue();
    }
    
    @Override
    public String toString() {
        return value;
    }
}
