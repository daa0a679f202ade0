/*
 * For each outer key of a two-level string map, gathers the inner values whose inner keys appear
 * in a given collection.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class KeyMapFilter {

    /**
     * Kept by reference, not copied, so later changes to the map show up in the next filter call.
     */
    public final Map<String, Map<String, String>> keyValueMap;

    public KeyMapFilter(Map<String, Map<String, String>> keyValueMap) {
        this.keyValueMap = keyValueMap;
    }

    public final Map<String, Set<String>> filterValuesByKeys(
            Collection<String> keys) {
        // The returned map is a new mutable HashMap with one entry per outer key, and each value
        // set is unmodifiable. Example: {a={x=1, y=2}, b={y=3}} with keys [x] yields {a=[1],
        // b=[]}. Two matching inner keys with equal values collapse into one set element.
        final Map<String, Set<String>> result = new HashMap<>();
        //遍历keyValueMap中第1层map的每一个key对应的value
        for (final String firstKey : keyValueMap.keySet()) {
            final Set<String> matchingValues;
            if (!keyValueMap.containsKey(firstKey)) {
                matchingValues = Collections.emptySet();
            } else {
                final Set<String> collected = new HashSet<>();
                final Map<String, String> valuesMap = keyValueMap.get(firstKey);
                //遍历firstKey对应的value，将value所对应的map的key和values做过滤
                for (Map.Entry<String, String> entry : valuesMap.entrySet()) {
                    //如果entry的key在keys中，说明它是需要保留的
                    if (keys.contains(entry.getKey())) {
                        collected.add(entry.getValue());
                    }
                }
                matchingValues = Collections.unmodifiableSet(collected);
            }
            result.put(firstKey, matchingValues);
        }
        return result;
    }
}
