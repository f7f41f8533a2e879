/*
 * Checks the static history: record trims input, skips blanks and moves a repeat to the front, and
 * a lowered limit cuts the list on the next record.
 */
package com.rentedex.history;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SearchHistoryTest {

    /**
     * The history is static and shared by all tests, so each test restores it and the limit for
     * the next.
     */
    @AfterEach
    void reset() {
        SearchHistory.clear();
        SearchHistory.setLimit(50);
    }

    @Test
    void blankIsIgnoredAndRepeatMovesToTheFront() {
        SearchHistory.record("iron");
        SearchHistory.record("  ");
        SearchHistory.record("gold");
        SearchHistory.record(" iron ");
        assertEquals(List.of("iron", "gold"), SearchHistory.entries());
    }

    @Test
    void historyIsTrimmedToItsLimit() {
        SearchHistory.record("iron");
        SearchHistory.record("gold");
        SearchHistory.record("copper");
        SearchHistory.setLimit(2);
        // With the limit at 2, only the two newest entries survive this record.
        SearchHistory.record("tin");
        assertEquals(List.of("tin", "copper"), SearchHistory.entries());
    }
}
