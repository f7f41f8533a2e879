/*
 * Counts, for the whole process, how often each exact suggestion value was accepted, for use as a
 * ranking weight. Every read and write of the shared map is synchronized on the class, and
 * snapshot returns a copy in first-recorded order.
 */
package com.rentedex.autocomplete;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SuggestionAcceptanceStats {

    private static final Map<String, Integer> counts = new LinkedHashMap<>();

    private SuggestionAcceptanceStats() {
    }

    public static synchronized void recordAcceptance(String value) {
        if (value == null || value.isBlank()) {
            return;
        }
        // Null or blank values are skipped, and merge stores 1 for a new value or adds 1 to the
        // existing count.
        counts.merge(value, 1, Integer::sum);
    }

    public static synchronized int frequency(String value) {
        if (value == null) {
            return 0;
        }
        return counts.getOrDefault(value, 0);
    }

    /**
     * Delegates to the synchronized overload, and its shape fits the ToIntFunction<Suggestion>
     * weight that the ranking accepts.
     */
    public static int frequency(Suggestion suggestion) {
        return suggestion == null ? 0 : frequency(suggestion.value());
    }

    public static synchronized Map<String, Integer> snapshot() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(counts));
    }

    public static synchronized void clear() {
        counts.clear();
    }
}
