/*
 * Ranks suggestions against a typed query and offers helpers for term matching, namespace
 * filtering and highlight ranges. suggest filters candidates with a caller predicate and scores
 * each by how the whole query matches its lowercased label or value. It drops non-matches, orders
 * by score, then by higher acceptance count, label and value, and cuts the result to the limit.
 * The two shorter overloads pass an always-true filter and a zero weight. The other public helpers
 * stand alone and return false or empty on null or blank input.
 */
package com.rentedex.autocomplete;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

public final class SuggestionEngine {

    private static final ToIntFunction<Suggestion> NO_ACCEPTANCE_WEIGHT = suggestion -> 0;

    private SuggestionEngine() {
    }

    public static List<Suggestion> suggest(Collection<Suggestion> candidates, String query, int limit) {
        return suggest(candidates, query, limit, suggestion -> true, NO_ACCEPTANCE_WEIGHT);
    }

    public static List<Suggestion> suggest(
            Collection<Suggestion> candidates,
            String query,
            int limit,
            Predicate<Suggestion> candidateFilter) {
        return suggest(candidates, query, limit, candidateFilter, NO_ACCEPTANCE_WEIGHT);
    }

    public static List<Suggestion> suggest(
            Collection<Suggestion> candidates,
            String query,
            int limit,
            Predicate<Suggestion> candidateFilter,
            ToIntFunction<Suggestion> acceptanceFrequency) {
        // A null or blank query or a non-positive limit returns an empty list before candidates
        // are touched.
        if (query == null || query.isBlank() || limit <= 0) {
            return List.of();
        }
        // The query is lowercased but not trimmed, so any surrounding spaces take part in
        // matching.
        String normalizedQuery = query.toLowerCase(Locale.ROOT);
        // Negative weights are clamped to 0, and score -1 marks a miss that is filtered out.
        // Example: for query "ir", label "Iron" scores 1 (prefix) and "Fire" scores 2 (substring),
        // so Iron ranks first whatever their counts. Among equal scores the larger count wins,
        // then label and then value, compared case-insensitively.
        return candidates.stream()
                .filter(candidateFilter)
                .map(suggestion -> new ScoredSuggestion(
                        suggestion,
                        score(suggestion, normalizedQuery),
                        Math.max(0, acceptanceFrequency.applyAsInt(suggestion))))
                .filter(scored -> scored.score() >= 0)
                .sorted(Comparator.comparingInt(ScoredSuggestion::score)
                        .thenComparing(Comparator.comparingInt(ScoredSuggestion::acceptanceCount)
                                .reversed())
                        .thenComparing(scored -> scored.suggestion().label(), String.CASE_INSENSITIVE_ORDER)
                        .thenComparing(scored -> scored.suggestion().value(), String.CASE_INSENSITIVE_ORDER))
                .limit(limit)
                .map(ScoredSuggestion::suggestion)
                .toList();
    }

    /**
     * Every whitespace-separated term must occur somewhere in the label or the value, in any
     * order, so "ingot iron" matches the label "Iron Ingot".
     */
    public static boolean matchesAllQueryTerms(Suggestion suggestion, String query) {
        if (suggestion == null || query == null || query.isBlank()) {
            return false;
        }
        String searchableText = (suggestion.label() + " " + suggestion.value()).toLowerCase(Locale.ROOT);
        return List.of(query.toLowerCase(Locale.ROOT).trim().split("\\s+")).stream()
                .allMatch(searchableText::contains);
    }

    /**
     * The namespace is the text before the first ':' in the value, so a value with no colon or a
     * leading colon never matches. The filter is a case-insensitive substring test, so "mine"
     * matches "minecraft:stone".
     */
    public static boolean matchesNamespace(Suggestion suggestion, String namespaceFilter) {
        if (suggestion == null || namespaceFilter == null || namespaceFilter.isBlank()) {
            return false;
        }
        String value = suggestion.value();
        int separator = value.indexOf(':');
        if (separator <= 0) {
            return false;
        }
        String namespace = value.substring(0, separator).toLowerCase(Locale.ROOT);
        return namespace.contains(namespaceFilter.toLowerCase(Locale.ROOT));
    }

    /**
     * Collects each occurrence of each term in the lowercased label as a [start, end) pair, then
     * sorts the pairs and merges those that overlap or touch. Example: for label "Iron Ore" and
     * query "ir ron", the pairs [0,2] and [1,4] merge into [0,4].
     */
    public static List<int[]> matchRanges(String label, String query) {
        if (label == null || label.isEmpty() || query == null || query.isBlank()) {
            return List.of();
        }
        String lowerLabel = label.toLowerCase(Locale.ROOT);
        List<int[]> ranges = new ArrayList<>();
        for (String term : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (term.isEmpty()) {
                continue;
            }
            int start = 0;
            int index;
            while ((index = lowerLabel.indexOf(term, start)) >= 0) {
                ranges.add(new int[] { index, index + term.length() });
                // Searching resumes after each match, so "aa" in "aaaa" yields [0,2] and [2,4],
                // which the merge then joins into [0,4].
                start = index + term.length();
            }
        }
        if (ranges.isEmpty()) {
            return List.of();
        }
        ranges.sort(Comparator.comparingInt((int[] range) -> range[0])
                .thenComparingInt(range -> range[1]));
        List<int[]> merged = new ArrayList<>();
        // Cloning keeps merging from changing the arrays stored in ranges.
        int[] current = ranges.get(0).clone();
        for (int i = 1; i < ranges.size(); i++) {
            int[] next = ranges.get(i);
            if (next[0] <= current[1]) {
                current[1] = Math.max(current[1], next[1]);
            } else {
                merged.add(current);
                current = next.clone();
            }
        }
        merged.add(current);
        return merged;
    }

    /**
     * Lower is better: 0 is an exact match, 1 a prefix and 2 a substring of either field, and -1
     * is no match.
     */
    private static int score(Suggestion suggestion, String query) {
        String label = suggestion.label().toLowerCase(Locale.ROOT);
        String value = suggestion.value().toLowerCase(Locale.ROOT);
        if (label.equals(query) || value.equals(query)) {
            return 0;
        }
        if (label.startsWith(query) || value.startsWith(query)) {
            return 1;
        }
        if (label.contains(query) || value.contains(query)) {
            return 2;
        }
        return -1;
    }

    /**
     * Holds each candidate's score and clamped count so the sort keys are computed once per
     * candidate.
     */
    private record ScoredSuggestion(Suggestion suggestion, int score, int acceptanceCount) {
    }
}
