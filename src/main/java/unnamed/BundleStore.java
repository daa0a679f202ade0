/*
 * Keeps a synchronized map of extras collected from Bundles, holding the first non-null value seen
 * for each key, and reads a boolean flag from that map.
 */
package unnamed;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class BundleStore {
    public final Map<String, Object> extras = new HashMap<>();

    // Only fills in keys that have no value yet; existing values are kept.
    public final synchronized void merge(Bundle bundle) {
        Set<String> keys = bundle.keySet();
        for (String str : keys) {
            Object obj = bundle.get(str);
            if (obj != null && this.extras.get(str) == null) {
                this.extras.put(str, obj);
            }
        }
    }

    public final synchronized boolean isUsingExtractorStream() {
        // A missing key and a value that is not a Boolean both read as false.
        Object obj = this.extras.get("usingExtractorStream");
        return obj instanceof Boolean ? ((Boolean) obj).booleanValue() : false;
    }
}
