/*
 * Keeps a process-wide list of distinct trimmed searches, newest first. The list is capped at a
 * limit that defaults to 50 and never goes below 1. Recording a search already present moves it to
 * the front instead of adding a duplicate, and lowering the limit drops the oldest entries at
 * once.
 */
package com.rentedex.history;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchHistory {

    private static final int DEFAULT_LIMIT = 50;
    private static final List<String> entries = new ArrayList<>();
    private static int limit = DEFAULT_LIMIT;

    private SearchHistory() {
    }

    public static synchronized void record(String search) {
        // The search must be non-null, since trim is called on it directly.
        String value = search.trim();
        if (value.isEmpty()) {
            return;
        }
        entries.remove(value);
        entries.add(0, value);
        trimToLimit();
    }

    public static synchronized List<String> entries() {
        return Collections.unmodifiableList(new ArrayList<>(entries));
    }

    public static synchronized void clear() {
        entries.clear();
    }

    public static synchronized void setLimit(int newLimit) {
        limit = Math.max(1, newLimit);
        trimToLimit();
    }

    private static void trimToLimit() {
        if (entries.size() > limit) {
            // Removes every entry from index limit onward, which are the oldest ones; it is called
            // only from synchronized methods.
            entries.subList(limit, entries.size()).clear();
        }
    }
}
