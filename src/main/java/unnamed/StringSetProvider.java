package unnamed;

import java.util.Set;

/**
 * Returns the string set loaded from the stored storage object on each call.
 */
public final class StringSetProvider implements Provider3 {
    public final SplitCompatStorage source;

    public StringSetProvider(SplitCompatStorage storage) {
        this.source = storage;
    }

    @Override
    public final Set<String> getStrings() {
        // Loads on every call and caches nothing.
        return SplitCompatStorage.loadStrings(this.source);
    }
}
