/*
 * Answers questions about a raw query by reparsing it with SearchParser on each call, so rewritten
 * results come back with whitespace collapsed to single spaces.
 */
package com.rentedex.search;

/** Helpers for inspecting and rewriting multi-token search queries. */
public final class SearchQuery {
    private SearchQuery() {}

    public static String currentToken(String query) {
        // Only a space counts as a separator, so for '@mc sto' the current token is 'sto', and
        // with no space it is the whole query.
        int separator = query.lastIndexOf(' ');
        return separator >= 0 ? query.substring(separator + 1) : query;
    }

    public static String withoutModFilters(String query) {
        return SearchParser.reconstruct(
                SearchParser.parse(query).stream().filter(token -> token.type() != SearchTokenType.MOD).toList());
    }

    public static String filterPrefix(String query) {
        return SearchParser.reconstruct(SearchParser.parse(query).stream()
                .filter(token -> token.type() == SearchTokenType.MOD || token.type() == SearchTokenType.TAG)
                .toList());
    }

    public static String lastModFilter(String query) {
        return SearchParser.parse(query).stream()
                .filter(token -> token.type() == SearchTokenType.MOD)
                .map(SearchToken::value)
                .reduce((first, last) -> last)
                .orElse(null);
    }

    /** Returns the mod completion for tokens starting with '@', otherwise the normal completion. */
    public static String completedToken(String token, String modCompletion, String normalCompletion) {
        return token.startsWith("@") ? modCompletion : normalCompletion;
    }
}
