package com.rentedex.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

class SearchParserTest {

    @Test
    void parseTellsTokenKindsApart() {
        // "minecraft:iron" is an ID, but ":iron" with an empty namespace and a lone "@" are plain
        // text.
        assertEquals(List.of(new SearchToken(SearchTokenType.MOD, "create"), new SearchToken(SearchTokenType.TAG, "ores"),
                        new SearchToken(SearchTokenType.ID, "minecraft:iron"), new SearchToken(SearchTokenType.NORMAL, ":iron"),
                        new SearchToken(SearchTokenType.NORMAL, "@")),
                SearchParser.parse("@create #ores minecraft:iron :iron @"));
    }

    @Test
    void reconstructGivesBackTheParsedTextWithSingleSpaces() {
        // Runs of spaces collapse to one, and the ends are trimmed.
        assertEquals("@create #ores minecraft:iron iron @",
                SearchParser.reconstruct(SearchParser.parse("  @create   #ores minecraft:iron iron @ ")));
    }

    @Test
    void queryHelpersSplitFiltersFromTerms() {
        // The current token is the text after the last space, empty when the text ends in one.
        assertEquals("iro", SearchQuery.currentToken("@minecraft iro"));
        assertEquals("", SearchQuery.currentToken("@minecraft "));
        // Every mod filter goes, and the other tokens keep their order.
        assertEquals("#ores iron", SearchQuery.withoutModFilters("@create #ores iron @minecraft"));
        // Mod and tag tokens are gathered in order, and the plain terms between them are dropped.
        assertEquals("@create #ores", SearchQuery.filterPrefix("@create iron #ores ingot"));
        // The last mod filter wins; with none the result is null.
        assertEquals("minecraft", SearchQuery.lastModFilter("@create iron @minecraft"));
        assertNull(SearchQuery.lastModFilter("iron #ores"));
        // A mod token completes to "@" plus the value, a plain token to the label.
        assertEquals("@minecraft", SearchQuery.completedToken("@mi", "@minecraft", "Minecraft"));
        assertEquals("Iron Ingot", SearchQuery.completedToken("iro", "minecraft:iron_ingot", "Iron Ingot"));
    }
}
