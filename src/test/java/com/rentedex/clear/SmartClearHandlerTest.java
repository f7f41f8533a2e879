/*
 * Checks the right-click clear: a first click keeps the text up to the last @ or # token, and a
 * second click on that unchanged text empties it.
 */
package com.rentedex.clear;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SmartClearHandlerTest {

    @Test
    void firstClickDropsTermsAfterTheLastFilterAndSecondClearsAll() {
        SmartClearHandler handler = new SmartClearHandler();
        assertEquals("@minecraft #ores", handler.handleRightClick(" @minecraft #ores iron ingot "));
        assertEquals("", handler.handleRightClick("@minecraft #ores"));
    }

    @Test
    void pendingClearIsDroppedWhenTheTextChangedBetweenClicks() {
        SmartClearHandler handler = new SmartClearHandler();
        assertEquals("@minecraft", handler.handleRightClick("@minecraft iron"));
        // The text differs from what the first click left, so this counts as a fresh first click.
        assertEquals("@minecraft", handler.handleRightClick("@minecraft gold"));
    }

    @Test
    void markInsideAWordIsNoFilter() {
        // # and @ inside a word mark no filter, so even the first click empties the text.
        assertEquals("", SmartClearHandler.smartClear("iron#ores a@b"));
        assertEquals("", new SmartClearHandler().handleRightClick("iron#ores a@b"));
    }
}
