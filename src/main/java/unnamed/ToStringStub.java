package unnamed;

/**
 * Any string conversion of an instance fails, including string concatenation.
 */
public final class ToStringStub {
    @Override
    public String toString() {
        // always throws a NullPointerException
        throw null;
    }
}
