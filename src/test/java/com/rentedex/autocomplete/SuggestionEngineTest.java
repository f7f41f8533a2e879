/*
 * Pins down SuggestionEngine against six fixed suggestions: suggest ranks by match tier with a
 * tie-break inside each tier, matchesAllQueryTerms and matchesNamespace decide filtering, and
 * matchRanges gives the spans to highlight.
 */
package com.rentedex.autocomplete;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SuggestionEngineTest {
    private static final Suggestion IRON = new Suggestion("minecraft:iron", "Iron");
    private static final Suggestion IRON_INGOT = new Suggestion("minecraft:iron_ingot", "Iron Ingot");
    private static final Suggestion IRON_ORE = new Suggestion("minecraft:iron_ore", "Iron Ore");
    private static final Suggestion RAW_IRON = new Suggestion("minecraft:raw_iron", "Raw Iron");
    private static final Suggestion GOLD = new Suggestion("minecraft:gold_ingot", "Gold Ingot");
    private static final Suggestion PLATE = new Suggestion("create:iron_sheet", "Plate");
    /**
     * Listed out of result order, so every order asserted below comes from the engine's scoring
     * and not from input order.
     */
    private static final List<Suggestion> ALL = List.of(GOLD, RAW_IRON, PLATE, IRON_ORE, IRON_INGOT, IRON);

    @Test
    void scoresExactThenPrefixThenContainsAndDropsTheRest() {
        // The upper-case query still matches: Iron is exact, Iron Ingot and Iron Ore start with
        // it, Plate holds it only in its value create:iron_sheet and Raw Iron inside its label,
        // while Gold Ingot matches nowhere and is dropped. Within a tier the expected order
        // follows the label, not ALL.
        assertEquals(List.of(IRON, IRON_INGOT, IRON_ORE, PLATE, RAW_IRON), SuggestionEngine.suggest(ALL, "IRON", 10));
    }

    @Test
    void acceptanceBreaksTiesOnlyAmongEqualScores() {
        // Iron Ore and Raw Iron get 3 and move ahead of the other member of their tier, but Iron
        // keeps first place with 0, so here the tie-break does not lift an entry across tiers.
        List<Suggestion> suggestions = SuggestionEngine.suggest(ALL, "iron", 10, suggestion -> true,
                suggestion -> suggestion == IRON_ORE || suggestion == RAW_IRON ? 3 : 0);
        assertEquals(List.of(IRON, IRON_ORE, IRON_INGOT, RAW_IRON, PLATE), suggestions);
    }

    @Test
    void limitAndBlankQueryBoundTheResult() {
        assertEquals(List.of(IRON, IRON_INGOT), SuggestionEngine.suggest(ALL, "iron", 2));
        // A blank query or a zero limit gives an empty list.
        assertEquals(List.of(), SuggestionEngine.suggest(ALL, " ", 5));
        assertEquals(List.of(), SuggestionEngine.suggest(ALL, "iron", 0));
    }

    @Test
    void everyQueryTermMustMatchLabelOrValue() {
        // Terms split on runs of spaces, may come in any order and any case, and each must be
        // found in the label or the value.
        assertTrue(SuggestionEngine.matchesAllQueryTerms(IRON_INGOT, "ingot  IRON"));
        assertTrue(SuggestionEngine.matchesAllQueryTerms(PLATE, "sheet"));
        assertFalse(SuggestionEngine.matchesAllQueryTerms(IRON_INGOT, "iron gold"));
        assertFalse(SuggestionEngine.matchesAllQueryTerms(IRON_INGOT, " "));
    }

    @Test
    void namespaceFilterMatchesPartOfTheNamespaceOnly() {
        assertTrue(SuggestionEngine.matchesNamespace(IRON, "Mine"));
        assertFalse(SuggestionEngine.matchesNamespace(IRON, "iron"));
        // Only the part before a colon counts, so a value without one does not match.
        assertFalse(SuggestionEngine.matchesNamespace(new Suggestion("iron", "Iron"), "iron"));
        assertFalse(SuggestionEngine.matchesNamespace(IRON, ""));
    }

    @Test
    void matchRangesCoverEveryTermAndMergeOverlaps() {
        assertEquals("0-2 5-7", ranges("Iron Ingot", "ir in"));
        // Ends are exclusive: iro 0-3 and ron 1-4 merge into 0-4, which also covers i at 0, and i
        // at 5 gives 5-6.
        assertEquals("0-4 5-6", ranges("Iron Ingot", "iro ron i"));
        // Every occurrence is marked, not only the first: the n of Iron at 3 and of Ingot at 6.
        assertEquals("3-4 6-7", ranges("Iron Ingot", "n"));
        assertEquals("", ranges("Iron Ingot", "gold"));
    }

    private static String ranges(String label, String query) {
        return SuggestionEngine.matchRanges(label, query).stream()
                .map(range -> range[0] + "-" + range[1])
                .collect(Collectors.joining(" "));
    }
}
