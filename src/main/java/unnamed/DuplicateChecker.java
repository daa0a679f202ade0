package unnamed;

import com.fasterxml.jackson.core.JsonParseException;

import java.util.HashSet;

/**
 * Simple helper class used to detect duplicate values.
 */
public class DuplicateChecker
{
    /** The value the checker was created for */
    public final Object value;

    /** The first offered value */
    public String val1;

    /** The second offered value */
    public String val2;

    /** Set to keep track of the values when needed */
    public HashSet<String> vals;

    public DuplicateChecker(Object value) {
        this.value = value;
    }

    /** Creates a checker for the given source. */
    public static DuplicateChecker ofFirst(FirstSource prop) {
        return new DuplicateChecker(prop);
    }

    /** Creates a checker for the given source. */
    public static DuplicateChecker ofSecond(SecondSource src) {
        return new DuplicateChecker(src);
    }

    /** Creates a fresh checker for the same value. */
    public DuplicateChecker copy() {
        return new DuplicateChecker(value);
    }

    /** Accessor for the value used to create the checker. */
    public Object getValue() {
        return value;
    }

    /**
     * Offers the value to the detector.
     * 
     * @return True if this value was already seen before
     */
    public boolean offerValue(String value) throws JsonParseException {
        // The first two distinct values are kept in fields. A set is allocated only when a third
        // distinct value arrives, and it is seeded with both. For example, "a","b","c","a" returns
        // false,false,false,true. A null value while val1 is already set throws at equals.
        if (val1 == null) {
            val1 = value;
            return false;
        }
        if (value.equals(val1)) {
            return true;
        }
        if (val2 == null) {
            val2 = value;
            return false;
        }
        if (value.equals(val2)) {
            return true;
        }
        if (vals == null) {
            vals = new HashSet<>(16);
            vals.add(val1);
            vals.add(val2);
        }
        return !vals.add(value);
    }

    /** Forgets all offered values. */
    public void reset() {
        val1 = val2 = null;
        vals = null;
    }
}
