/*
 * Splits a search string on runs of whitespace into typed tokens, and joins token lists back into
 * one string with single spaces. SearchQuery parses, filters and reconstructs queries through
 * these two methods.
 */
package com.rentedex.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchParser {
    private SearchParser() {}

    public static List<SearchToken> parse(String input) {
        if (input == null || input.isBlank()) {
            return Collections.emptyList();
        }
        List<SearchToken> tokens = new ArrayList<>();
        for (String chunk : input.trim().split("\\s+")) {
            if (chunk.isEmpty()) {
                continue;
            }
            tokens.add(toToken(chunk));
        }
        return tokens;
    }

    private static SearchToken toToken(String chunk) {
        // The length check lets a bare '@' or '#' fall through to NORMAL. '@mc' becomes MOD with
        // value 'mc', with the prefix stripped.
        if (chunk.length() > 1 && chunk.charAt(0) == '@') {
            return new SearchToken(SearchTokenType.MOD, chunk.substring(1));
        }
        if (chunk.length() > 1 && chunk.charAt(0) == '#') {
            return new SearchToken(SearchTokenType.TAG, chunk.substring(1));
        }
        // The colon must come after at least one character, so 'minecraft:stone' is ID but
        // ':stone' stays NORMAL. The '@' and '#' checks come first and take precedence.
        if (chunk.indexOf(':') > 0) {
            return new SearchToken(SearchTokenType.ID, chunk);
        }
        return new SearchToken(SearchTokenType.NORMAL, chunk);
    }

    public static String reconstruct(List<SearchToken> tokens) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tokens.size(); i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(tokens.get(i).toRawString());
        }
        return sb.toString();
    }
}
